package cz.dorvezo.iab.util;

// TODO skeleton
public class IabResult {
    public boolean isSuccess() {
        return false;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return null;
    }
}
