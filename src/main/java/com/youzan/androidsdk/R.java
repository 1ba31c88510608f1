package com.youzan.androidsdk;

public final class R {

  private R() {
  }

  public final static class attr {

    public final static int yzappsdk_url = 2130969633;

    public final static int zanim_mask = 2130969634;

    public final static int zanim_riv_border_color = 2130969635;

    public final static int zanim_riv_border_width = 2130969636;

    public final static int zanim_riv_corner_radius = 2130969637;

    public final static int zanim_riv_corner_radius_bottom_left = 2130969638;

    public final static int zanim_riv_corner_radius_bottom_right = 2130969639;

    public final static int zanim_riv_corner_radius_top_left = 2130969640;

    public final static int zanim_riv_corner_radius_top_right = 2130969641;

    public final static int zanim_riv_mutate_background = 2130969642;

    public final static int zanim_riv_oval = 2130969643;

    public final static int zanim_riv_tile_mode = 2130969644;

    public final static int zanim_riv_tile_mode_x = 2130969645;

    public final static int zanim_riv_tile_mode_y = 2130969646;

    public final static int zanim_sendButtonTheme = 2130969647;

    private attr() {
    }
  }

  public final static class color {

    public final static int zanim_dot_green = 2131100148;

    public final static int zanim_dot_grey = 2131100149;

    public final static int zanim_dot_yellow = 2131100150;

    public final static int zanim_grey_background = 2131100151;

    public final static int zanim_input_toolbox_tip_color = 2131100152;

    public final static int zanim_label_miniapp = 2131100153;

    public final static int zanim_label_official_account = 2131100154;

    public final static int zanim_label_wsc = 2131100155;

    public final static int zanim_label_wsc_text = 2131100156;

    public final static int zanim_line = 2131100157;

    public final static int zanim_list_error_tip_color = 2131100158;

    public final static int zanim_primaryColor = 2131100159;

    public final static int zanim_red = 2131100160;

    public final static int zanim_tip_color = 2131100161;

    public final static int zanim_view_action_red = 2131100162;

    public final static int zanim_waiting_queue_title = 2131100163;

    private color() {
    }
  }

  public final static class dimen {

    public final static int zanim_image_view_size = 2131166071;

    public final static int zanim_input_toolbox_icon_size = 2131166072;

    public final static int zanim_input_toolbox_margin = 2131166073;

    public final static int zanim_message_avatar_size = 2131166074;

    public final static int zanim_message_goods_text_size = 2131166075;

    public final static int zanim_message_image_gap = 2131166076;

    public final static int zanim_message_progressbar_size = 2131166077;

    public final static int zanim_message_text_size = 2131166078;

    public final static int zanim_talk_release_threshold = 2131166079;

    public final static int zanim_voice_duration_max = 2131166080;

    private dimen() {
    }
  }

  public final static class id {

    public final static int clamp = 2131296499;

    public final static int mirror = 2131297946;

    public final static int repeat = 2131298214;

    public final static int zanim_action_copy = 2131300166;

    private id() {
    }
  }

  public final static class string {

    public final static int app_name = 2131755076;

    public final static int yzappsdk_save_image = 2131755985;

    public final static int yzappsdk_save_image_failed = 2131755986;

    public final static int yzappsdk_save_image_succeed = 2131755987;

    public final static int zanim_accept_max = 2131755988;

    public final static int zanim_accept_waiting_in_queue = 2131755989;

    public final static int zanim_accepting = 2131755990;

    public final static int zanim_album = 2131755991;

    public final static int zanim_alert_in_queue = 2131755992;

    public final static int zanim_alert_offline = 2131755993;

    public final static int zanim_allow = 2131755994;

    public final static int zanim_auto_reply = 2131755995;

    public final static int zanim_batch_kick_customer_title = 2131755996;

    public final static int zanim_busy_reception = 2131755997;

    public final static int zanim_cancel = 2131755998;

    public final static int zanim_cannot_read_external_storage_check_settings = 2131755999;

    public final static int zanim_choose_picture = 2131756000;

    public final static int zanim_complete = 2131756001;

    public final static int zanim_confirm = 2131756002;

    public final static int zanim_consultation_timeout = 2131756003;

    public final static int zanim_copy = 2131756004;

    public final static int zanim_copy_successfully = 2131756005;

    public final static int zanim_costomer_wating_dlailog_message = 2131756006;

