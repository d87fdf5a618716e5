/*
 * Describes encryption for an audio and a video Stream, each with its key exchange method, state,
 * cipher suite and ZRTP details. ZRTP holds the SAS string, a Cache with a mismatch flag and int
 * flags, MITM and PBX enrollment flags, and the remote ZID bytes.
 */
package cz.dorvezo.libsoftphone.data;

public final class SecurityStatus {

    public Stream audio;

    public Stream video;

    public static final class ZRTP {

        public static class Flags {

            /**
             * Each constant is a distinct single bit from 0x01 to 0x40, so they combine with OR;
             * for example Rs1 | Aux gives 0x05, and a test such as flags & Aux picks out one bit.
             */
            public static final int // @formatter:off
                    Rs1                 = 0x01,
                    Rs2                 = 0x02,
                    Aux                 = 0x04,
                    PBX                 = 0x08,
                    PBXAccepted         = 0x10,
                    LocalSASVerified    = 0x20,
                    RemoteSASVerified   = 0x40;

        } // @formatter:on

        public static final class Cache {

            public boolean mismatch;
            public int flags;
        }

        public String sas;
        public Cache cache;
        public boolean mitm;
        public boolean pbxEnrollment;
        public byte[] remoteZid;
    }

    public enum KeyExchange { None, SDES, ZRTP }

    public enum State { Unencrypted, KeyExchange, Encrypted }

    public static final class CipherSuite {

        public String description;
        public String name;
    }

    public static final class Stream {

        public boolean active;
        public KeyExchange keyExchange;
        public State state;
        public CipherSuite cipherSuite;
        public ZRTP zrtp;
    }
}
