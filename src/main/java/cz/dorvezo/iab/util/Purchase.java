package cz.dorvezo.iab.util;

// TODO skeleton
public class Purchase {
    public String getDeveloperPayload() {
        return null;
    }
}
