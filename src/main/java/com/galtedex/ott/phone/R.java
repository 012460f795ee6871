package com.galtedex.ott.phone;

/** Application resources. */
public final class R
{
	/** View identifiers. */
	public static final class id
	{
		public static final int code_hide_or_show_image_old=0x7f08031e;

		public static final int code_tips=0x7f080345;

		public static final int collection_content=0x7f08033c;

		public static final int collection_grid=0x7f08033d;

		public static final int collects_layout=0x7f080309;

		public static final int collects_number=0x7f08030a;

		public static final int collects_text=0x7f08030b;

		public static final int comment_content=0x7f080402;

		public static final int comment_hint_text=0x7f080093;

		public static final int comment_input_box=0x7f0800b6;

		public static final int comment_input_btn=0x7f0800b7;

		public static final int comment_list_item_content=0x7f080382;

		public static final int comment_list_item_head=0x7f08037f;

		public static final int comment_list_item_name=0x7f080380;

		public static final int comment_list_item_time=0x7f080381;

		public static final int comment_listview=0x7f08037d;

		public static final int comment_name=0x7f080401;

		public static final int comment_no_network=0x7f080092;

		public static final int comment_refresh=0x7f080094;

		public static final int comment_text=0x7f0800a5;

		public static final int comment_text_bottomLine=0x7f0800a6;

		public static final int common_title_back=0x7f08014d;

		public static final int common_title_text=0x7f08003b;

		public static final int confirm_btn=0x7f0801a5;

		public static final int confirm_dialog_btn_left=0x7f080089;

		public static final int confirm_dialog_btn_right=0x7f08008a;

		public static final int confirm_dialog_tips_textView=0x7f080088;

		public static final int confirm_dialog_title_textView=0x7f080087;

		public static final int confirm_password_layout=0x7f080323;

		public static final int confirm_password_number_input=0x7f080325;

		public static final int container=0x7f08039d;

		public static final int container_bottom=0x7f0803c2;

		public static final int container_top=0x7f0803c1;

		public static final int content=0x7f0800ba;

		public static final int contentListView=0x7f08043f;

		public static final int content_layout=0x7f080408;

		public static final int content_lisview=0x7f08042b;

		public static final int content_state=0x7f08014e;

		public static final int contents_supplement_text_view=0x7f080070;

		public static final int contents_text_view=0x7f08006f;

		public static final int contol_column=0x7f08018f;

		public static final int control_btn=0x7f08025d;

		public static final int control_play=0x7f080191;

		public static final int controll_view=0x7f08014f;

		public static final int create_new_folder=0x7f0801b0;

		public static final int ctrl_panel=0x7f0803a9;

		public static final int cur_version=0x7f08036b;

		public static final int current_play_date=0x7f08012f;

		public static final int current_program_info=0x7f08012e;

		public static final int current_program_name=0x7f080130;

		public static final int dark_background=0x7f0801f9;

		public static final int date=0x7f08005d;

		public static final int date_layout=0x7f080112;

		public static final int decode=0x7f080007;

		public static final int decode_failed=0x7f080008;

		public static final int decode_succeeded=0x7f080009;

		public static final int delay=0x7f0802bb;

		public static final int delete=0x7f08033b;

		public static final int delete_btn=0x7f0801a7;

		public static final int delete_edit=0x7f0801a2;

		public static final int delete_friend=0x7f0803fb;

		public static final int delete_icon=0x7f0801c3;

		public static final int delete_input_layout=0x7f0801a1;

		public static final int delete_layout=0x7f0801a6;

		public static final int delete_text=0x7f0801c4;

		public static final int delete_tip=0x7f0801a3;

		public static final int delete_txt=0x7f08043c;

		public static final int detailLayout=0x7f0803f1;

		public static final int detail_hasRead=0x7f08037a;

		public static final int detail_hint_text=0x7f080384;

		public static final int detail_layout=0x7f08021a;

		public static final int detail_loading_bar=0x7f08009b;

		public static final int detail_no_network=0x7f080383;

		public static final int detail_order_text=0x7f0800a3;

		public static final int detail_order_text_bottomLine=0x7f0800a4;

		public static final int detail_refresh=0x7f080385;

		public static final int deviceName=0x7f0802af;

