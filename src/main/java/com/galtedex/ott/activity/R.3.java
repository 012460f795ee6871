package com.galtedex.ott.activity;

public final class R {

	public static final class id {
		
		public static final int code_hide_or_show_image_old = 2131231518;
		public static final int code_tips = 2131231557;
		public static final int collection_content = 2131231548;
		public static final int collection_grid = 2131231549;
		public static final int collects_layout = 2131231497;
		public static final int collects_number = 2131231498;
		public static final int collects_text = 2131231499;
		public static final int comment_content = 2131231746;
		public static final int comment_hint_text = 2131230867;
		
		public static final int comment_input_box = 2131230902;
		public static final int comment_input_btn = 2131230903;
		public static final int comment_list_item_content = 2131231618;
		public static final int comment_list_item_head = 2131231615;
		public static final int comment_list_item_name = 2131231616;
		public static final int comment_list_item_time = 2131231617;
		public static final int comment_listview = 2131231613;
		public static final int comment_name = 2131231745;
		public static final int comment_no_network = 2131230866;
		public static final int comment_refresh = 2131230868;
		public static final int comment_text = 2131230885;
		public static final int comment_text_bottomLine = 2131230886;
		public static final int common_title_back = 2131231053;
		public static final int common_title_text = 2131230779;
		public static final int confirm_btn = 2131231141;
		public static final int confirm_dialog_btn_left = 2131230857;
		public static final int confirm_dialog_btn_right = 2131230858;
		public static final int confirm_dialog_tips_textView = 2131230856;
		public static final int confirm_dialog_title_textView = 2131230855;
		public static final int confirm_password_layout = 2131231523;
		public static final int confirm_password_number_input = 2131231525;	
		public static final int container = 2131231645;
		public static final int container_bottom = 2131231682;
		public static final int container_top = 2131231681;
		public static final int content = 2131230906;
		public static final int contentListView = 2131231807;
		public static final int contents_supplement_text_view = 2131230832;
		public static final int contents_text_view = 2131230831;
		public static final int contol_column = 2131231119;
		public static final int control_btn = 2131231325;
		public static final int control_play = 2131231121;
		public static final int content_lisview = 2131231787;
		public static final int content_layout = 2131231752;
		public static final int content_state = 2131231054;
		public static final int controll_view = 2131231055;

		public static final int create_new_folder = 2131231152;
		public static final int ctrl_panel = 2131231657;
		public static final int cur_version = 2131231595;

		public static final int current_play_date = 2131231023;
		public static final int current_program_info = 2131231022;
		public static final int current_program_name = 2131231024;
		public static final int dark_background = 2131231225;
		public static final int date = 2131230813;
		public static final int date_layout = 2131230994;
		public static final int decode = 2131230727;
		public static final int decode_failed = 2131230728;
		public static final int decode_succeeded = 2131230729;
		public static final int delay = 2131231419;
		public static final int delete = 2131231547;
		public static final int delete_btn = 2131231143;
		public static final int delete_edit = 2131231138;
		public static final int delete_friend = 2131231739;
		public static final int delete_icon = 2131231171;
		public static final int delete_input_layout = 2131231137;
		public static final int delete_layout = 2131231142;
		public static final int delete_text = 2131231172;
		public static final int delete_tip = 2131231139;
		public static final int delete_txt = 2131231804;
		public static final int detail_order_text = 2131230883;
		public static final int detail_order_text_bottomLine = 2131230884;
		public static final int detail_hasRead = 2131231610;

		public static final int detail_hint_text = 2131231620;
		public static final int detail_layout = 2131231258;
		public static final int detail_loading_bar = 2131230875;
		public static final int detail_no_network = 2131231619;
		public static final int detail_refresh = 2131231621;
		public static final int detailLayout = 2131231729;
		public static final int deviceName = 2131231407;
		public static final int device_list = 2131230907;
		public static final int device_name = 2131230910;

