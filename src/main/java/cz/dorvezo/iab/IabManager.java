/*
 * Wraps an IabHelper in one shared instance that handles in-app billing for addons. init builds
 * the helper with a key read from an asset and starts setup. On success it queries details for
 * every Addon's fully qualified id, and mQueryFinishedListener stores their prices before chaining
 * a plain inventory query. mGotInventoryListener then enables each owned addon whose payload
 * matches and tells the IabSetupListener that loading is done. purchaseAddon starts a purchase
 * whose outcome goes to the IabPurchaseFlowListener, and init must run before any method that uses
 * mIabHelper.
 */
package cz.dorvezo.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.content.URL;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.iab.util.IabHelper;
import cz.dorvezo.iab.util.IabResult;
import cz.dorvezo.iab.util.Inventory;
import cz.dorvezo.iab.util.Purchase;
import cz.dorvezo.iab.util.SkuDetails;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.SDK;
import cz.dorvezo.libsoftphone.data.Addon;
import cz.dorvezo.softphone.SoftphoneApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabManager {
    /**
     * The same value is sent as the developer payload on every purchase and compared against the
     * payload of returned purchases, so purchases carrying any other payload fail
     * verifyDeveloperPayload.
     */
    private static final String sSecret = "DEVELOPER_PAYLOAD_SECRET";

    private static IabManager sIabManager;
    private IabHelper mIabHelper;
    private IabPurchaseFlowListener mIabPurchaseFlowListener;
    private IabSetupListener mIabSetupListener;

    /**
     * Set when an inventory query starts and cleared only in mGotInventoryListener; while it is
     * true, queryInventory calls are dropped.
     */
    private volatile boolean mAlreadyBusyInInventoryQuery;
    static final int RC_REQUEST = 10001;
    /**
     * Maps the short id from getAddonId to the raw store price; it stays null until the first
     * details query succeeds, and addons without details map to an empty string.
     */
    private Map<String, String> mAddon2Price;

    private String getAppPublicKey() {
        // The key is read from the bundled asset each time init runs.
        URL url = new URL("asset:iab/key.txt");
        return url.asString();
    }

    /**
     * Returns null when the Addons feature is missing from SDK.features, so callers must handle
     * null.
     */
    public String getFullyQualifiedAddonId(Addon addon) {
        boolean enabled = AndroidUtil.contains(SDK.features, SDK.Feature.Addons);
        return enabled ? Instance.Settings.getFullyQualifiedAddonId(addon) : null;
    }

    private IabManager() {
    }

    /**
     * Creates the instance lazily on first call; the second check under the class lock stops two
     * racing threads from each creating one.
     */
    public static IabManager getInstance() {
        if (sIabManager == null) {
            synchronized (IabManager.class) {
                if (sIabManager == null) {
                    sIabManager = new IabManager();
                }
            }
        }
        return sIabManager;
    }

    /**
     * The listener is stored before setup because the setup callback and both inventory listeners
     * call it. A failed setup only hides the progress dialog: no inventory is queried and
     * allAddonsLoaded is never called.
     */
    public void init(Context context, IabSetupListener iabSetupListener) {
        mIabSetupListener = iabSetupListener;
        mIabHelper = new IabHelper(context, getAppPublicKey());
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    mIabSetupListener.showProgressDialog(false);
                    return;
                }
                if (mIabHelper != null) {
                    // The id list covers every Addon value, without the feature check that
                    // getFullyQualifiedAddonId applies.
                    List<String> addonIds = new ArrayList<String>();
                    for (Addon addon : Addon.values()) {
                        addonIds.add(Instance.Settings.getFullyQualifiedAddonId(addon));
                    }

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    mIabHelper.queryInventoryAsync(true, addonIds, mQueryFinishedListener);
                }
            }
        });
    }

    /**
     * On failure nothing happens, so mAddon2Price keeps its old value (null on the first run) and
     * the follow-up inventory query never starts.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory i) {
            if (!result.isFailure()) {
                mAddon2Price = new HashMap<String, String>();
                String price;
                for (Addon addon : Addon.values()) {
                    SkuDetails skuDetails = i.getSkuDetails(Instance.Settings.getFullyQualifiedAddonId(addon));
                    if (skuDetails != null) {
                        price = skuDetails.getPrice();
                    } else
                        price = "";
                    // Keyed by the short addon id, not the fully qualified id used for the lookup,
                    // so getAddOnItemPrice must be given the short id.
                    mAddon2Price.put(Instance.Settings.getAddonId(addon), price);
                }

                // The follow-up query shows no progress dialog, sets the busy flag, and reports to
                // mGotInventoryListener.
                queryInventory(false);
            }
        }
    };

    public IabPurchaseFlowListener getIabPurchaseFlowListener() {
        return mIabPurchaseFlowListener;
    }

    public void setIabPurchaseFlowListener(IabPurchaseFlowListener iabPurchaseFlowListener) {
        mIabPurchaseFlowListener = iabPurchaseFlowListener;
    }

    /**
     * If two calls come close together, the first sets the flag and starts a query, and the second
     * sees the flag and returns. A call made after mGotInventoryListener clears the flag starts a
     * new query. With showProgress true the dialog opens here and is closed by that listener.
     */
    public void queryInventory(boolean showProgress) {
        boolean shuoldQueryInventory = !mAlreadyBusyInInventoryQuery;
        if (shuoldQueryInventory) { // in order to avoid querying again, when called very closely each other
            mAlreadyBusyInInventoryQuery = true;
            if (showProgress)
                mIabSetupListener.showProgressDialog(true);
            mIabHelper.queryInventoryAsync(mGotInventoryListener);
        }
    }

    public void purchaseAddon(Activity activity, String skuItemStr) {
        mIabHelper.launchPurchaseFlow(activity, skuItemStr, RC_REQUEST,
                mPurchaseFinishedListener, getPayLoadValue());
    }

    /**
     * Does nothing once mIabHelper is null. Otherwise it reports exactly one of failure, payload
     * mismatch or success, in that order of checks. It enables no addon itself; addons are enabled
     * only by the inventory scan in mGotInventoryListener.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mIabHelper != null) {
                if (result.isFailure()) {
                    if (mIabPurchaseFlowListener != null) {
                        mIabPurchaseFlowListener.purchaseFailed(result.getMessage());
                    }
                    return;
                }

                if (!verifyDeveloperPayload(purchase)) {
                    if (mIabPurchaseFlowListener != null) {
                        mIabPurchaseFlowListener.payloadVerificationFailed();
                    }
                    return;
                }

                // give user access to the purchased item:
                if (mIabPurchaseFlowListener != null) {
                    mIabPurchaseFlowListener.purchaseSuccessfull();
                }
            }
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            // we got inventory: check if user purchased any of available addon and enable it
            if (mIabHelper != null) {
                // The flag is cleared and the dialog hidden before the failure check, so a failed
                // query neither blocks later queries nor leaves the dialog open. On failure,
                // allAddonsLoaded is not called.
                mAlreadyBusyInInventoryQuery = false;
                mIabSetupListener.showProgressDialog(false);

                // Is it a failure?
                if (result.isFailure()) {
                    return;
                }

                for (Addon addon : Addon.values()) {
                    String addonIdStr = Instance.Settings.getFullyQualifiedAddonId(addon);
                    Purchase purchase = inventory.getPurchase(addonIdStr);
                    // Addons that are already enabled are skipped, so payload checks only run for
                    // newly found purchases. A mismatching purchase shows its toast again on every
                    // query.
                    if (purchase != null && !Instance.Settings.isAddonEnabled(addon)) {
                        // Buyer verification. If the purchase payload doesn't match yours, it may be a hack attempt.
                        boolean correctPayload = verifyDeveloperPayload(purchase);

                        if (!correctPayload) {
                            Toast.makeText(SoftphoneApplication.sInstance, R.string.developer_payload_check_failed, Toast.LENGTH_LONG).show();
                        } else {
                            SoftphoneApplication.sAppContext.setAddonEnabled(addon, true);
                        }
                    }
                }

                // Called after every successful scan, even when no addon changed state.
                mIabSetupListener.allAddonsLoaded();
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase,
                                      IabResult result) {
        }
    };

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        // A null payload yields false, because equals is called on the non-null constant.
        String payload = p.getDeveloperPayload();

        return sSecret.equals(payload);
    }

    private String getPayLoadValue() {
        return sSecret;
    }

    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        return mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public String getAddOnItemPrice(String addonIdStr) {
        // Returns null before any price query has succeeded and an empty string for an unknown id.
        // Otherwise the price comes back wrapped in parentheses: "1.99" becomes "(1.99)", and a
        // stored empty price becomes "()".
        return mAddon2Price == null ? null : getPrice(mAddon2Price.get(addonIdStr));
    }

    private String getPrice(String rawPrice) {
        return rawPrice != null ? "(" + rawPrice + ")" : "";
    }

    public boolean isReady() {
        return mIabHelper.isReady();
    }

    /**
     * showProgressDialog(true) comes from queryInventory(true); false comes after a failed setup
     * or any inventory result. allAddonsLoaded comes only after a successful inventory scan.
     */
    public interface IabSetupListener {
        void showProgressDialog(boolean show);

        void allAddonsLoaded();
    }

    /**
     * When a listener is set, exactly one of these is called for each finished purchase that
     * reaches mPurchaseFinishedListener.
     */
    public interface IabPurchaseFlowListener {
        void purchaseSuccessfull();

        void purchaseFailed(String errStr);

        void payloadVerificationFailed();
    }
}
