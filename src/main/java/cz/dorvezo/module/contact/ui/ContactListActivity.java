package cz.dorvezo.module.contact.ui;

import android.content.ContentResolver;
import android.net.Uri;

import cz.dorvezo.util.SoftphoneActivity;

// TODO skeleton
public class ContactListActivity extends SoftphoneActivity {
    public static Uri sLastSearchResult;
    public static boolean sRefreshNeeded;
    public int mMode;
    public ContentResolver mContentResolver;

    public long japaneseRawId2Id(long rawId) {
        return rawId;
    }

    public boolean isJapaneseQuery() {
        return false;
    }

    public void startSearch() {
    }

    @Override
    public String getName() {
        return "ContactListActivity";
    }
}
