/*
 * Holds one account's voicemail counts of new and old messages plus a waiting flag.
 */
package cz.dorvezo.libsoftphone.data;

public final class Voicemail {

    public static final class Record {

        public String account;
        public int newMessages;
        public int oldMessages;
        public boolean messagesWaiting;

    }

}
