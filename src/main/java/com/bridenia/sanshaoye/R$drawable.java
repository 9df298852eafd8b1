/*
 * Gives each drawable name a fixed int resource ID. The class has only public static final int
 * fields and no methods, so it holds no changing state and needs no order of calls. Each value has
 * 0x7f in its top byte, 0x07 in the next byte and an entry index in its low 16 bits. Going down
 * the list, the names run in name order while the index climbs by one from 0x0000 to 0x0204, which
 * gives 517 distinct IDs. A value from here is the kind of int that Android drawable calls expect,
 * such as View.setBackgroundResource(int) or ImageView.setImageResource(int).
 */
package com.bridenia.sanshaoye;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. An
 * instance would carry nothing, because every member is static. In Java the dollar sign is an
 * ordinary identifier character, so the class name is exactly the text written here and nothing is
 * inferred from it.
 */
public final class R$drawable {
  /**
   * This is entry index 0, and it shows how every value splits. For 0x7f070000, value >>> 24 gives
   * 0x7f, (value >>> 16) & 0xff gives 0x07, and value & 0xffff gives 0. Bit 31 is clear, so every
   * value here is a positive int. Android treats 0 as "no resource", and nothing here is below
   * 0x7f070000, so no entry can be mistaken for it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
  
  /**
   * Each entry is exactly one above the one before it: 0x7f070000 + 1 = 0x7f070001. Every field is
   * a compile-time constant, so Java copies the number into each class that reads it when that
   * class is compiled. A class compiled against an older value keeps that old number until it is
   * compiled again.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070001;
  
  /**
   * These fields are constant expressions, so they can serve as case labels in a switch on an int.
   * They can also go in annotation values or other constant expressions, with no field read at run
   * time.
   */
  public static final int abc_btn_borderless_material = 0x7f070002;
  
  /**
   * Values must stay distinct. A resource lookup receives only the int, so two names sharing one
   * value could not be told apart, and a switch using both as labels would not compile because of
   * a duplicate case.
   */
  public static final int abc_btn_check_material = 0x7f070003;
  
  /**
   * This name and the next differ only in their trailing digits, yet they get adjacent indexes
   * 0x04 and 0x05. The digits are plain name text and not an offset: _015 does not mean 0x04 + 15,
   * because position in name order alone sets the index.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070004;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070005;
  
  public static final int abc_btn_colored_material = 0x7f070006;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f070007;
  
  public static final int abc_btn_radio_material = 0x7f070008;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070009;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000a;
  
  /**
   * These two names end in 00001 and 00012 and take indexes 0x0b = 11 and 0x0c = 12. The second
   * index matching its name's digits comes only from its place in the list. Reading a number out
   * of a name to get an ID would fail on the first of the pair.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000b;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000c;
  
  public static final int abc_cab_background_internal_bg = 0x7f07000d;
  
  public static final int abc_cab_background_top_material = 0x7f07000e;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07000f;
  
  public static final int abc_control_background_material = 0x7f070010;
  
  /**
   * Worked read of an index: 0x7f070011 & 0xffff = 0x11 = 17. That makes this the eighteenth entry
   * counting from zero, the same as its place in the list.
   */
  public static final int abc_dialog_material_background = 0x7f070011;
  
  public static final int abc_edit_text_material = 0x7f070012;
  
  public static final int abc_ic_ab_back_material = 0x7f070013;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070014;
  
  public static final int abc_ic_clear_material = 0x7f070015;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070016;
  
  public static final int abc_ic_go_search_api_material = 0x7f070017;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070018;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070019;
  
  public static final int abc_ic_menu_overflow_material = 0x7f07001a;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001b;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001c;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001d;
  
  public static final int abc_ic_search_api_material = 0x7f07001e;
  
  /**
   * The six star entries starting here take indexes 0x1f through 0x24, which is 31 to 36. They are
   * placed by name order, with all black sizes before all half sizes, so the size in the name does
   * not set the value.
   */
  public static final int abc_ic_star_black_16dp = 0x7f07001f;
  
  public static final int abc_ic_star_black_36dp = 0x7f070020;
  
  public static final int abc_ic_star_black_48dp = 0x7f070021;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f070022;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f070023;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f070024;
  
  public static final int abc_ic_voice_search_api_material = 0x7f070025;
  
  /**
   * The names ending in dark and light here receive adjacent values 0x26 and 0x27 only because
   * they sort next to each other. The shown code gives no arithmetic link between a dark and light
   * pair beyond that placement.
   */
  public static final int abc_item_background_holo_dark = 0x7f070026;
  
  public static final int abc_item_background_holo_light = 0x7f070027;
  
  public static final int abc_list_divider_material = 0x7f070028;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070029;
  
  public static final int abc_list_focused_holo = 0x7f07002a;
  
  public static final int abc_list_longpressed_holo = 0x7f07002b;
  
  public static final int abc_list_pressed_holo_dark = 0x7f07002c;
  
  public static final int abc_list_pressed_holo_light = 0x7f07002d;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002e;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f07002f;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070030;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070031;
  
  public static final int abc_list_selector_holo_dark = 0x7f070032;
  
  public static final int abc_list_selector_holo_light = 0x7f070033;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070034;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f070035;
  
  public static final int abc_ratingbar_indicator_material = 0x7f070036;
  
  public static final int abc_ratingbar_material = 0x7f070037;
  
  public static final int abc_ratingbar_small_material = 0x7f070038;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070039;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003a;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003b;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003c;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003d;
  
