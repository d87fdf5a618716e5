package cz.dorvezo.iab;

import android.app.Activity;
import android.os.Looper;

import cz.dorvezo.gui.softphone.R;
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

import java.util.ArrayList;
import java.util.List;

import standin.billing.BillingStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IabManagerTest {
    private final IabManager mIab = IabManager.getInstance();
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

    @Before
    public void startApp() {
        mActivity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        BillingStore.register();
        mSku = mIab.getFullyQualifiedAddonId(Addon.G729);
        mIab.setIabPurchaseFlowListener(mPurchase);
    }

    private void init() {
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
        assertEquals("()", mIab.getAddOnItemPrice(Instance.Settings.getAddonId(Addon.G729)));

        mIab.purchaseAddon(mActivity, mSku);
        idle();
        assertEquals("[loaded, failed]", mHeard.toString());
        for (Addon addon : Addon.values())
            assertFalse(Instance.Settings.isAddonEnabled(addon));
    }

    @Test
    public void paidPurchaseWithOurPayloadEnablesTheAddon() {
        BillingStore.sell(mSku, "1.99 EUR");
        init();
        assertEquals("(1.99 EUR)", mIab.getAddOnItemPrice(Instance.Settings.getAddonId(Addon.G729)));

        mIab.purchaseAddon(mActivity, mSku);
        idle();
        ShadowActivity.IntentSenderRequest screen = shadowOf(mActivity).getLastIntentSenderRequest();
        assertTrue(mIab.handleActivityResult(screen.requestCode, Activity.RESULT_OK, BillingStore.pay()));
        assertEquals("[loaded, success]", mHeard.toString());
        assertFalse(Instance.Settings.isAddonEnabled(Addon.G729));

        mIab.queryInventory(false);
        idle();
        assertTrue(Instance.Settings.isAddonEnabled(Addon.G729));
        assertFalse(Instance.Settings.isAddonEnabled(Addon.ZRTP));
    }

    @Test
    public void purchaseWithAnotherPayloadIsRefused() {
        BillingStore.own(mSku, "forged");
        init();
        assertFalse(Instance.Settings.isAddonEnabled(Addon.G729));
        assertEquals(mActivity.getString(R.string.developer_payload_check_failed), ShadowToast.getTextOfLatestToast());
    }
}
