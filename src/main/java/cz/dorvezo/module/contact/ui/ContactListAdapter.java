package cz.dorvezo.module.contact.ui;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.components.PinnedHeaderListView;
import cz.dorvezo.components.SectionCursorAdapter;
import cz.dorvezo.data.provider.Contact;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.Callee;
import cz.dorvezo.softphone.settings.Settings;
import cz.dorvezo.softphone.theme.ThemeManager;
import cz.dorvezo.softphone.ui.DialOnTouchListener;
import cz.dorvezo.softphone.ui.EmptyOnTouchListener;
import cz.dorvezo.util.SoftphoneActivity;
import cz.dorvezo.util.TextUtil;
import cz.dorvezo.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for ContactList
 * 
 * 
 */
public class ContactListAdapter extends SectionCursorAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter
{
    /**
     * Contact list activity
     */
    private ContactListActivity mActivity;
    
    /**
     * Is activity in mPaused state?
     */
    private boolean mPaused;
    
    /**
     * ProgressDialog
     */
    private ProgressDialog mLoading;
    
    /**
     * Cached last used section;
     */
    private String mLastUsedSection = null;
    
    /**
     * Has been data changed?
     */
    private boolean mChanged;
    
    /**
     * View holder
     *
     */
    private final class ContactViewHolder extends SectionCursorAdapter.ViewHolder
    {
        public ImageView call;
        public TextView title;
        public TextView number;
        public ImageView type;
        
        private ContactViewHolder()
        {
        }
    }

    /**
     * Don't query extended info about a contact icon more often than necessary.
     */
    private HashMap<String, WeakReference<Drawable>> mIcons = new HashMap<String, WeakReference<Drawable>>();

    /**
     * Constructor.
     * 
     * @param activity
     *            the calling activity
     * @param layout
     *            the cell layout to be inflated
     * @param japanese
     *            true if that is a japanese language for phonetics
     */
    public ContactListAdapter(ContactListActivity activity, int layout,
            boolean japanese)
    {
        super(activity, layout, japanese ? 7 : 6, japanese ? 8 : -1);
        mActivity = activity;
    }
    
    
    /**
     * Return viewholder
     */
    @Override
    protected ContactViewHolder getViewHolder(View view)
    {
        // The holder is cached in the view tag, so the lookups and size setup run once per row
        // view.
        ContactViewHolder holder = (ContactViewHolder)view.getTag();
        if (holder == null)
        {
            holder = (ContactViewHolder) super.getViewHolder(view, new ContactViewHolder());
                
            holder.type = view.findViewById(R.id.type);
            holder.title = view.findViewById(R.id.name);
            holder.number = view.findViewById(R.id.number);
            holder.call = view.findViewById(R.id.call);
            TextUtil.applyTextSize(view, TextUtil.getSmallSize());
            ViewGroup.LayoutParams callLP = holder.call.getLayoutParams();

            // The call image is square, with its side taken from the row image size.
            int PHOTO_SIZE = Util.getRowImageSize();
            callLP.width = PHOTO_SIZE;
            callLP.height = PHOTO_SIZE;
            
            // The call image's parent gets the fixed row height.
            ViewGroup.LayoutParams itemLP = ((View)holder.call.getParent()).getLayoutParams();
            itemLP.height = SoftphoneActivity.ROW_HEIGHT;
            
            view.setTag(holder);
        }
        return holder;
    }
    
    /**
     * Show/hide the progress dialog
     * 
     * @param context
     *            the activity context
     * @param loading
     *            true if we should start loading, false if stop.
     */
    public void setLoading(Context context, boolean loading)
    {
        if (loading)
        {
            // A dialog is created only once. Repeated loading calls, or a null context, show
            // nothing new.
            if (context != null && mLoading == null)
                mLoading = ProgressDialog.show(context, null,
                        context.getString(R.string.loading), true, true);
        } else
        if (mLoading != null)
        {
            // Dismiss is skipped while the activity finishes, but the reference is still cleared
            // so a later call can show a new dialog.
            if (mActivity != null && !mActivity.isFinishing())
                mLoading.dismiss();
            
            mLoading = null;
        }
    }
    