  public static final int abc_seekbar_thumb_material = 0x7f07003e;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f07003f;
  
  public static final int abc_seekbar_track_material = 0x7f070040;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070041;
  
  public static final int abc_spinner_textfield_background_material = 0x7f070042;
  
  public static final int abc_switch_thumb_material = 0x7f070043;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f070044;
  
  public static final int abc_tab_indicator_material = 0x7f070045;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f070046;
  
  public static final int abc_text_cursor_material = 0x7f070047;
  
  /**
   * Name order interleaves the three handle positions with their two variants. The dark entries
   * land on the even indexes 0x48, 0x4a and 0x4c (72, 74, 76), and the light entries on the odd
   * indexes after each one. That parity comes from sorting alone.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070048;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070049;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07004a;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004b;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004c;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004d;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f07004f;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070050;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070051;
  
  public static final int abc_textfield_search_material = 0x7f070052;
  
  /**
   * The index here is 0x53 = 83, the last in the first run of entries sharing one leading word.
   * Indexes 0 through 83 make that run 84 entries long.
   */
  public static final int abc_vector_test = 0x7f070053;
  
  /**
   * A single name sits between two runs here, at 0x54 = 84. Because placement follows name order
   * and not grouping, this entry pushes the start of the next run to 0x55.
   */
  public static final int bg_round_corner = 0x7f070054;
  
  /**
   * A run of entries sharing one long prefix starts here at index 0x55 = 85 and ends at
   * 0x7f0700a8, index 168. That is 168 − 85 + 1 = 84 entries, the same count as the first run.
   */
  public static final int com_tencent_ysdk_auth_button_bg = 0x7f070055;
  
  public static final int com_tencent_ysdk_auth_icon_close = 0x7f070056;
  
  public static final int com_tencent_ysdk_float_window_background_gradient_black = 0x7f070057;
  
  public static final int com_tencent_ysdk_float_window_background_gradient_white = 0x7f070058;
  
  public static final int com_tencent_ysdk_float_window_shape_corner = 0x7f070059;
  
  public static final int com_tencent_ysdk_floating_window_menu_bg = 0x7f07005a;
  
  public static final int com_tencent_ysdk_floatmenu_bg_shape = 0x7f07005b;
  
  public static final int com_tencent_ysdk_icon_admin_apply_bg = 0x7f07005c;
  
  public static final int com_tencent_ysdk_icon_admin_apply_flash = 0x7f07005d;
  
  public static final int com_tencent_ysdk_icon_admin_apply_rocket = 0x7f07005e;
  
  public static final int com_tencent_ysdk_icon_admin_launch_logo = 0x7f07005f;
  
  public static final int com_tencent_ysdk_icon_app_bg = 0x7f070060;
  
  public static final int com_tencent_ysdk_icon_baoquanicon = 0x7f070061;
  
  public static final int com_tencent_ysdk_icon_bg_corner = 0x7f070062;
  
  public static final int com_tencent_ysdk_icon_bg_redcorner = 0x7f070063;
  
  public static final int com_tencent_ysdk_icon_close = 0x7f070064;
  
  public static final int com_tencent_ysdk_icon_close_bg = 0x7f070065;
  
  public static final int com_tencent_ysdk_icon_close_check_box_normal = 0x7f070066;
  
  public static final int com_tencent_ysdk_icon_close_check_box_selected = 0x7f070067;
  
  public static final int com_tencent_ysdk_icon_close_check_false = 0x7f070068;
  
  public static final int com_tencent_ysdk_icon_close_check_true = 0x7f070069;
  
  public static final int com_tencent_ysdk_icon_close_checkbox = 0x7f07006a;
  
  public static final int com_tencent_ysdk_icon_close_pop_view_bg = 0x7f07006b;
  
  public static final int com_tencent_ysdk_icon_close_text_bg = 0x7f07006c;
  
  public static final int com_tencent_ysdk_icon_close_text_color = 0x7f07006d;
  
  public static final int com_tencent_ysdk_icon_close_textview = 0x7f07006e;
  
  public static final int com_tencent_ysdk_icon_common_errorpage_btn_selector = 0x7f07006f;
  
  public static final int com_tencent_ysdk_icon_errorpageicon = 0x7f070070;
  
  public static final int com_tencent_ysdk_icon_fenge = 0x7f070071;
  
  public static final int com_tencent_ysdk_icon_floating_window_close_hori_black = 0x7f070072;
  
  public static final int com_tencent_ysdk_icon_floating_window_close_hori_white = 0x7f070073;
  
  public static final int com_tencent_ysdk_icon_floating_window_close_ver_black = 0x7f070074;
  
  public static final int com_tencent_ysdk_icon_floating_window_close_ver_white = 0x7f070075;
  
  public static final int com_tencent_ysdk_icon_forcepopbanner = 0x7f070076;
  
  public static final int com_tencent_ysdk_icon_forcepopbutton = 0x7f070077;
  
  public static final int com_tencent_ysdk_icon_forcepopxx = 0x7f070078;
  
  public static final int com_tencent_ysdk_icon_fuliicon = 0x7f070079;
  
  public static final int com_tencent_ysdk_icon_gonglvicon = 0x7f07007a;
  
  public static final int com_tencent_ysdk_icon_h5 = 0x7f07007b;
  
  public static final int com_tencent_ysdk_icon_h5_close = 0x7f07007c;
  
  public static final int com_tencent_ysdk_icon_h5_xx = 0x7f07007d;
  
