/*
 * Holds the integer resource IDs for the app's drawables, one public static final int per drawable
 * name, with no logic, no mutable state and no call order to respect. Each value follows Android's
 * resource ID layout: the top byte 0x7f is the package, the next byte 0x07 is the resource type
 * shared by every field here, and the low 16 bits are the entry index. From the first field to the
 * last, the entry index rises by one per field, and the names rise in the same order when compared
 * character by character, so a field's index equals the number of fields declared above it.
 * Callers hand these IDs to Android resource APIs such as Resources.getDrawable or
 * ImageView.setImageResource, which resolve them against the packaged resource table.
 */
package com.ZENVONOR.encrypt;

/**
 * Final with a private constructor, so it is never subclassed or instantiated and is only read
 * through static field access. Every field is a compile-time constant, so javac copies the literal
 * value into each class that reads it, and those constants can serve as case labels in a switch. A
 * value changed here does not reach classes compiled against the old value until those classes are
 * recompiled.
 */
public final class R$drawable {
  /**
   * Entry index 0, the lowest ID in the class. With only the package and type bytes set, the ID is
   * 0x7f07 × 65536 = 2131165184 in decimal. That value is not zero, which matters because Android
   * treats 0 as "no resource".
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;

  /**
   * Entry index 1, decimal 2131165185. Each later field adds exactly one, so any field's decimal
   * ID is 2131165184 plus its entry index.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070001;

  public static final int abc_btn_borderless_material = 0x7f070002;

  public static final int abc_btn_check_material = 0x7f070003;

  public static final int abc_btn_check_material_anim = 0x7f070004;

  /**
   * This field and the next differ only in the trailing digits of their names, 000 and 015, and
   * their entries are 5 and 6. Adjacent names get adjacent IDs no matter what the digits in the
   * names suggest.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070005;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070006;

  public static final int abc_btn_colored_material = 0x7f070007;

  public static final int abc_btn_default_mtrl_shape = 0x7f070008;

  public static final int abc_btn_radio_material = 0x7f070009;

  public static final int abc_btn_radio_material_anim = 0x7f07000a;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000b;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000c;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000d;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000e;

  public static final int abc_cab_background_internal_bg = 0x7f07000f;

  public static final int abc_cab_background_top_material = 0x7f070010;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070011;

  public static final int abc_control_background_material = 0x7f070012;

  public static final int abc_dialog_material_background = 0x7f070013;

  public static final int abc_edit_text_material = 0x7f070014;

  /**
   * Entry 0x15 = 1 × 16 + 5 = 21, so exactly 21 fields come before this one.
   */
  public static final int abc_ic_ab_back_material = 0x7f070015;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070016;

  public static final int abc_ic_clear_material = 0x7f070017;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070018;

  public static final int abc_ic_go_search_api_material = 0x7f070019;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001a;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001b;

  public static final int abc_ic_menu_overflow_material = 0x7f07001c;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001d;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001e;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001f;

  public static final int abc_ic_search_api_material = 0x7f070020;

  public static final int abc_ic_star_black_16dp = 0x7f070021;

  public static final int abc_ic_star_black_36dp = 0x7f070022;

  public static final int abc_ic_star_black_48dp = 0x7f070023;

  public static final int abc_ic_star_half_black_16dp = 0x7f070024;

  public static final int abc_ic_star_half_black_36dp = 0x7f070025;

  public static final int abc_ic_star_half_black_48dp = 0x7f070026;

  public static final int abc_ic_voice_search_api_material = 0x7f070027;

  /**
   * Entry 0x28 = 40. The _dark and _light variants that follow take 40 and 41, because "dark"
   * sorts before "light".
   */
  public static final int abc_item_background_holo_dark = 0x7f070028;

  public static final int abc_item_background_holo_light = 0x7f070029;

  public static final int abc_list_divider_material = 0x7f07002a;

  public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;

  public static final int abc_list_focused_holo = 0x7f07002c;

  public static final int abc_list_longpressed_holo = 0x7f07002d;

  public static final int abc_list_pressed_holo_dark = 0x7f07002e;

  public static final int abc_list_pressed_holo_light = 0x7f07002f;

  /**
   * Entry 0x30 = 48. The _dark and _light variants of a name are placed next to each other, so
   * their IDs differ by one.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070033;

  public static final int abc_list_selector_holo_dark = 0x7f070034;

  public static final int abc_list_selector_holo_light = 0x7f070035;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;

  public static final int abc_popup_background_mtrl_mult = 0x7f070037;

  public static final int abc_ratingbar_indicator_material = 0x7f070038;

  public static final int abc_ratingbar_material = 0x7f070039;

  public static final int abc_ratingbar_small_material = 0x7f07003a;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;

  /**
   * Entry 0x40 = 64, decimal 2131165184 + 64 = 2131165248.
   */
  public static final int abc_seekbar_thumb_material = 0x7f070040;

  public static final int abc_seekbar_tick_mark_material = 0x7f070041;

  public static final int abc_seekbar_track_material = 0x7f070042;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;

  public static final int abc_spinner_textfield_background_material = 0x7f070044;

  public static final int abc_switch_thumb_material = 0x7f070045;

  public static final int abc_switch_track_mtrl_alpha = 0x7f070046;

  public static final int abc_tab_indicator_material = 0x7f070047;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f070048;

  public static final int abc_text_cursor_material = 0x7f070049;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004a;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004b;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07004c;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004d;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004e;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004f;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070053;

  public static final int abc_textfield_search_material = 0x7f070054;

  /**
   * Entry 0x55 = 85. It is the last name with the abc_ prefix, because "abc" sorts before "abo"
   * ('c' < 'o'), which places the next field at entry 86.
   */
  public static final int abc_vector_test = 0x7f070055;

  /**
   * Entry 0x56 = 86, decimal 2131165270.
   */
  public static final int about = 0x7f070056;

  public static final int account_tab_bg = 0x7f070057;

  public static final int accsessory_arrow_down = 0x7f070058;

  public static final int accsessory_arrow_right = 0x7f070059;

  public static final int accsessory_arrow_up = 0x7f07005a;

  public static final int accsessory_check = 0x7f07005b;

  public static final int address_btn_selected = 0x7f07005c;

  public static final int address_btn_unselected = 0x7f07005d;

  public static final int address_edit_default_btn_yellow = 0x7f07005e;

  public static final int address_edit_modify_btn_red = 0x7f07005f;

  public static final int address_edit_modify_btnb = 0x7f070060;

  public static final int address_empty_body_add_icon = 0x7f070061;

  public static final int anquan360 = 0x7f070062;

  /**
   * Entry 0x63 = 99. The plain name and its _e variant on the next line take 99 and 100, because a
   * name always sorts before any longer name that starts with it.
   */
  public static final int apk = 0x7f070063;

  public static final int apk_e = 0x7f070064;

  public static final int arrow = 0x7f070065;

  public static final int arrow_down = 0x7f070066;

  public static final int arrow_h = 0x7f070067;

  public static final int arrow_profile = 0x7f070068;

  public static final int arrow_up = 0x7f070069;

  public static final int arrow_v = 0x7f07006a;

  public static final int back_fanhui = 0x7f07006b;

  /**
   * Entry 0x6c = 108. The plain name (107), the _btn_selector form (108) and the _pressed form
   * (109) sit in alphabetical order, since 'b' < 'p'.
   */
  public static final int back_fanhui_btn_selector = 0x7f07006c;

  public static final int back_fanhui_pressed = 0x7f07006d;

  /**
   * Entry 0x6e = 110. It follows the back_ names because '_' (0x5F) sorts before 'g' (0x67).
   */
  public static final int background = 0x7f07006e;

  public static final int background_button = 0x7f07006f;

  public static final int background_circle = 0x7f070070;

  public static final int background_scrollbarpanel = 0x7f070071;

  public static final int baidu = 0x7f070072;

  public static final int bg_detail_btn = 0x7f070073;

  public static final int bg_install_btn = 0x7f070074;

  public static final int body = 0x7f070075;

  public static final int body_cont = 0x7f070076;

  public static final int body_cont_bg = 0x7f070077;

  public static final int body_cont_bg_red = 0x7f070078;

  public static final int body_cont_small_bg = 0x7f070079;

