package cz.dorvezo.data.provider;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

// TODO skeleton
public final class Contact {
    public static final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

    public static final class Utils {
        public static Bitmap getPhoto(ContentResolver resolver, Uri contactUri) {
            return null;
        }
    }
}