		// 设备列表
		public static final int devices_choose_logo = 2131231503;
		public static final int devices_choose_row = 2131231502;
		public static final int dialog_sub_title = 2131231136;
		public static final int dialog_title = 2131231135;
		public static final int digit_0 = 2131231345;
		public static final int digit_1 = 2131231335;
		public static final int digit_2 = 2131231336;
		public static final int digit_3 = 2131231337;
		public static final int digit_4 = 2131231338;
		public static final int digit_5 = 2131231339;
		public static final int digit_6 = 2131231340;
		public static final int digit_7 = 2131231341;
		public static final int digit_8 = 2131231342;
		public static final int digit_9 = 2131231343;
		public static final int digit_delete = 2131231344;
		public static final int digit_ok = 2131231346;
		public static final int digital_result_text = 2131231334;
		public static final int divide_line = 2131231560;
		public static final int dlna_button = 2131231278;
		public static final int dlna_tip = 2131231646;

		public static final int dlna_to_tv = 2131230872;
		public static final int dlnaplay = 2131231383;
		public static final int done_button = 2131230993;
		public static final int dont_know_logo = 2131231512;
		public static final int dont_know_row = 2131231511;
		public static final int dotsLayout = 2131231297;
		public static final int dowloadStatue = 2131231198;
		// 下载管理图标
		public static final int download_icon = 2131231165;
		public static final int download_list = 2131231144;
		public static final int download_opt = 2131231156;
		public static final int download_persent = 2131231160;
		public static final int download_progress = 2131231159;
		public static final int download_text = 2131231166;
		public static final int downloaded = 2131231178;
		public static final int downloaded_pager_btn = 2131231147;
		public static final int downloading_pager_btn = 2131231148;
		public static final int duration = 2131231423;

		public static final int ecisode_text = 2131230895;
		public static final int ecisode_text_bottomLine = 2131230896;
		public static final int ecisode_text_layout = 2131230894;
		public static final int editText1 = 2131231217;
		public static final int editText3 = 2131231449;
		public static final int edit_all = 2131231544;
		public static final int edit_phoneNum = 2131231081;
		public static final int edit_text2 = 2131231448;
		public static final int edit_text_topway_test = 2131231450;
		public static final int email_tip = 2131231584;
		public static final int empty = 2131231063;
		public static final int empty_bg = 2131231183;
		public static final int empty_image = 2131231074;
		public static final int empty_layout = 2131231073;
		public static final int empty_txt = 2131231184;
		public static final int epg_back_linearlayout = 2131230930;

		public static final int epg_item_state = 2131230933;

		public static final int epgdate = 2131230934;
		public static final int epgNavigation = 2131231031;

		public static final int epgProgrameName = 2131230931;
		public static final int epgStartTime = 2131230932;
		public static final int episode_gridview = 2131231624;
		public static final int episode_gridview_layout = 2131231622;
		public static final int episode_loading_bar = 2131231625;

		public static final int event_name = 2131230817;
		public static final int exit_login_button = 2131231589;

		public static final int favourt_video = 2131231653;
		public static final int favourt_video_vod = 2131231674;
		public static final int feed_commit = 2131231542;
		public static final int feed_input_email = 2131231541;
		public static final int feed_input_phone = 2131231540;
		public static final int feedback_content = 2131231534;
		public static final int feedback_error_list = 2131231532;
		public static final int feedback_feedtype = 2131231538;
		public static final int feedback_input_issu_et = 2131231539;
		public static final int feedback_phonenum = 2131231535;

		// 反馈
		public static final int feedback_type_id = 2131230935;
		public static final int female_chioce_edit = 2131230848;
		public static final int female_layout = 2131231528;
		public static final int female_selected = 2131231529;

