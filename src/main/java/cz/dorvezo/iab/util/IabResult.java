/*
 * Carries a billing response code with its message; success means response 0 exactly, and every
 * other code counts as failure.
 */
package cz.dorvezo.iab.util;

/**
 * The outcome of a billing operation: the billing service's response code and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * This is only the negation of isSuccess, so codes such as USER_CANCELED are failures too.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return mMessage;
    }
}