  public static final int com_tencent_ysdk_icon_head = 0x7f07007e;
  
  public static final int com_tencent_ysdk_icon_icon = 0x7f07007f;
  
  public static final int com_tencent_ysdk_icon_icon_weak = 0x7f070080;
  
  public static final int com_tencent_ysdk_icon_icon_without_shadow = 0x7f070081;
  
  public static final int com_tencent_ysdk_icon_item_red_point = 0x7f070082;
  
  public static final int com_tencent_ysdk_icon_jiasuicon = 0x7f070083;
  
  public static final int com_tencent_ysdk_icon_loading = 0x7f070084;
  
  public static final int com_tencent_ysdk_icon_movetoremove_flap_icon = 0x7f070085;
  
  public static final int com_tencent_ysdk_icon_red = 0x7f070086;
  
  public static final int com_tencent_ysdk_icon_rednum = 0x7f070087;
  
  public static final int com_tencent_ysdk_icon_remove = 0x7f070088;
  
  public static final int com_tencent_ysdk_icon_remove_focus = 0x7f070089;
  
  public static final int com_tencent_ysdk_icon_screen_capture = 0x7f07008a;
  
  public static final int com_tencent_ysdk_icon_state_bg_disable_bd = 0x7f07008b;
  
  public static final int com_tencent_ysdk_icon_state_bg_normal_bd = 0x7f07008c;
  
  public static final int com_tencent_ysdk_icon_state_bg_normal_bd_pressed = 0x7f07008d;
  
  public static final int com_tencent_ysdk_icon_xiaoxi_icon = 0x7f07008e;
  
  public static final int com_tencent_ysdk_logo = 0x7f07008f;
  
  public static final int com_tencent_ysdk_msg_box_tips_bg = 0x7f070090;
  
  public static final int com_tencent_ysdk_msg_box_tips_close = 0x7f070091;
  
  public static final int com_tencent_ysdk_real_name_btn_bg = 0x7f070092;
  
  public static final int com_tencent_ysdk_real_name_btn_close = 0x7f070093;
  
  public static final int com_tencent_ysdk_real_name_btn_frame_bg = 0x7f070094;
  
  public static final int com_tencent_ysdk_real_name_btn_nor = 0x7f070095;
  
  public static final int com_tencent_ysdk_real_name_btn_sel = 0x7f070096;
  
  public static final int com_tencent_ysdk_real_name_btn_text_color = 0x7f070097;
  
  public static final int com_tencent_ysdk_real_name_btn_text_frame_color = 0x7f070098;
  
  public static final int com_tencent_ysdk_real_name_check_nor = 0x7f070099;
  
  public static final int com_tencent_ysdk_real_name_check_sel = 0x7f07009a;
  
  public static final int com_tencent_ysdk_real_name_checkbox_style = 0x7f07009b;
  
  public static final int com_tencent_ysdk_real_name_close_nor = 0x7f07009c;
  
  public static final int com_tencent_ysdk_real_name_close_sel = 0x7f07009d;
  
  public static final int com_tencent_ysdk_real_name_correct = 0x7f07009e;
  
  public static final int com_tencent_ysdk_real_name_del = 0x7f07009f;
  
  public static final int com_tencent_ysdk_real_name_item_bg = 0x7f0700a0;
  
  public static final int com_tencent_ysdk_real_name_must = 0x7f0700a1;
  
  public static final int com_tencent_ysdk_real_name_success = 0x7f0700a2;
  
  public static final int com_tencent_ysdk_real_name_warning = 0x7f0700a3;
  
  public static final int com_tencent_ysdk_share_logo_qq = 0x7f0700a4;
  
  public static final int com_tencent_ysdk_share_logo_qzone = 0x7f0700a5;
  
  public static final int com_tencent_ysdk_share_logo_timeline = 0x7f0700a6;
  
  public static final int com_tencent_ysdk_share_logo_wechat = 0x7f0700a7;
  
  /**
   * This entry, at 0x7f0700a8 (index 168), closes the long-prefix run. The next name sorts after
   * it and continues at 0xa9 with no gap.
   */
  public static final int com_tencent_ysdk_share_logo_yyb = 0x7f0700a8;
  
  /**
   * Three unrelated single names take 0xa9, 0xaa and 0xab, which is 169 to 171. Their values come
   * only from their alphabetical place between the runs before and after them.
   */
  public static final int download_confirm_background_confirm = 0x7f0700a9;
  
  public static final int download_confirm_background_portrait = 0x7f0700aa;
  
  public static final int exit_dialog_background_shape = 0x7f0700ab;
  
  /**
   * The next run starts here at 0xac = 172 and ends at 0xf6 = 246, giving 246 − 172 + 1 = 75
   * entries.
   */
  public static final int fox_activity_gift = 0x7f0700ac;
  
  public static final int fox_ad_btn_back_normal = 0x7f0700ad;
  
  public static final int fox_ad_icon = 0x7f0700ae;
  
  public static final int fox_app_iocn_default = 0x7f0700af;
  
  public static final int fox_bk_go = 0x7f0700b0;
  
  public static final int fox_btn_back = 0x7f0700b1;
  
  public static final int fox_close = 0x7f0700b2;
  
  public static final int fox_count_down = 0x7f0700b3;
  
  public static final int fox_default_image_background = 0x7f0700b4;
  
  public static final int fox_dialog_download_bar = 0x7f0700b5;
  
  public static final int fox_dialog_download_shape = 0x7f0700b6;
  