  public static final int bottom_button_bar = 0x7f07007a;

  public static final int bottom_button_bar_normal = 0x7f07007b;

  public static final int bottom_button_bar_pressed = 0x7f07007c;

  public static final int bottom_button_bg = 0x7f07007d;

  /**
   * Entry 0x7e = 126. The five names sharing this prefix occupy 126 through 130.
   */
  public static final int bpush_lapp_notification_status_icon = 0x7f07007e;

  public static final int bpush_list_item_bg = 0x7f07007f;

  /**
   * Entry 0x80 = 128. The entry field is 16 bits wide, so indexes up to 0xffff fit without
   * touching the type byte 0x07.
   */
  public static final int bpush_message_prompt = 0x7f070080;

  public static final int bpush_return_btn = 0x7f070081;

  public static final int bpush_top_bg = 0x7f070082;

  public static final int browser_baritem_back = 0x7f070083;

  public static final int browser_baritem_forward = 0x7f070084;

  public static final int browser_baritem_refresh = 0x7f070085;

  public static final int btn_addcomment = 0x7f070086;

  public static final int btn_addshop = 0x7f070087;

  public static final int btn_bottom = 0x7f070088;

  public static final int btn_bottom_last = 0x7f070089;

  public static final int btn_bottom_last_normal = 0x7f07008a;

  public static final int btn_bottom_last_pressed = 0x7f07008b;

  public static final int btn_bottom_normal = 0x7f07008c;

  public static final int btn_bottom_pressed = 0x7f07008d;

  /**
   * Entry 0x8e = 142. The off and on variants take 142 and 143, because "off" sorts before "on".
   */
  public static final int btn_check_off_holo_light = 0x7f07008e;

  public static final int btn_check_on_holo_light = 0x7f07008f;

  public static final int btn_checkbox_checked_mtrl = 0x7f070090;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070091;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f070092;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070093;

  public static final int btn_radio_off_mtrl = 0x7f070094;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070095;

  public static final int btn_radio_on_mtrl = 0x7f070096;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070097;

  public static final int btn_red = 0x7f070098;

  public static final int btn_yellow = 0x7f070099;

  /**
   * Entry 0x9a = 9 × 16 + 10 = 154.
   */
  public static final int bug = 0x7f07009a;

  public static final int button_blue = 0x7f07009b;

  public static final int button_narrow_blue = 0x7f07009c;

  public static final int button_narrow_gray = 0x7f07009d;

  public static final int button_narrow_red = 0x7f07009e;

  public static final int button_orange = 0x7f07009f;

  public static final int button_red = 0x7f0700a0;

  public static final int buy_btn_selector = 0x7f0700a1;

  public static final int buy_shape = 0x7f0700a2;

  public static final int buy_shape_pressed = 0x7f0700a3;

  /**
   * Entry 0xa4 = 164. It comes before the category_ names because '_' (0x5F) sorts before 'a'
   * (0x61).
   */
  public static final int c_buoycircle_hide_float_eye_off_gray = 0x7f0700a4;

  public static final int c_buoycircle_hide_float_top = 0x7f0700a5;

  public static final int c_buoycircle_hide_guide = 0x7f0700a6;

  public static final int c_buoycircle_hide_shape = 0x7f0700a7;

  public static final int c_buoycircle_hide_shape_red = 0x7f0700a8;

  public static final int c_buoycircle_icon = 0x7f0700a9;

  public static final int c_buoycircle_icon_normal = 0x7f0700aa;

  public static final int c_buoycircle_red_dot = 0x7f0700ab;

  /**
   * Entry 0xac = 172. The category_bar_ names run from 172 to 181 (0xb5), in alphabetical order of
   * their suffixes.
   */
  public static final int category_bar_apk = 0x7f0700ac;

  public static final int category_bar_document = 0x7f0700ad;

  public static final int category_bar_empty = 0x7f0700ae;

  public static final int category_bar_mask = 0x7f0700af;

  public static final int category_bar_music = 0x7f0700b0;

  public static final int category_bar_other = 0x7f0700b1;

  public static final int category_bar_picture = 0x7f0700b2;

  public static final int category_bar_theme = 0x7f0700b3;

  public static final int category_bar_video = 0x7f0700b4;

  public static final int category_bar_zip = 0x7f0700b5;

  public static final int category_button_bg_bottom = 0x7f0700b6;

  public static final int category_button_bg_left = 0x7f0700b7;

  public static final int category_button_bg_middle = 0x7f0700b8;

  public static final int category_button_bg_right = 0x7f0700b9;

  public static final int category_button_bg_selected = 0x7f0700ba;

  public static final int category_button_bg_top = 0x7f0700bb;

  public static final int category_button_bottom = 0x7f0700bc;

  public static final int category_button_left = 0x7f0700bd;

  public static final int category_button_middle = 0x7f0700be;

  public static final int category_button_right = 0x7f0700bf;

  public static final int category_button_top = 0x7f0700c0;

  /**
   * Entry 0xc1 = 193. The eight category_icon_ names fill 193 through 200 (0xc8), so 0xc8 − 0xc1 +
   * 1 = 8.
   */
  public static final int category_icon_apk = 0x7f0700c1;

  public static final int category_icon_document = 0x7f0700c2;

  public static final int category_icon_favorite = 0x7f0700c3;

  public static final int category_icon_music = 0x7f0700c4;

  public static final int category_icon_picture = 0x7f0700c5;

  public static final int category_icon_theme = 0x7f0700c6;

  public static final int category_icon_video = 0x7f0700c7;

  public static final int category_icon_zip = 0x7f0700c8;

  public static final int cell_bg_content_small = 0x7f0700c9;

  public static final int cell_bg_footer_small = 0x7f0700ca;

  public static final int cell_bg_header_small = 0x7f0700cb;

  /**
   * Entry 0xcc = 204. A short name like this sorts among longer ones purely by character code, so
   * "check" falls between "cell_..." and "circle".
   */
  public static final int check = 0x7f0700cc;

  public static final int circle = 0x7f0700cd;

  public static final int clear_button = 0x7f0700ce;

  /**
   * Entry 0xcf = 207. It comes just before "closed" (208) because '_' sorts before 'd'.
   */
  public static final int close_btn = 0x7f0700cf;

  public static final int closed = 0x7f0700d0;

  public static final int color_a = 0x7f0700d1;

  public static final int color_b = 0x7f0700d2;

  /**
   * Entry 0xd3 = 211. The block that starts here shares one prefix and runs to entry 0xe5 = 229,
   * 19 consecutive IDs.
   */
  public static final int com_facebook_auth_dialog_background = 0x7f0700d3;

  public static final int com_facebook_auth_dialog_cancel_background = 0x7f0700d4;

  public static final int com_facebook_auth_dialog_header_background = 0x7f0700d5;

  public static final int com_facebook_button_background = 0x7f0700d6;

  public static final int com_facebook_button_icon = 0x7f0700d7;

  public static final int com_facebook_button_like_background = 0x7f0700d8;

  public static final int com_facebook_button_like_icon_selected = 0x7f0700d9;

  public static final int com_facebook_close = 0x7f0700da;

  public static final int com_facebook_favicon_blue = 0x7f0700db;

  public static final int com_facebook_profile_picture_blank_portrait = 0x7f0700dc;

  public static final int com_facebook_profile_picture_blank_square = 0x7f0700dd;

  public static final int com_facebook_tooltip_black_background = 0x7f0700de;

  public static final int com_facebook_tooltip_black_bottomnub = 0x7f0700df;

  public static final int com_facebook_tooltip_black_topnub = 0x7f0700e0;

  public static final int com_facebook_tooltip_black_xout = 0x7f0700e1;

  public static final int com_facebook_tooltip_blue_background = 0x7f0700e2;

  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0700e3;

  public static final int com_facebook_tooltip_blue_topnub = 0x7f0700e4;

  public static final int com_facebook_tooltip_blue_xout = 0x7f0700e5;

  /**
   * Entry 0xe6 = 230. The composer_ names that follow keep ascending suffix order, for example
   * _button (231) before _button_normal (232).
   */
  public static final int composer_apk = 0x7f0700e6;

  public static final int composer_button = 0x7f0700e7;

  public static final int composer_button_normal = 0x7f0700e8;