		public static final int device_list=0x7f0800bb;

		public static final int device_name=0x7f0800be;

		public static final int devices_choose_logo=0x7f08030f;

		public static final int devices_choose_row=0x7f08030e;

		public static final int dialog_sub_title=0x7f0801a0;

		public static final int dialog_title=0x7f08019f;

		public static final int digit_0=0x7f080271;

		public static final int digit_1=0x7f080267;

		public static final int digit_2=0x7f080268;

		public static final int digit_3=0x7f080269;

		public static final int digit_4=0x7f08026a;

		public static final int digit_5=0x7f08026b;

		public static final int digit_6=0x7f08026c;

		public static final int digit_7=0x7f08026d;

		public static final int digit_8=0x7f08026e;

		public static final int digit_9=0x7f08026f;

		public static final int digit_delete=0x7f080270;

		public static final int digit_ok=0x7f080272;

		public static final int digital_result_text=0x7f080266;

		public static final int divide_line=0x7f080348;

		public static final int dlna_button=0x7f08022e;

		public static final int dlna_tip=0x7f08039e;

		public static final int dlna_to_tv=0x7f080098;

		public static final int dlnaplay=0x7f080297;

		public static final int done_button=0x7f080111;

		public static final int dont_know_logo=0x7f080318;

		public static final int dont_know_row=0x7f080317;

		public static final int dotsLayout=0x7f080241;

		public static final int dowloadStatue=0x7f0801de;

		public static final int download_icon=0x7f0801bd;

		public static final int download_list=0x7f0801a8;

		public static final int download_opt=0x7f0801b4;

		public static final int download_persent=0x7f0801b8;

		public static final int download_progress=0x7f0801b7;

		public static final int download_text=0x7f0801be;

		public static final int downloaded=0x7f0801ca;

		public static final int downloaded_pager_btn=0x7f0801ab;

		public static final int downloading_pager_btn=0x7f0801ac;

		public static final int duration=0x7f0802bf;

		public static final int ecisode_text=0x7f0800af;

		public static final int ecisode_text_bottomLine=0x7f0800b0;

		public static final int ecisode_text_layout=0x7f0800ae;

		public static final int editText1=0x7f0801f1;

		public static final int editText3=0x7f0802d9;

		public static final int edit_all=0x7f080338;

		public static final int edit_phoneNum=0x7f080169;

		public static final int edit_text2=0x7f0802d8;

		public static final int edit_text_topway_test=0x7f0802da;

		public static final int email_tip=0x7f080360;

		public static final int empty=0x7f080157;

		public static final int empty_bg=0x7f0801cf;

		public static final int empty_image=0x7f080162;

		public static final int empty_layout=0x7f080161;

		public static final int empty_txt=0x7f0801d0;

		public static final int epgNavigation=0x7f080137;

		public static final int epgProgrameName=0x7f0800d3;

		public static final int epgStartTime=0x7f0800d4;

		public static final int epg_back_linearlayout=0x7f0800d2;

		public static final int epg_item_state=0x7f0800d5;

		public static final int epgdate=0x7f0800d6;

		public static final int episode_gridview=0x7f080388;

		public static final int episode_gridview_layout=0x7f080386;

		public static final int episode_loading_bar=0x7f080389;

		public static final int event_name=0x7f080061;

		public static final int exit_login_button=0x7f080365;

		public static final int favourt_video=0x7f0803a5;

		public static final int favourt_video_vod=0x7f0803ba;

		public static final int feed_commit=0x7f080336;

		public static final int feed_input_email=0x7f080335;

		public static final int feed_input_phone=0x7f080334;

		public static final int feedback_content=0x7f08032e;

		public static final int feedback_error_list=0x7f08032c;

		public static final int feedback_feedtype=0x7f080332;

		public static final int feedback_input_issu_et=0x7f080333;

		public static final int feedback_phonenum=0x7f08032f;

		public static final int feedback_type_id=0x7f0800d7;

		public static final int female_chioce_edit=0x7f080080;

		public static final int female_layout=0x7f080328;

		public static final int female_selected=0x7f080329;

		public static final int file_list=0x7f0801ad;

		public static final int filter_menu=0x7f080178;

		public static final int filter_menu_out=0x7f080177;

