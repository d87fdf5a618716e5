/*
 * Groups the call-related types: State, VideoAvailability and Record.State have no constants,
 * DesiredMedia has only AudioOnly, and of the nested classes only History.Record carries data.
 */
package cz.dorvezo.libsoftphone.data;

/**
 * Types of a call that the SDK hands over or takes.
 */
public final class Call {

    public enum State {
    }

    public enum DesiredMedia {
        AudioOnly
    }

    public static final class HoldStates {
    }

    public static final class OfferedTransferInfo {
    }

    public static final class PayloadNumbers {
    }

    public static final class Statistics {
    }

    public enum VideoAvailability {
    }

    /**
     * Record and History.Record are separate classes; only the one nested in History holds fields.
     */
    public static final class Record {

        public enum State {
        }
    }

    public static final class History {

        /**
         * A call as it is kept in the history: who was called, as a contact title and label.
         */
        public static final class Record {

            public long contactId;
            public String title;
            public Callee callee;
            public String label;
        }
    }
}