  public static final int fox_dialog_jump_shape = 0x7f0700b7;
  
  public static final int fox_dialog_tab_shape = 0x7f0700b8;
  
  public static final int fox_dialog_target_ad_shape = 0x7f0700b9;
  
  public static final int fox_dobber_plush01_icon = 0x7f0700ba;
  
  public static final int fox_download = 0x7f0700bb;
  
  public static final int fox_download_dialog_top = 0x7f0700bc;
  
  public static final int fox_download_shape = 0x7f0700bd;
  
  public static final int fox_exo_controls_fastforward = 0x7f0700be;
  
  public static final int fox_exo_controls_fullscreen_enter = 0x7f0700bf;
  
  public static final int fox_exo_controls_fullscreen_exit = 0x7f0700c0;
  
  public static final int fox_exo_controls_next = 0x7f0700c1;
  
  public static final int fox_exo_controls_pause = 0x7f0700c2;
  
  public static final int fox_exo_controls_play = 0x7f0700c3;
  
  public static final int fox_exo_controls_previous = 0x7f0700c4;
  
  public static final int fox_exo_controls_repeat_all = 0x7f0700c5;
  
  public static final int fox_exo_controls_repeat_off = 0x7f0700c6;
  
  public static final int fox_exo_controls_repeat_one = 0x7f0700c7;
  
  public static final int fox_exo_controls_rewind = 0x7f0700c8;
  
  public static final int fox_exo_controls_shuffle = 0x7f0700c9;
  
  public static final int fox_exo_edit_mode_logo = 0x7f0700ca;
  
  public static final int fox_exo_icon_fastforward = 0x7f0700cb;
  
  public static final int fox_exo_icon_next = 0x7f0700cc;
  
  public static final int fox_exo_icon_pause = 0x7f0700cd;
  
  public static final int fox_exo_icon_play = 0x7f0700ce;
  
  public static final int fox_exo_icon_previous = 0x7f0700cf;
  
  public static final int fox_exo_icon_rewind = 0x7f0700d0;
  
  public static final int fox_exo_icon_stop = 0x7f0700d1;
  
  public static final int fox_exo_notification_fastforward = 0x7f0700d2;
  
  public static final int fox_exo_notification_next = 0x7f0700d3;
  
  public static final int fox_exo_notification_pause = 0x7f0700d4;
  
  public static final int fox_exo_notification_play = 0x7f0700d5;
  
  public static final int fox_exo_notification_previous = 0x7f0700d6;
  
  public static final int fox_exo_notification_rewind = 0x7f0700d7;
  
  public static final int fox_exo_notification_small_icon = 0x7f0700d8;
  
  public static final int fox_exo_notification_stop = 0x7f0700d9;
  
  public static final int fox_icon_close = 0x7f0700da;
  
  public static final int fox_icon_close_black = 0x7f0700db;
  
  public static final int fox_icon_close_download = 0x7f0700dc;
  
  public static final int fox_icon_ex = 0x7f0700dd;
  
  public static final int fox_icon_ex_back = 0x7f0700de;
  
  public static final int fox_icon_magic_logo = 0x7f0700df;
  
  public static final int fox_icon_message_left = 0x7f0700e0;
  
  public static final int fox_icon_message_right = 0x7f0700e1;
  
  public static final int fox_icon_video = 0x7f0700e2;
  
  public static final int fox_new_close = 0x7f0700e3;
  
  public static final int fox_notification_download = 0x7f0700e4;
  
  public static final int fox_notification_install = 0x7f0700e5;
  
  public static final int fox_notification_open = 0x7f0700e6;
  
  public static final int fox_progress = 0x7f0700e7;
  
  public static final int fox_progress_bar_bg = 0x7f0700e8;
  
  public static final int fox_progress_bar_horizontal = 0x7f0700e9;
  
  public static final int fox_reward_gift = 0x7f0700ea;
  
  public static final int fox_shape_gray_dp28 = 0x7f0700eb;
  
  public static final int fox_shape_oval_dp8 = 0x7f0700ec;
  
  public static final int fox_shape_radius_dp16 = 0x7f0700ed;
  
  /**
   * The six-hex-digit tails in these two names are only name text. They do not feed the ID, which
   * is 0xee = 238 here and 0xef = 239 on the next entry.
   */
  public static final int fox_shape_radius_dp25_f7f8fa = 0x7f0700ee;
  
  public static final int fox_shape_radius_dp25_ff4444 = 0x7f0700ef;
  
  public static final int fox_shape_radius_dp7 = 0x7f0700f0;
  
  public static final int fox_voice_close = 0x7f0700f1;
  
  public static final int fox_voice_open = 0x7f0700f2;
  
  public static final int fox_xpopup_round15_bg = 0x7f0700f3;
  
  public static final int fox_xpopup_round3_bg = 0x7f0700f4;
  
  public static final int fox_xpopup_round3_dark_bg = 0x7f0700f5;
  
  public static final int fox_xpopup_shadow = 0x7f0700f6;
  
  /**
   * Another run starts at 0xf7 = 247 and runs to 0x112 = 274, which is 28 entries. The index
   * passes 0xff partway through this run.
   */
  public static final int gdt_ic_back = 0x7f0700f7;
  
  public static final int gdt_ic_browse = 0x7f0700f8;
  
  public static final int gdt_ic_download = 0x7f0700f9;
  
  public static final int gdt_ic_enter_fullscreen = 0x7f0700fa;
  
  public static final int gdt_ic_exit_fullscreen = 0x7f0700fb;
  
