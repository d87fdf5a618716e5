/*
 * Holds an item's price string, created within this package from the price in the detail bundle.
 */
package cz.dorvezo.iab.util;

/**
 * An item's details from the billing service: its price as the store formats it.
 */
public class SkuDetails {
    private final String mPrice;

    SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
