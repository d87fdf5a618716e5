package cz.dorvezo.gui;

public final class R {
    public static final class attr {
        public static final int confirm_logout=0x7f01000c;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int is_cropped=0x7f010011;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int multi_select=0x7f010007;
        public static final int preset_size=0x7f010010;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_pictures=0x7f010000;
        public static final int show_search_box=0x7f01000b;
        public static final int show_title_bar=0x7f010002;
        public static final int title_bar_background=0x7f010005;
        public static final int title_text=0x7f010003;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f080000;
        public static final int com_facebook_loginview_text_color=0x7f080004;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080002;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080001;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080003;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_height=0x7f090007;
        public static final int com_facebook_loginview_padding_bottom=0x7f090005;
        public static final int com_facebook_loginview_padding_left=0x7f090002;
        public static final int com_facebook_loginview_padding_right=0x7f090003;
        public static final int com_facebook_loginview_padding_top=0x7f090004;
        public static final int com_facebook_loginview_text_size=0x7f090008;
        public static final int com_facebook_loginview_width=0x7f090006;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f090009;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090000;
    }
    public static final class drawable {
        public static final int com_facebook_button_check=0x7f020025;
        public static final int com_facebook_button_check_off=0x7f020026;
        public static final int com_facebook_button_check_on=0x7f020027;
        public static final int com_facebook_button_grey_focused=0x7f020028;
        public static final int com_facebook_button_grey_normal=0x7f020029;
        public static final int com_facebook_button_grey_pressed=0x7f02002a;
        public static final int com_facebook_close=0x7f02002b;
        public static final int com_facebook_icon=0x7f02002c;
        public static final int com_facebook_list_divider=0x7f02002d;
        public static final int com_facebook_list_section_header_background=0x7f02002e;
        public static final int com_facebook_loginbutton_blue=0x7f02002f;
        public static final int com_facebook_loginbutton_blue_focused=0x7f020030;
        public static final int com_facebook_loginbutton_blue_normal=0x7f020031;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f020032;
        public static final int com_facebook_loginbutton_silver=0x7f020033;
        public static final int com_facebook_logo=0x7f020034;
        public static final int com_facebook_picker_item_background=0x7f020035;
        public static final int com_facebook_picker_list_focused=0x7f020036;
        public static final int com_facebook_picker_list_longpressed=0x7f020037;
        public static final int com_facebook_picker_list_pressed=0x7f020038;
        public static final int com_facebook_picker_list_selector=0x7f020039;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02003a;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02003b;
        public static final int com_facebook_picker_top_button=0x7f02003c;
        public static final int com_facebook_place_default_icon=0x7f02003d;
        public static final int com_facebook_profile_default_icon=0x7f02003e;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02003f;
        public static final int com_facebook_profile_picture_blank_square=0x7f020040;
        public static final int com_facebook_top_background=0x7f020041;
        public static final int com_facebook_top_button=0x7f020042;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020043;
    }
    public static final class id {
        public static final int large=0x7f070002;
        public static final int normal=0x7f070001;
        public static final int picker_subtitle=0x7f070095;
        public static final int search_box=0x7f070094;
        public static final int small=0x7f070000;
        public static final int com_facebook_login_activity_progress_bar=0x7f070086;
        public static final int com_facebook_picker_activity_circle=0x7f070085;
        public static final int com_facebook_picker_checkbox=0x7f070088;
        public static final int com_facebook_picker_checkbox_stub=0x7f07008c;
        public static final int com_facebook_picker_divider=0x7f070090;
        public static final int com_facebook_picker_done_button=0x7f07008f;
        public static final int com_facebook_picker_image=0x7f070089;
        public static final int com_facebook_picker_list_section_header=0x7f07008d;
        public static final int com_facebook_picker_list_view=0x7f070084;
        public static final int com_facebook_picker_profile_pic_stub=0x7f07008a;
        public static final int com_facebook_picker_row_activity_circle=0x7f070087;
        public static final int com_facebook_picker_title=0x7f07008b;
        public static final int com_facebook_picker_title_bar=0x7f070092;
        public static final int com_facebook_picker_title_bar_stub=0x7f070091;
        public static final int com_facebook_picker_top_bar=0x7f07008e;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f070093;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f070098;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f070096;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f070097;
    }
    public static final class integer {
        public static final int build=0x7f0b0000;
    }
    public static final class layout {
        public static final int com_facebook_friendpickerfragment=0x7f030011;
        public static final int com_facebook_login_activity_layout=0x7f030012;
        public static final int com_facebook_picker_activity_circle_row=0x7f030013;
        public static final int com_facebook_picker_checkbox=0x7f030014;
        public static final int com_facebook_picker_image=0x7f030015;
        public static final int com_facebook_picker_list_row=0x7f030016;
        public static final int com_facebook_picker_list_section_header=0x7f030017;
        public static final int com_facebook_picker_search_box=0x7f030018;
        public static final int com_facebook_picker_title_bar=0x7f030019;
        public static final int com_facebook_picker_title_bar_stub=0x7f03001a;
        public static final int com_facebook_placepickerfragment=0x7f03001b;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03001c;
        public static final int com_facebook_usersettingsfragment=0x7f03001d;
    }
    public static final class raw {
        public static final int account_defaults=0x7f050000;
        public static final int account_template=0x7f050001;
    }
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
        public static final int com_facebook_choose_friends=0x7f060044;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f060035;
        public static final int com_facebook_internet_permission_error_message=0x7f060048;
        public static final int com_facebook_internet_permission_error_title=0x7f060047;
        public static final int com_facebook_loading=0x7f060046;
        public static final int com_facebook_loginview_cancel_action=0x7f06003b;
        public static final int com_facebook_loginview_log_in_button=0x7f060037;
        public static final int com_facebook_loginview_log_out_action=0x7f06003a;
        public static final int com_facebook_loginview_log_out_button=0x7f060036;
        public static final int com_facebook_loginview_logged_in_as=0x7f060038;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060039;
        public static final int com_facebook_logo_content_description=0x7f06003c;
        public static final int com_facebook_nearby=0x7f060045;
        public static final int com_facebook_picker_done_button_text=0x7f060043;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f060041;
        public static final int com_facebook_placepicker_subtitle_format=0x7f060040;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f060042;
        public static final int com_facebook_requesterror_password_changed=0x7f06004b;
        public static final int com_facebook_requesterror_permissions=0x7f06004d;
        public static final int com_facebook_requesterror_reconnect=0x7f06004c;
        public static final int com_facebook_requesterror_relogin=0x7f06004a;
        public static final int com_facebook_requesterror_web_login=0x7f060049;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f06003d;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f06003e;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f06003f;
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
    public static final class style {
        public static final int com_facebook_loginview_default_style=0x7f0a0000;
        public static final int com_facebook_loginview_silver_style=0x7f0a0001;
    }
    public static final class styleable {
        public static final int[] com_facebook_friend_picker_fragment = { 0x7f010007 };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = { 0x7f010010, 0x7f010011 };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }
}