		// 文件管理器
		public static final int file_list = 2131231149;
		public static final int filter_menu = 2131231096;
		public static final int filter_menu_out = 2131231095;
		public static final int first_item = 2131230951;
		public static final int first_item_divier = 2131230952;
		public static final int first_menu_out = 2131231109;
		public static final int first_meun = 2131231110;
		public static final int fly_bg = 2131230957;
		public static final int fly_button = 2131230966;
		public static final int flysee_back_icon = 2131230955;
		public static final int flysee_but = 2131231451;
		public static final int flysee_device_icon = 2131230909;
		public static final int forgotPassword = 2131231559;
		public static final int format_text_view = 2131230826;

		public static final int friends_add_layout = 2131231781;
		public static final int friends_assort = 2131231786;
		// 好友列表
		public static final int friends_expandableListView = 2131231785;
		public static final int friends_group_name = 2131231715;
		public static final int friends_logo = 2131231713;
		public static final int friends_name = 2131231714;
		public static final int friends_search_btn = 2131231784;
		public static final int friends_search_edit = 2131231783;
		public static final int friends_search_layout = 2131231782;
		public static final int friends_status = 2131231716;
		public static final int fromName = 2131231691;
		public static final int fromNameLayout = 2131231690;
		public static final int gameControlBtn = 2131230755;
		public static final int game_control_setting = 2131230757;

		public static final int gender_submit = 2131230849;
		public static final int getback_by_card = 2131230972;
		public static final int getback_by_card_bottom_line = 2131230973;
		public static final int getback_by_card_layout = 2131230977;
		public static final int getback_by_card_layout_commit = 2131230981;
		public static final int getback_by_card_layout_et_input_cardno = 2131230979;
		public static final int getback_by_card_layout_et_input_cardpassword = 2131230980;
		public static final int getback_by_card_layout_et_input_username = 2131230978;
		public static final int getback_by_phone = 2131230970;
		public static final int getback_by_phone_bottom_line = 2131230971;
		public static final int getback_by_phone_layout = 2131230974;
		public static final int getback_by_phone_layout_commit = 2131230976;
		public static final int getback_by_phone_layout_et_input_phonenum = 2131230975;
		public static final int getback_set_new_pass_commit = 2131230984;
		public static final int getback_set_new_password = 2131230982;
		public static final int getback_setpassword_et = 2131230983;
		public static final int goback_live_button = 2131231660;
		public static final int goto_play_img = 2131231187;

		public static final int grid_movies = 2131231107;
		public static final int grid_view = 2131231043;

		public static final int guide_content = 2131230985;
		public static final int guide_momokan = 2131230989;
		public static final int guide_momokan_two = 2131231078;
		// 引导页
		public static final int guide_one_left = 2131230986;
		public static final int guide_one_right = 2131230987;

		public static final int guide_two_left = 2131230988;
		public static final int guide_two_right = 2131230990;

		public static final int has_not_order_layout = 2131230797;
		public static final int has_order_layout = 2131230795;
		public static final int head_arrowImageView = 2131231131;
		public static final int head_contentLayout = 2131231130;
		public static final int head_lastUpdatedTextView = 2131231134;
		public static final int head_progressBar = 2131231132;
		public static final int head_tipsTextView = 2131231133;
		public static final int headcontentInput = 2131230754;
		public static final int header_image = 2131231742;
		public static final int header_image_bg = 2131231741;
		public static final int header_image_logo = 2131231719;
		public static final int header_name = 2131231743;
		public static final int header_talk_txt = 2131231790;
	
		public static final int help_contents = 2131230991;
		// 隐藏还是显示
		public static final int hide_or_show_code = 2131231316;
		public static final int hint_text = 2131231233;
		public static final int history_and_collection = 2131231490;
		public static final int history_collection_date = 2131230995;
		public static final int history_collection_line = 2131230996;
		public static final int history_detail = 2131230999;
		public static final int history_list = 2131231550;
		public static final int history_records_layout = 2131231491;
		public static final int history_records_number = 2131231492;
		public static final int history_records_text = 2131231493;
		public static final int history_title = 2131230998;
		public static final int holder = 2131231780;
		public static final int home = 2131231477;
		
