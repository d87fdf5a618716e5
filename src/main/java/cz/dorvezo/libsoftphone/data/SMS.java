/*
 * Groups the data types for text messages: recipients, status and direction enums, a Message
 * object, character counts, fetch constraints and fetch results. Message and FetchResult extend
 * PointerHolder and hold no Java fields of their own, so every value they expose passes through
 * native methods. A caller fills a FetchConstraint, whose fields start at fixed defaults, and
 * reads Message objects out of a FetchResult by index. Recipient and FetchConstraint are plain
 * field holders that are filled on the Java side.
 */
package cz.dorvezo.libsoftphone.data;

import cz.dorvezo.ali.PointerHolder;

public final class SMS {

    public static final class Recipient {

        public String address;
        public String title;
        public long contactId;

        /**
         * Only the address comes from the caller; title stays null and contactId is set explicitly
         * to 0.
         */
        public Recipient(String address) {
            this.contactId = 0;
            this.address = address;
        }
    }

    public enum Status {

        Initial,
        Sending,
        SendingPartialSuccess,
        SendFailed,
        SendPartialSuccess,
        SendSuccessful
    }

    public enum Direction {

        Unknown,
        Incoming,
        Outgoing
    }

    /**
     * Every setter and recipient mutator declares ReadOnlyException, while the getters declare no
     * exception, so only the write paths need that handling.
     */
    public static final class Message extends PointerHolder {

        public native static Message create();

        public native long getMessageId();

        public native long getSentDate();

        public native void setSentDate(long sentDate) throws ReadOnlyException;

        public native String getText();

        public native void setText(String text) throws ReadOnlyException;

        public native String getAccountId();

        public native void setAccountId(String value) throws ReadOnlyException;

        public native Direction getDirection();

        public native void setDirection(Direction value) throws ReadOnlyException;

        public native Status getStatus();

        public native void setUnread() throws ReadOnlyException;

        public native int getUnreadCount();

        public native String getRecipients();

        public native String getRecipientTitles();

        public native int getRecipientCount();

        /**
         * Recipients are addressed by an int index that getRecipient, setRecipient and
         * removeRecipient share, with getRecipientCount giving the count.
         */
        public native Recipient getRecipient(int index);

        /**
         * Unlike the index-based recipient methods, this one and isRecipientSuccessful pick a
         * recipient by a String, and both report the outcome as a boolean.
         */
        public native boolean setRecipientSent(String recipient) throws ReadOnlyException;

        public native boolean isRecipientSuccessful(String recipient);

        public native void addRecipient(Recipient recipient) throws ReadOnlyException;

        public native void setRecipient(int index, Recipient recipient) throws ReadOnlyException;

        public native void removeRecipient(int index) throws ReadOnlyException;

        public native int getSuccessfulRecipientCount();

        public native boolean isDirty();
    }

    /**
     * The fields are package-private and have no accessors, so only code in this package or native
     * code can read or fill them.
     */
    public static final class CharacterCounts {

        int current;
        int limit;
    }

    public enum OrderDirection {

        Ascending,
        Descending
    }

    /**
     * Defaults are startAt 0, limit -1, Descending order, both sentDate bounds 0 and messageId 0;
     * recipients stays null until it is set.
     */
    public static final class FetchConstraint {

        public String recipients;
        public long startAt = 0;
        public int limit = -1;
        public OrderDirection orderDirection = OrderDirection.Descending;
        public long sentDateFrom = 0;
        public long sentDateTo = 0;
        public int messageId = 0;

        public FetchConstraint() {
        }
    }

    /**
     * The constructor is protected and the class is final, so outside this package instances come
     * only from native code.
     */
    public static final class FetchResult extends PointerHolder {

        protected FetchResult() {
        }

        public native boolean isEmpty();

        public native int getTotalCount();

        public native int getFetchedCount();

        public native Message getMessage(int index);

        public native Message removeMessage(int index);
    }
}
