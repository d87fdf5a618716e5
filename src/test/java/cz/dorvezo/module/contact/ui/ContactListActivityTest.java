/*
 * Tests the contact list against a ContactsProvider registered under the contacts authority. It
 * covers rows grouped under letter headers, the call image that places a call through Engine and
 * opens CallActivity, and ACTION_PICK mode returning a contact. It also covers refreshing after
 * changes made while paused, and the pinned header states. Contacts are inserted as the platform's
 * contacts app stores them: a raw contact with a name row and a phone row. The static
 * sLastSearchResult and sRefreshNeeded outlive a test, so setUp clears them along with Engine's
 * recorded calls.
 */
package cz.dorvezo.module.contact.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cz.dorvezo.ali.XML;
import cz.dorvezo.components.PinnedHeaderListView;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.module.dial.ui.CallActivity;
import cz.dorvezo.softphone.ui.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

import standin.engine.Engine;
import standin.host.ContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {
    @Before
    public void setUp() {
        // The engine stand-in's @Resetter is not run for shadows from robolectric.properties.
        Engine.ShadowInstance.reset();
        // A fresh provider is set up for each test, so each test starts with no contacts.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactListActivity.sLastSearchResult = null;
        ContactListActivity.sRefreshNeeded = false;
    }

    @Test
    public void contactsShowUnderTheirLettersAndTheCallImageCallsTheNumber() {
        // An enabled account with credentials, so the call image can place a call.
        Instance.Registration.saveAccount(XML.parse(
                "<account title=\"Office\" type=\"sip\" username=\"u\" password=\"p\" enabled=\"1\"/>"));
        // Inserted out of order: the list sorts names ignoring case, so the lower-case name falls
        // between the two upper-case ones under A.
        addContact("Bob", "+420 777 123 456");
        addContact("anna", "0800 100 200");
        addContact("Adam", "+1 555 0100");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(MainTabActivity.sTabIndexContacts);
        // The list loads asynchronously; its rows exist only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ContactListActivity contacts = (ContactListActivity) main.getLocalActivityManager()
                .getActivity(MainTabActivity.TAB_ID_CONTACTS);
        PinnedHeaderListView list = contacts.findViewById(R.id.contact_list);

        // The header shows only on the first row of each letter, so the second row under A has
        // none.
        assertEquals(3, list.getChildCount());
        assertEquals("A Adam +1 555 0100", row(list, 0));
        assertEquals("anna 0800 100 200", row(list, 1));
        assertEquals("B Bob +420 777 123 456", row(list, 2));

        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Drains the activities started while setting up, so the next getNextStartedActivity
        // returns the one the touch starts.
        while (app.getNextStartedActivity() != null) {
        }
        touch(list.getChildAt(2).findViewById(R.id.call));
        // The number reaches the engine with its spaces removed.
        assertEquals(Arrays.asList("+420777123456"), Engine.placedCalls);
        Intent call = app.getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The new call's id, "call-1", is handed to CallActivity.
        assertEquals("call-1", call.getStringExtra(CallActivity.INTENT_EXTRA_CALL_ID));
    }

    @Test
    public void callImageWithoutAccountTellsSoAndCallsNobody() {
        // No account is saved, so the touch must show the call_no_account dialog and place
        // nothing.
        addContact("Anna", "123");
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        PinnedHeaderListView list = activity.findViewById(R.id.contact_list);
        shadowOf(Looper.getMainLooper()).idle();

        touch(list.getChildAt(0).findViewById(R.id.call));
        assertTrue(Engine.placedCalls.isEmpty());
        assertEquals(activity.getString(R.string.call_no_account),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void pickModeHandsThePickedContactBackAndDoesNotCall() {
        // An account exists, so the absence of a call below is due to pick mode alone.
        Instance.Registration.saveAccount(XML.parse("<account title=\"Office\" type=\"sip\" enabled=\"1\"/>"));
        long id = addContact("Anna", "123");
        ActivityController<ContactListActivity> controller =
                Robolectric.buildActivity(ContactListActivity.class, new Intent(Intent.ACTION_PICK)).setup();
        ContactListActivity activity = controller.get();
        PinnedHeaderListView list = activity.findViewById(R.id.contact_list);
        shadowOf(Looper.getMainLooper()).idle();

        touch(list.getChildAt(0).findViewById(R.id.call));
        assertTrue(Engine.placedCalls.isEmpty());

        // Clicking the row picks it: the activity finishes with RESULT_OK and a contact URI built
        // from the id addContact returned.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                shadowOf(activity).getResultIntent().getData());
        // Picking leaves no saved search result.
        assertNull(ContactListActivity.sLastSearchResult);
    }

    @Test
    public void changesWhilePausedRefreshTheListAtResume() {
        addContact("Anna", "123");
        ActivityController<ContactListActivity> controller =
                Robolectric.buildActivity(ContactListActivity.class).setup();
        ContactListAdapter adapter = adapter(controller.get());
        assertEquals(1, adapter.getCount());

        // A change made while paused leaves the adapter at 1 row; resume reloads it to 2.
        controller.pause();
        addContact("Bob", "456");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        controller.resume();
        assertEquals(2, adapter.getCount());

        // A change while shown refreshes at once.
        addContact("Carl", "789");
        // While resumed, a change shows up as soon as the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());

        controller.pause();
        // Resuming with the flag set refreshes and clears it; the count stays 3, as nothing
        // changed.
        ContactListActivity.sRefreshNeeded = true;
        controller.resume();
        assertEquals(false, ContactListActivity.sRefreshNeeded);
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void pinnedHeaderIsHiddenShownOrPushedUp() {
        ActivityController<ContactListActivity> controller =
                Robolectric.buildActivity(ContactListActivity.class).setup();
        ContactListAdapter adapter = adapter(controller.get());
        // With an empty list the header is hidden (0). With A, A, B it is shown (1) on row 0,
        // pushed up (2) on row 1 as the last row before B, and shown (1) again on row 2, which has
        // no following section.
        assertEquals(0, adapter.getPinnedHeaderVisibility(0));

        addContact("Adam", "1");
        addContact("Anna", "2");
        addContact("Bob", "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getPinnedHeaderVisibility(0));
        // The last row of section A: the header of B pushes it up.
        assertEquals(2, adapter.getPinnedHeaderVisibility(1));
        assertEquals(1, adapter.getPinnedHeaderVisibility(2));
        // Sections are only the letters that have contacts, in order.
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(adapter.getSections()));
    }

    private static ContactListAdapter adapter(ContactListActivity activity) {
        return (ContactListAdapter) ((PinnedHeaderListView) activity.findViewById(R.id.contact_list)).getAdapter();
    }

    /** @return the row's section header (when shown), name and number */
    private static String row(PinnedHeaderListView list, int index) {
        View row = list.getChildAt(index);
        TextView header = row.findViewById(R.id.header);
        return (header.getVisibility() == View.VISIBLE ? header.getText() + " " : "")
                + ((TextView) row.findViewById(R.id.name)).getText() + " "
                + ((TextView) row.findViewById(R.id.number)).getText();
    }

    private static void touch(View view) {
        // Each event is at (1, 1), inside the view, with down and up at time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Adds a contact as the phone's contacts app does: a raw contact, its name and its phone. */
    private static long addContact(String name, String number) {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting empty values creates the raw contact; its id is read from the returned URI.
        long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        // The display name goes in a data row of the structured-name type linked to the raw
        // contact.
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, values);
        // The raw contact id is returned, and the pick test compares it with the picked contact's
        // URI.
        return rawId;
    }
}