    public final static int zanim_create = 2131756007;

    public final static int zanim_delete = 2131756008;

    public final static int zanim_delete_conversation = 2131756009;

    public final static int zanim_deny = 2131756010;

    public final static int zanim_edit_quick_reply = 2131756011;

    public final static int zanim_err_no_customer = 2131756012;

    public final static int zanim_err_stop_reception = 2131756013;

    public final static int zanim_first_welcome_sentence = 2131756014;

    public final static int zanim_has_selected = 2131756015;

    public final static int zanim_hold_to_talk = 2131756016;

    public final static int zanim_hosting_reply = 2131756017;

    public final static int zanim_i_know = 2131756018;

    public final static int zanim_im_net_err = 2131756019;

    public final static int zanim_im_settings_auto_reception_num = 2131756020;

    public final static int zanim_im_settings_new_message = 2131756021;

    public final static int zanim_im_settings_new_message_tip = 2131756022;

    public final static int zanim_im_settings_noitification = 2131756023;

    public final static int zanim_im_settings_show_wechat_auto_message = 2131756024;

    public final static int zanim_im_settings_show_wechat_customer_operation = 2131756025;

    public final static int zanim_im_settings_title = 2131756026;

    public final static int zanim_im_settings_wechat_customer_tip = 2131756027;

    public final static int zanim_image_save_failed = 2131756028;

    public final static int zanim_image_save_successfully = 2131756029;

    public final static int zanim_kick_customer = 2131756030;

    public final static int zanim_linear_layout_manager = 2131756031;

    public final static int zanim_mark_all_read = 2131756032;

    public final static int zanim_message_expired = 2131756033;

    public final static int zanim_message_num = 2131756034;

    public final static int zanim_miniprogram_alert_message = 2131756035;

    public final static int zanim_miniprogram_alert_title = 2131756036;

    public final static int zanim_miniprogram_link_goods = 2131756037;

    public final static int zanim_miniprogram_link_trade = 2131756038;

    public final static int zanim_miniprogram_order_info = 2131756039;

    public final static int zanim_miniprogram_source_goods = 2131756040;

    public final static int zanim_miniprogram_source_shop = 2131756041;

    public final static int zanim_miniprogram_source_trade = 2131756042;

    public final static int zanim_mobile_notice_setting_title = 2131756043;

    public final static int zanim_move_up_to_cancel_send = 2131756044;

    public final static int zanim_network_error_please_check = 2131756045;

    public final static int zanim_next_receiver = 2131756046;

    public final static int zanim_normal_reception = 2131756047;

    public final static int zanim_off_work_reply = 2131756048;

    public final static int zanim_ok = 2131756049;

    public final static int zanim_online_status_hold = 2131756050;

    public final static int zanim_online_status_online = 2131756051;

    public final static int zanim_online_status_rest = 2131756052;

    public final static int zanim_open_camera_app_failed = 2131756053;

    public final static int zanim_open_mic_failed = 2131756054;

    public final static int zanim_pc_login_info = 2131756055;

    public final static int zanim_pc_login_mobile_notification = 2131756056;

    public final static int zanim_price_format = 2131756057;

    public final static int zanim_quick_reply = 2131756058;

    public final static int zanim_quick_reply_reach_limit = 2131756059;

    public final static int zanim_rationale_camera_for_pick_picture = 2131756060;

    public final static int zanim_rationale_read_ex_storage_for_pick_picture = 2131756061;

    public final static int zanim_rationale_record_audio = 2131756062;

    public final static int zanim_rationale_write_ex_storage_for_pick_picture = 2131756063;

    public final static int zanim_recept = 2131756064;

    public final static int zanim_recepted_by_others = 2131756065;

    public final static int zanim_reception_waiting_num = 2131756066;

    public final static int zanim_reception_waiting_num_normal = 2131756067;

    public final static int zanim_release_to_cancel_send = 2131756068;

    public final static int zanim_save_image = 2131756069;

    public final static int zanim_scan_to_view_goods = 2131756070;

    public final static int zanim_scan_to_view_shop = 2131756071;

    public final static int zanim_search_quick_reply = 2131756072;

    public final static int zanim_searchbox_hint = 2131756073;

    public final static int zanim_select_all = 2131756074;

    public final static int zanim_select_transfer_customer = 2131756075;

    public final static int zanim_send = 2131756076;

    public final static int zanim_send_fail = 2131756077;