  public static final int composer_button_pressed = 0x7f0700e9;

  public static final int composer_cad = 0x7f0700ea;

  public static final int composer_camera = 0x7f0700eb;

  public static final int composer_encrypt = 0x7f0700ec;

  public static final int composer_icn_plus = 0x7f0700ed;

  public static final int composer_icn_plus_normal = 0x7f0700ee;

  public static final int composer_icn_plus_pressed = 0x7f0700ef;

  public static final int composer_music = 0x7f0700f0;

  public static final int composer_null = 0x7f0700f1;

  public static final int composer_thought = 0x7f0700f2;

  public static final int composer_video = 0x7f0700f3;

  public static final int composer_with = 0x7f0700f4;

  public static final int composer_write = 0x7f0700f5;

  public static final int composer_zip = 0x7f0700f6;

  /**
   * Entry 0xf7 = 247. This name comes before "cont_bg" because 'n' (0x6E) < 't' (0x74) at the
   * fourth character.
   */
  public static final int connect = 0x7f0700f7;

  public static final int cont_bg = 0x7f0700f8;

  public static final int corner_round = 0x7f0700f9;

  public static final int custom_info_bubble = 0x7f0700fa;

  public static final int custom_ratingbar_progress = 0x7f0700fb;

  public static final int custom_ratingbar_progress_bg_u = 0x7f0700fc;

  public static final int custom_tab_indicator = 0x7f0700fd;

  public static final int custom_tab_indicator_divider = 0x7f0700fe;

  /**
   * Entry 0xff = 255, the largest index that fits in one byte.
   */
  public static final int custom_tab_indicator_focused = 0x7f0700ff;

  /**
   * Entry 0x100 = 256. The index moves past one byte but stays within the 16-bit entry field, so
   * the ID becomes 2131165184 + 256 = 2131165440 and keeps its 0x7f07 prefix.
   */
  public static final int custom_tab_indicator_selected = 0x7f070100;

  public static final int custom_tab_indicator_selected_focused = 0x7f070101;

  public static final int custom_tab_indicator_selected_pressed = 0x7f070102;

  public static final int custom_tab_indicator_unselected = 0x7f070103;

  public static final int custom_tab_indicator_unselected_focused = 0x7f070104;

  public static final int custom_tab_indicator_unselected_pressed = 0x7f070105;

  /**
   * Entry 0x106 = 262. The default_ names run from 262 to 267 in suffix order: image, policy, then
   * the four scroll_handle forms.
   */
  public static final int default_image = 0x7f070106;

  public static final int default_policy = 0x7f070107;

  public static final int default_scroll_handle_bottom = 0x7f070108;

  public static final int default_scroll_handle_left = 0x7f070109;

  public static final int default_scroll_handle_right = 0x7f07010a;

  public static final int default_scroll_handle_top = 0x7f07010b;

  public static final int delete = 0x7f07010c;

  public static final int dialog_bg = 0x7f07010d;

  public static final int disconnect = 0x7f07010e;

  /**
   * Entry 0x10f = 271. The run here is doc (271), doc_e (272), docx (273), docx_e (274). "doc_e"
   * sorts before "docx" because '_' (0x5F) < 'x' (0x78).
   */
  public static final int doc = 0x7f07010f;

  public static final int doc_e = 0x7f070110;

  public static final int docx = 0x7f070111;

  public static final int docx_e = 0x7f070112;

  public static final int dropdown = 0x7f070113;

  public static final int dropdown_icon_folder = 0x7f070114;

  public static final int dropdown_icon_root = 0x7f070115;

  public static final int dropdown_item_bg = 0x7f070116;

  public static final int dropdown_normal = 0x7f070117;

  public static final int dropdown_pressed = 0x7f070118;

  public static final int dwg = 0x7f070119;

  public static final int dwg_e = 0x7f07011a;

  public static final int edongmishu = 0x7f07011b;

  public static final int emotionstore_progresscancelbtn = 0x7f07011c;

  public static final int empty_icon = 0x7f07011d;

  /**
   * Entry 0x11e = 256 + 16 + 14 = 286. The three names after it extend the same prefix and take
   * 287 through 289.
   */
  public static final int encrypt = 0x7f07011e;

  public static final int encrypt360 = 0x7f07011f;

  public static final int encrypt_friend = 0x7f070120;

  public static final int encrypt_group = 0x7f070121;

  public static final int express_body = 0x7f070122;

  /**
   * Entry 0x123 = 291. The names sort as "f20", "f4f4f4", "f_bg" because '2' < '4' < '_' in
   * character code.
   */
  public static final int f20 = 0x7f070123;

  public static final int f4f4f4 = 0x7f070124;

  public static final int f_bg = 0x7f070125;

  public static final int facebook_login_btn_selector = 0x7f070126;

  public static final int facebook_login_shape = 0x7f070127;

  public static final int facebook_login_shape_pressed = 0x7f070128;

  /**
   * Entry 0x129 = 297. The 13 file_icon_ names take 297 through 309 (0x135).
   */
  public static final int file_icon_default = 0x7f070129;

  public static final int file_icon_mid = 0x7f07012a;

  public static final int file_icon_mp3 = 0x7f07012b;

  public static final int file_icon_office = 0x7f07012c;

  public static final int file_icon_pdf = 0x7f07012d;

  public static final int file_icon_picture = 0x7f07012e;

  public static final int file_icon_rar = 0x7f07012f;

  public static final int file_icon_theme = 0x7f070130;

  public static final int file_icon_txt = 0x7f070131;

  public static final int file_icon_video = 0x7f070132;

  public static final int file_icon_wav = 0x7f070133;

  public static final int file_icon_wma = 0x7f070134;

  public static final int file_icon_zip = 0x7f070135;

  public static final int filter_blue_btn = 0x7f070136;

  public static final int filter_toolbar_bg = 0x7f070137;

  public static final int finger = 0x7f070138;

  public static final int fingerprint_guide = 0x7f070139;

  public static final int fingerprint_normal = 0x7f07013a;

  /**
   * Entry 0x13b = 315. The footer_ names later start at 0x13e = 318, after "foot_bg" (317),
   * because '_' sorts before 'e'.
   */
  public static final int folder = 0x7f07013b;

  public static final int folder_fav = 0x7f07013c;

  public static final int foot_bg = 0x7f07013d;

  public static final int footer_active_bg = 0x7f07013e;

  public static final int footer_bg = 0x7f07013f;

  public static final int footer_equipment = 0x7f070140;

  public static final int footer_home_active_icon = 0x7f070141;

  public static final int footer_home_icon = 0x7f070142;

  public static final int footer_index_active_icon = 0x7f070143;

  public static final int footer_index_icon = 0x7f070144;

  public static final int footer_plm_active_icon = 0x7f070145;

  public static final int footer_plm_icon = 0x7f070146;

  public static final int footer_search_active_icon = 0x7f070147;

  public static final int footer_search_icon = 0x7f070148;

  public static final int footer_shopping_cart_active_icon = 0x7f070149;

  public static final int footer_shopping_cart_icon = 0x7f07014a;

  public static final int footer_user_active_icon = 0x7f07014b;

  public static final int footer_user_icon = 0x7f07014c;

  public static final int friend_help = 0x7f07014d;

  /**
   * Entry 0x14e = 334. The 27 names sharing this prefix run up to 0x168 = 360.
   */
  public static final int fspall = 0x7f07014e;

  public static final int fspall_e = 0x7f07014f;

  public static final int fspbaidu = 0x7f070150;

  public static final int fspcom = 0x7f070151;

  public static final int fspdingding = 0x7f070152;

  public static final int fspdir = 0x7f070153;

  public static final int fspdir_r = 0x7f070154;

  public static final int fspfile = 0x7f070155;

  public static final int fspfile_e = 0x7f070156;

  public static final int fspfile_focused = 0x7f070157;

  public static final int fspfile_pressed = 0x7f070158;

  public static final int fspfile_xml = 0x7f070159;

  public static final int fspline = 0x7f07015a;

  public static final int fsplogin = 0x7f07015b;

  public static final int fspmessenger = 0x7f07015c;

  public static final int fspmovie = 0x7f07015d;

  public static final int fspmovie_e = 0x7f07015e;

  public static final int fsppicture = 0x7f07015f;

