/*
 * Points at the platform's contacts provider and reads a contact's photo as a bitmap.
 */
package cz.dorvezo.data.provider;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

/**
 * The address book's contacts.
 */
public final class Contact {
    public static final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

    public static final class Utils {
        /**
         * @return the photo of the contact, or null when it has none
         */
        public static Bitmap getPhoto(ContentResolver resolver, Uri contactUri) {
            // openContactPhotoInputStream returns null for a contact without a photo, and then
            // there is nothing to close.
            InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri);
            if (in == null)
                return null;
            try {
                // The finally closes the stream whether decoding returns a bitmap, returns null
                // for data that is not an image, or throws.
                return BitmapFactory.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing is left to read
                }
            }
        }
    }
}