    /**
     * Called when activity start reacting for user input
     */
    public void onResume()
    {
        // In pick mode, a stored search result is returned as the activity result and the activity
        // closes. The static field is cleared so the result is delivered once.
        if (ContactListActivity.sLastSearchResult != null
                && mActivity.mMode == ContactListActivity.MODE_PICK)
        {
            mActivity.setResult(Activity.RESULT_OK, (new Intent()).setData(ContactListActivity.sLastSearchResult));
            ContactListActivity.sLastSearchResult = null;
            mActivity.finish();
        } else
        {
            mPaused = false;
            // Changes recorded while paused, or the static refresh request, trigger one refresh
            // and are then cleared.
            if (mChanged || ContactListActivity.sRefreshNeeded)
            {
                onContentChanged();
                mChanged = false;
                ContactListActivity.sRefreshNeeded = false;
            }
        }
    }
    
    public long getId(int position)
    {
        long id;
        Cursor cursor = getCursor();
        
        if (cursor != null && cursor.moveToPosition(position))
        {
            // Column 0 holds the raw id, which is mapped to a contact id. With no cursor or an
            // out-of-range position, the result is 0.
            long rawid = cursor.getLong(0);
            id = mActivity.japaneseRawId2Id(rawid);
        } else
            id = 0;
        
        return id;
    }
    
    public String getNumber(int position)
    {
        String number;
        Cursor cursor = getCursor();
        
        if (cursor != null && cursor.moveToPosition(position))
        {
            
            long rawId = cursor.getLong(0);
            long contactId = mActivity.japaneseRawId2Id(rawId);
            Call.History.Record r = createFromAddressBook(contactId);
            // An empty string is returned when no record can be built for the contact.
            number = r == null? "": r.callee.canonical();
        } else
            number = "";
        
        return number;
    }
    
    /**
     * Called when activity loses focus
     */
    public void onPause()
    {
        mPaused = true;
        // Only changes that arrive while paused are kept for onResume.
        mChanged = false;
    }
    
    /**
     * Restart the search when data changed, or remember the change while paused
     */
    @Override
    protected void onContentChanged()
    {
        // While paused, the change is only recorded. While the loading dialog is up, it is
        // ignored.
        if (mPaused)
            mChanged = true;
        else if (mLoading == null) mActivity.startSearch();
    }
    
    /**
     * If need to remove indexer and work as with regular Cursor then override
     * this method
     */
    @Override
    public boolean isEmpty()
    {
        // Without a cursor the adapter reports non-empty, so the empty state is not shown before
        // data arrives.
        return getCursor() != null && super.isEmpty();
    }
    