		public static final int first_item=0x7f0800e7;

		public static final int first_item_divier=0x7f0800e8;

		public static final int first_menu_out=0x7f080185;

		public static final int first_meun=0x7f080186;

		public static final int fly_bg=0x7f0800ed;

		public static final int fly_button=0x7f0800f6;

		public static final int flysee_back_icon=0x7f0800eb;

		public static final int flysee_but=0x7f0802db;

		public static final int flysee_device_icon=0x7f0800bd;

		public static final int forgotPassword=0x7f080347;

		public static final int format_text_view=0x7f08006a;

		public static final int friends_add_layout=0x7f080425;

		public static final int friends_assort=0x7f08042a;

		public static final int friends_expandableListView=0x7f080429;

		public static final int friends_group_name=0x7f0803e3;

		public static final int friends_logo=0x7f0803e1;

		public static final int friends_name=0x7f0803e2;

		public static final int friends_search_btn=0x7f080428;

		public static final int friends_search_edit=0x7f080427;

		public static final int friends_search_layout=0x7f080426;

		public static final int friends_status=0x7f0803e4;

		public static final int fromName=0x7f0803cb;

		public static final int fromNameLayout=0x7f0803ca;

		public static final int gameControlBtn=0x7f080023;

		public static final int game_control_setting=0x7f080025;

		public static final int gender_submit=0x7f080081;

		public static final int getback_by_card=0x7f0800fc;

		public static final int getback_by_card_bottom_line=0x7f0800fd;

		public static final int getback_by_card_layout=0x7f080101;

		public static final int getback_by_card_layout_commit=0x7f080105;

		public static final int getback_by_card_layout_et_input_cardno=0x7f080103;

		public static final int getback_by_card_layout_et_input_cardpassword=0x7f080104;

		public static final int getback_by_card_layout_et_input_username=0x7f080102;

		public static final int getback_by_phone=0x7f0800fa;

		public static final int getback_by_phone_bottom_line=0x7f0800fb;

		public static final int getback_by_phone_layout=0x7f0800fe;

		public static final int getback_by_phone_layout_commit=0x7f080100;

		public static final int getback_by_phone_layout_et_input_phonenum=0x7f0800ff;

		public static final int getback_set_new_pass_commit=0x7f080108;

		public static final int getback_set_new_password=0x7f080106;

		public static final int getback_setpassword_et=0x7f080107;

		public static final int goback_live_button=0x7f0803ac;

		public static final int goto_play_img=0x7f0801d3;

		public static final int grid_movies=0x7f080183;

		public static final int grid_view=0x7f080143;

		public static final int guide_content=0x7f080109;

		public static final int guide_momokan=0x7f08010d;

		public static final int guide_momokan_two=0x7f080166;

		public static final int guide_one_left=0x7f08010a;

		public static final int guide_one_right=0x7f08010b;

		public static final int guide_two_left=0x7f08010c;

		public static final int guide_two_right=0x7f08010e;

		public static final int has_not_order_layout=0x7f08004d;

		public static final int has_order_layout=0x7f08004b;

		public static final int head_arrowImageView=0x7f08019b;

		public static final int head_contentLayout=0x7f08019a;

		public static final int head_lastUpdatedTextView=0x7f08019e;

		public static final int head_progressBar=0x7f08019c;

		public static final int head_tipsTextView=0x7f08019d;

		public static final int headcontentInput=0x7f080022;

		public static final int header_image=0x7f0803fe;

		public static final int header_image_bg=0x7f0803fd;

		public static final int header_image_logo=0x7f0803e7;

		public static final int header_name=0x7f0803ff;

		public static final int header_talk_txt=0x7f08042e;

		public static final int help_contents=0x7f08010f;

		public static final int hide_or_show_code=0x7f080254;

		public static final int hint_text=0x7f080201;

		public static final int history_and_collection=0x7f080302;

		public static final int history_collection_date=0x7f080113;

		public static final int history_collection_line=0x7f080114;

		public static final int history_detail=0x7f080117;

		public static final int history_list=0x7f08033e;

		public static final int history_records_layout=0x7f080303;

		public static final int history_records_number=0x7f080304;

		public static final int history_records_text=0x7f080305;

		public static final int history_title=0x7f080116;