  public static final int fsppicture_e = 0x7f070160;

  public static final int fspqq = 0x7f070161;

  public static final int fspsound = 0x7f070162;

  public static final int fspsound_e = 0x7f070163;

  public static final int fspwechat = 0x7f070164;

  public static final int fspwework = 0x7f070165;

  public static final int fspwhatsapp = 0x7f070166;

  public static final int fspyinsi = 0x7f070167;

  public static final int fspyun = 0x7f070168;

  /**
   * Entry 0x169 = 361, decimal 2131165545.
   */
  public static final int fuxk_back = 0x7f070169;

  public static final int gdt_ic_back = 0x7f07016a;

  public static final int gdt_ic_browse = 0x7f07016b;

  public static final int gdt_ic_download = 0x7f07016c;

  public static final int gdt_ic_enter_fullscreen = 0x7f07016d;

  public static final int gdt_ic_exit_fullscreen = 0x7f07016e;

  public static final int gdt_ic_express_back_to_port = 0x7f07016f;

  public static final int gdt_ic_express_close = 0x7f070170;

  public static final int gdt_ic_express_enter_fullscreen = 0x7f070171;

  public static final int gdt_ic_express_pause = 0x7f070172;

  public static final int gdt_ic_express_play = 0x7f070173;

  public static final int gdt_ic_express_volume_off = 0x7f070174;

  public static final int gdt_ic_express_volume_on = 0x7f070175;

  public static final int gdt_ic_native_back = 0x7f070176;

  public static final int gdt_ic_native_download = 0x7f070177;

  public static final int gdt_ic_native_volume_off = 0x7f070178;

  public static final int gdt_ic_native_volume_on = 0x7f070179;

  /**
   * Entry 0x17a = 378. The _pause and _play names at 378 and 379 are ordered by the letter after
   * "pl" versus "pa".
   */
  public static final int gdt_ic_pause = 0x7f07017a;

  public static final int gdt_ic_play = 0x7f07017b;

  public static final int gdt_ic_progress_thumb_normal = 0x7f07017c;

  public static final int gdt_ic_replay = 0x7f07017d;

  public static final int gdt_ic_seekbar_background = 0x7f07017e;

  public static final int gdt_ic_seekbar_progress = 0x7f07017f;

  public static final int gdt_ic_video_detail_close = 0x7f070180;

  public static final int gdt_ic_volume_off = 0x7f070181;

  public static final int gdt_ic_volume_on = 0x7f070182;

  /**
   * Entry 0x183 = 387. Between "gdt..." and this name there is no gap, so its index is one more
   * than the last gdt_ entry (0x182 = 386).
   */
  public static final int good_list_bg = 0x7f070183;

  public static final int gray_arrow = 0x7f070184;

  public static final int guidance_new1 = 0x7f070185;

  public static final int guidance_new2 = 0x7f070186;

  public static final int guidance_new3 = 0x7f070187;

  public static final int guidance_skip = 0x7f070188;

  public static final int hengpin = 0x7f070189;

  public static final int home = 0x7f07018a;

  public static final int home_icon = 0x7f07018b;

  public static final int huawei = 0x7f07018c;

  /**
   * Entry 0x18d = 397. Each base name comes first, then its _normal and _pressed forms at 398 and
   * 399.
   */
  public static final int ic_action_favorite_off = 0x7f07018d;

  public static final int ic_action_favorite_off_normal = 0x7f07018e;

  public static final int ic_action_favorite_off_pressed = 0x7f07018f;

  public static final int ic_action_image_mode = 0x7f070190;

  public static final int ic_action_image_mode_d = 0x7f070191;

  public static final int ic_action_image_mode_u = 0x7f070192;

  public static final int ic_action_list_mode = 0x7f070193;

  public static final int ic_action_list_mode_d = 0x7f070194;

  public static final int ic_action_list_mode_u = 0x7f070195;

  public static final int ic_action_search = 0x7f070196;

  public static final int ic_action_share = 0x7f070197;

  public static final int ic_action_share_normal = 0x7f070198;

  public static final int ic_action_share_pressed = 0x7f070199;

  public static final int ic_address_big = 0x7f07019a;

  public static final int ic_arrow_down_black = 0x7f07019b;

  public static final int ic_arrow_up_black = 0x7f07019c;

  public static final int ic_back = 0x7f07019d;

  public static final int ic_back_d = 0x7f07019e;

  public static final int ic_back_u = 0x7f07019f;

  public static final int ic_close = 0x7f0701a0;

  public static final int ic_imagetool_crop = 0x7f0701a1;

  public static final int ic_key_delete_normal = 0x7f0701a2;

  public static final int ic_key_delete_pressed = 0x7f0701a3;

  /**
   * Entry 0x1a4 = 256 + 160 + 4 = 420, decimal 2131165604. The longer name that extends it follows
   * at 421.
   */
  public static final int ic_launcher = 0x7f0701a4;

  public static final int ic_launcher_sage = 0x7f0701a5;

  public static final int ic_menu_delete_favorite = 0x7f0701a6;

  public static final int ic_menu_new_folder = 0x7f0701a7;

  public static final int ic_menu_refresh = 0x7f0701a8;

  public static final int ic_menu_select_all = 0x7f0701a9;

  public static final int ic_menu_show_sys = 0x7f0701aa;

  public static final int ic_menu_sort = 0x7f0701ab;

  public static final int ic_open = 0x7f0701ac;

  public static final int ic_phone_big = 0x7f0701ad;

  public static final int ic_photo = 0x7f0701ae;

  public static final int ic_region = 0x7f0701af;

  public static final int ic_search = 0x7f0701b0;

  /**
   * Entry 0x1b1 = 433. The icon_ names come after every ic_ name, since "ic_" vs "ico" compares
   * '_' (0x5F) below 'o'.
   */
  public static final int icon_browser_back = 0x7f0701b1;

  public static final int icon_browser_next = 0x7f0701b2;

  public static final int icon_browser_unback = 0x7f0701b3;

  public static final int icon_browser_unnext = 0x7f0701b4;

  public static final int icon_category = 0x7f0701b5;

  public static final int icon_close = 0x7f0701b6;

  public static final int icon_comments = 0x7f0701b7;

  public static final int icon_comments_d = 0x7f0701b8;

  public static final int icon_comments_u = 0x7f0701b9;

  public static final int icon_denglu_close = 0x7f0701ba;

  public static final int icon_emotion = 0x7f0701bb;

  public static final int icon_keyboard = 0x7f0701bc;

  public static final int icon_mic = 0x7f0701bd;

  public static final int icon_mic_normal = 0x7f0701be;

  public static final int icon_mic_pressed = 0x7f0701bf;

  public static final int icon_photo = 0x7f0701c0;

  public static final int icon_photo_d = 0x7f0701c1;

  public static final int icon_photo_u = 0x7f0701c2;

  public static final int icon_search = 0x7f0701c3;

  public static final int icon_warning = 0x7f0701c4;

  public static final int icon_warning_d = 0x7f0701c5;

  public static final int icon_warning_u = 0x7f0701c6;

  /**
   * Entry 0x1c7 = 455. The plain name and its _pressed form sit at 455 and 456.
   */
  public static final int image_addphoto = 0x7f0701c7;

  public static final int image_addphoto_pressed = 0x7f0701c8;

  public static final int image_icon_bg = 0x7f0701c9;

  public static final int index_body_bg = 0x7f0701ca;

  public static final int index_carsouel_bg = 0x7f0701cb;

  public static final int index_hot_icon = 0x7f0701cc;

  public static final int index_new_full_rec_bg = 0x7f0701cd;

  /**
   * Entry 0x1ce = 462. The next two names sort "infoicon" (463) then "information_bg" (464), since
   * 'i' < 'r' at the fifth character.
   */
  public static final int info = 0x7f0701ce;

  public static final int infoicon = 0x7f0701cf;

  public static final int information_bg = 0x7f0701d0;

  public static final int input_normal = 0x7f0701d1;

  public static final int input_selected = 0x7f0701d2;

  public static final int ipaddress_bg = 0x7f0701d3;

  /**
   * Entry 0x1d4 = 468. The item_ names run through 0x1e8 = 488.
   */
  public static final int item_faverites_edit_close_btn = 0x7f0701d4;

