/*
 * Drives purchases through the billing service. startSetup binds the service and keeps its
 * Messenger; send numbers each request and parks its listener until the reply handler on the main
 * looper finds it by that number; onReply turns the answer into listener calls. startSetup must
 * have connected before any query or purchase, because send uses mService directly. A purchase
 * spans three calls that share the purchase fields: launchPurchaseFlow stores the activity and
 * request code, the MSG_BUY reply opens the purchase screen, and handleActivityResult delivers the
 * outcome, so only one purchase can be in progress. Inventory and handleActivityResult both check
 * purchases through verifiedPurchase.
 */
package cz.dorvezo.iab.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.SparseArray;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the platform's billing service. The helper binds it by intent and sends it requests as
 * Messages whose Bundle holds the arguments; the service answers each on the reply Messenger with
 * the same what and arg1, and a Bundle holding RESPONSE_CODE and the result. A purchase goes
 * through the store's purchase screen, whose result the activity hands to handleActivityResult.
 * The store reports each purchase as its data (JSON text) and a signature of that data; only a
 * purchase whose signature verifies with the app's key counts.
 */
public class IabHelper {
    /**
     * The bind intent names this action and is limited to this package, so only that package's
     * service can answer it.
     */
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.android.vending";

    /** Request: ITEM_ID_LIST (optional, for prices); answer: DETAILS_LIST and PURCHASE_LIST (Bundles of purchases). */
    public static final int MSG_INVENTORY = 1;
    /** Request: ITEM_ID and DEVELOPER_PAYLOAD; answer: BUY_INTENT, the store's purchase screen. */
    public static final int MSG_BUY = 2;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String PURCHASE_LIST = "PURCHASE_LIST";
    public static final String BUY_INTENT = "BUY_INTENT";
    /** A purchase, in PURCHASE_LIST and the purchase screen's result: its data and the store's signature of it. */
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    /** Keys of an item's Bundle in DETAILS_LIST, of the buy request and of a purchase's data. */
    public static final String ITEM_ID = "productId";
    public static final String PRICE = "price";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";

    /**
     * These are the codes the service returns in RESPONSE_CODE; ERROR is also the default when a
     * code is missing and the code used for local failures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Held as the application context so the binding is not tied to the activity that created the
     * helper.
     */
    private final Context mContext;
    private final String mBase64PublicKey;
    /**
     * Null before setup connects and after the service disconnects; isReady reports which.
     */
    private Messenger mService;
    /**
     * The last request number used; send increments it before use, so ids start at 1.
     */
    private int mNextRequest;
    /** Listeners of the requests not yet answered, by request number. */
    private final SparseArray<Object> mListeners = new SparseArray<Object>();