		public static final int holder=0x7f080424;

		public static final int home=0x7f0802f5;

		public static final int hot_channel_image=0x7f080119;

		public static final int hot_channel_stations_gridView=0x7f080135;

		public static final int hot_channel_stations_list_view=0x7f080134;

		public static final int hot_current_channel_info=0x7f08011c;

		public static final int hot_current_channel_name=0x7f08011d;

		public static final int hot_or_new=0x7f080179;

		public static final int hot_program_date=0x7f08011f;

		public static final int hot_program_name=0x7f08011e;

		public static final int hot_program_state=0x7f08011a;

		public static final int hot_search_List=0x7f08029d;

		public static final int how_get_qc=0x7f080074;

		public static final int how_to_fast_regist=0x7f08025a;

		public static final int how_to_fast_regist_info=0x7f08025b;

		public static final int how_to_get_topway_card=0x7f080256;

		public static final int how_to_get_topway_card_info=0x7f080257;

		public static final int icon_arrow=0x7f080236;

		public static final int id_tv_loadingmsg=0x7f08008c;

		public static final int image=0x7f08014a;

		public static final int image_bg=0x7f080146;

		public static final int image_choiced_img=0x7f0801d2;

		public static final int image_folder=0x7f080142;

		public static final int image_folder_item=0x7f080147;

		public static final int image_layout=0x7f080097;

		public static final int image_logo=0x7f0802f9;

		public static final int image_type=0x7f0801df;

		public static final int image_view=0x7f0800d1;

		public static final int img=0x7f080406;

		public static final int img_count_text=0x7f080149;

		public static final int img_dir_name=0x7f080148;

		public static final int img_line=0x7f080193;

		public static final int indicator=0x7f080416;

		public static final int info_layout=0x7f0801b5;

		public static final int inputLayout=0x7f08037e;

		public static final int inputLayout_temp=0x7f0800b5;

		public static final int input_box=0x7f0803d0;

		public static final int input_length_tip=0x7f08032b;

		public static final int input_ok=0x7f0803d1;

		public static final int input_qc_by_hand=0x7f080075;

		public static final int introduction_hint_text=0x7f08038b;

		public static final int introduction_loading_bar=0x7f080160;

		public static final int introduction_no_network=0x7f08038a;

		public static final int introduction_refresh=0x7f08038c;

		public static final int introduction_text=0x7f08009f;

		public static final int introduction_text_bottomLine=0x7f0800ad;

		public static final int introduction_text_layout=0x7f0800ac;

		public static final int item1=0x7f0801ef;

		public static final int item3=0x7f0801f2;

		public static final int itemDataView=0x7f080139;

		public static final int itemImage=0x7f080145;

		public static final int itemWeekView=0x7f080138;

		public static final int item_content=0x7f080407;

		public static final int item_firends=0x7f0803ec;

		public static final int item_firends_layout=0x7f0803eb;

		public static final int item_firends_logo=0x7f0803f3;

		public static final int item_firends_selected=0x7f0803ed;

		public static final int item_icon=0x7f0801b3;

		public static final int item_moves=0x7f0803e9;

		public static final int item_moves_layout=0x7f0803e8;

		public static final int item_moves_logo=0x7f0803f2;

		public static final int item_moves_selected=0x7f0803ea;

		public static final int item_msg=0x7f0803ef;

		public static final int item_msg_layout=0x7f0803ee;

		public static final int item_msg_logo=0x7f0803f4;

		public static final int item_msg_selected=0x7f0803f0;

		public static final int item_name=0x7f0801b6;

		public static final int item_selected=0x7f0801b2;

		public static final int item_set_logo=0x7f0803f5;

		public static final int item_size=0x7f0801ba;

		public static final int item_time=0x7f0801b9;

		public static final int item_txt=0x7f0803e5;

		public static final int iv_choice=0x7f0800c4;

		public static final int iv_device=0x7f0800c1;

		public static final int iv_game_circle=0x7f080027;

		public static final int iv_game_directControl=0x7f080026;

		public static final int iv_game_rec=0x7f080028;

		public static final int iv_game_triangle=0x7f080029;

		public static final int iv_game_x=0x7f08002a;

		public static final int keyboardListenRelativeLayout_live=0x7f08008d;