  public static final int item_graph_header_view_icon = 0x7f0701d5;

  public static final int item_grid_body_price_bg_red = 0x7f0701d6;

  public static final int item_grid_filter_bg = 0x7f0701d7;

  public static final int item_grid_filter_bg_line = 0x7f0701d8;

  public static final int item_grid_filter_down_active_arrow = 0x7f0701d9;

  public static final int item_grid_filter_down_arrow = 0x7f0701da;

  public static final int item_grid_filter_price_arrow = 0x7f0701db;

  public static final int item_grid_filter_sanjiao_icon = 0x7f0701dc;

  public static final int item_grid_filter_up_active_arrow = 0x7f0701dd;

  public static final int item_grid_filter_up_arrow = 0x7f0701de;

  public static final int item_grid_header_arrow_icon = 0x7f0701df;

  public static final int item_grid_header_view_icon = 0x7f0701e0;

  public static final int item_info_add_cart_btnb = 0x7f0701e1;

  public static final int item_info_add_cart_desabled_btn_red_b = 0x7f0701e2;

  public static final int item_info_buy_kinds_active_icon = 0x7f0701e3;

  public static final int item_info_buy_kinds_btn_active_bg = 0x7f0701e4;

  public static final int item_info_buy_kinds_btn_bg_grey = 0x7f0701e5;

  public static final int item_info_header_share_icon = 0x7f0701e6;

  public static final int item_info_new_collection_star_icon = 0x7f0701e7;

  public static final int item_info_pushed_collect_btn = 0x7f0701e8;

  public static final int item_price_red_bg = 0x7f0701e9;

  /**
   * Entry 0x1ea = 490. The following names order as "...360" (490), "...3602" (491),
   * "...360_white" (492), because a prefix sorts first and '2' (0x32) < '_' (0x5F).
   */
  public static final int jiami360 = 0x7f0701ea;

  public static final int jiami3602 = 0x7f0701eb;

  public static final int jiami360_white = 0x7f0701ec;

  public static final int jishuzhichi = 0x7f0701ed;

  public static final int jisu_adh = 0x7f0701ee;

  public static final int jisu_ads = 0x7f0701ef;

  public static final int jisu_back = 0x7f0701f0;

  public static final int jisu_baidu = 0x7f0701f1;

  public static final int jisu_baoxianxiang = 0x7f0701f2;

  public static final int jisu_dingding = 0x7f0701f3;

  public static final int jisu_facebook = 0x7f0701f4;

  public static final int jisu_file = 0x7f0701f5;

  public static final int jisu_fileback = 0x7f0701f6;

  /**
   * Entry 0x1f7 = 503.
   */
  public static final int jisu_help = 0x7f0701f7;

  public static final int jisu_home = 0x7f0701f8;

  public static final int jisu_image = 0x7f0701f9;

  public static final int jisu_jiaru = 0x7f0701fa;

  public static final int jisu_kefu = 0x7f0701fb;

  public static final int jisu_line = 0x7f0701fc;

  public static final int jisu_miyouquan = 0x7f0701fd;

  public static final int jisu_miyouquanback = 0x7f0701fe;

  public static final int jisu_nicheng = 0x7f0701ff;

  /**
   * Entry 0x200 = 512, decimal 2131165184 + 512 = 2131165696.
   */
  public static final int jisu_other = 0x7f070200;

  public static final int jisu_paizhao = 0x7f070201;

  public static final int jisu_qq = 0x7f070202;

  public static final int jisu_search = 0x7f070203;

  public static final int jisu_sound = 0x7f070204;

  public static final int jisu_vidio = 0x7f070205;

  public static final int jisu_wechat = 0x7f070206;

  public static final int jisu_wework = 0x7f070207;

  public static final int jisu_whatsapp = 0x7f070208;

  public static final int jisu_zan = 0x7f070209;

  public static final int jisu_zanback = 0x7f07020a;

  public static final int jisu_zu = 0x7f07020b;

  /**
   * Entry 0x20c = 524. The eight legend_ names fill 524 through 531 (0x213).
   */
  public static final int legend_apk = 0x7f07020c;

  public static final int legend_document = 0x7f07020d;

  public static final int legend_music = 0x7f07020e;

  public static final int legend_other = 0x7f07020f;

  public static final int legend_picture = 0x7f070210;

  public static final int legend_theme = 0x7f070211;

  public static final int legend_video = 0x7f070212;

  public static final int legend_zip = 0x7f070213;

  public static final int lenovo = 0x7f070214;

  public static final int line = 0x7f070215;

  public static final int line_photo = 0x7f070216;

  public static final int list_background = 0x7f070217;

  public static final int list_background_imgbg = 0x7f070218;

  public static final int list_bkg_line_d = 0x7f070219;

  public static final int list_bkg_line_u = 0x7f07021a;

  public static final int list_item_selected = 0x7f07021b;

  public static final int live_loading_anim = 0x7f07021c;

  public static final int live_loading_background = 0x7f07021d;

  public static final int loc = 0x7f07021e;

  /**
   * Entry 0x21f = 543. The name that prefixes this one with "no_" lands at 0x25b = 603, 60 entries
   * later, because IDs follow the whole name's sort position.
   */
  public static final int lock = 0x7f07021f;

  public static final int log_in_key_icon = 0x7f070220;

  public static final int log_in_user_name_icon = 0x7f070221;

  /**
   * Entry 0x222 = 546. This name follows the log_in_ names because "log_" sorts before "logi".
   */
  public static final int login_bg = 0x7f070222;

  public static final int login_btn_bg = 0x7f070223;

  public static final int login_btn_selector = 0x7f070224;

  public static final int login_shape = 0x7f070225;

  public static final int login_shape_pressed = 0x7f070226;

  public static final int main_index_checkin_normal = 0x7f070227;

  public static final int main_index_checkin_pressed = 0x7f070228;

  public static final int main_index_more_normal = 0x7f070229;

  public static final int main_index_more_pressed = 0x7f07022a;

  public static final int main_index_my_normal = 0x7f07022b;

  public static final int main_index_my_pressed = 0x7f07022c;

  public static final int main_index_search_normal = 0x7f07022d;

  public static final int main_index_search_pressed = 0x7f07022e;

  /**
   * Entry 0x22f = 512 + 32 + 15 = 559.
   */
  public static final int marker_blue = 0x7f07022f;

  public static final int mc_btn_top_pressed = 0x7f070230;

  public static final int mc_btn_top_unpressed = 0x7f070231;

  public static final int menu_add = 0x7f070232;

  public static final int menu_left = 0x7f070233;

  public static final int message = 0x7f070234;

  public static final int message_background = 0x7f070235;

  public static final int message_e = 0x7f070236;

  public static final int message_new = 0x7f070237;

  /**
   * Entry 0x238 = 568. The more_ names order by their next character: d, l, s, t, u, at 569, 570,
   * 571–572, 573 and 574.
   */
  public static final int more = 0x7f070238;

  public static final int more_d = 0x7f070239;

  public static final int more_list_bg = 0x7f07023a;

  public static final int more_settings_d = 0x7f07023b;

  public static final int more_settings_u = 0x7f07023c;

  public static final int more_title_seting_background = 0x7f07023d;

  public static final int more_u = 0x7f07023e;

  public static final int msg_logo = 0x7f07023f;

  public static final int msg_logo_jiami = 0x7f070240;

  public static final int mulu = 0x7f070241;

  public static final int my_address_background = 0x7f070242;

  public static final int my_draft_icon_press = 0x7f070243;

  public static final int my_fans_icon_press = 0x7f070244;

  public static final int my_favorite_icon_press = 0x7f070245;

  public static final int my_list_txt_background = 0x7f070246;

  public static final int my_list_txt_background_d = 0x7f070247;

  public static final int my_profile_book_press = 0x7f070248;

  public static final int my_tab_background = 0x7f070249;

  public static final int my_tab_background_d = 0x7f07024a;

  public static final int my_tab_background_u = 0x7f07024b;

  public static final int my_tuan_fav_icon_press = 0x7f07024c;

  public static final int nav_bg = 0x7f07024d;

  public static final int nav_trash = 0x7f07024e;