    /**
     * @see SectionCursorAdapter#bindView(View, Context, Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        ContactViewHolder holder = getViewHolder(view);
        long rawId = cursor.getLong(0);
        long contactId = mActivity.japaneseRawId2Id(rawId);
        // This is null when no raw contact belongs to this contact id.
        Call.History.Record r = createFromAddressBook(contactId);
        if (r != null)
        {
            // In pick mode, touching the call image does nothing instead of dialing.
            if (mActivity.mMode == ContactListActivity.MODE_PICK)
                holder.call.setOnTouchListener(new EmptyOnTouchListener());
            else if (cursor != null)
                holder.call.setOnTouchListener(new DialOnTouchListener(context, r));
            
            if (r.title == null)
                holder.title.setText("");
            else
                holder.title.setText(r.title);
            
            String number = null;
            if (r.callee == null)
                number = null;
            else
                number = r.callee.humanReadable();
            holder.number.setText(number);
            
            // Set user icon
            holder.type.setImageDrawable(getContactIcon(contactId, rawId, number));

            // The theme silhouette is used when the contact has no photo.
            Bitmap bmPhoto = Contact.Utils.getPhoto(mActivity.mContentResolver,
                    ContentUris.withAppendedId(Contact.CONTENT_URI, contactId));
            if (bmPhoto != null)
                holder.call.setImageBitmap(bmPhoto);
            else
                holder.call.setImageDrawable(ThemeManager.getSilhouettePhoto());
        }
    }
    
    /**
     * The record is built with two queries. The first raw contact of the contact gives contactId
     * and title. The first phone of that raw contact gives callee and label. The result is null if
     * the first query finds nothing, and has no callee if there is no phone.
     */
    public Call.History.Record createFromAddressBook(long contactId)
    {
        Call.History.Record ret = null;
        String[] PROJECTION = new String[] {
                RawContacts._ID, RawContacts.DISPLAY_NAME_PRIMARY,
        };
        String[] SELECTION_ARGS = new String[] {Long.valueOf(contactId).toString()};
        
        Context context = AndroidUtil.getApplicationContext();
        
        Cursor c = context.getContentResolver().query(RawContacts.CONTENT_URI,
                PROJECTION, RawContacts.CONTACT_ID + "=?", SELECTION_ARGS, null);
        
        if (c == null)
            return ret;
        if (!c.moveToFirst())
        {
            c.close();
            return ret;
        } else
        {
            ret = new Call.History.Record();
            // This stores the raw contact _ID, not the contact id passed in.
            ret.contactId = c.getLong(0);
            ret.title = c.getString(1); // DISPLAY_NAME_PRIMARY
            c.close();
        }
        String[] PROJECTION_RAW = new String[] {
                    Phone.NUMBER, Phone.TYPE
        };
        // The phone query keys on the raw contact id read above.
        String[] SELECTION_ARGS_RAW = new String[] {Long.valueOf(ret.contactId).toString()};
        
        c = context.getContentResolver().query(Phone.CONTENT_URI,
                PROJECTION_RAW, Phone.RAW_CONTACT_ID + "=?", SELECTION_ARGS_RAW,
                null);
        if (c == null)
            return ret;
        if (!c.moveToFirst())
        {
            c.close();
            return ret;
        } else
        {
            ret.callee = new Callee(c.getString(0));
            ret.label = context.getResources()
                    .getString(Phone.getTypeLabelResource(c.getInt(1)));
            c.close();
        }
        
        return ret;
    }


    /**
     * Add all phone numbers to the given list.
     *
     * @param rawId This is the ID we use to identify the person.
     * @param list This is the output where we store the found numbers.
     */
    private void addAllPhoneNumbers(long rawId, List<String> list) {
        // Filtering on the MIME type keeps only phone number rows from the Data table.
        Cursor cData = mActivity.mContentResolver.query(Data.CONTENT_URI,
                new String[] { Phone.NUMBER },
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " = ?",
                new String[] {String.valueOf(rawId), Phone.CONTENT_ITEM_TYPE},
                null);

        if(cData != null && cData.moveToFirst()) {
            do
            {
                list.add(cData.getString(0));
            }
            while (cData.moveToNext());
        }
        if (cData != null)
            cData.close();
    }

    /**
     * Get all the phone numbers associated with the given person.
     *
     * @param contactId This is the ID of the person whose numbers we want.
     * @param rawId This is the person ID used by japanese phonebook.
     */
    private List<String> getAllPhoneNumbers(long contactId, long rawId)
    {

        List<String> numbers = new ArrayList<String>();

        //For Japanese phonebook, we have to get numbers from raw_contact
        //entry and not for the grouped contact.
        if(mActivity.isJapaneseQuery()) {
            addAllPhoneNumbers(rawId, numbers);
        } else {
            //Search the database to discover all the raw ids associated with
            //this contact id.
            Cursor cRaw = mActivity.mContentResolver.query(
                    RawContacts.CONTENT_URI,
                    new String[]{ RawContacts._ID },
                    RawContacts.CONTACT_ID + "=?",
                    new String[]{ String.valueOf(contactId) },//We look for the contact ID, not the _ID.
                    null);

            if(cRaw != null && cRaw.moveToFirst()) {
                do
                {
                    // The rawId parameter is reused here as the loop variable.
                    rawId = cRaw.getLong(0);
                    addAllPhoneNumbers(rawId, numbers);
                }
                while (cRaw.moveToNext());
            }
            if (cRaw != null)
                cRaw.close();
        }

        return numbers;
    }