		public static final int keyboardListenRelativeLayout_playback=0x7f08009a;

		public static final int keyboardListenRelativeLayout_vod=0x7f0800a8;

		public static final int kinds=0x7f08017c;

		public static final int kinds_more=0x7f08017d;

		public static final int lanmu_and_live=0x7f0800df;

		public static final int lanmu_btn=0x7f0800e1;

		public static final int launch_image=0x7f080123;

		public static final int launch_product_query=0x7f08000a;

		public static final int layout=0x7f0803c4;

		public static final int layout_chang_landscape=0x7f0803aa;

		public static final int layout_chang_portrait=0x7f0800f0;

		public static final int layout_content=0x7f08036a;

		public static final int layout_feedback_content=0x7f08032d;

		public static final int layout_logo=0x7f0802f8;

		public static final int layout_text=0x7f0802fa;

		public static final int left_layout=0x7f080118;

		public static final int left_of_seekbar=0x7f0803a6;

		public static final int left_shadow=0x7f080287;

		public static final int line=0x7f0802f2;

		public static final int linearLayout1=0x7f0801ee;

		public static final int list=0x7f0800c0;

		public static final int list_divider=0x7f08007e;

		public static final int list_views=0x7f08013f;

		public static final int liveWeekContainer=0x7f080091;

		public static final int live_btn=0x7f0800e0;

		public static final int live_channel_brand_channelname=0x7f080128;

		public static final int live_channel_brand_img=0x7f080124;

		public static final int live_channel_brand_name=0x7f080125;

		public static final int live_channel_brand_time=0x7f080126;

		public static final int live_channel_brand_weekday=0x7f080127;

		public static final int live_channel_classify=0x7f08013c;

		public static final int live_channel_classify_linearlayout=0x7f08013d;

		public static final int live_channel_smallicon=0x7f08012b;

		public static final int live_channel_smallname=0x7f08012c;

		public static final int live_detail_brandChannelList_gridview=0x7f080099;

		public static final int live_epg_listview=0x7f080095;

		public static final int live_filter_menu_out=0x7f080140;

		public static final int live_recommed_date_tip=0x7f080136;

		public static final int live_video_filter=0x7f08013b;

		public static final int live_watch_filter_relativelayout=0x7f08013a;

		public static final int live_watch_tip_of_canenter=0x7f08013e;

		public static final int ll_ad=0x7f080041;

		public static final int ll_back=0x7f080039;

		public static final int ll_connect=0x7f0800c6;

		public static final int load_name=0x7f0801dd;

		public static final int loadingBar=0x7f080420;

		public static final int loadingImageView=0x7f08008b;

		public static final int loading_bar=0x7f080096;

		public static final int local_friends_share=0x7f0802d4;

		public static final int local_media_layout=0x7f0800cf;

		public static final int local_video=0x7f08015e;

		public static final int lock=0x7f0803ae;

		public static final int login_button=0x7f080346;

		public static final int login_image=0x7f080300;

		public static final int login_image_layout=0x7f0802ff;

		public static final int login_text=0x7f080301;

		public static final int login_tips=0x7f08033f;

		public static final int login_tips_text=0x7f080340;

		public static final int loglevel1_spinner=0x7f0802dd;

		public static final int loglevel1_text=0x7f0802dc;

		public static final int loglevel2_spinner=0x7f0802df;

		public static final int loglevel2_text=0x7f0802de;

		public static final int lv_list=0x7f08003d;

		public static final int mPager=0x7f080155;

		public static final int main_container_layout=0x7f0800e9;

		public static final int main_scrollview=0x7f080242;

		public static final int main_tab_channel=0x7f08001b;

		public static final int main_tab_content=0x7f080017;

		public static final int main_tab_discover=0x7f08001d;

		public static final int main_tab_group=0x7f080018;

		public static final int main_tab_person=0x7f08001c;

		public static final int main_tab_recommend=0x7f08001a;

		public static final int main_tab_screen=0x7f08001e;

		public static final int main_view_pager=0x7f080019;

		public static final int male_layout=0x7f080326;

		public static final int male_selected=0x7f080327;

		public static final int man_chioce_edit=0x7f08007d;

		public static final int mdActiveViewPosition=0x7f080005;

