package cz.dorvezo.libsoftphone;

public final class R {
    public static final class string {
      public static final int anonymous=0x7f060031;
      public static final int april=0x7f060017;
      public static final int august=0x7f06001b;
      public static final int call_history_result_accepted=0x7f060000;
      public static final int call_history_result_answered=0x7f060004;
      public static final int call_history_result_busy=0x7f060003;
      public static final int call_history_result_canceled=0x7f060006;
      public static final int call_history_result_error=0x7f060007;
      public static final int call_history_result_forwarded=0x7f060008;
      public static final int call_history_result_initiated=0x7f060009;
      public static final int call_history_result_missed=0x7f060001;
      public static final int call_history_result_rejected=0x7f060002;
      public static final int call_history_result_unanswered=0x7f060005;
      public static final int call_state_busy=0x7f06000d;
      public static final int call_state_error=0x7f060012;
      public static final int call_state_established=0x7f06000c;
      public static final int call_state_incoming=0x7f06000e;
      public static final int call_state_missed=0x7f06000f;
      public static final int call_state_ringing=0x7f06000b;
      public static final int call_state_terminated=0x7f060010;
      public static final int call_state_trying=0x7f06000a;
      public static final int call_state_unauthorized=0x7f060011;
      public static final int december=0x7f06001f;
      public static final int february=0x7f060015;
      public static final int friday=0x7f060024;
      public static final int january=0x7f060014;
      public static final int july=0x7f06001a;
      public static final int june=0x7f060019;
      public static final int loading_error_broken=0x7f060034;
      public static final int loading_error_crash=0x7f060033;
      public static final int loading_error_title=0x7f060032;
      public static final int march=0x7f060016;
      public static final int may=0x7f060018;
      public static final int monday=0x7f060020;
      public static final int november=0x7f06001e;
      public static final int october=0x7f06001d;
      public static final int registration_state_discovering=0x7f060027;
      public static final int registration_state_error=0x7f06002d;
      public static final int registration_state_forwarding=0x7f06002e;
      public static final int registration_state_not_registered=0x7f060028;
      public static final int registration_state_not_registered_push=0x7f060030;
      public static final int registration_state_push_handshake=0x7f06002f;
      public static final int registration_state_registered=0x7f060029;
      public static final int registration_state_registering=0x7f06002a;
      public static final int registration_state_unauthorized=0x7f06002c;
      public static final int registration_state_unregistering=0x7f06002b;
      public static final int saturday=0x7f060025;
      public static final int september=0x7f06001c;
      public static final int sunday=0x7f060026;
      public static final int thursday=0x7f060023;
      public static final int tuesday=0x7f060021;
      public static final int wednesday=0x7f060022;
      public static final int yesterday=0x7f060013;
    }
    public final static class raw {
        public static final int account_defaults = 0x7f050000;
        public static final int account_template = 0x7f050001;
    }
}