  /**
   * Entry 0x24f = 591. The twelve netload_ names occupy 591–602, so netload_NN = 0x24e + NN. For
   * example, netload_10 = 0x24e + 10 = 0x258. The two-digit numbers make character order match
   * numeric order, so "10" follows "09".
   */
  public static final int netload_01 = 0x7f07024f;

  public static final int netload_02 = 0x7f070250;

  public static final int netload_03 = 0x7f070251;

  public static final int netload_04 = 0x7f070252;

  public static final int netload_05 = 0x7f070253;

  public static final int netload_06 = 0x7f070254;

  public static final int netload_07 = 0x7f070255;

  public static final int netload_08 = 0x7f070256;

  public static final int netload_09 = 0x7f070257;

  public static final int netload_10 = 0x7f070258;

  public static final int netload_11 = 0x7f070259;

  public static final int netload_12 = 0x7f07025a;

  /**
   * Entry 0x25b = 603. "no_lock" precedes "nodata" because '_' sorts before 'd'.
   */
  public static final int no_lock = 0x7f07025b;

  public static final int nodata = 0x7f07025c;

  public static final int notification = 0x7f07025d;

  public static final int notification_action_background = 0x7f07025e;

  public static final int notification_bg = 0x7f07025f;

  public static final int notification_bg_low = 0x7f070260;

  public static final int notification_bg_low_normal = 0x7f070261;

  public static final int notification_bg_low_pressed = 0x7f070262;

  public static final int notification_bg_normal = 0x7f070263;

  public static final int notification_bg_normal_pressed = 0x7f070264;

  public static final int notification_icon_background = 0x7f070265;

  public static final int notification_template_icon_bg = 0x7f070266;

  public static final int notification_template_icon_low_bg = 0x7f070267;

  public static final int notification_tile_bg = 0x7f070268;

  public static final int notify_panel_notification_icon_bg = 0x7f070269;

  /**
   * Entry 0x26a = 618. Its counterpart on the next line is 619, because "off" sorts before "on".
   */
  public static final int off = 0x7f07026a;

  public static final int on = 0x7f07026b;

  public static final int operation_bar_bg = 0x7f07026c;

  public static final int operation_button_background = 0x7f07026d;

  public static final int operation_button_cancel = 0x7f07026e;

  public static final int operation_button_copy = 0x7f07026f;

  public static final int operation_button_delete = 0x7f070270;

  public static final int operation_button_info = 0x7f070271;

  public static final int operation_button_info_gray = 0x7f070272;

  public static final int operation_button_move = 0x7f070273;

  public static final int operation_button_pressed = 0x7f070274;

  public static final int operation_button_selectall = 0x7f070275;

  public static final int operation_button_send = 0x7f070276;

  /**
   * Entry 0x277 = 631.
   */
  public static final int operation_log = 0x7f070277;

  public static final int oppo = 0x7f070278;

  public static final int origin_horizontal_line = 0x7f070279;

  public static final int overscroll_edge = 0x7f07027a;

  public static final int overscroll_glow = 0x7f07027b;

  public static final int paihangbang_toptextbg = 0x7f07027c;

  public static final int path_pane = 0x7f07027d;

  public static final int path_pane_bg = 0x7f07027e;

  public static final int path_pane_pressed = 0x7f07027f;

  public static final int path_up_level = 0x7f070280;

  /**
   * Entry 0x281 = 641. The sequence is pdf (641), pdf_e (642), pdm (643), pdm_cloud (644).
   */
  public static final int pdf = 0x7f070281;

  public static final int pdf_e = 0x7f070282;

  public static final int pdm = 0x7f070283;

  public static final int pdm_cloud = 0x7f070284;

  /**
   * Entry 0x285 = 645. The twelve perm_group_ names form four triples of base, _normal and
   * _selected, at bases 0x285, 0x288, 0x28b and 0x28e. Within each triple the base name sorts
   * first and "_normal" sorts before "_selected".
   */
  public static final int perm_group_calendar =
      0x7f070285;

  public static final int perm_group_calendar_normal =
      0x7f070286;

  public static final int perm_group_calendar_selected =
      0x7f070287;

  public static final int perm_group_camera =
      0x7f070288;

  public static final int perm_group_camera_normal =
      0x7f070289;

  public static final int perm_group_camera_selected =
      0x7f07028a;

  public static final int perm_group_device_alarms =
      0x7f07028b;

  public static final int perm_group_device_alarms_normal =
      0x7f07028c;

  public static final int perm_group_device_alarms_selected =
      0x7f07028d;

  /**
   * Entry 0x28e = 654. The _normal and _selected forms follow at 655 and 656, closing the triples
   * at 0x290.
   */
  public static final int perm_group_location =
      0x7f07028e;

  public static final int perm_group_location_normal =
      0x7f07028f;

  public static final int perm_group_location_selected =
      0x7f070290;

  /**
   * Entry 0x291 = 657, the first index after the perm_group_ block.
   */
  public static final int phone_icon = 0x7f070291;

  public static final int placeholder_loading = 0x7f070292;

  public static final int plaza = 0x7f070293;

  public static final int popup_bg = 0x7f070294;

  public static final int pp = 0x7f070295;

  /**
   * Entry 0x296 = 662. The sequence is ppt (662), ppt_e (663), pptx (664), pptx_e (665), the same
   * pattern as the doc names, since '_' < 'x'.
   */
  public static final int ppt = 0x7f070296;

  public static final int ppt_e = 0x7f070297;

  public static final int pptx = 0x7f070298;

  public static final int pptx_e = 0x7f070299;

  public static final int press_oval_selector = 0x7f07029a;

  public static final int press_rectangle_selector = 0x7f07029b;

  public static final int profile_avatar_bg = 0x7f07029c;

  public static final int profile_collect_myfavorite_icon = 0x7f07029d;

  public static final int profile_collect_myfavorite_icon_white = 0x7f07029e;

  public static final int profile_forum_icon = 0x7f07029f;

  public static final int profile_forum_icon_white = 0x7f0702a0;

  public static final int profile_friend_share_icon = 0x7f0702a1;

  public static final int profile_friend_share_icon_white = 0x7f0702a2;

  public static final int profile_img_bg = 0x7f0702a3;

  public static final int profile_invite_friend_circle_icon = 0x7f0702a4;

  public static final int profile_manage_address_icon = 0x7f0702a5;

  public static final int profile_manage_address_icon_white = 0x7f0702a6;

  public static final int profile_no_avarta_icon = 0x7f0702a7;

  public static final int profile_operate_log = 0x7f0702a8;

  public static final int profile_operate_log_white = 0x7f0702a9;

  public static final int profile_refresh_camera_icon = 0x7f0702aa;

  public static final int profile_refresh_goods_num_bg = 0x7f0702ab;

  public static final int profile_refresh_history_icon = 0x7f0702ac;

  public static final int profile_refresh_payment_icon = 0x7f0702ad;

  public static final int profile_refresh_prompt_bg = 0x7f0702ae;

  public static final int profile_refresh_receipt_icon = 0x7f0702af;

  public static final int profile_refresh_ship_icon = 0x7f0702b0;

  public static final int profile_refresh_site_icon = 0x7f0702b1;

  public static final int profile_refresh_site_icon_white = 0x7f0702b2;

  public static final int profile_server_ip_icon_white = 0x7f0702b3;

  public static final int profile_vip_icon = 0x7f0702b4;

  /**
   * Entry 0x2b5 = 693. The progress names take 693 to 695 in the order plain, _bg, _img.
   */
  public static final int progress = 0x7f0702b5;

  public static final int progress_bg = 0x7f0702b6;

  public static final int progress_img = 0x7f0702b7;

  public static final int psd = 0x7f0702b8;

  public static final int psd_e = 0x7f0702b9;

  public static final int push_pure_close = 0x7f0702ba;

  public static final int qq = 0x7f0702bb;

  public static final int qq_right = 0x7f0702bc;

  public static final int rar = 0x7f0702bd;

  public static final int rar_e = 0x7f0702be;

  public static final int remote_button = 0x7f0702bf;

  public static final int remote_button_bg = 0x7f0702c0;

  public static final int remote_button_pressed = 0x7f0702c1;

  public static final int remove_btn_selector = 0x7f0702c2;

  public static final int remove_shape = 0x7f0702c3;