		public static final int hot_channel_image = 2131231001;
		public static final int hot_channel_stations_gridView = 2131231029;
		
		// 热门节目
		public static final int hot_channel_stations_list_view = 2131231028;
		public static final int hot_current_channel_info = 2131231004;
		public static final int hot_current_channel_name = 2131231005;
		public static final int hot_or_new = 2131231097;
		public static final int hot_program_date = 2131231007;
		public static final int hot_program_name = 2131231006;
		public static final int hot_program_state = 2131231002;
		public static final int hot_search_List = 2131231389;
		public static final int how_get_qc = 2131230836;
		public static final int how_to_fast_regist = 2131231322;
		public static final int how_to_fast_regist_info = 2131231323;

		public static final int how_to_get_topway_card = 2131231318;
		public static final int how_to_get_topway_card_info = 2131231319;

		public static final int icon_arrow = 2131231286;
		public static final int id_tv_loadingmsg = 2131230860;
		public static final int image = 2131231050;
		public static final int image_bg = 2131231046;
		public static final int image_choiced_img = 2131231186;
		public static final int image_folder = 2131231042;
		public static final int image_folder_item = 2131231047;
		public static final int image_layout = 2131230871;
		public static final int image_logo = 2131231481;
		public static final int image_type = 2131231199;
		public static final int image_view = 2131230929;
		public static final int img = 2131231750;
		public static final int img_count_text = 2131231049;
		public static final int img_dir_name = 2131231048;
		public static final int img_line = 2131231123;
		public static final int indicator = 2131231766;
		public static final int info_layout = 2131231157;
		public static final int inputLayout = 2131231614;
		public static final int inputLayout_temp = 2131230901;
		public static final int input_box = 2131231696;
		public static final int input_length_tip = 2131231531;
		public static final int input_ok = 2131231697;
		public static final int input_qc_by_hand = 2131230837;
		public static final int introduction_loading_bar = 2131231072;
		public static final int introduction_no_network = 2131231626;
		public static final int introduction_hint_text = 2131231627;
		public static final int introduction_refresh = 2131231628;
		public static final int introduction_text = 2131230879;
		public static final int introduction_text_bottomLine = 2131230893;
		public static final int introduction_text_layout = 2131230892;
		public static final int item1 = 2131231215;
		public static final int item3 = 2131231218;
		public static final int item_icon = 2131231155;
		public static final int item_name = 2131231158;

		public static final int itemDataView = 2131231033;
		public static final int itemImage = 2131231045;
		public static final int itemWeekView = 2131231032;
		public static final int item_content = 2131231751;
		public static final int item_firends = 2131231724;
		public static final int item_firends_layout = 2131231723;
		public static final int item_firends_logo = 2131231731;
		public static final int item_firends_selected = 2131231725;
		public static final int item_moves = 2131231721;
		public static final int item_moves_layout = 2131231720;
		public static final int item_moves_logo = 2131231730;
		public static final int item_moves_selected = 2131231722;
		public static final int item_msg = 2131231727;
		public static final int item_msg_layout = 2131231726;
		public static final int item_msg_logo = 2131231732;
		public static final int item_msg_selected = 2131231728;
		public static final int item_selected = 2131231154;
		public static final int item_set_logo = 2131231733;

		public static final int item_size = 2131231162;
		public static final int item_time = 2131231161;
		public static final int item_txt = 2131231717;
		public static final int iv_choice = 2131230916;
		public static final int iv_device = 2131230913;
		public static final int iv_game_circle = 2131230759;
		public static final int iv_game_directControl = 2131230758;