  public static final int gdt_ic_express_back_to_port = 0x7f0700fc;
  
  public static final int gdt_ic_express_close = 0x7f0700fd;
  
  public static final int gdt_ic_express_enter_fullscreen = 0x7f0700fe;
  
  public static final int gdt_ic_express_pause = 0x7f0700ff;
  
  /**
   * Here the index goes from 0xff to 0x100. The carry moves into the upper byte of the 16-bit
   * entry field, while the 0x07 byte above it stays the same, so 0x7f0700ff + 1 = 0x7f070100 is
   * still in the same resource type.
   */
  public static final int gdt_ic_express_play = 0x7f070100;
  
  public static final int gdt_ic_express_volume_off = 0x7f070101;
  
  public static final int gdt_ic_express_volume_on = 0x7f070102;
  
  public static final int gdt_ic_gesture_arrow_down = 0x7f070103;
  
  public static final int gdt_ic_gesture_arrow_right = 0x7f070104;
  
  public static final int gdt_ic_gesture_hand = 0x7f070105;
  
  public static final int gdt_ic_native_back = 0x7f070106;
  
  public static final int gdt_ic_native_download = 0x7f070107;
  
  public static final int gdt_ic_native_volume_off = 0x7f070108;
  
  public static final int gdt_ic_native_volume_on = 0x7f070109;
  
  public static final int gdt_ic_pause = 0x7f07010a;
  
  public static final int gdt_ic_play = 0x7f07010b;
  
  public static final int gdt_ic_progress_thumb_normal = 0x7f07010c;
  
  public static final int gdt_ic_replay = 0x7f07010d;
  
  public static final int gdt_ic_seekbar_background = 0x7f07010e;
  
  public static final int gdt_ic_seekbar_progress = 0x7f07010f;
  
  public static final int gdt_ic_video_detail_close = 0x7f070110;
  
  public static final int gdt_ic_volume_off = 0x7f070111;
  
  public static final int gdt_ic_volume_on = 0x7f070112;
  
  /**
   * A single name sits here at 0x113 = 275, between two runs, placed purely by its spelling.
   */
  public static final int ic_download_confirm_close = 0x7f070113;
  
  /**
   * The largest run starts here at 0x114 = 276 and ends at 0x1da = 474, which is 199 entries, more
   * than a third of the 517 in the class.
   */
  public static final int ksad_ad_dislike_bottom = 0x7f070114;
  
  public static final int ksad_ad_dislike_gray = 0x7f070115;
  
  public static final int ksad_ad_dislike_white = 0x7f070116;
  
  public static final int ksad_ad_hand = 0x7f070117;
  
  public static final int ksad_api_default_app_icon = 0x7f070118;
  
  public static final int ksad_arrow_left = 0x7f070119;
  
  public static final int ksad_author_icon_bg = 0x7f07011a;
  
  public static final int ksad_click_wave_bg = 0x7f07011b;
  
  public static final int ksad_compliance_view_bg = 0x7f07011c;
  
  public static final int ksad_compliance_white_bg = 0x7f07011d;
  
  public static final int ksad_coupon_dialog_action_btn_bg = 0x7f07011e;
  
  public static final int ksad_coupon_dialog_bg = 0x7f07011f;
  
  public static final int ksad_default_app_icon = 0x7f070120;
  
  public static final int ksad_download_progress_mask_bg = 0x7f070121;
  
  public static final int ksad_draw_bottom_bg = 0x7f070122;
  
  public static final int ksad_draw_card_close = 0x7f070123;
  
  public static final int ksad_draw_card_white_bg = 0x7f070124;
  
  public static final int ksad_draw_concert_light_bg = 0x7f070125;
  
  public static final int ksad_draw_convert_light_press = 0x7f070126;
  
  public static final int ksad_draw_convert_light_unpress = 0x7f070127;
  
  public static final int ksad_draw_convert_normal_bg = 0x7f070128;
  
  public static final int ksad_draw_download_progress = 0x7f070129;
  
  public static final int ksad_feed_app_download_before_bg = 0x7f07012a;
  
  public static final int ksad_feed_download_progress = 0x7f07012b;
  
  public static final int ksad_feed_immerse_image_bg = 0x7f07012c;
  
  public static final int ksad_feed_shake_bg = 0x7f07012d;
  
  public static final int ksad_ic_arrow_right = 0x7f07012e;
  
  public static final int ksad_ic_arrow_right_main_color = 0x7f07012f;
  
  public static final int ksad_ic_clock = 0x7f070130;
  
  public static final int ksad_ic_clock_grey = 0x7f070131;
  
  public static final int ksad_ic_default_user_avatar = 0x7f070132;
  
  public static final int ksad_ic_fire = 0x7f070133;
  
  public static final int ksad_ic_reflux_recommend = 0x7f070134;
  
  public static final int ksad_ic_rotate_line = 0x7f070135;
  
  public static final int ksad_ic_rotate_phone = 0x7f070136;
  
  public static final int ksad_ic_shake_hand = 0x7f070137;
  
  public static final int ksad_ic_shake_phone = 0x7f070138;
  
  public static final int ksad_icon_auto_close = 0x7f070139;
  
  public static final int ksad_install_dialog_bg = 0x7f07013a;
  
  public static final int ksad_install_tips_bg = 0x7f07013b;
  
  public static final int ksad_install_tips_bottom_bg = 0x7f07013c;
  
  public static final int ksad_install_tips_btn_install_bg = 0x7f07013d;
  