  public static final int remove_shape_pressed = 0x7f0702c4;

  public static final int return_btn_hover = 0x7f0702c5;

  public static final int right = 0x7f0702c6;

  /**
   * Entry 0x2c7 = 711. Its _e variant sits at 712.
   */
  public static final int sage = 0x7f0702c7;

  public static final int sage_e = 0x7f0702c8;

  public static final int scan = 0x7f0702c9;

  public static final int scan_light = 0x7f0702ca;

  public static final int screenshot_panel = 0x7f0702cb;

  public static final int scrollbarpanel_background = 0x7f0702cc;

  public static final int sd_card_available_icon = 0x7f0702cd;

  public static final int sd_card_icon = 0x7f0702ce;

  public static final int sd_not_available = 0x7f0702cf;

  /**
   * Entry 0x2d0 = 720. The search_ names come before all searcher_ names, since "search_" vs
   * "searche" compares '_' below 'e'.
   */
  public static final int search = 0x7f0702d0;

  public static final int search_bar_icon_normal = 0x7f0702d1;

  public static final int search_bottem_checkin = 0x7f0702d2;

  public static final int search_bottem_more = 0x7f0702d3;

  public static final int search_bottem_my = 0x7f0702d4;

  public static final int search_bottem_search = 0x7f0702d5;

  public static final int search_city = 0x7f0702d6;

  public static final int search_input = 0x7f0702d7;

  public static final int search_list_bg = 0x7f0702d8;

  public static final int search_more_mainlistselect = 0x7f0702d9;

  public static final int search_more_morelist_u = 0x7f0702da;

  public static final int search_more_morelistselect = 0x7f0702db;

  public static final int search_more_morelisttop_bkg = 0x7f0702dc;

  public static final int search_new_shopping_cart_num_bg = 0x7f0702dd;

  public static final int search_tag_selector = 0x7f0702de;

  public static final int searcher_new_body_btn_blue = 0x7f0702df;

  public static final int searcher_new_body_btn_grey = 0x7f0702e0;

  public static final int searcher_new_search_box = 0x7f0702e1;

  public static final int searcher_new_search_icon = 0x7f0702e2;

  public static final int searcher_new_voice_cont_bg = 0x7f0702e3;

  public static final int searcher_new_voice_cont_voice_icon = 0x7f0702e4;

  public static final int searcher_new_voice_disabled = 0x7f0702e5;

  public static final int searcher_new_voice_icon = 0x7f0702e6;

  public static final int searcher_no_result_empty_icon = 0x7f0702e7;

  public static final int secondary_title_background = 0x7f0702e8;

  public static final int seekbar_img = 0x7f0702e9;

  public static final int select_button = 0x7f0702ea;

  public static final int select_button_navigation = 0x7f0702eb;

  /**
   * Entry 0x2ec = 512 + 224 + 12 = 748.
   */
  public static final int semi_black = 0x7f0702ec;

  public static final int send_msg = 0x7f0702ed;

  public static final int service = 0x7f0702ee;

  public static final int setting_log_out_btn_red = 0x7f0702ef;

  public static final int shang = 0x7f0702f0;

  public static final int shape_bg = 0x7f0702f1;

  public static final int shape_blue_button = 0x7f0702f2;

  public static final int shape_button = 0x7f0702f3;

  public static final int shape_textview = 0x7f0702f4;

  public static final int shape_top_corner_no_bottom_line = 0x7f0702f5;

  public static final int share_location = 0x7f0702f6;

  public static final int shiyuan = 0x7f0702f7;

  public static final int shop_car_remove = 0x7f0702f8;

  /**
   * Entry 0x2f9 = 761. The shop_ names come before "shopdetails" (763) and the shopping_ names
   * because '_' sorts before letters.
   */
  public static final int shop_photo_frame = 0x7f0702f9;

  public static final int shop_qiandao_photobg = 0x7f0702fa;

  public static final int shopdetails_list_bkg = 0x7f0702fb;

  public static final int shopping_cart_acc_cart_icon = 0x7f0702fc;

  public static final int shopping_cart_act_logo = 0x7f0702fd;

  public static final int shopping_cart_body_bg_02 = 0x7f0702fe;

  public static final int shopping_cart_body_bg_05 = 0x7f0702ff;

  public static final int shopping_cart_body_bg_a = 0x7f070300;

  public static final int shopping_cart_body_bg_b = 0x7f070301;

  public static final int shopping_cart_body_dotted_line = 0x7f070302;

  public static final int shopping_cart_edit_choose_min_btn = 0x7f070303;

  public static final int shopping_cart_edit_choose_num_bg = 0x7f070304;

  public static final int shopping_cart_edit_choose_sum_btn = 0x7f070305;

  public static final int shopping_cart_edit_remove_box = 0x7f070306;

  public static final int shopping_checkout_body_bg = 0x7f070307;

  public static final int shopping_checkout_color_bar = 0x7f070308;

  public static final int shopping_checkout_required_bg = 0x7f070309;

  public static final int shopping_checkout_sub_order_icon = 0x7f07030a;

  public static final int show_head_toast_bg = 0x7f07030b;

  public static final int shupin = 0x7f07030c;

  public static final int sidebar_background = 0x7f07030d;

  public static final int simple_notification_icon = 0x7f07030e;

  /**
   * Entry 0x30f = 783. The three names and their _e variants alternate at 783 through 788 (0x314).
   */
  public static final int sldasm = 0x7f07030f;

  public static final int sldasm_e = 0x7f070310;

  public static final int slddrw = 0x7f070311;

  public static final int slddrw_e = 0x7f070312;

  public static final int sldprt = 0x7f070313;

  public static final int sldprt_e = 0x7f070314;

  public static final int sogou = 0x7f070315;

  public static final int splash = 0x7f070316;

  public static final int splash_background = 0x7f070317;

  /**
   * Entry 0x318 = 792. The six digit-suffixed names run 792–797, so starN = 0x318 + N. For
   * example, star3 = 0x31b.
   */
  public static final int star0 = 0x7f070318;

  public static final int star1 = 0x7f070319;

  public static final int star2 = 0x7f07031a;

  public static final int star3 = 0x7f07031b;

  public static final int star4 = 0x7f07031c;

  public static final int star5 = 0x7f07031d;

  /**
   * Entry 0x31e = 798. It follows "star5" because '5' (0x35) sorts before '_' (0x5F).
   */
  public static final int star_0_normal = 0x7f07031e;

  public static final int star_0_pressed = 0x7f07031f;

  public static final int star_1_normal = 0x7f070320;

  public static final int star_1_pressed = 0x7f070321;

  public static final int stat_sys_install_complete =
      0x7f070322;

  public static final int stat_sys_third_app_notify =
      0x7f070323;

  /**
   * Entry 0x324 = 804. "stat_..." comes before it because 'a' < 'r' at the fourth character.
   */
  public static final int strategy = 0x7f070324;

  public static final int tab_bar_bg = 0x7f070325;

  public static final int tab_select = 0x7f070326;

  /**
   * Entry 0x327 = 807. It follows "tab_select" (806) because "tab_" sorts before "tabl".
   */
  public static final int table_single_center_normal1 =
      0x7f070327;

  public static final int table_single_center_pressed1 =
      0x7f070328;

  public static final int tencent = 0x7f070329;

  public static final int text_field = 0x7f07032a;

  public static final int textbg_select = 0x7f07032b;

  public static final int title_arrow_down_normal =
      0x7f07032c;

  public static final int title_arrow_down_pressed =
      0x7f07032d;

  public static final int title_arrow_up = 0x7f07032e;

  public static final int title_background = 0x7f07032f;

  public static final int tm_dialog_default_icon = 0x7f070330;

  public static final int tm_toast_bg = 0x7f070331;

  /**
   * Entry 0x332 = 818.
   */
  public static final int toast_bg = 0x7f070332;

  public static final int toolbar_button_background = 0x7f070333;

  public static final int tooltip_frame_dark = 0x7f070334;

  public static final int tooltip_frame_light = 0x7f070335;

  public static final int trade_bg = 0x7f070336;

  public static final int trade_info_stream_a = 0x7f070337;

  public static final int trade_info_stream_b = 0x7f070338;

  public static final int trade_info_stream_body_bg = 0x7f070339;