		public static final int iv_game_rec = 2131230760;
		public static final int iv_game_triangle = 2131230761;
		public static final int iv_game_x = 2131230762;
		public static final int keyboardListenRelativeLayout_live = 2131230861;
		public static final int keyboardListenRelativeLayout_playback = 2131230874;
		public static final int keyboardListenRelativeLayout_vod = 2131230888;
		public static final int kinds = 2131231100;
		public static final int kinds_more = 2131231101;
		public static final int lanmu_and_live = 2131230943;
		public static final int lanmu_btn = 2131230945;

		public static final int launch_image = 2131231011;
		public static final int launch_product_query = 2131230730;
		public static final int layout = 2131231684;
		public static final int layout_chang_landscape = 2131231658;
		public static final int layout_chang_portrait = 2131230960;
		public static final int layout_content = 2131231594;
		public static final int layout_feedback_content = 2131231533;
		public static final int layout_logo = 2131231480;
		public static final int layout_text = 2131231482;
		public static final int left_layout = 2131231000;
		public static final int left_of_seekbar = 2131231654;
		public static final int left_shadow = 2131231367;
		public static final int line = 2131231474;
		public static final int linearLayout1 = 2131231214;
		public static final int list = 2131230912;
		public static final int list_divider = 2131230846;
		public static final int list_views = 2131231039;
		public static final int live_btn = 2131230944;
		public static final int live_channel_brand_channelname = 2131231016;
		public static final int live_channel_brand_img = 2131231012;
		public static final int live_channel_brand_name = 2131231013;
		public static final int live_channel_brand_time = 2131231014;
		public static final int live_channel_brand_weekday = 2131231015;
		public static final int live_channel_classify = 2131231036;
		public static final int live_channel_classify_linearlayout = 2131231037;
		public static final int live_channel_smallicon = 2131231019;
		public static final int live_channel_smallname = 2131231020;
		public static final int live_detail_brandChannelList_gridview = 2131230873;
		public static final int live_epg_listview = 2131230869;
		public static final int live_filter_menu_out = 2131231040;
		public static final int live_recommed_date_tip = 2131231030;
		public static final int live_video_filter = 2131231035;
		public static final int live_watch_filter_relativelayout = 2131231034;
		public static final int live_watch_tip_of_canenter = 2131231038;
		public static final int ll_ad = 2131230785;
		public static final int ll_back = 2131230777;
		public static final int ll_connect = 2131230918;
		public static final int load_name = 2131231197;
		public static final int loadingBar = 2131231776;
		public static final int loadingImageView = 2131230859;
		public static final int loading_bar = 2131230870;
		public static final int local_friends_share = 2131231444;

		public static final int liveWeekContainer = 2131230865;

		public static final int local_media_layout = 2131230927;
		public static final int local_video = 2131231070;
		public static final int lock = 2131231662;

		public static final int login_button = 2131231558;
		public static final int login_image = 2131231488;
		public static final int login_image_layout = 2131231487;
		public static final int login_text = 2131231489;
		public static final int login_tips = 2131231551;
		public static final int login_tips_text = 2131231552;
		public static final int loglevel1_spinner = 2131231453;
		public static final int loglevel1_text = 2131231452;
		public static final int loglevel2_spinner = 2131231455;
		public static final int loglevel2_text = 2131231454;
		public static final int lv_list = 2131230781;
		public static final int mPager = 2131231061;
		public static final int main_container_layout = 2131230953;
		public static final int main_scrollview = 2131231298;
		public static final int main_tab_channel = 2131230747;
		public static final int main_tab_content = 2131230743;
		public static final int main_tab_discover = 2131230749;
		public static final int main_tab_group = 2131230744;
		public static final int main_tab_person = 2131230748;
		public static final int main_tab_recommend = 2131230746;
		public static final int main_tab_screen = 2131230750;
		public static final int main_view_pager = 2131230745;
		public static final int man_chioce_edit = 2131230845;
		public static final int male_layout = 2131231526;
		public static final int male_selected = 2131231527;
		public static final int mdActiveViewPosition = 2131230725;
		public static final int md__content = 2131230723;
		public static final int md__layout = 2131230722;
		public static final int md__menu = 2131230724;
		public static final int menu = 2131231476;
		public static final int menu_encode = 2131231815;
		public static final int menu_help = 2131231814;
		public static final int menu_history = 2131231813;
		public static final int menu_history_clear_text = 2131231817;
		public static final int menu_history_send = 2131231816;
		// 菜单布局
		public static final int menu_layout = 2131231150;
		public static final int menu_settings = 2131231811;
		public static final int menu_share = 2131231812;
		public static final int menu_video = 2131231652;
		public static final int menu_video_vod = 2131231673;