  public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f07013e;
  
  public static final int ksad_install_tips_ic_close = 0x7f07013f;
  
  public static final int ksad_interstitial_actionbar_app_progress = 0x7f070140;
  
  public static final int ksad_interstitial_btn_bg = 0x7f070141;
  
  public static final int ksad_interstitial_btn_voice = 0x7f070142;
  
  public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f070143;
  
  public static final int ksad_interstitial_close = 0x7f070144;
  
  public static final int ksad_interstitial_intercept_dialog_bg = 0x7f070145;
  
  public static final int ksad_interstitial_left_arrow = 0x7f070146;
  
  public static final int ksad_interstitial_left_slide_bg = 0x7f070147;
  
  public static final int ksad_interstitial_mute = 0x7f070148;
  
  public static final int ksad_interstitial_playable_timer_bg = 0x7f070149;
  
  public static final int ksad_interstitial_right_arrow = 0x7f07014a;
  
  public static final int ksad_interstitial_right_slide_bg = 0x7f07014b;
  
  public static final int ksad_interstitial_toast_bg = 0x7f07014c;
  
  public static final int ksad_interstitial_toast_logo = 0x7f07014d;
  
  public static final int ksad_interstitial_unmute = 0x7f07014e;
  
  public static final int ksad_interstitial_video_play = 0x7f07014f;
  
  public static final int ksad_jinniu_light_sweep = 0x7f070150;
  
  /**
   * The doubled leading word is part of the field name. Any reference must spell it exactly as
   * written or it will not compile.
   */
  public static final int ksad_ksad_reward_btn_blue_bg = 0x7f070151;
  
  public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f070152;
  
  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f070153;
  
  public static final int ksad_live_icon_corner_badge_bg = 0x7f070154;
  
  public static final int ksad_live_top_back = 0x7f070155;
  
  public static final int ksad_logo_bg_big_radius = 0x7f070156;
  
  public static final int ksad_logo_gray = 0x7f070157;
  
  public static final int ksad_logo_white = 0x7f070158;
  
  public static final int ksad_main_color_card_bg = 0x7f070159;
  
  public static final int ksad_message_toast_2_bg = 0x7f07015a;
  
  public static final int ksad_message_toast_bg = 0x7f07015b;
  
  public static final int ksad_native_video_duration_bg = 0x7f07015c;
  
  public static final int ksad_navi_back_selector = 0x7f07015d;
  
  public static final int ksad_navi_close_selector = 0x7f07015e;
  
  public static final int ksad_navigation_back = 0x7f07015f;
  
  public static final int ksad_navigation_back_pressed = 0x7f070160;
  
  public static final int ksad_navigation_close = 0x7f070161;
  
  public static final int ksad_navigation_close_pressed = 0x7f070162;
  
  public static final int ksad_notification_control_btn_bg_checked = 0x7f070163;
  
  public static final int ksad_notification_control_btn_bg_unchecked = 0x7f070164;
  
  public static final int ksad_notification_default_icon = 0x7f070165;
  
  public static final int ksad_notification_install_bg = 0x7f070166;
  
  public static final int ksad_notification_progress = 0x7f070167;
  
  public static final int ksad_notification_small_icon = 0x7f070168;
  
  public static final int ksad_page_close = 0x7f070169;
  
  public static final int ksad_photo_video_play_icon_2 = 0x7f07016a;
  
  public static final int ksad_play_again_dialog_img = 0x7f07016b;
  
  public static final int ksad_play_again_dialog_img_bg = 0x7f07016c;
  
  public static final int ksad_playable_pre_tips_bg = 0x7f07016d;
  
  public static final int ksad_reflux_card_cover = 0x7f07016e;
  
  public static final int ksad_reflux_card_divider = 0x7f07016f;
  
  public static final int ksad_reflux_left_app_download_before_bg = 0x7f070170;
  
  public static final int ksad_reflux_left_download_progress = 0x7f070171;
  
  public static final int ksad_reflux_title_bg = 0x7f070172;
  
  public static final int ksad_reflux_top_app_download_before_bg = 0x7f070173;
  
  public static final int ksad_reflux_top_download_progress = 0x7f070174;
  
  public static final int ksad_reward_apk_stars_divider = 0x7f070175;
  
  public static final int ksad_reward_apk_tags_divider = 0x7f070176;
  
  public static final int ksad_reward_call_bg = 0x7f070177;
  
  public static final int ksad_reward_card_bg = 0x7f070178;
  
  public static final int ksad_reward_card_close = 0x7f070179;
  
  public static final int ksad_reward_card_tag_bg = 0x7f07017a;
  
  public static final int ksad_reward_card_tag_white_bg = 0x7f07017b;
  
  public static final int ksad_reward_deep_task_icon_bg = 0x7f07017c;
  
  public static final int ksad_reward_deep_task_view_bg = 0x7f07017d;
  
  public static final int ksad_reward_follow_add = 0x7f07017e;
  
  public static final int ksad_reward_follow_arrow_down = 0x7f07017f;
  
  public static final int ksad_reward_gift = 0x7f070180;
  
  public static final int ksad_reward_install_btn_bg = 0x7f070181;
  
  public static final int ksad_reward_jinniu_close = 0x7f070182;
  
  public static final int ksad_reward_live_action_bottom_bg = 0x7f070183;
  
  public static final int ksad_reward_live_app_download_bg = 0x7f070184;
  
  public static final int ksad_reward_live_download_progress = 0x7f070185;
  
