package cz.dorvezo.iab.util;

// TODO skeleton
public class Inventory {
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