    /**
     * Get a contact icon, possibly custom.
     *
     * @param contactId the contact id
     * @param rawId a japanese phonebook extension - the nameid of the contact
     * @param number a possible caller number to verify ID of
     * @return the icon, if any.
     */
    private Drawable getContactIcon(long contactId, long rawId, String number) {
        if (Settings.useCustomizedIconInNativeContacts)
        {
            List<String> numbers = getAllPhoneNumbers(contactId, rawId);
            boolean found = false;
            for (String eachNumber : numbers)
            {
                Callee callee = new Callee(eachNumber);
                Callee.Area area = callee.getArea();
                // One matching number among all of the contact's numbers is enough to pick the
                // custom icon.
                if (area != null  &&  area.alpha3 != null  &&  area.alpha3.startsWith("FREE"))
                {
                    found = true;
                    break;
                }
            }

            if (found)
            {
                try {
                    // If the resource is missing, the account icon below is tried instead.
                    return mActivity.getResources().getDrawable(Settings.customInNativeContacts_icon);
                } catch (Resources.NotFoundException e) {
                    // Missing resource; fall back to the other icons.
                }
            }
        }
        
        if (Settings.useExtendedContactIcon)
        {
            Cursor rawContact = mActivity.mContentResolver.query(RawContacts.CONTENT_URI,
                                            new String[]{RawContacts.ACCOUNT_TYPE},
                                            RawContacts.CONTACT_ID + " = " + contactId, null, null);

            if (rawContact != null && rawContact.moveToFirst()) {
                String accountType = rawContact.getString(0);
                rawContact.close();
                
                Drawable draw;
                // Icons are cached per account type with weak references. A collected drawable is
                // loaded again from the authenticator package.
                if (mIcons.containsKey(accountType))
                {
                    WeakReference<Drawable> weakDraw = mIcons.get(accountType);
                    if (weakDraw != null)
                    {
                        draw = weakDraw.get();
                        if (draw != null)
                            return draw;
                    }
                }
                
                AccountManager accountManager = AccountManager.get(mActivity);
                // If no authenticator matches the account type, the result is null.
                for (AuthenticatorDescription accountDescription: accountManager.getAuthenticatorTypes()) {
                    if (accountDescription.type.equals(accountType)) {
                        draw = mActivity.getPackageManager().getDrawable(accountDescription.packageName, accountDescription.iconId, null);
                        mIcons.put(accountDescription.type, new WeakReference<Drawable>(draw));
                        return draw;
                    }
                }
            } else if (rawContact != null)
                rawContact.close();
        }
        return null;
    }

    @Override
    public int getPinnedHeaderVisibility(int position)
    {
        int visibility;
        int count = getCount();
        // The codes are 0 with no rows, 1 on the last row, 2 on the last row of a section, and 1
        // otherwise. For example, if the next section starts at 10, position 9 gets 2.
        if (count == 0)
            visibility = 0;
        else
        if (count == position + 1)
            visibility = 1;
        else
        if (position == getPositionForSection(getSectionForPosition(position + 1)) - 1)
            visibility = 2;
        else
            visibility = 1;
        return visibility;
    }


    @Override
    public void configurePinnedHeader(View v, int position, int alpha)
    {
        TextView headerView = (TextView)v.getTag();
        if (headerView == null)
        {
            headerView = v.findViewById(R.id.header);
            // The header's default text color is kept in its own tag, and the row's tag holds the
            // header view.
            headerView.setTag(headerView.getTextColors().getDefaultColor());
            v.setTag(headerView);
        }
        // If the section lookup throws, the last section text that succeeded is shown.
        try
        {
            headerView.setText(getSections()[getSectionForPosition(position)].toString());
            mLastUsedSection = getSections()[getSectionForPosition(position)].toString();
        }
        catch (Exception e)
        {
            headerView.setText(mLastUsedSection);
        }
        // At alpha 255 the original color is restored exactly. Below that, the color is faded with
        // the same alpha.
        if (alpha == 255)
        {
            headerView.setTextColor((Integer)headerView.getTag());
        }
        else
        {
            final int color = (Integer)headerView.getTag();
            headerView.setTextColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        }
        headerView.getBackground().setAlpha(alpha);
    }
}
