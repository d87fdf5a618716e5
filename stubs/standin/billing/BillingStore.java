/*
 * Stand-in for the platform's billing service (the store's in-app billing), which is not to be had
 * under Robolectric: a Messenger service that register() binds to the helper's intent, speaking the
 * protocol IabHelper sets out. It answers unpaid: it sells nothing, so it reports no prices and
 * refuses each purchase, and holds no purchases. Only a test's own call puts an item on sale
 * (sell), pays on the purchase screen it opened (pay), or gives the account a purchase (own); a
 * purchase is reported with the signature that call gives, as the store holds no key.
 */
package standin.billing;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cz.dorvezo.iab.util.IabHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class BillingStore {
    static final String ACTION_PURCHASE_SCREEN = "standin.billing.PURCHASE";

    /** Prices of the items on sale, by SKU. */
    static final Map<String, String> prices = new HashMap<String, String>();
    /** The account's purchases as the store reports them (data and signature), by SKU. */
    static final Map<String, Bundle> purchases = new LinkedHashMap<String, Bundle>();
    /** The buy request whose purchase screen is open. */
    static Bundle pending;

    private BillingStore() {
    }

    /** Makes an empty store the service that binding the helper's intent reaches. */
    public static void register() {
        prices.clear();
        purchases.clear();
        pending = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.BILLING_PACKAGE);
        Messenger service = new Messenger(new Service());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(IabHelper.BILLING_PACKAGE, BillingStore.class.getName()), service.getBinder());
    }

    /** Puts the item on sale at the price. */
    public static void sell(String sku, String price) {
        prices.put(sku, price);
    }

    /** The data of a purchase of the item made with the payload, which its signature signs. */
    public static String data(String sku, String developerPayload) {
        try {
            return new JSONObject().put(IabHelper.ITEM_ID, sku).put(IabHelper.DEVELOPER_PAYLOAD, developerPayload).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the account a purchase of the item made with the payload, reported with the signature. */
    public static void own(String sku, String developerPayload, String signature) {
        Bundle purchase = new Bundle();
        purchase.putString(IabHelper.PURCHASE_DATA, data(sku, developerPayload));
        purchase.putString(IabHelper.DATA_SIGNATURE, signature);
        purchases.put(sku, purchase);
    }

    /**
     * The user pays on the open purchase screen: the account gets the item with the payload the
     * buyer sent, reported with the signature.
     * @return the screen's result data
     */
    public static Intent pay(String signature) {
        String sku = pending.getString(IabHelper.ITEM_ID);
        own(sku, pending.getString(IabHelper.DEVELOPER_PAYLOAD), signature);
        pending = null;
        return new Intent().putExtra(IabHelper.RESPONSE_CODE, IabHelper.BILLING_RESPONSE_RESULT_OK).putExtras(purchases.get(sku));
    }

    private static Bundle price(String sku) {
        Bundle item = new Bundle();
        item.putString(IabHelper.ITEM_ID, sku);
        item.putString(IabHelper.PRICE, prices.get(sku));
        return item;
    }

    private static final class Service extends Handler {
        Service() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message request) {
            Bundle in = request.getData();
            Bundle out = new Bundle();
            int response = IabHelper.BILLING_RESPONSE_RESULT_OK;
            if (request.what == IabHelper.MSG_INVENTORY) {
                ArrayList<Bundle> details = new ArrayList<Bundle>();
                List<String> skus = in.getStringArrayList(IabHelper.ITEM_ID_LIST);
                if (skus != null)
                    for (String sku : skus)
                        if (prices.containsKey(sku))
                            details.add(price(sku));
                out.putParcelableArrayList(IabHelper.DETAILS_LIST, details);
                out.putParcelableArrayList(IabHelper.PURCHASE_LIST, new ArrayList<Bundle>(purchases.values()));
            } else if (request.what == IabHelper.MSG_BUY && prices.containsKey(in.getString(IabHelper.ITEM_ID))) {
                pending = in;
                Intent screen = new Intent(ACTION_PURCHASE_SCREEN).putExtras(in);
                out.putParcelable(IabHelper.BUY_INTENT,
                        PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
            } else {
                response = IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
            }
            out.putInt(IabHelper.RESPONSE_CODE, response);
            Message reply = Message.obtain(null, request.what, request.arg1, 0);
            reply.setData(out);
            try {
                request.replyTo.send(reply);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