    /**
     * Set by launchPurchaseFlow and read when the MSG_BUY reply arrives; a second purchase started
     * in the meantime overwrites them.
     */
    private Activity mPurchaseActivity;
    private int mRequestCode;
    /**
     * Non-null only between opening the purchase screen and handling its result.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    private final Messenger mReplyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The listener is taken out before the reply is handled, so each request's listener is
            // called at most once; an unknown arg1 gives null.
            Object listener = mListeners.get(msg.arg1);
            mListeners.remove(msg.arg1);
            onReply(msg.what, msg.getData(), listener);
        }
    });

    /**
     * @param base64PublicKey the app's key (base64 X.509 RSA), which checks the store's signature of
     * each purchase
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mBase64PublicKey = base64PublicKey;
    }

    /**
     * When bindService refuses, the listener hears of the failure at once; otherwise it hears from
     * onServiceConnected, which the platform calls on each connection.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(BIND_ACTION).setPackage(BILLING_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder leaves the helper not ready and reports billing as unavailable.
                mService = service == null ? null : new Messenger(service);
                listener.onIabSetupFinished(mService != null
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                        : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    /**
     * Asks for the purchases the user owns and, when querySkuDetails is set, the details of the
     * given SKUs.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Bundle request = new Bundle();
        // SKUs are sent only when details are wanted and a list is given; the copy gives
        // putStringArrayList the ArrayList it requires.
        if (querySkuDetails && moreSkus != null)
            request.putStringArrayList(ITEM_ID_LIST, new ArrayList<String>(moreSkus));
        send(MSG_INVENTORY, request, listener);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /**
     * Asks the store for its purchase screen for the SKU and opens it; the activity hands its result
     * to handleActivityResult, which tells the listener.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Kept for onReply, which opens the purchase screen with this activity and request code.
        mPurchaseActivity = activity;
        mRequestCode = requestCode;
        Bundle request = new Bundle();
        request.putString(ITEM_ID, sku);
        request.putString(DEVELOPER_PAYLOAD, extraData);
        send(MSG_BUY, request, listener);
    }

    /**
     * @return whether the result is the purchase screen's, which it then hands to the purchase
     * listener
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or any result while no purchase screen is pending, are
        // left for the activity to handle.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the call, so a repeated result is not delivered twice.
        mPurchaseListener = null;
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
        JSONObject purchase = data == null ? null : verifiedPurchase(data.getExtras());
        // For example, RESULT_OK with response 0 and a verified purchase succeeds with its
        // payload; the same with a bad signature fails as ERROR; RESULT_CANCELED reports
        // USER_CANCELED; RESULT_OK with no data falls to the last branch with response 6.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchase != null)
            listener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(purchase.optString(DEVELOPER_PAYLOAD)));
        else if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Signature verification failed."), null);
        else if (resultCode == Activity.RESULT_CANCELED)
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        else
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase failed (response " + response + ")."), null);
        return true;
    }

    /**
     * @return the data of a purchase the store reports, or null when its signature does not verify
     * with the app's key
     */
    JSONObject verifiedPurchase(Bundle purchase) {
        try {
            String data = purchase.getString(PURCHASE_DATA);
            // The signature covers the UTF-8 bytes of the data text exactly as received, and the
            // text is parsed as JSON only after it verifies.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mBase64PublicKey, Base64.DEFAULT))));
            signature.update(data.getBytes("UTF-8"));
            return signature.verify(Base64.decode(purchase.getString(DATA_SIGNATURE), Base64.DEFAULT)) ? new JSONObject(data) : null;
        } catch (Exception e) {
            // a missing or unreadable key, signature or data verifies nothing
            return null;
        }
    }

    public boolean isReady() {
        return mService != null;
    }

    private void send(int what, Bundle request, Object listener) {
        // After Integer.MAX_VALUE the counter wraps to negative ids, which SparseArray still
        // stores.
        int id = ++mNextRequest;
        // arg1 carries the request id, which the service echoes so the reply handler can find the
        // listener.
        Message msg = Message.obtain(null, what, id, 0);
        msg.setData(request);
        msg.replyTo = mReplyTo;
        // Registered before sending, so a reply cannot arrive ahead of its listener.
        mListeners.put(id, listener);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            mListeners.remove(id);
            Bundle failure = new Bundle();
            failure.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
            onReply(what, failure, listener);
        }
    }

    private void onReply(int what, Bundle answer, Object listener) {
        int response = answer.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
        if (what == MSG_INVENTORY) {
            // The cast relies on each what having been sent with the matching listener type.
            QueryInventoryFinishedListener inventoryListener = (QueryInventoryFinishedListener) listener;
            if (response == BILLING_RESPONSE_RESULT_OK)
                inventoryListener.onQueryInventoryFinished(new IabResult(response, "Inventory refresh successful."), new Inventory(answer, this));
            else
                inventoryListener.onQueryInventoryFinished(new IabResult(response, "Error refreshing inventory (response " + response + ")."), null);
        } else if (what == MSG_BUY) {
            OnIabPurchaseFinishedListener purchaseListener = (OnIabPurchaseFinishedListener) listener;
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent buyIntent = answer.getParcelable(BUY_INTENT);
                // Set before the screen starts so handleActivityResult finds it; the return skips
                // the failure report below.
                mPurchaseListener = purchaseListener;
                try {
                    mPurchaseActivity.startIntentSenderForResult(buyIntent.getIntentSender(), mRequestCode, new Intent(), 0, 0, 0);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    // If the screen cannot start, the pending listener is cleared and the failure
                    // is reported below as ERROR.
                    mPurchaseListener = null;
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
            }
            // Reached for any answer that is not OK, so the listener learns of the failure here
            // rather than through handleActivityResult.
            purchaseListener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item (response " + response + ")."), null);
        }
    }
}