  public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f070186;
  
  public static final int ksad_reward_live_end_bottom_bg = 0x7f070187;
  
  public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f070188;
  
  public static final int ksad_reward_open_land_page_time_bg = 0x7f070189;
  
  public static final int ksad_reward_order_card_coupon_divider = 0x7f07018a;
  
  public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f07018b;
  
  public static final int ksad_reward_origrin_live_button_bg = 0x7f07018c;
  
  public static final int ksad_reward_preload = 0x7f07018d;
  
  public static final int ksad_reward_preview_skip_div = 0x7f07018e;
  
  public static final int ksad_reward_preview_skip_image = 0x7f07018f;
  
  public static final int ksad_reward_red_right_arrow = 0x7f070190;
  
  public static final int ksad_reward_reflux_recommand = 0x7f070191;
  
  public static final int ksad_reward_reflux_title_close = 0x7f070192;
  
  public static final int ksad_reward_step_big_icon_forground = 0x7f070193;
  
  public static final int ksad_reward_step_icon_bg_unchecked = 0x7f070194;
  
  public static final int ksad_reward_step_icon_checked = 0x7f070195;
  
  public static final int ksad_reward_task_dialog_bg = 0x7f070196;
  
  public static final int ksad_sdk_logo = 0x7f070197;
  
  public static final int ksad_seekbar_btn_slider = 0x7f070198;
  
  public static final int ksad_seekbar_btn_slider_gray = 0x7f070199;
  
  public static final int ksad_shake_center_bg = 0x7f07019a;
  
  public static final int ksad_shake_layout_bg = 0x7f07019b;
  
  public static final int ksad_shake_tips_bg = 0x7f07019c;
  
  public static final int ksad_shake_tips_icon_bg = 0x7f07019d;
  
  public static final int ksad_skip_view_bg = 0x7f07019e;
  
  public static final int ksad_splash_actionbar_bg = 0x7f07019f;
  
  public static final int ksad_splash_bg_slide = 0x7f0701a0;
  
  public static final int ksad_splash_endcard_btn_bg = 0x7f0701a1;
  
  public static final int ksad_splash_endcard_close = 0x7f0701a2;
  
  public static final int ksad_splash_endcard_close_bg = 0x7f0701a3;
  
  public static final int ksad_splash_endcard_giftbox = 0x7f0701a4;
  
  public static final int ksad_splash_endcard_title = 0x7f0701a5;
  
  public static final int ksad_splash_float_white_bg = 0x7f0701a6;
  
  /**
   * The base name without a suffix sorts first, at 0x1a7 = 423. The four two-letter suffixes that
   * follow sort lb, lt, rb, rt and take 0x1a8 through 0x1ab, which is 424 to 427.
   */
  public static final int ksad_splash_hand = 0x7f0701a7;
  
  public static final int ksad_splash_hand_lb = 0x7f0701a8;
  
  public static final int ksad_splash_hand_lt = 0x7f0701a9;
  
  public static final int ksad_splash_hand_rb = 0x7f0701aa;
  
  public static final int ksad_splash_hand_rt = 0x7f0701ab;
  
  public static final int ksad_splash_logo = 0x7f0701ac;
  
  public static final int ksad_splash_logo_bg = 0x7f0701ad;
  
  public static final int ksad_splash_mute = 0x7f0701ae;
  
  public static final int ksad_splash_mute_pressed = 0x7f0701af;
  
  public static final int ksad_splash_side_bg = 0x7f0701b0;
  
  public static final int ksad_splash_sound_selector = 0x7f0701b1;
  
  public static final int ksad_splash_unmute = 0x7f0701b2;
  
  public static final int ksad_splash_unmute_pressed = 0x7f0701b3;
  
  public static final int ksad_splash_vplus_close = 0x7f0701b4;
  
  public static final int ksad_split_mini_video_close_btn = 0x7f0701b5;
  
  public static final int ksad_star_checked = 0x7f0701b6;
  
  public static final int ksad_star_half = 0x7f0701b7;
  
  public static final int ksad_star_unchecked = 0x7f0701b8;
  
  public static final int ksad_tips_card_bg = 0x7f0701b9;
  
  public static final int ksad_toast_corner_bg = 0x7f0701ba;
  
  public static final int ksad_toast_text = 0x7f0701bb;
  
  public static final int ksad_video_actionbar_app_progress = 0x7f0701bc;
  
  public static final int ksad_video_actionbar_cover_bg = 0x7f0701bd;
  
  public static final int ksad_video_actionbar_cover_normal = 0x7f0701be;
  
  public static final int ksad_video_actionbar_cover_pressed = 0x7f0701bf;
  
  public static final int ksad_video_actionbar_h5_bg = 0x7f0701c0;
  
  public static final int ksad_video_app_12_bg = 0x7f0701c1;
  
  public static final int ksad_video_app_16_bg = 0x7f0701c2;
  
  public static final int ksad_video_app_20_bg = 0x7f0701c3;
  
  public static final int ksad_video_btn_bg = 0x7f0701c4;
  
  public static final int ksad_video_closedialog_bg = 0x7f0701c5;
  
  public static final int ksad_video_install_bg = 0x7f0701c6;
  
  /**
   * The trailing 165 and 176 are name text, not values. These two entries hold indexes 0x1c7 = 455
   * and 0x1c8 = 456 simply because they are adjacent in name order.
   */
  public static final int ksad_video_play_165 = 0x7f0701c7;
  
