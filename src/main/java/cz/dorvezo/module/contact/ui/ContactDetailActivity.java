/*
 * Fills a screen with a contact's display name and all its phone numbers, reading both from the
 * contacts provider by the contact URI the intent carries.
 */
package cz.dorvezo.module.contact.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.util.SoftphoneActivity;

/**
 * Shows the name and the numbers of the contact in the intent's data.
 */
public class ContactDetailActivity extends SoftphoneActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail);
        
        // Only the first row is read; a null cursor or no rows leaves the name view as it was.
        Cursor c = getContentResolver().query(getIntent().getData(),
                new String[] {Contacts.DISPLAY_NAME_PRIMARY}, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst())
                setTextViewString(R.id.name, c.getString(0));
            c.close();
        }
        
        StringBuilder numbers = new StringBuilder();
        c = getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
                Phone.CONTACT_ID + "=?", new String[] {getIntent().getData().getLastPathSegment()}, null);
        if (c != null)
        {
            while (c.moveToNext())
                numbers.append(numbers.length() == 0 ? "" : "\n").append(c.getString(0));
            c.close();
        }
        setTextViewString(R.id.number, numbers.toString());
    }
    
    @Override
    public String getName()
    {
        return "ContactDetailActivity";
    }
}