		public static final int mesClientPassword = 2131231428;
		public static final int mesClientUserName = 2131231427;
		public static final int mesDiv = 2131231424;
		public static final int mesDomain = 2131231430;
		public static final int mesProtocol = 2131231405;
		public static final int mesScanOnlineFriendsAddr = 2131231429;
		public static final int mesUserIp = 2131231425;
		public static final int mesUserPORT = 2131231426;

		public static final int message_content = 2131231737;
		public static final int message_image_logo = 2131231734;
		public static final int message_listView = 2131231791;
		public static final int message_name = 2131231736;
		public static final int message_time = 2131231738;

		public static final int meta_text_view = 2131230830;
		public static final int meta_text_view_label = 2131230829;
		public static final int mmk_guide_content = 2131231077;
		public static final int mobile_invalid_input_code = 2131231082;
		public static final int mobile_invalid_regist_commit = 2131231085;
		public static final int mobile_invalid_sendagain = 2131231083;
		public static final int mobile_tip = 2131231580;

		public static final int mobile_valid_show_phoneNum = 2131231080;
		public static final int momokan = 2131231478;
		public static final int moreBtn = 2131231778;

		public static final int more_filte_item = 2131231086;
		public static final int more_out_layout = 2131231291;

		public static final int more_text = 2131231293;
		public static final int moves_headerLayout = 2131231788;
		public static final int moves_list_foot_loadermore = 2131231740;
		public static final int movie_duration = 2131230963;
		public static final int movie_duration_new = 2131231677;
		// 电影竖屏
		public static final int movie_duration_portrait = 2131231676;
		public static final int movie_gird_view = 2131230997;
		public static final int movie_horizontal_scrollview = 2131231088;
		public static final int movie_horizontal_view = 2131231087;
		public static final int movie_layout = 2131231090;
		public static final int movie_layout_type_iv_item = 2131231089;
		public static final int movie_name = 2131230956;

		// 电影详细的标题
		public static final int movie_title = 2131231651;
		public static final int movie_title_portrait = 2131231642;
		public static final int movie_title_vod = 2131231672;
		public static final int movies_view_pager = 2131231041;
		public static final int multiscreen = 2131230770;
		public static final int multiscreen_bt_mmk_icon1 = 2131230767;
		public static final int multiscreen_bt_mmk_icon2 = 2131230768;
		public static final int multiscreen_bt_mmk_loading = 2131230769;
		public static final int multiscreen_bt_start_mmk = 2131230766;
		public static final int multiscreen_bt_start_ttk = 2131231115;
		public static final int multiscreen_bt_ttk_loading_bg = 2131231117;
		public static final int multiscreen_bt_ttk_loading_icon = 2131231116;
		public static final int multiscreen_bt_ttk_loading_moving = 2131231118;
		public static final int multiscreen_com_phone_bottom = 2131230774;
		public static final int multiscreen_commphone_start_dlna = 2131230775;
		public static final int multiscrean_device_state_btn = 2131230764;
		public static final int multiscreen_fphone_bottom = 2131230771;

		// 多屏互动
		public static final int multiscreen_fphone_start_dlna = 2131230773;
		public static final int multiscreen_ll_bg1 = 2131230763;

		public static final int multiscrean_rl_bg_button = 2131230765;
		public static final int multiscrean_rl_ttk_bg_button = 2131231114;
	}
}
