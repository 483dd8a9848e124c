package com.velvinia.tabletorder;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int blink_animation = 2130771980;
    }

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int dark_blue = 2131034175;
        public static int dark_blue_more = 2131034176;
        public static int dark_green = 2131034177;
        public static int dark_red = 2131034178;
        public static int dark_yellow = 2131034179;
        public static int gold = 2131034226;
        public static int light_dark_gray = 2131034229;
        public static int light_gray = 2131034230;
        public static int light_green = 2131034231;
        public static int orange = 2131034885;
        public static int purple_200 = 2131034894;
        public static int purple_500 = 2131034895;
        public static int purple_700 = 2131034896;
        public static int red = 2131034897;
        public static int sky_blue = 2131034904;
        public static int teal_200 = 2131034911;
        public static int teal_700 = 2131034912;
        public static int white = 2131034915;
        public static int yellow = 2131034916;
    }

    public static final class drawable {
        private drawable() {}

        public static int budaejjigae = 2131165317;
        public static int category_arrow = 2131165318;
        public static int crosshair_point = 2131165338;
        public static int distress_icon = 2131165344;
        public static int distress_icon2 = 2131165345;
        public static int dotted_line = 2131165346;
        public static int dotted_line_vector = 2131165347;
        public static int dotted_line_vector_black = 2131165348;
        public static int dotted_line_vetical = 2131165349;
        public static int velvinia_logo_big = 2131165350;
        public static int velvinia_symbol_big = 2131165351;
        public static int hamberger = 2131165354;
        public static int ic_check_circle = 2131165362;
        public static int ic_hamburger_menu = 2131165365;
        public static int ic_launcher_background = 2131165367;
        public static int ic_launcher_foreground = 2131165368;
        public static int ic_minus = 2131165372;
        public static int ic_plus = 2131165377;
        public static int login_background = 2131165379;
        public static int pizza_test = 2131165454;
        public static int right_icon = 2131165455;
        public static int round_button_gray_small = 2131165456;
        public static int round_button_light_blue_small = 2131165457;
        public static int round_button_light_red_small = 2131165458;
        public static int round_button_light_yellow_small = 2131165459;
        public static int round_button_red_small = 2131165460;
        public static int round_button_with_minus = 2131165461;
        public static int round_button_with_plus = 2131165462;
        public static int rounded_button_black = 2131165463;
        public static int rounded_button_dark_blue = 2131165464;
        public static int rounded_button_dark_green = 2131165465;
        public static int rounded_button_dark_yellow = 2131165466;
        public static int rounded_button_dotted_white = 2131165467;
        public static int rounded_button_gray = 2131165468;
        public static int rounded_button_green = 2131165469;
        public static int rounded_button_light_blue = 2131165470;
        public static int rounded_button_light_green = 2131165471;
        public static int rounded_button_only_top = 2131165472;
        public static int rounded_button_orange = 2131165473;
        public static int rounded_button_orange_small = 2131165474;
        public static int rounded_button_purple = 2131165475;
        public static int rounded_button_red = 2131165476;
        public static int rounded_button_white = 2131165477;
        public static int rounded_button_white_bottom_no_rounded = 2131165478;
        public static int rounded_button_white_top_no_rounded = 2131165479;
        public static int rounded_table_gray = 2131165480;
        public static int rounded_table_white = 2131165481;
        public static int seabank_logo = 2131165482;
        public static int tablet_order_icon = 2131165483;
        public static int toggle_selector = 2131165485;
        public static int up_down_arrow = 2131165488;
        public static int upload_icon = 2131165489;
        public static int wave_line = 2131165490;
        public static int wave_line_convert = 2131165491;
        public static int white_rectangle = 2131165492;
    }

    public static final class font {
        private font() {}

        public static int bagelfatoneregular = 2131230720;
        public static int hakgyoansimbutpenm = 2131230721;
        public static int hakgyoansimdotbogir = 2131230722;
        public static int hakgyoansimeunhasuotfr = 2131230723;
        public static int hakgyoansimjiugaer = 2131230724;
        public static int hakgyoansimkossuyeomotfr = 2131230725;
        public static int hakgyoansimmalgeunnalm = 2131230726;
        public static int hakgyoansimmonggeulmonggeulr = 2131230727;
        public static int hakgyoansimusanotfr = 2131230728;
        public static int nanumbarunpenr = 2131230729;
        public static int nanumbrush = 2131230730;
        public static int nanummyeongjo = 2131230731;
        public static int nanummyeongjoyethangul = 2131230732;
        public static int nanumpen = 2131230733;
        public static int nanumsquareneovariable = 2131230734;
        public static int nanumsquareround_bold = 2131230735;
        public static int nanumsquareroundr = 2131230736;
        public static int notosanskrvariablefont_wght = 2131230737;
    }

    public static final class id {
        private id() {}

        public static int Sales_phonenumber_term3 = 2131296268;
        public static int action_logout = 2131296319;
        public static int ad_banner_container = 2131296328;
        public static int add_exist_menuitem = 2131296330;
        public static int add_menuboard = 2131296331;
        public static int administrator_mode = 2131296334;
        public static int arrive_time = 2131296345;
        public static int base_modal = 2131296353;
        public static int btnGoogleSignIn = 2131296369;
        public static int btnSignup = 2131296370;
        public static int btn_action_clone = 2131296371;
        public static int btn_action_delete = 2131296372;
        public static int btn_action_link_or_color = 2131296373;
        public static int btn_action_rename = 2131296374;
        public static int btn_adult_minus = 2131296375;
        public static int btn_adult_plus = 2131296376;
        public static int btn_all_orders = 2131296377;
        public static int btn_back = 2131296378;
        public static int btn_back_to_login = 2131296379;
        public static int btn_call_employee = 2131296380;
        public static int btn_cancel_payment_complete = 2131296381;
        public static int btn_category_cancel = 2131296382;
        public static int btn_debounce_minus = 2131296383;
        public static int btn_debounce_plus = 2131296384;
        public static int btn_delete_account = 2131296385;
        public static int btn_dialog_confirm = 2131296386;
        public static int btn_find_password = 2131296387;
        public static int btn_font_decrease = 2131296388;
        public static int btn_font_increase = 2131296389;
        public static int btn_go_homepage = 2131296390;
        public static int btn_go_settings = 2131296391;
        public static int btn_go_touch_test = 2131296392;
        public static int btn_infant_minus = 2131296393;
        public static int btn_infant_plus = 2131296394;
        public static int btn_key_0 = 2131296395;
        public static int btn_key_1 = 2131296396;
        public static int btn_key_2 = 2131296397;
        public static int btn_key_3 = 2131296398;
        public static int btn_key_4 = 2131296399;
        public static int btn_key_5 = 2131296400;
        public static int btn_key_6 = 2131296401;
        public static int btn_key_7 = 2131296402;
        public static int btn_key_8 = 2131296403;
        public static int btn_key_9 = 2131296404;
        public static int btn_key_clear = 2131296405;
        public static int btn_key_delete = 2131296406;
        public static int btn_lang_english = 2131296407;
        public static int btn_lang_korean = 2131296408;
        public static int btn_lang_toggle = 2131296409;
        public static int btn_legacy_1 = 2131296410;
        public static int btn_legacy_2 = 2131296411;
        public static int btn_legacy_3 = 2131296412;
        public static int btn_logout = 2131296413;
        public static int btn_main_menu_choice = 2131296414;
        public static int btn_main_order_history = 2131296415;
        public static int btn_main_staff_call = 2131296416;
        public static int btn_menu_cancel = 2131296417;
        public static int btn_mode_landing_page = 2131296418;
        public static int btn_mode_web_pos = 2131296419;
        public static int btn_order_cancle_all = 2131296420;
        public static int btn_order_cart_list = 2131296421;
        public static int btn_order_history = 2131296422;
        public static int btn_ordered_list = 2131296423;
        public static int btn_payment_complete = 2131296424;
        public static int btn_phone_mode = 2131296425;
        public static int btn_preset_default = 2131296426;
        public static int btn_preset_relaxed = 2131296427;
        public static int btn_preset_restaurant = 2131296428;
        public static int btn_recent_payments = 2131296429;
        public static int btn_reset_stats = 2131296430;
        public static int btn_select_en = 2131296431;
        public static int btn_select_ko = 2131296432;
        public static int btn_selected_table = 2131296433;
        public static int btn_settings = 2131296434;
        public static int btn_settings_back = 2131296435;
        public static int btn_settings_close = 2131296436;
        public static int btn_settings_delete_account = 2131296437;
        public static int btn_settings_landing_page = 2131296438;
        public static int btn_settings_logout = 2131296439;
        public static int btn_settings_mode = 2131296440;
        public static int btn_settings_web_pos = 2131296441;
        public static int btn_slop_minus = 2131296442;
        public static int btn_slop_plus = 2131296443;
        public static int btn_small_improved = 2131296444;
        public static int btn_small_legacy = 2131296445;
        public static int btn_staff_call = 2131296446;
        public static int btn_submit = 2131296447;
        public static int btn_time_minus = 2131296448;
        public static int btn_time_plus = 2131296449;
        public static int btn_undo = 2131296450;
        public static int button_add = 2131296452;
        public static int button_nature_base_modal = 2131296453;
        public static int button_no = 2131296454;
        public static int button_no_base_modal = 2131296455;
        public static int button_subtract = 2131296456;
        public static int button_yes = 2131296457;
        public static int button_yes_base_modal = 2131296458;
        public static int card_easy_mode = 2131296462;
        public static int card_improved_1 = 2131296463;
        public static int card_improved_2 = 2131296464;
        public static int card_improved_3 = 2131296465;
        public static int card_normal_mode = 2131296466;
        public static int cart_list_region = 2131296468;
        public static int category_scroll = 2131296469;
        public static int category_tab_container = 2131296470;
        public static int cb_agreement = 2131296471;
        public static int cb_stroller = 2131296472;
        public static int contents_base_modal = 2131296497;
        public static int create_new_menuitem = 2131296504;
        public static int detail_text = 2131296522;
        public static int detail_text_base_modal = 2131296523;
        public static int easy_category_list = 2131296545;
        public static int easy_menu_list = 2131296546;
        public static int easy_order_tablet_root = 2131296547;
        public static int easy_top_bar = 2131296548;
        public static int edit = 2131296550;
        public static int editTextCode = 2131296551;
        public static int edit_action_bar = 2131296552;
        public static int etPassword = 2131296561;
        public static int etPassword_confirm = 2131296562;
        public static int etSales_phonenumber = 2131296563;
        public static int et_phone = 2131296564;
        public static int first_option = 2131296573;
        public static int free_layout_parent = 2131296584;
        public static int guideline = 2131296596;
        public static int guideline20Percent = 2131296597;
        public static int guideline77Percent = 2131296598;
        public static int guidelineAdPercent = 2131296599;
        public static int guideline_horizontal_12 = 2131296600;
        public static int guideline_horizontal_15 = 2131296601;
        public static int guideline_horizontal_85 = 2131296602;
        public static int guideline_horizontal_88 = 2131296603;
        public static int guideline_vertical_40_root = 2131296604;
        public static int guideline_vertical_75 = 2131296605;
        public static int header_layout = 2131296606;
        public static int image = 2131296620;
        public static int items_container = 2131296629;
        public static int kiosk_order_mode = 2131296632;
        public static int kitchen_mode = 2131296633;
        public static int layout_easy_category = 2131296636;
        public static int layout_easy_main = 2131296637;
        public static int layout_easy_menu = 2131296638;
        public static int layout_font_size_controls = 2131296639;
        public static int layout_small_improved_wrapper = 2131296640;
        public static int layout_small_legacy_wrapper = 2131296641;
        public static int left_image = 2131296644;
        public static int login_activity = 2131296652;
        public static int login_frame_view = 2131296653;
        public static int logoImageView = 2131296654;
        public static int logo_select = 2131296655;
        public static int main_category_region = 2131296657;
        public static int main_image = 2131296658;
        public static int main_menu_list = 2131296659;
        public static int menu_board_container = 2131296685;
        public static int menu_category = 2131296686;
        public static int menu_category_layout = 2131296687;
        public static int menu_detail = 2131296688;
        public static int menu_editor_root = 2131296689;
        public static int menu_grid_container = 2131296690;
        public static int menu_management_root = 2131296691;
        public static int menu_name = 2131296692;
        public static int menu_price = 2131296693;
        public static int menu_price_text = 2131296694;
        public static int menu_scroll = 2131296695;
        public static int menuboard_name = 2131296696;
        public static int message = 2131296697;
        public static int message_main_base_modal = 2131296698;
        public static int mode_select_view = 2131296701;
        public static int name = 2131296733;
        public static int name_text = 2131296734;
        public static int name_text_base_modal = 2131296735;
        public static int none_click_zone1 = 2131296749;
        public static int none_click_zone2 = 2131296750;
        public static int number = 2131296756;
        public static int option1 = 2131296777;
        public static int option2 = 2131296778;
        public static int option3 = 2131296779;
        public static int option4 = 2131296780;
        public static int option_add_layout = 2131296781;
        public static int option_essential = 2131296782;
        public static int option_group_list = 2131296783;
        public static int option_optional = 2131296784;
        public static int option_text = 2131296785;
        public static int orderHistories_complete = 2131296786;
        public static int orderHistories_new = 2131296787;
        public static int order_check_root = 2131296788;
        public static int order_menu1 = 2131296789;
        public static int order_menu2 = 2131296790;
        public static int order_modal = 2131296791;
        public static int order_tablet_root = 2131296792;
        public static int order_wait_list = 2131296793;
        public static int ordered_list = 2131296794;
        public static int parent_layout = 2131296803;
        public static int phone_number = 2131296810;
        public static int pos_mode = 2131296812;
        public static int pos_mode_edit_free_root = 2131296813;
        public static int price_list_text = 2131296817;
        public static int progressBar = 2131296818;
        public static int quantity_input = 2131296821;
        public static int read_term1 = 2131296824;
        public static int read_term2 = 2131296825;
        public static int read_term3 = 2131296826;
        public static int right_panel = 2131296833;
        public static int sales_settlement = 2131296837;
        public static int save = 2131296838;
        public static int save_and_update_menu = 2131296839;
        public static int save_login_data = 2131296840;
        public static int scrollView = 2131296849;
        public static int scrollView_items = 2131296850;
        public static int scroll_kiosk = 2131296851;
        public static int scroll_normal = 2131296852;
        public static int seabank_website = 2131296854;
        public static int selected_imageview = 2131296867;
        public static int selected_imageview2 = 2131296868;
        public static int selected_sum = 2131296869;
        public static int send_verification = 2131296871;
        public static int settings_header = 2131296872;
        public static int show_password2 = 2131296879;
        public static int standby_ad_root = 2131296901;
        public static int standby_hint_text = 2131296902;
        public static int standby_video_view = 2131296903;
        public static int standby_web_view = 2131296904;
        public static int status = 2131296911;
        public static int sub_category_region = 2131296914;
        public static int sub_menu_list = 2131296915;
        public static int sub_menu_list_scroll_view = 2131296916;
        public static int tablet_order_mode = 2131296921;
        public static int temp_save = 2131296935;
        public static int text_cart_text = 2131296943;
        public static int text_category_title = 2131296944;
        public static int text_menu_title = 2131296948;
        public static int text_table_number = 2131296949;
        public static int timerTextView = 2131296957;
        public static int title = 2131296958;
        public static int title_select = 2131296960;
        public static int toggle_easy_mode = 2131296963;
        public static int totalPriceLabelTextView = 2131296966;
        public static int totalPriceValueTextView = 2131296967;
        public static int total_cartitem_amount = 2131296968;
        public static int tvLogo = 2131296978;
        public static int tvSignUp = 2131296979;
        public static int tv_account_phone = 2131296980;
        public static int tv_account_tier = 2131296981;
        public static int tv_adult_count = 2131296982;
        public static int tv_current_lang_status = 2131296983;
        public static int tv_device_app_version = 2131296984;
        public static int tv_device_model = 2131296985;
        public static int tv_device_os = 2131296986;
        public static int tv_device_screen_res = 2131296987;
        public static int tv_dialog_estimated_time = 2131296988;
        public static int tv_dialog_waiting_number = 2131296989;
        public static int tv_infant_count = 2131296990;
        public static int tv_last_gesture_info = 2131296991;
        public static int tv_link_landing_page = 2131296992;
        public static int tv_link_web_pos = 2131296993;
        public static int tv_logo = 2131296994;
        public static int tv_mode_title = 2131296995;
        public static int tv_normal_clicks = 2131296996;
        public static int tv_param_debounce = 2131296997;
        public static int tv_param_slop = 2131296998;
        public static int tv_param_time = 2131296999;
        public static int tv_privacy_terms = 2131297000;
        public static int tv_rescue_clicks = 2131297001;
        public static int tv_selected_table_name = 2131297002;
        public static int tv_settings_title = 2131297003;
        public static int tv_slop_decision = 2131297004;
        public static int tv_touch_slop_status = 2131297005;
        public static int tv_waiting_count_value = 2131297006;
        public static int tv_waiting_time_value = 2131297007;
        public static int upper_bar = 2131297012;
        public static int wating_count_mode = 2131297023;
        public static int web_site_go = 2131297024;
    }

    public static final class layout {
        private layout() {}

        public static int activity_order_mode_select = 2131492892;
        public static int activity_phone_order = 2131492893;
        public static int activity_settings = 2131492894;
        public static int activity_standby_ad = 2131492895;
        public static int activity_touch_test = 2131492896;
        public static int activity_waiting_count = 2131492897;
        public static int dialog_language_select = 2131492917;
        public static int dialog_verification = 2131492918;
        public static int dialog_waiting_success = 2131492919;
        public static int easy_order_tablet = 2131492920;
        public static int menu_editor_tablet_order_landscape = 2131492942;
        public static int menu_management_editor_drag = 2131492943;
        public static int notification_layout = 2131492978;
        public static int order_check = 2131492984;
        public static int order_tablet = 2131492985;
        public static int pos_mode_edit_free = 2131492986;
        public static int signin_tablet_order_landscape = 2131492990;
        public static int signin_tablet_order_portrait = 2131492991;
        public static int signup_tablet_order = 2131492992;
    }

    public static final class menu {
        private menu() {}

        public static int drawer_view = 2131623936;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int app_icon = 2131689472;
        public static int ic_launcher = 2131689473;
        public static int ic_launcher_adaptive_back = 2131689474;
        public static int ic_launcher_adaptive_fore = 2131689475;
        public static int ic_launcher_round = 2131689476;
    }

    public static final class raw {
        private raw() {}

        public static int rescue = 2131820545;
    }

    public static final class string {
        private string() {}

        public static int admob_app_id = 2131886107;
        public static int admob_banner_id = 2131886108;
        public static int admob_interstitial_id = 2131886109;
        public static int admob_test_banner_id = 2131886110;
        public static int admob_test_interstitial_id = 2131886111;
        public static int app_name = 2131886113;
        public static int btn_cancel = 2131886121;
        public static int btn_clear_cart = 2131886122;
        public static int btn_close = 2131886123;
        public static int btn_confirm = 2131886124;
        public static int btn_delete_account = 2131886125;
        public static int btn_logout = 2131886126;
        public static int btn_order = 2131886127;
        public static int btn_staff_call = 2131886128;
        public static int cart_title = 2131886136;
        public static int currency_format = 2131886160;
        public static int currency_item_format = 2131886161;
        public static int currency_unit = 2131886162;
        public static int default_web_client_id = 2131886163;
        public static int dialog_delete_account_desc = 2131886164;
        public static int dialog_delete_account_title = 2131886165;
        public static int dialog_logout_desc = 2131886166;
        public static int dialog_logout_title = 2131886167;
        public static int dialog_select_language_desc = 2131886168;
        public static int dialog_select_language_title = 2131886169;
        public static int fcm_channel_description = 2131886178;
        public static int fcm_channel_name = 2131886179;
        public static int gcm_defaultSenderId = 2131886181;
        public static int google_api_key = 2131886182;
        public static int google_app_id = 2131886183;
        public static int google_crash_reporting_api_key = 2131886184;
        public static int google_maps_key = 2131886185;
        public static int google_storage_bucket = 2131886186;
        public static int lang_en = 2131886190;
        public static int lang_ko = 2131886191;
        public static int link_official_site = 2131886192;
        public static int link_official_site_btn = 2131886193;
        public static int link_web_pos = 2131886194;
        public static int link_web_pos_btn = 2131886195;
        public static int mode_settings = 2131886234;
        public static int navigation_drawer_close = 2131886300;
        public static int navigation_drawer_open = 2131886301;
        public static int order_confirm_msg = 2131886313;
        public static int order_confirm_title = 2131886314;
        public static int order_empty_cart_msg = 2131886315;
        public static int order_history_title = 2131886316;
        public static int order_mode_easy_desc = 2131886317;
        public static int order_mode_easy_title = 2131886318;
        public static int order_mode_standard_desc = 2131886319;
        public static int order_mode_standard_title = 2131886320;
        public static int order_mode_title = 2131886321;
        public static int project_id = 2131886327;
        public static int settings_account_phone = 2131886339;
        public static int settings_account_tier = 2131886340;
        public static int settings_app_version = 2131886341;
        public static int settings_device_model = 2131886342;
        public static int settings_device_os = 2131886343;
        public static int settings_link_site_desc = 2131886344;
        public static int settings_link_web_desc = 2131886345;
        public static int settings_screen_res = 2131886346;
        public static int settings_section_account = 2131886347;
        public static int settings_section_device = 2131886348;
        public static int settings_section_language = 2131886349;
        public static int settings_section_links = 2131886350;
        public static int settings_title = 2131886351;
        public static int settings_touch_slop = 2131886352;
        public static int staff_call_dialog_message = 2131886355;
        public static int staff_call_dialog_title = 2131886356;
        public static int staff_call_success = 2131886357;
        public static int version_info = 2131886359;
    }

    public static final class style {
        private style() {}

        public static int CalendarDateTextAppearance = 2131951903;
        public static int NoTitleDialog = 2131951927;
        public static int Theme_Insert_sql_location = 2131952170;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int locales_config = 2132082692;
        public static int network_security_config = 2132082693;
    }
}