    public final static int zanim_send_goods = 2131756078;

    public final static int zanim_send_to_customer_title = 2131756079;

    public final static int zanim_send_tocustomer_inactive_err = 2131756080;

    public final static int zanim_send_tocustomer_succ = 2131756081;

    public final static int zanim_sending = 2131756082;

    public final static int zanim_session_expired = 2131756083;

    public final static int zanim_set_offline_dialog_message = 2131756084;

    public final static int zanim_set_offline_dialog_negative = 2131756085;

    public final static int zanim_set_offline_dialog_positive = 2131756086;

    public final static int zanim_set_offline_dialog_title = 2131756087;

    public final static int zanim_setting_menu_batch_end_conversation = 2131756088;

    public final static int zanim_setting_menu_set_max_reception = 2131756089;

    public final static int zanim_setting_reception_set_max = 2131756090;

    public final static int zanim_share_goods = 2131756091;

    public final static int zanim_source_other = 2131756092;

    public final static int zanim_take_photos = 2131756093;

    public final static int zanim_talk_is_too_short = 2131756094;

    public final static int zanim_tip = 2131756095;

    public final static int zanim_transfer_customer = 2131756096;

    public final static int zanim_transfer_customer_search_hint = 2131756097;

    public final static int zanim_unknown_message_type = 2131756098;

    public final static int zanim_waiting_reply = 2131756099;

    public final static int zanim_weapp_qr_page_url = 2131756100;

    public final static int zanim_weapp_source_from_spotlight_source_goods = 2131756101;

    public final static int zanim_weapp_source_from_spotlight_source_shop = 2131756102;

    public final static int zanim_weapp_source_from_spotlight_source_trade = 2131756103;

    public final static int zanim_weapp_source_from_yz_weapp_source_goods = 2131756104;

    public final static int zanim_weapp_source_from_yz_weapp_source_shop = 2131756105;

    public final static int zanim_weapp_source_from_yz_weapp_source_trade = 2131756106;

    public final static int zanim_wechat_miniprogram = 2131756107;

    public final static int zanim_welcome_reply = 2131756108;

    public final static int zanim_your_device_do_not_have_camera = 2131756109;

    private string() {
    }
  }

  public final static class style {

    public final static int zanim_horizontalLine = 2131821190;

    private style() {
    }
  }

  public final static class styleable {

    public final static int yzappsdk_attrs_yzappsdk_url = 0;

    public final static int[] ZanIM_RoundedImageView = new int[]{
        0x0101011d, 0x7f040423, 0x7f040424, 0x7f040425,
        0x7f040426, 0x7f040427, 0x7f040428, 0x7f040429,
        0x7f04042a, 0x7f04042b, 0x7f04042c, 0x7f04042d,
        0x7f04042e
    };

    public final static int ZanIM_RoundedImageView_android_scaleType = 0;

    public final static int ZanIM_RoundedImageView_zanim_riv_border_color = 1;

    public final static int ZanIM_RoundedImageView_zanim_riv_border_width = 2;

    public final static int ZanIM_RoundedImageView_zanim_riv_corner_radius = 3;

    public final static int ZanIM_RoundedImageView_zanim_riv_corner_radius_bottom_left = 4;

    public final static int ZanIM_RoundedImageView_zanim_riv_corner_radius_bottom_right = 5;

    public final static int ZanIM_RoundedImageView_zanim_riv_corner_radius_top_left = 6;

    public final static int ZanIM_RoundedImageView_zanim_riv_corner_radius_top_right = 7;

    public final static int ZanIM_RoundedImageView_zanim_riv_mutate_background = 8;

    public final static int ZanIM_RoundedImageView_zanim_riv_oval = 9;

    public final static int ZanIM_RoundedImageView_zanim_riv_tile_mode = 10;

    public final static int ZanIM_RoundedImageView_zanim_riv_tile_mode_x = 11;

    public final static int ZanIM_RoundedImageView_zanim_riv_tile_mode_y = 12;

    public final static int[] ZanIM_ScaleView = new int[]{16842927, 0x7f040422};

    public final static int ZanIM_ScaleView_android_gravity = 0;

    public final static int ZanIM_ScaleView_zanim_mask = 1;

    public final static int[] yzappsdk_attrs = new int[]{0x7f040421};

    private styleable() {
    }
  }

  public final static class xml {

    public final static int zanim_file_paths = 2131951623;

    private xml() {
    }
  }
}
