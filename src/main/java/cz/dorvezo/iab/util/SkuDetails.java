package cz.dorvezo.iab.util;

// TODO skeleton
public class SkuDetails {
    public String getPrice() {
        return null;
    }
}