  public static final int trade_info_stream_cont_bg = 0x7f07033a;

  public static final int trade_info_stream_cont_bg_a = 0x7f07033b;

  public static final int trade_info_stream_express_delivery_logo =
      0x7f07033c;

  public static final int trade_info_stream_info_bg_c =
      0x7f07033d;

  public static final int trade_info_stream_logistics_time_active_icon =
      0x7f07033e;

  public static final int trade_info_stream_logistics_time_icon =
      0x7f07033f;

  public static final int trade_info_stream_logistics_time_line =
      0x7f070340;

  public static final int tree_ec = 0x7f070341;

  public static final int tree_ex = 0x7f070342;

  /**
   * Entry 0x343 = 835. The tt_ names (835–841) precede the ttdownloader_ names (842–852) because
   * '_' sorts before 'd'.
   */
  public static final int tt_appdownloader_action_bg = 0x7f070343;

  public static final int tt_appdownloader_action_new_bg =
      0x7f070344;

  public static final int tt_appdownloader_ad_detail_download_progress =
      0x7f070345;

  public static final int tt_appdownloader_detail_download_success_bg =
      0x7f070346;

  public static final int tt_appdownloader_download_progress_bar_horizontal =
      0x7f070347;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new =
      0x7f070348;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night =
      0x7f070349;

  public static final int ttdownloader_bg_appinfo_btn =
      0x7f07034a;

  public static final int ttdownloader_bg_appinfo_dialog =
      0x7f07034b;

  public static final int ttdownloader_bg_button_blue_corner =
      0x7f07034c;

  public static final int ttdownloader_bg_kllk_btn1 =
      0x7f07034d;

  public static final int ttdownloader_bg_kllk_btn2 =
      0x7f07034e;

  public static final int ttdownloader_bg_transparent =
      0x7f07034f;

  public static final int ttdownloader_bg_white_corner =
      0x7f070350;

  /**
   * Entry 0x351 = 849.
   */
  public static final int ttdownloader_dash_line = 0x7f070351;

  public static final int ttdownloader_icon_back_arrow =
      0x7f070352;

  public static final int ttdownloader_icon_download =
      0x7f070353;

  public static final int ttdownloader_icon_yes = 0x7f070354;

  public static final int tuan_info_line = 0x7f070355;

  public static final int tuan_tab_linear_background = 0x7f070356;

  public static final int tuitional_bg = 0x7f070357;

  public static final int tuitional_carousel_active_btn = 0x7f070358;

  public static final int tuitional_carousel_btn = 0x7f070359;

  public static final int tuitional_carousel_btn_last = 0x7f07035a;

  /**
   * Entry 0x35b = 859. The tuitional_img_ names follow their numeric suffixes: 1 at 859, then 2_1
   * at 860 up to 5_2 at 867 (0x363).
   */
  public static final int tuitional_img_1 = 0x7f07035b;

  public static final int tuitional_img_2_1 = 0x7f07035c;

  public static final int tuitional_img_2_2 = 0x7f07035d;

  public static final int tuitional_img_3_1 = 0x7f07035e;

  public static final int tuitional_img_3_2 = 0x7f07035f;

  public static final int tuitional_img_4_1 = 0x7f070360;

  public static final int tuitional_img_4_2 = 0x7f070361;

  public static final int tuitional_img_5_1 = 0x7f070362;

  public static final int tuitional_img_5_2 = 0x7f070363;

  /**
   * Entry 0x364 = 868. The off forms (868–870) precede the on forms (871–873), since 'f' < 'n'.
   */
  public static final int turn_off = 0x7f070364;

  public static final int turn_off_blue = 0x7f070365;

  public static final int turn_off_blue_long = 0x7f070366;

  public static final int turn_on = 0x7f070367;

  public static final int turn_on_blue = 0x7f070368;

  public static final int turn_on_blue_long = 0x7f070369;

  /**
   * Entry 0x36a = 874. Its _e variant is 875.
   */
  public static final int txt = 0x7f07036a;

  public static final int txt_e = 0x7f07036b;

  public static final int up_bg2x = 0x7f07036c;

  /**
   * Entry 0x36d = 877. It follows "up_bg2x" (876), and "update_time" (879) comes after both _level
   * names because "up_" sorts before "upd".
   */
  public static final int up_level = 0x7f07036d;

  public static final int up_level_pressed = 0x7f07036e;

  public static final int update_time = 0x7f07036f;

  public static final int upsdk_btn_emphasis_normal_layer =
      0x7f070370;

  public static final int upsdk_cancel_bg = 0x7f070371;

  public static final int upsdk_cancel_normal = 0x7f070372;

  public static final int upsdk_cancel_pressed_bg = 0x7f070373;

  public static final int upsdk_third_download_bg = 0x7f070374;

  public static final int upsdk_update_all_button =
      0x7f070375;

  /**
   * Entry 0x376 = 886.
   */
  public static final int vip = 0x7f070376;

  public static final int vip_no = 0x7f070377;

  public static final int vivo = 0x7f070378;

  /**
   * Entry 0x379 = 889. The seven names sharing this prefix take 889 through 895 (0x37f).
   */
  public static final int vpi__tab_indicator = 0x7f070379;

  public static final int vpi__tab_selected_focused_holo = 0x7f07037a;

  public static final int vpi__tab_selected_holo = 0x7f07037b;

  public static final int vpi__tab_selected_pressed_holo = 0x7f07037c;

  public static final int vpi__tab_unselected_focused_holo = 0x7f07037d;

  public static final int vpi__tab_unselected_holo = 0x7f07037e;

  public static final int vpi__tab_unselected_pressed_holo = 0x7f07037f;

  public static final int wechat_login_btn_selector = 0x7f070380;

  public static final int wechat_login_shape = 0x7f070381;

  public static final int wechat_login_shape_pressed = 0x7f070382;

  public static final int weibo_datu_left = 0x7f070383;

  public static final int weibo_datu_left_focus = 0x7f070384;

  public static final int weibo_datu_left_selector = 0x7f070385;

  public static final int weibo_datu_right = 0x7f070386;

  public static final int weibo_datu_right_focus = 0x7f070387;

  public static final int weibo_datu_right_selector = 0x7f070388;

  public static final int weibo_datu_save = 0x7f070389;

  public static final int weibo_datu_save_focus = 0x7f07038a;

  public static final int weibo_datu_save_selector = 0x7f07038b;

  public static final int white_btn_selector = 0x7f07038c;

  public static final int white_shape = 0x7f07038d;

  public static final int white_shape_pressed = 0x7f07038e;

  /**
   * Entry 0x38f = 911. The next name, ending in 4, is 912: the digits in the names do not affect
   * the gap.
   */
  public static final int wifi_state0 = 0x7f07038f;

  public static final int wifi_state4 = 0x7f070390;

  public static final int wuyuan = 0x7f070391;

  public static final int xiaomi = 0x7f070392;

  public static final int xlistview_arrow = 0x7f070393;

  /**
   * Entry 0x394 = 916. The order xls (916), xls_e (917), xlsx (918), xlsx_e (919) repeats the doc
   * and ppt pattern.
   */
  public static final int xls = 0x7f070394;

  public static final int xls_e = 0x7f070395;

  public static final int xlsx = 0x7f070396;

  public static final int xlsx_e = 0x7f070397;

  public static final int yiyuan = 0x7f070398;

  public static final int yulan = 0x7f070399;

  public static final int yy_calendar_bkg = 0x7f07039a;

  public static final int yy_list_bkg_line_bottom = 0x7f07039b;

  public static final int yy_list_bkg_line_press = 0x7f07039c;

  public static final int yy_list_bkg_line_top = 0x7f07039d;

  /**
   * Entry 0x39e = 926.
   */
  public static final int zip = 0x7f07039e;

  /**
   * Entry 0x39f = 3 × 256 + 9 × 16 + 15 = 927, the highest here, decimal 2131165184 + 927 =
   * 2131166111. Since indexes run from 0 to 927 with no gaps, the class spans 928 IDs.
   */
  public static final int zip_e = 0x7f07039f;

  /**
   * Private and empty, so no code outside the class can create an instance. The class exists only
   * as a holder for the static constants above.
   */
  private R$drawable() {}
}
