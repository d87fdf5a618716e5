/*
 * Shows the phone's contacts in a pinned-header list and, when launched for ACTION_PICK, records
 * the tapped contact instead of opening its detail screen. onCreate picks the mode and the
 * Japanese flag, builds the adapter and the list, then starts an asynchronous query.
 * AsyncQueryHandler hands the finished cursor to the adapter. startSearch can run the query again
 * at any time, and each query turns the adapter's loading indicator on until its completion turns
 * it off. In Japanese locales the rows are raw contacts, so their ids go through japaneseRawId2Id.
 */
package cz.dorvezo.module.contact.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.AdapterView;

import cz.dorvezo.components.PinnedHeaderListView;
import cz.dorvezo.data.provider.Contact;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.util.SoftphoneActivity;

import java.util.Locale;

/**
 * The address book, grouped by first letters. Opened with ACTION_PICK, it hands the picked contact
 * back to the caller.
 */
public class ContactListActivity extends SoftphoneActivity implements
        AdapterView.OnItemClickListener
{
    private static final int MODE_DEFAULT = 0;
    static final int MODE_PICK = 4;

    /**
     * Contact to hand back to the caller in pick mode
     */
    public static Uri sLastSearchResult;
    
    /**
     * Set to run the search again at the next resume
     */
    public static boolean sRefreshNeeded;
    
    /**
     * MODE_PICK when the launching intent's action is ACTION_PICK, otherwise MODE_DEFAULT; it is
     * fixed once in onCreate.
     */
    public int mMode;
    public ContentResolver mContentResolver;
    
    /**
     * Columns of both queries. The adapter reads the id from column 0 and the sections from column
     * 6, or for the Japanese query from column 7 and the phonetic name in column 8.
     */
    private static final String[] PROJECTION = new String[] {
            BaseColumns._ID,
            Contacts.STARRED,
            Contacts.DISPLAY_NAME_ALTERNATIVE,
            Contacts.DISPLAY_NAME_SOURCE,
            Contacts.PHONETIC_NAME_STYLE,
            Contacts.SORT_KEY_ALTERNATIVE,
            Contacts.SORT_KEY_PRIMARY,
            Contacts.DISPLAY_NAME_PRIMARY,
            Contacts.PHONETIC_NAME,
    };
    
    private ContactListAdapter mAdapter;
    private AsyncQueryHandler mQueryHandler;
    /**
     * Chosen once in onCreate from the configured locale's language; it selects both the query URI
     * and the columns the adapter reads.
     */
    private boolean mJapanese;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);
        
        mContentResolver = getContentResolver();
        mMode = Intent.ACTION_PICK.equals(getIntent().getAction()) ? MODE_PICK : MODE_DEFAULT;
        // Japanese phone books keep the phonetic names with the raw contacts.
        mJapanese = Locale.JAPANESE.getLanguage().equals(
                getResources().getConfiguration().locale.getLanguage());
        // The adapter gets the flag at construction so it knows which projection columns hold the
        // sections.
        mAdapter = new ContactListAdapter(this, R.layout.contact_list_item, mJapanese);
        
        PinnedHeaderListView list = findViewById(R.id.contact_list);
        View header = getLayoutInflater().inflate(R.layout.contact_list_header, list, false);
        // The pinned header fades alone, not the row headers sharing its background.
        header.findViewById(R.id.header).getBackground().mutate();
        list.setPinnedHeaderView(header);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        
        // Built before the startSearch call at the end of onCreate, which needs it.
        mQueryHandler = new AsyncQueryHandler(mContentResolver)
        {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor)
            {
                mAdapter.setLoading(ContactListActivity.this, false);
                // A finishing activity has no owner for the cursor, so it is closed here rather
                // than handed to an adapter that is being torn down.
                if (isFinishing())
                {
                    if (cursor != null)
                        cursor.close();
                } else
                    mAdapter.changeCursor(cursor);
            }
        };
        startSearch();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        mAdapter.onResume();
    }
    
    @Override
    protected void onPause()
    {
        // The adapter is paused before the base class's onPause and resumed only after the base
        // class's onResume.
        mAdapter.onPause();
        super.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        // Clears a loading indicator left by an unfinished query and passes null so the adapter
        // lets go of its cursor before the activity dies.
        mAdapter.setLoading(this, false);
        mAdapter.changeCursor(null);
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id is appended to Contact.CONTENT_URI, so id 42 gives that URI ending in "/42".
        Uri contact = ContentUris.withAppendedId(Contact.CONTENT_URI, mAdapter.getId(position));
        if (mMode == MODE_PICK)
        {
            // The picked contact goes back the way a stored search result does.
            sLastSearchResult = contact;
            mAdapter.onResume();
        } else
            startActivity(new Intent(Intent.ACTION_VIEW, contact, this, Settings.contactDetailActivity));
    }
    
    /**
     * @return the contact id of a raw contact for the Japanese query, else the id itself
     */
    public long japaneseRawId2Id(long rawId)
    {
        if (!mJapanese)
            return rawId;
        
        long id = rawId;
        // Looks up the one raw contact whose _ID matches, on the calling thread; for example, raw
        // id 17 belonging to contact 5 returns 5. With no cursor or no matching row, the raw id
        // comes back unchanged.
        Cursor c = mContentResolver.query(RawContacts.CONTENT_URI,
                new String[] {RawContacts.CONTACT_ID}, RawContacts._ID + "=?",
                new String[] {String.valueOf(rawId)}, null);
        if (c != null)
        {
            if (c.moveToFirst())
                id = c.getLong(0);
            c.close();
        }
        return id;
    }
    
    public boolean isJapaneseQuery()
    {
        return mJapanese;
    }
    
    /**
     * Queries the address book again; the adapter gets the result.
     */
    public void startSearch()
    {
        // A dialog needs the window of the tab host when the list is one of its tabs.
        mAdapter.setLoading(getParent() != null ? getParent() : this, true);
        Uri uri = mJapanese ? RawContacts.CONTENT_URI : Contacts.CONTENT_URI;
        // Token 0 and a null cookie, with no selection, so every row comes back, ordered by the
        // primary sort key; the result arrives in onQueryComplete.
        mQueryHandler.startQuery(0, null, uri, PROJECTION, null, null, Contacts.SORT_KEY_PRIMARY);
    }
    
    @Override
    public String getName()
    {
        return "ContactListActivity";
    }
}
