/*
 * Holds the developer payload of a reported purchase; only this package creates one, from verified
 * purchase data.
 */
package cz.dorvezo.iab.util;

/**
 * A purchase the billing service reports, with the developer payload it was made with.
 */
public class Purchase {
    private final String mDeveloperPayload;

    Purchase(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
