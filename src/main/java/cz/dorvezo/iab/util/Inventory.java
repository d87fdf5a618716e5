/*
 * Builds lookup maps by SKU from an inventory answer: prices from the detail bundles, and payloads
 * from the purchases that pass the helper's signature check.
 */
package cz.dorvezo.iab.util;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the billing service told of the items: their details and the user's purchases, by SKU.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Of the purchases, only those whose signature verifies with the helper's key. */
    Inventory(Bundle answer, IabHelper helper) {
        List<Bundle> details = answer.getParcelableArrayList(IabHelper.DETAILS_LIST);
        if (details != null)
            for (Bundle item : details)
                mSkuMap.put(item.getString(IabHelper.ITEM_ID), new SkuDetails(item.getString(IabHelper.PRICE)));
        List<Bundle> purchases = answer.getParcelableArrayList(IabHelper.PURCHASE_LIST);
        if (purchases != null)
            for (Bundle item : purchases) {
                // Unverified purchases are left out, so getPurchase gives null for them, as it
                // does for items never bought.
                JSONObject purchase = helper.verifiedPurchase(item);
                if (purchase != null)
                    mPurchaseMap.put(purchase.optString(IabHelper.ITEM_ID), new Purchase(purchase.optString(IabHelper.DEVELOPER_PAYLOAD)));
            }
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
