/*
 * Tests IabManager and IabHelper, the in-app billing path that turns store purchases into enabled
 * addons, against BillingStore. An RSA key pair is made once for the class. Purchases signed with
 * its private key pass only a helper built with its public key, so any purchase reaching
 * IabManager's own key check is refused. Listener callbacks are recorded as words in mHeard, so
 * each test asserts the order of setup, purchase and failure events as one string. Billing work
 * finishes only when the main looper is idled.
 */
package cz.dorvezo.iab;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.iab.util.IabHelper;
import cz.dorvezo.iab.util.IabResult;
import cz.dorvezo.iab.util.Inventory;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.Addon;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import standin.billing.BillingStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IabManagerTest {
    /**
     * Static, so the slow RSA key generation runs once and every test signs with the same pair.
     */
    private static final KeyPair KEYS = keyPair();
    /**
     * getInstance gives the one manager shared by all tests, so startApp sets the purchase
     * listener again for each.
     */
    private final IabManager mIab = IabManager.getInstance();
    /**
     * Collects "loaded", "success", "failed" and "payload" in the order the callbacks arrive.
     */
    private final List<String> mHeard = new ArrayList<String>();
    private Activity mActivity;
    private String mSku;

    private final IabManager.IabSetupListener mSetup = new IabManager.IabSetupListener() {
        public void showProgressDialog(boolean show) {
        }

        public void allAddonsLoaded() {
            mHeard.add("loaded");
        }
    };

    private final IabManager.IabPurchaseFlowListener mPurchase = new IabManager.IabPurchaseFlowListener() {
        public void purchaseSuccessfull() {
            mHeard.add("success");
        }

        public void purchaseFailed(String errStr) {
            mHeard.add("failed");
        }

        public void payloadVerificationFailed() {
            mHeard.add("payload");
        }
    };

    private static KeyPair keyPair() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide RSA key pair generation, so this is not
            // expected to happen.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startApp() {
        mActivity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        BillingStore.register();
        // mSku is the store product id the manager derives for the G729 addon; the tests sell, buy
        // and own that id.
        mSku = mIab.getFullyQualifiedAddonId(Addon.G729);
        mIab.setIabPurchaseFlowListener(mPurchase);
    }

    private void init() {
        // init sets up billing asynchronously; idling lets setup and the first inventory load
        // finish, so allAddonsLoaded has fired.
        mIab.init(mActivity, mSetup);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidStoreEnablesNothingAndRefusesThePurchase() {
        init();
        assertTrue(mIab.isReady());
        assertEquals("[loaded]", mHeard.toString());
        // The price is wrapped in parentheses and is empty when the store sells nothing, so "()"
        // here and "(1.99 EUR)" once the product is sold.
        assertEquals("()", mIab.getAddOnItemPrice(Instance.Settings.getAddonId(Addon.G729)));

        // Buying a product the store does not sell reports purchaseFailed and enables no addon.
        mIab.purchaseAddon(mActivity, mSku);
        idle();
        assertEquals("[loaded, failed]", mHeard.toString());
        for (Addon addon : Addon.values())
            assertFalse(Instance.Settings.isAddonEnabled(addon));
    }

    @Test
    public void paidPurchaseEnablesNothingWithoutTheAppsKey() {
        BillingStore.sell(mSku, "1.99 EUR");
        init();
        assertEquals("(1.99 EUR)", mIab.getAddOnItemPrice(Instance.Settings.getAddonId(Addon.G729)));

        mIab.purchaseAddon(mActivity, mSku);
        idle();
        // The purchase flow opened the store screen through an IntentSender; its request code is
        // the one handleActivityResult must recognize.
        ShadowActivity.IntentSenderRequest screen = shadowOf(mActivity).getLastIntentSenderRequest();
        // The call returns true because the request code is the manager's own, but data signed
        // with the test key fails the manager's check, so the only new event is "failed".
        assertTrue(mIab.handleActivityResult(screen.requestCode, Activity.RESULT_OK, BillingStore.pay(sign("forged"))));
        assertEquals("[loaded, failed]", mHeard.toString());

        // Querying the inventory again still enables nothing, so the refused purchase was not
        // recorded as owned.
        mIab.queryInventory(false);
        idle();
        for (Addon addon : Addon.values())
            assertFalse(Instance.Settings.isAddonEnabled(addon));
    }

    @Test
    public void helperHandsOnOnlyPurchasesSignedWithItsKey() {
        // The signature covers this purchase's own data, so this is the only purchase the helper
        // should keep.
        BillingStore.own("signed", "p", sign(BillingStore.data("signed", "p")));
        // Signed over payload q while the purchase claims payload p, so the signature does not
        // match.
        BillingStore.own("other.data", "p", sign(BillingStore.data("other.data", "q")));
        String signature = sign(BillingStore.data("other.signature", "p"));
        // Changes one base64 character at index 8 to another letter, so the signature still
        // decodes but no longer verifies.
        BillingStore.own("other.signature", "p", signature.substring(0, 8) + (signature.charAt(8) == 'A' ? 'B' : 'A') + signature.substring(9));
        final Inventory[] inventory = new Inventory[1];
        ownKeysHelper().queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory i) {
                inventory[0] = i;
            }
        });
        idle();

        assertEquals("p", inventory[0].getPurchase("signed").getDeveloperPayload());
        assertNull(inventory[0].getPurchase("other.data"));
        assertNull(inventory[0].getPurchase("other.signature"));
    }

    @Test
    public void signedPurchaseWithAnotherPayloadIsRefused() {
        // A validly signed purchase whose payload is not one the manager accepts.
        BillingStore.own(mSku, "forged", sign(BillingStore.data(mSku, "forged")));
        init();
        // The manager's own inventory listener is fed by a helper holding the test key, so the
        // signature passes and only the payload check can refuse, which shows the toast.
        ownKeysHelper().queryInventoryAsync(mIab.mGotInventoryListener);
        idle();
        assertFalse(Instance.Settings.isAddonEnabled(Addon.G729));
        assertEquals(mActivity.getString(R.string.developer_payload_check_failed), ShadowToast.getTextOfLatestToast());
    }

    /** A helper that holds the public key of the test's own key pair, set up. */
    private IabHelper ownKeysHelper() {
        // The public key is passed as base64 of its encoded form, without line breaks.
        IabHelper helper = new IabHelper(mActivity, Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP));
        // The empty listener is enough because idling below completes setup before the helper is
        // returned.
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
            }
        });
        idle();
        return helper;
    }

    /** The data signed with the test's own key pair. */
    private static String sign(String data) {
        try {
            // The algorithm must match the one the helper verifies with, or even the correctly
            // signed purchase would be dropped.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KEYS.getPrivate());
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