		public static final int md__content=0x7f080003;

		public static final int md__layout=0x7f080002;

		public static final int md__menu=0x7f080004;

		public static final int menu=0x7f0802f4;

		public static final int menu_encode=0x7f080447;

		public static final int menu_help=0x7f080446;

		public static final int menu_history=0x7f080445;

		public static final int menu_history_clear_text=0x7f080449;

		public static final int menu_history_send=0x7f080448;

		public static final int menu_layout=0x7f0801ae;

		public static final int menu_settings=0x7f080443;

		public static final int menu_share=0x7f080444;

		public static final int menu_video=0x7f0803a4;

		public static final int menu_video_vod=0x7f0803b9;

		public static final int mesClientPassword=0x7f0802c4;

		public static final int mesClientUserName=0x7f0802c3;

		public static final int mesDiv=0x7f0802c0;

		public static final int mesDomain=0x7f0802c6;

		public static final int mesProtocol=0x7f0802ad;

		public static final int mesScanOnlineFriendsAddr=0x7f0802c5;

		public static final int mesUserIp=0x7f0802c1;

		public static final int mesUserPORT=0x7f0802c2;

		public static final int message_content=0x7f0803f9;

		public static final int message_image_logo=0x7f0803f6;

		public static final int message_listView=0x7f08042f;

		public static final int message_name=0x7f0803f8;

		public static final int message_time=0x7f0803fa;

		public static final int meta_text_view=0x7f08006e;

		public static final int meta_text_view_label=0x7f08006d;

		public static final int mmk_guide_content=0x7f080165;

		public static final int mobile_invalid_input_code=0x7f08016a;

		public static final int mobile_invalid_regist_commit=0x7f08016d;

		public static final int mobile_invalid_sendagain=0x7f08016b;

		public static final int mobile_tip=0x7f08035c;

		public static final int mobile_valid_show_phoneNum=0x7f080168;

		public static final int momokan=0x7f0802f6;

		public static final int moreBtn=0x7f080422;

		public static final int more_filte_item=0x7f08016e;

		public static final int more_out_layout=0x7f08023b;

		public static final int more_text=0x7f08023d;

		public static final int moves_headerLayout=0x7f08042c;

		public static final int moves_list_foot_loadermore=0x7f0803fc;

		public static final int movie_duration=0x7f0800f3;

		public static final int movie_duration_new=0x7f0803bd;

		public static final int movie_duration_portrait=0x7f0803bc;

		public static final int movie_gird_view=0x7f080115;

		public static final int movie_horizontal_scrollview=0x7f080170;

		public static final int movie_horizontal_view=0x7f08016f;

		public static final int movie_layout=0x7f080172;

		public static final int movie_layout_type_iv_item=0x7f080171;

		public static final int movie_name=0x7f0800ec;

		public static final int movie_title=0x7f0803a3;

		public static final int movie_title_portrait=0x7f08039a;

		public static final int movie_title_vod=0x7f0803b8;

		public static final int movies_view_pager=0x7f080141;

		public static final int multiscrean_device_state_btn=0x7f08002c;

		public static final int multiscrean_rl_bg_button=0x7f08002d;

		public static final int multiscrean_rl_ttk_bg_button=0x7f08018a;

		public static final int multiscreen=0x7f080032;

		public static final int multiscreen_bt_mmk_icon1=0x7f08002f;

		public static final int multiscreen_bt_mmk_icon2=0x7f080030;

		public static final int multiscreen_bt_mmk_loading=0x7f080031;

		public static final int multiscreen_bt_start_mmk=0x7f08002e;

		public static final int multiscreen_bt_start_ttk=0x7f08018b;

		public static final int multiscreen_bt_ttk_loading_bg=0x7f08018d;

		public static final int multiscreen_bt_ttk_loading_icon=0x7f08018c;

		public static final int multiscreen_bt_ttk_loading_moving=0x7f08018e;

		public static final int multiscreen_com_phone_bottom=0x7f080036;

		public static final int multiscreen_commphone_start_dlna=0x7f080037;

		public static final int multiscreen_fphone_bottom=0x7f080033;

		public static final int multiscreen_fphone_start_dlna=0x7f080035;

		public static final int multiscreen_ll_bg1=0x7f08002b;
	}
}