  public static final int ksad_video_play_176 = 0x7f0701c8;
  
  public static final int ksad_video_player_back_btn = 0x7f0701c9;
  
  public static final int ksad_video_player_exit_fullscreen_btn = 0x7f0701ca;
  
  public static final int ksad_video_player_fullscreen_btn = 0x7f0701cb;
  
  public static final int ksad_video_player_pause_btn = 0x7f0701cc;
  
  public static final int ksad_video_player_pause_center = 0x7f0701cd;
  
  public static final int ksad_video_player_play_btn = 0x7f0701ce;
  
  public static final int ksad_video_progress = 0x7f0701cf;
  
  public static final int ksad_video_progress_normal = 0x7f0701d0;
  
  public static final int ksad_video_reward_deep_task_icon = 0x7f0701d1;
  
  public static final int ksad_video_reward_icon = 0x7f0701d2;
  
  public static final int ksad_video_skip_icon = 0x7f0701d3;
  
  public static final int ksad_video_sound_close = 0x7f0701d4;
  
  public static final int ksad_video_sound_open = 0x7f0701d5;
  
  public static final int ksad_video_sound_selector = 0x7f0701d6;
  
  public static final int ksad_web_exit_intercept_dialog_bg = 0x7f0701d7;
  
  public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f0701d8;
  
  public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f0701d9;
  
  /**
   * This entry ends the largest run at 0x1da = 474. The following names start with a different
   * letter and carry on at 0x1db.
   */
  public static final int ksad_web_tip_bar_close_button = 0x7f0701da;
  
  /**
   * A name that is a prefix of later names sorts before them, so this one takes 0x1db = 475 and
   * the first longer name takes 0x1dc = 476. The names sharing this word run through 0x1e6 = 486,
   * which is 12 entries.
   */
  public static final int notification = 0x7f0701db;
  
  public static final int notification_action_background = 0x7f0701dc;
  
  public static final int notification_bg = 0x7f0701dd;
  
  public static final int notification_bg_low = 0x7f0701de;
  
  public static final int notification_bg_low_normal = 0x7f0701df;
  
  public static final int notification_bg_low_pressed = 0x7f0701e0;
  
  public static final int notification_bg_normal = 0x7f0701e1;
  
  public static final int notification_bg_normal_pressed = 0x7f0701e2;
  
  public static final int notification_icon_background = 0x7f0701e3;
  
  public static final int notification_template_icon_bg = 0x7f0701e4;
  
  public static final int notification_template_icon_low_bg = 0x7f0701e5;
  
  public static final int notification_tile_bg = 0x7f0701e6;
  
  /**
   * This name shares only its first four letters with the run above, and it comes right after it
   * at 0x1e7 = 487. The words diverge at the fifth letter, where the earlier letter i sorts before
   * y.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f0701e7;
  
  /**
   * Two single names take 0x1e8 = 488 and 0x1e9 = 489. Neither belongs to a run, and both are
   * placed only by spelling.
   */
  public static final int shareimg = 0x7f0701e8;
  
  public static final int splash_baoji = 0x7f0701e9;
  
  /**
   * This dark and light pair takes 0x1ea = 490 and 0x1eb = 491, adjacent because dark sorts before
   * light.
   */
  public static final int tooltip_frame_dark = 0x7f0701ea;
  
  public static final int tooltip_frame_light = 0x7f0701eb;
  
  /**
   * A nine-entry run starts here at 0x1ec = 492 and ends at 0x1f4 = 500.
   */
  public static final int tt_appdownloader_action_bg = 0x7f0701ec;
  
  public static final int tt_appdownloader_action_new_bg = 0x7f0701ed;
  
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0701ee;
  
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f0701ef;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0701f0;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0701f1;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0701f2;
  
  public static final int tt_circle_solid_main = 0x7f0701f3;
  
  public static final int tt_dislike_icon = 0x7f0701f4;
  
  /**
   * The underscore (0x5f) sorts below lowercase letters such as d (0x64), so the shorter prefix
   * with an underscore comes first. This longer prefix starts here at 0x1f5 = 501 and runs to
   * 0x1ff = 511, giving 11 entries.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f0701f5;
  
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f0701f6;
  
  public static final int ttdownloader_bg_button_blue_corner = 0x7f0701f7;
  
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f0701f8;
  
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f0701f9;
  
  public static final int ttdownloader_bg_transparent = 0x7f0701fa;
  
  public static final int ttdownloader_bg_white_corner = 0x7f0701fb;
  
  public static final int ttdownloader_dash_line = 0x7f0701fc;
  
  public static final int ttdownloader_icon_back_arrow = 0x7f0701fd;
  
  public static final int ttdownloader_icon_download = 0x7f0701fe;
  
  public static final int ttdownloader_icon_yes = 0x7f0701ff;
  
  /**
   * The index crosses another byte boundary here, 0x1ff + 1 = 0x200 = 512. As before, the carry
   * stays inside the low 16 bits and the top two bytes stay 0x7f07.
   */
  public static final int unipay_icon_close = 0x7f070200;
  
  public static final int unipay_icon_refresh = 0x7f070201;
  
  public static final int unipay_icon_return = 0x7f070202;
  
  public static final int unipay_pic_load = 0x7f070203;
  
  /**
   * The highest index in use is 0x204 = 516, so the class holds 517 constants, indexes 0 through
   * 516. That is far below the 65,536 that the 16-bit entry field allows.
   */
  public static final int unipay_pic_tipsbg_thin = 0x7f070204;
}
