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
		public static final int video_image=0x7f080120;
		public static final int video_item=0x7f080163;
		public static final int video_list_loading_bar=0x7f08012a;
		public static final int video_name=0x7f080122;
		public static final int video_newest_list=0x7f08017a;
		public static final int video_or_audio=0x7f08040f;
		public static final int video_share_title=0x7f0802d2;
		public static final int video_time=0x7f080164;
		public static final int video_title=0x7f080244;
		public static final int video_view=0x7f080021;
		public static final int view_content=0x7f080423;
		public static final int view_pager=0x7f08023f;
		public static final int viewfinder_view=0x7f080066;
		public static final int viewflipper=0x7f0800e4;
		public static final int viewpage=0x7f0800a7;
		public static final int viewpage_layout=0x7f08009d;
		public static final int volume=0x7f080198;
		public static final int volume_add=0x7f080046;
		public static final int volume_bar=0x7f0800f5;
		public static final int volume_button=0x7f0800f8;
		public static final int volume_menu=0x7f0800f4;
		public static final int volume_minus=0x7f080047;
		public static final int wait_dialog_progress=0x7f0803b1;
		public static final int wait_dialog_view=0x7f0803af;
		public static final int wait_flow=0x7f0803b4;
		public static final int wait_view=0x7f0803b0;
		public static final int want_cancle_order_layout=0x7f08004c;
		public static final int wechat_create_bottom_choose_layout=0x7f0803e0;
		public static final int wechat_create_cancle=0x7f0803da;
		public static final int wechat_create_choose_from_networkdisk=0x7f0803d9;
		public static final int wechat_create_choose_from_pics=0x7f0803d8;
		public static final int wechat_create_input_edittext=0x7f0803dc;
		public static final int wechat_create_media_list_gridview=0x7f0803dd;
		public static final int wechat_create_parent_view=0x7f0803db;
		public static final int wechat_create_progressbar=0x7f0803de;
		public static final int wechat_create_take_camera=0x7f0803d7;
		public static final int wechat_icon=0x7f0800cc;
		public static final int wechat_layout=0x7f0800cb;
		public static final int weekdays=0x7f08008f;
		public static final int weixin_friends_share=0x7f0802d5;
		public static final int weixin_share=0x7f0802d3;
		public static final int will_unuse=0x7f08016c;
		public static final int xmppClientPassword=0x7f0802cb;
		public static final int xmppClientUserName=0x7f0802ca;
		public static final int xmppDeviceAddress=0x7f0802cc;
		public static final int xmppDiv=0x7f0802c7;
		public static final int xmppProtocol=0x7f0802ac;
		public static final int xmppServerHost=0x7f0802c8;
		public static final int xmppServerPort=0x7f0802c9;
		public static final int years=0x7f080180;
		public static final int years_more=0x7f080181;
	}

	public static final class drawable
	{
		public static final int RoyalBlue=0x7f020391;
		public static final int about=0x7f020000;
		public static final int all_vod_live_back=0x7f020001;
		public static final int apk=0x7f020002;
		public static final int arrow_down_direct=0x7f020003;
		public static final int arrow_enter=0x7f020004;
		public static final int arrow_pointer_right=0x7f020005;
		public static final int arrow_up_direct=0x7f020006;
		public static final int author_order_logo_img=0x7f020007;
		public static final int avi=0x7f020008;
		public static final int back_img=0x7f020009;
		public static final int back_img_press=0x7f02000a;
		public static final int back_not_selected=0x7f02000b;
		public static final int back_not_selected_white=0x7f02000c;
		public static final int back_pic=0x7f02000d;
		public static final int back_pic_focus=0x7f02000e;
		public static final int back_selected=0x7f02000f;
		public static final int back_selector=0x7f020010;
		public static final int back_selector_white=0x7f020011;
		public static final int bat=0x7f020012;
		public static final int bg=0x7f020013;
		public static final int bg_guide=0x7f020014;
		public static final int bin=0x7f020015;
		public static final int bind_device_by_hand=0x7f020016;
		public static final int blue=0x7f02038e;
		public static final int blue_info=0x7f020017;
		public static final int bmp=0x7f020018;
		public static final int book1=0x7f020019;
		public static final int book2=0x7f02001a;
		public static final int book_background=0x7f02001b;
		public static final int book_vertical=0x7f02001c;
		public static final int boot_cancel_textcolor=0x7f02001d;
		public static final int boot_cancel_textcolor_topway=0x7f02001e;
		public static final int bottom_back=0x7f02001f;
		public static final int bottom_bar_bg=0x7f020020;
		public static final int brandchannel_select_false=0x7f020021;
		public static final int brandchannel_select_true=0x7f020022;
		public static final int brandchannel_selector=0x7f020023;
		public static final int bt_game_circle=0x7f020024;
		public static final int bt_game_rec=0x7f020025;
		public static final int bt_game_triangle=0x7f020026;
		public static final int bt_game_x=0x7f020027;
		public static final int btn_back=0x7f020028;
		public static final int btn_back_new=0x7f020029;
		public static final int btn_bite=0x7f02002a;
		public static final int btn_device_connect_state_selector=0x7f02002b;
		public static final int btn_device_disconnect_state_selector=0x7f02002c;
		public static final int btn_digit0_selector=0x7f02002d;
		public static final int btn_digit1_selector=0x7f02002e;
		public static final int btn_digit2_selector=0x7f02002f;
		public static final int btn_digit3_selector=0x7f020030;
		public static final int btn_digit4_selector=0x7f020031;
		public static final int btn_digit5_selector=0x7f020032;
		public static final int btn_digit6_selector=0x7f020033;
		public static final int btn_digit7_selector=0x7f020034;
		public static final int btn_digit8_selector=0x7f020035;
		public static final int btn_digit9_selector=0x7f020036;
		public static final int btn_digit_delete_selector=0x7f020037;
		public static final int btn_digit_ok_selector=0x7f020038;
		public static final int btn_erweima_selector=0x7f020039;
		public static final int btn_fav=0x7f02003a;
		public static final int btn_home_selector=0x7f02003b;
		public static final int btn_login_selector=0x7f02003c;
		public static final int btn_menu_selector=0x7f02003d;
		public static final int btn_momokan_back_sel=0x7f02003e;
		public static final int btn_momokan_change_selector=0x7f02003f;
		public static final int btn_mune=0x7f020040;
		public static final int btn_mute=0x7f020041;
		public static final int btn_pause=0x7f020042;
		public static final int btn_play=0x7f020043;
		public static final int btn_share=0x7f020044;
		public static final int btn_thumb_default=0x7f020045;
		public static final int btn_title_dlna=0x7f020046;
		public static final int btn_unlock=0x7f020047;
		public static final int btn_volume=0x7f020048;
		public static final int button_connect_render=0x7f020049;
		public static final int button_disc_render=0x7f02004a;
		public static final int button_next=0x7f02004b;
		public static final int button_next_normal=0x7f02004c;
		public static final int button_next_normal_invalid=0x7f02004d;
		public static final int button_next_press=0x7f02004e;
		public static final int button_pre=0x7f02004f;
		public static final int button_pre_normal=0x7f020050;
		public static final int button_pre_normal_invalid=0x7f020051;
		public static final int button_pre_press=0x7f020052;
		public static final int cancel_edit=0x7f020053;
		public static final int cancel_not_press=0x7f020054;
		public static final int cancel_not_selected_back=0x7f020055;
		public static final int cancel_press=0x7f020056;
		public static final int cancel_select_image_selector=0x7f020057;
		public static final int cancel_selected_back=0x7f020058;
		public static final int cancel_selector=0x7f020059;
		public static final int cb_upload_sel_bg=0x7f02005a;
		public static final int chanellist_false=0x7f02005b;
		public static final int chanellist_true=0x7f02005c;
		public static final int channel_add_favourite_img=0x7f02005d;
		public static final int channel_add_favourite_pressed_img=0x7f02005e;
		public static final int channel_add_favourite_selector=0x7f02005f;
		public static final int channel_remove_favourite_img=0x7f020060;
		public static final int channel_remove_favourite_pressed_img=0x7f020061;
		public static final int channel_remove_favourite_selector=0x7f020062;
		public static final int channel_sel=0x7f020063;
		public static final int channel_station_selected=0x7f020064;
		public static final int channellist_selector=0x7f020065;
		public static final int chm=0x7f020066;
		public static final int choose=0x7f020067;
		public static final int close_dialog_btn_img=0x7f020068;
		public static final int code_hide_back=0x7f020069;
		public static final int code_hide_or_show_back=0x7f02006a;
		public static final int code_show_back=0x7f02006b;
		public static final int comment_input_box_bg=0x7f02006c;
		public static final int comment_send_input_bg=0x7f02006d;
		public static final int common_title_bar_back=0x7f02006e;
		public static final int coner_frame=0x7f02006f;
		public static final int confirm_dialog_background=0x7f020070;
		public static final int confirm_dialog_btn_left=0x7f020071;
		public static final int confirm_dialog_btn_right=0x7f020072;
		public static final int confirm_dialog_left_normal=0x7f020073;
		public static final int confirm_dialog_left_press=0x7f020074;
		public static final int confirm_dialog_right_normal=0x7f020075;
		public static final int confirm_dialog_right_press=0x7f020076;
		public static final int connect_render_normal=0x7f020077;
		public static final int connect_render_press=0x7f020078;
		public static final int galtedex_wechat_icon=0x7f020079;
		public static final int css=0x7f02007a;
		public static final int dat=0x7f02007b;
		public static final int dateil_button_bg=0x7f02007c;
		public static final int default_page=0x7f02007d;
		public static final int default_poster=0x7f02007e;
		public static final int delete_all_clicked=0x7f02007f;
		public static final int delete_all_not_clicked=0x7f020080;
		public static final int delete_all_not_clicked_grey=0x7f020081;
		public static final int delete_and_select_all_vertical_line=0x7f020082;
		public static final int delete_not_press=0x7f020083;
		public static final int delete_press=0x7f020084;
		public static final int delete_selector_grey=0x7f020085;
		public static final int detail_device_title=0x7f020086;
		public static final int device_bg=0x7f020087;
		public static final int device_choice_bg=0x7f020088;
		public static final int device_dialog_bg=0x7f020089;
		public static final int device_selector=0x7f02008a;
		public static final int device_state_connect=0x7f02008b;
		public static final int device_state_connect_press=0x7f02008c;
		public static final int device_state_disconnect=0x7f02008d;
		public static final int device_state_disconnect_press=0x7f02008e;
		public static final int device_wifi_button=0x7f02008f;
		public static final int devices_choose=0x7f020090;
		public static final int dialog_title=0x7f020091;
		public static final int digit_0=0x7f020092;
		public static final int digit_0_sel=0x7f020093;
		public static final int digit_1=0x7f020094;
		public static final int digit_1_sel=0x7f020095;
		public static final int digit_2=0x7f020096;
		public static final int digit_2_sel=0x7f020097;
		public static final int digit_3=0x7f020098;
		public static final int digit_3_sel=0x7f020099;
		public static final int digit_4=0x7f02009a;
		public static final int digit_4_sel=0x7f02009b;
		public static final int digit_5=0x7f02009c;
		public static final int digit_5_sel=0x7f02009d;
		public static final int digit_6=0x7f02009e;
		public static final int digit_6_sel=0x7f02009f;
		public static final int digit_7=0x7f0200a0;
		public static final int digit_7_sel=0x7f0200a1;
		public static final int digit_8=0x7f0200a2;
		public static final int digit_8_sel=0x7f0200a3;
		public static final int digit_9=0x7f0200a4;
		public static final int digit_9_sel=0x7f0200a5;
		public static final int digit_delete=0x7f0200a6;
		public static final int digit_delete_sel=0x7f0200a7;
		public static final int digit_ok=0x7f0200a8;
		public static final int digit_ok_sel=0x7f0200a9;
		public static final int digital_remote_btn_norma_img=0x7f0200aa;
		public static final int digital_remote_btn_press_img=0x7f0200ab;
		public static final int digital_remote_btn_selector=0x7f0200ac;
		public static final int direction_back=0x7f0200ad;
		public static final int disc_render_normal=0x7f0200ae;
		public static final int disc_render_press=0x7f0200af;
		public static final int discover_sel=0x7f0200b0;
		public static final int discover_unpressed=0x7f0200b1;
		public static final int divider_horizontal_dark_opaque=0x7f0200b2;
		public static final int dll=0x7f0200b3;
		public static final int dlna_play_selector=0x7f0200b4;
		public static final int doc=0x7f0200b5;
		public static final int docx=0x7f0200b6;
		public static final int dont_know=0x7f0200b7;
		public static final int dos=0x7f0200b8;
		public static final int dvd=0x7f0200b9;
		public static final int edit_not_press=0x7f0200ba;
		public static final int edit_pressed=0x7f0200bb;
		public static final int edit_selector=0x7f0200bc;
		public static final int empty_photo=0x7f0200bd;
		public static final int erweima_bg=0x7f0200be;
		public static final int erweima_bg_focus=0x7f0200bf;
		public static final int extgallary_shadow_left=0x7f0200c0;
		public static final int extgallary_shadow_right=0x7f0200c1;
		public static final int favorite_but_bg=0x7f0200c2;
		public static final int favorite_but_focus_bg=0x7f0200c3;
		public static final int feed_select=0x7f0200c4;
		public static final int feedtype_selected=0x7f0200c5;
		public static final int feedtype_unselected=0x7f0200c6;
		public static final int file=0x7f0200c7;
		public static final int filter_divider_line=0x7f0200c8;
		public static final int filter_item_chooseback=0x7f0200c9;
		public static final int find_normal=0x7f0200ca;
		public static final int find_press=0x7f0200cb;
		public static final int first_back=0x7f0200cc;
		public static final int fly_control_player_bg=0x7f0200cd;
		public static final int fly_to_tv_not_selected=0x7f0200ce;
		public static final int fly_to_tv_selected=0x7f0200cf;
		public static final int flysee_back_button=0x7f0200d0;
		public static final int flysee_device=0x7f0200d1;
		public static final int flysee_device_normal=0x7f0200d2;
		public static final int flysee_device_press=0x7f0200d3;
		public static final int focus_dot_img=0x7f0200d4;
		public static final int forgot_password_drawable=0x7f0200d5;
		public static final int gif=0x7f0200d6;
		public static final int goicon=0x7f0200d7;
		public static final int gray_dot_img=0x7f0200d8;
		public static final int green=0x7f02038f;
		public static final int guide_know=0x7f0200d9;
		public static final int guide_next=0x7f0200da;
		public static final int guide_one=0x7f0200db;
		public static final int guide_page1=0x7f0200dc;
		public static final int guide_page2=0x7f0200dd;
		public static final int guide_page3=0x7f0200de;
		public static final int guide_page_btn=0x7f0200df;
		public static final int guide_two=0x7f0200e0;
		public static final int help_info_icon=0x7f0200e1;
		public static final int history_collect_back=0x7f0200e2;
		public static final int history_collect_divider=0x7f0200e3;
		public static final int history_collect_selected=0x7f0200e4;
		public static final int history_or_collect_back=0x7f0200e5;
		public static final int horizontal_item_selected_back=0x7f0200e6;
		public static final int hot_new_vertical=0x7f0200e7;
		public static final int html=0x7f0200e8;
		public static final int ic_launcher=0x7f0200e9;
		public static final int ic_launcher_small=0x7f0200ea;
		public static final int ic_menu_share=0x7f0200eb;
		public static final int ic_menu_share_press=0x7f0200ec;
		public static final int icon=0x7f0200ed;
		public static final int ifo=0x7f0200ee;
		public static final int image_play_normal=0x7f0200ef;
		public static final int inf=0x7f0200f0;
		public static final int iso=0x7f0200f1;
		public static final int java=0x7f0200f2;
		public static final int jpeg=0x7f0200f3;
		public static final int jpg=0x7f0200f4;
		public static final int lanmu_btn_selector=0x7f0200f5;
		public static final int lanmu_button_normal=0x7f0200f6;
		public static final int lanmu_button_select=0x7f0200f7;
		public static final int launcher_icon=0x7f0200f8;
		public static final int left_drawable_red=0x7f0200f9;
		public static final int list_click_back=0x7f0200fa;
		public static final int list_default_back=0x7f0200fb;
		public static final int list_divider_back=0x7f0200fc;
		public static final int list_item_selector=0x7f0200fd;
		public static final int list_selector_nothing=0x7f0200fe;
		public static final int live_btn_selector=0x7f0200ff;
		public static final int live_button_normal=0x7f020100;
		public static final int live_button_select=0x7f020101;
		public static final int live_default_poster=0x7f020102;
		public static final int live_detail_selected=0x7f020103;
		public static final int live_recommed_date_tip_bg=0x7f020104;
		public static final int live_select_pink=0x7f020105;
		public static final int loading=0x7f020106;
		public static final int loading1=0x7f020107;
		public static final int loading10=0x7f020108;
		public static final int loading11=0x7f020109;
		public static final int loading12=0x7f02010a;
		public static final int loading2=0x7f02010b;
		public static final int loading3=0x7f02010c;
		public static final int loading4=0x7f02010d;
		public static final int loading5=0x7f02010e;
		public static final int loading6=0x7f02010f;
		public static final int loading7=0x7f020110;
		public static final int loading8=0x7f020111;
		public static final int loading9=0x7f020112;
		public static final int loading_bar=0x7f020113;
		public static final int local_image_pause=0x7f020114;
		public static final int local_image_pause_normal=0x7f020115;
		public static final int local_image_pause_press=0x7f020116;
		public static final int local_image_play=0x7f020117;
		public static final int local_image_play_normal=0x7f020118;
		public static final int local_image_play_press=0x7f020119;
		public static final int local_imgbottom_line=0x7f02011a;
		public static final int local_media_icon=0x7f02011b;
		public static final int local_music_artimage=0x7f02011c;
		public static final int local_music_bg=0x7f02011d;
		public static final int local_video_default=0x7f02011e;
		public static final int localmedia_music_play=0x7f02011f;
		public static final int localmedia_sel=0x7f020120;
		public static final int localmedia_tabline=0x7f020121;
		public static final int localmedia_title_txt=0x7f020122;
		public static final int lock=0x7f020123;
		public static final int log=0x7f020124;
		public static final int login=0x7f020125;
		public static final int login_button_textcolor=0x7f020126;
		public static final int login_divider=0x7f020127;
		public static final int login_not_selected=0x7f020128;
		public static final int login_not_selected_normal=0x7f020129;
		public static final int login_not_selected_press=0x7f02012a;
		public static final int login_on=0x7f02012b;
		public static final int login_selected=0x7f02012c;
		public static final int login_selector=0x7f02012d;
		public static final int m4a=0x7f02012e;
		public static final int main_bg=0x7f02012f;
		public static final int mid=0x7f020130;
		public static final int momokan_back=0x7f020131;
		public static final int momokan_back_focus=0x7f020132;
		public static final int momokan_change=0x7f020133;
		public static final int momokan_change_focus=0x7f020134;
		public static final int momokan_guide=0x7f020135;
		public static final int momokan_home=0x7f020136;
		public static final int momokan_home_focus=0x7f020137;
		public static final int momokan_line=0x7f020138;
		public static final int momokan_menu=0x7f020139;
		public static final int momokan_menu_bg1=0x7f02013a;
		public static final int momokan_menu_focus=0x7f02013b;
		public static final int momokan_shrink_left=0x7f02013c;
		public static final int momokan_shrink_right=0x7f02013d;
		public static final int momokan_strech_left=0x7f02013e;
		public static final int momokan_strech_right=0x7f02013f;
		public static final int mov=0x7f020140;
		public static final int movie=0x7f020141;
		public static final int mp2=0x7f020142;
		public static final int mp2v=0x7f020143;
		public static final int mp3=0x7f020144;
		public static final int mp4=0x7f020145;
		public static final int mpe=0x7f020146;
		public static final int mpeg=0x7f020147;
		public static final int mpg=0x7f020148;
		public static final int multiscreen_blue_bg=0x7f020149;
		public static final int multiscreen_bottom_bg=0x7f02014a;
		public static final int multiscreen_button_bg1=0x7f02014b;
		public static final int multiscreen_close_ttk_bt_selector=0x7f02014c;
		public static final int multiscreen_close_ttk_default=0x7f02014d;
		public static final int multiscreen_close_ttk_press=0x7f02014e;
		public static final int multiscreen_dlna_icon=0x7f02014f;
		public static final int multiscreen_icon_bg=0x7f020150;
		public static final int multiscreen_icon_press=0x7f020151;
		public static final int multiscreen_start_mmk_bt=0x7f020152;
		public static final int multiscreen_start_mmk_bt_focus=0x7f020153;
		public static final int multiscreen_start_mmk_bt_selector=0x7f020154;
		public static final int multiscreen_start_mmk_icon1=0x7f020155;
		public static final int multiscreen_start_mmk_icon2=0x7f020156;
		public static final int multiscreen_start_mmk_loading=0x7f020157;
		public static final int multiscreen_start_other_selector=0x7f020158;
		public static final int multiscreen_start_ttk_bt_selector=0x7f020159;
		public static final int multiscreen_start_ttk_default=0x7f02015a;
		public static final int multiscreen_start_ttk_pressed=0x7f02015b;
		public static final int multiscreen_ttk_bg_bottom=0x7f02015c;
		public static final int multiscreen_ttk_bg_middle=0x7f02015d;
		public static final int multiscreen_ttk_bg_top=0x7f02015e;
		public static final int multiscreen_ttk_icon=0x7f02015f;
		public static final int multiscreen_ttk_loading_bg=0x7f020160;
		public static final int multiscreen_ttk_loading_icon=0x7f020161;
		public static final int multiscreen_ttk_loading_moving=0x7f020162;
		public static final int multiscreen_ttk_notification_icon=0x7f020163;
		public static final int music_artimg_bg=0x7f020164;
		public static final int music_list_styles=0x7f020165;
		public static final int mute=0x7f020166;
		public static final int mute_press=0x7f020167;
		public static final int needupdate_dot=0x7f020168;
		public static final int net_img_count_bg=0x7f020169;
		public static final int netdisk_back_bg_normal=0x7f02016a;
		public static final int netdisk_back_bg_press=0x7f02016b;
		public static final int netdisk_back_bg_selector=0x7f02016c;
		public static final int netdisk_back_img=0x7f02016d;
		public static final int netdisk_bg=0x7f02016e;
		public static final int netdisk_bg_dialog=0x7f02016f;
		public static final int netdisk_blue_selcect_line=0x7f020170;
		public static final int netdisk_center_top_bg=0x7f020171;
		public static final int netdisk_clearall_opt=0x7f020172;
		public static final int netdisk_clearall_opt_pressed=0x7f020173;
		public static final int netdisk_clearall_opt_selector=0x7f020174;
		public static final int netdisk_creat_new_folder_pressed=0x7f020175;
		public static final int netdisk_creat_new_folder_selector=0x7f020176;
		public static final int netdisk_creat_new_folder_unpressed=0x7f020177;
		public static final int netdisk_delete_opt=0x7f020178;
		public static final int netdisk_delete_opt_pressed=0x7f020179;
		public static final int netdisk_delete_opt_selector=0x7f02017a;
		public static final int netdisk_dialog_bottom_btn_selector=0x7f02017b;
		public static final int netdisk_dialog_bottom_pressed=0x7f02017c;
		public static final int netdisk_dialog_bottom_unpressed=0x7f02017d;
		public static final int netdisk_dialog_cancel_btn_selector=0x7f02017e;
		public static final int netdisk_dialog_cancel_pressed=0x7f02017f;
		public static final int netdisk_dialog_cancel_unpressed=0x7f020180;
		public static final int netdisk_dialog_center_btn_selector=0x7f020181;
		public static final int netdisk_dialog_center_pressed=0x7f020182;
		public static final int netdisk_dialog_center_unpressed=0x7f020183;
		public static final int netdisk_dialog_layout_bg=0x7f020184;
		public static final int netdisk_dialog_left_btn_pressed=0x7f020185;
		public static final int netdisk_dialog_left_btn_selector=0x7f020186;
		public static final int netdisk_dialog_left_btn_unpressed=0x7f020187;
		public static final int netdisk_dialog_right_btn_pressed=0x7f020188;
		public static final int netdisk_dialog_right_btn_selector=0x7f020189;
		public static final int netdisk_dialog_right_btn_unpressed=0x7f02018a;
		public static final int netdisk_dialog_top_btn_selector=0x7f02018b;
		public static final int netdisk_dialog_top_pressed=0x7f02018c;
		public static final int netdisk_dialog_top_unpressed=0x7f02018d;
		public static final int netdisk_download_opt=0x7f02018e;
		public static final int netdisk_download_opt_pressed=0x7f02018f;
		public static final int netdisk_download_opt_selector=0x7f020190;
		public static final int netdisk_download_pause=0x7f020191;
		public static final int netdisk_download_play=0x7f020192;
		public static final int netdisk_download_small_icon=0x7f020193;
		public static final int netdisk_downloaded_type=0x7f020194;
		public static final int netdisk_empty_content_bg=0x7f020195;
		public static final int netdisk_empty_icon=0x7f020196;
		public static final int netdisk_empty_photo=0x7f020197;
		public static final int netdisk_filebrowser_divier=0x7f020198;
		public static final int netdisk_folder_item=0x7f020199;
		public static final int netdisk_icon=0x7f02019a;
		public static final int netdisk_left_item_selected_line=0x7f02019b;
		public static final int netdisk_left_top_bg=0x7f02019c;
		public static final int netdisk_list_item_click=0x7f02019d;
		public static final int netdisk_list_item_sel=0x7f02019e;
		public static final int netdisk_list_item_selected=0x7f02019f;
		public static final int netdisk_local_image_bg=0x7f0201a0;
		public static final int netdisk_menu_bg=0x7f0201a1;
		public static final int netdisk_menu_btn_bg=0x7f0201a2;
		public static final int netdisk_menu_text_selector=0x7f0201a3;
		public static final int netdisk_music_item=0x7f0201a4;
		public static final int netdisk_music_type=0x7f0201a5;
		public static final int netdisk_other_item=0x7f0201a6;
		public static final int netdisk_other_type=0x7f0201a7;
		public static final int netdisk_pic_item=0x7f0201a8;
		public static final int netdisk_pic_type=0x7f0201a9;
		public static final int netdisk_radiogroup_item_button_selector=0x7f0201aa;
		public static final int netdisk_recover_opt=0x7f0201ab;
		public static final int netdisk_recover_opt_pressed=0x7f0201ac;
		public static final int netdisk_recover_opt_selector=0x7f0201ad;
		public static final int netdisk_recycle_bin_type=0x7f0201ae;
		public static final int netdisk_remove_btn_selected=0x7f0201af;
		public static final int netdisk_remove_btn_unselected=0x7f0201b0;
		public static final int netdisk_remove_opt=0x7f0201b1;
		public static final int netdisk_remove_opt_pressed=0x7f0201b2;
		public static final int netdisk_remove_opt_selector=0x7f0201b3;
		public static final int netdisk_rename_opt=0x7f0201b4;
		public static final int netdisk_rename_opt_pressed=0x7f0201b5;
		public static final int netdisk_rename_opt_selector=0x7f0201b6;
		public static final int netdisk_right_top_bg=0x7f0201b7;
		public static final int netdisk_search_bg=0x7f0201b8;
		public static final int netdisk_search_btn_selector=0x7f0201b9;
		public static final int netdisk_search_not_press=0x7f0201ba;
		public static final int netdisk_search_pressed=0x7f0201bb;
		public static final int netdisk_sel=0x7f0201bc;
		public static final int netdisk_selected_icon=0x7f0201bd;
		public static final int netdisk_share_opt=0x7f0201be;
		public static final int netdisk_share_opt_pressed=0x7f0201bf;
		public static final int netdisk_share_opt_selector=0x7f0201c0;
		public static final int netdisk_uplaoding1=0x7f0201c1;
		public static final int netdisk_uplaoding10=0x7f0201c2;
		public static final int netdisk_uplaoding11=0x7f0201c3;
		public static final int netdisk_uplaoding12=0x7f0201c4;
		public static final int netdisk_uplaoding13=0x7f0201c5;
		public static final int netdisk_uplaoding14=0x7f0201c6;
		public static final int netdisk_uplaoding15=0x7f0201c7;
		public static final int netdisk_uplaoding16=0x7f0201c8;
		public static final int netdisk_uplaoding17=0x7f0201c9;
		public static final int netdisk_uplaoding18=0x7f0201ca;
		public static final int netdisk_uplaoding19=0x7f0201cb;
		public static final int netdisk_uplaoding2=0x7f0201cc;
		public static final int netdisk_uplaoding20=0x7f0201cd;
		public static final int netdisk_uplaoding3=0x7f0201ce;
		public static final int netdisk_uplaoding4=0x7f0201cf;
		public static final int netdisk_uplaoding5=0x7f0201d0;
		public static final int netdisk_uplaoding6=0x7f0201d1;
		public static final int netdisk_uplaoding7=0x7f0201d2;
		public static final int netdisk_uplaoding8=0x7f0201d3;
		public static final int netdisk_uplaoding9=0x7f0201d4;
		public static final int netdisk_upload_btn_pressed=0x7f0201d5;
		public static final int netdisk_upload_btn_selector=0x7f0201d6;
		public static final int netdisk_upload_btn_unpressed=0x7f0201d7;
		public static final int netdisk_upload_select_path_bg=0x7f0201d8;
		public static final int netdisk_upload_small_icon=0x7f0201d9;
		public static final int netdisk_upload_to_bg=0x7f0201da;
		public static final int netdisk_upload_type_folder=0x7f0201db;
		public static final int netdisk_upload_type_folder_music=0x7f0201dc;
		public static final int netdisk_upload_type_folder_other=0x7f0201dd;
		public static final int netdisk_upload_type_folder_video=0x7f0201de;
		public static final int netdisk_video_item=0x7f0201df;
		public static final int netdisk_video_type=0x7f0201e0;
		public static final int network_not_available=0x7f0201e1;
		public static final int null_selector=0x7f0201e2;
		public static final int one_dip_line=0x7f0201e3;
		public static final int one_dip_line_xu=0x7f0201e4;
		public static final int order_btn=0x7f0201e5;
		public static final int orderbuttoncancel=0x7f0201e6;
		public static final int orderbuttoncancellittle=0x7f0201e7;
		public static final int orderbuttonconcancel=0x7f0201e8;
		public static final int orderbuttonconfirm=0x7f0201e9;
		public static final int orderbuttonconfirmlittle=0x7f0201ea;
		public static final int ordermoviebackground=0x7f0201eb;
		public static final int orderseriesbackground=0x7f0201ec;
		public static final int pause=0x7f0201ed;
		public static final int pause_press=0x7f0201ee;
		public static final int pdf=0x7f0201ef;
		public static final int person_feedback=0x7f0201f0;
		public static final int person_feedback_forum=0x7f0201f1;
		public static final int person_feedback_not_send=0x7f0201f2;
		public static final int person_feedback_qq=0x7f0201f3;
		public static final int person_feedback_send=0x7f0201f4;
		public static final int person_feedback_weibo=0x7f0201f5;
		public static final int person_feedback_weixin=0x7f0201f6;
		public static final int person_function_item_divider=0x7f0201f7;
		public static final int person_function_item_sel=0x7f0201f8;
		public static final int person_laboratory=0x7f0201f9;
		public static final int person_not_press=0x7f0201fa;
		public static final int person_pressed=0x7f0201fb;
		public static final int person_sel=0x7f0201fc;
		public static final int person_selector=0x7f0201fd;
		public static final int person_setting=0x7f0201fe;
		public static final int person_setting_item=0x7f0201ff;
		public static final int photo_folder_bg=0x7f020200;
		public static final int php=0x7f020201;
		public static final int play=0x7f020202;
		public static final int play_btn_enlarge=0x7f020203;
		public static final int play_btn_enlarge_press=0x7f020204;
		public static final int play_btn_shrink=0x7f020205;
		public static final int play_contron=0x7f020206;
		public static final int play_contron_focus=0x7f020207;
		public static final int play_contron_sel=0x7f020208;
		public static final int play_on_tv_not_pressed=0x7f020209;
		public static final int play_on_tv_pressed=0x7f02020a;
		public static final int play_press=0x7f02020b;
		public static final int play_status_tip=0x7f02020c;
		public static final int player_bite=0x7f02020d;
		public static final int player_bite_press=0x7f02020e;
		public static final int player_bites_bg=0x7f02020f;
		public static final int player_bottom_fk=0x7f020210;
		public static final int player_epg_menu=0x7f020211;
		public static final int player_fly_btn_sel=0x7f020212;
		public static final int player_fly_button=0x7f020213;
		public static final int player_fly_button_sel=0x7f020214;
		public static final int player_line=0x7f020215;
		public static final int player_selecter_favourt=0x7f020216;
		public static final int player_selecter_favourt_press=0x7f020217;
		public static final int player_selecter_menu=0x7f020218;
		public static final int player_selecter_menu_press=0x7f020219;
		public static final int player_top_fk=0x7f02021a;
		public static final int png=0x7f02021b;
		public static final int post_click_bg=0x7f02021c;
		public static final int poster_border=0x7f02021d;
		public static final int ppt=0x7f02021e;
		public static final int pptx=0x7f02021f;
		public static final int program_chosed=0x7f020220;
		public static final int program_not_chose=0x7f020221;
		public static final int progressbar_mini=0x7f020222;
		public static final int psd=0x7f020223;
		public static final int rar=0x7f020224;
		public static final int recommand_post_sel=0x7f020225;
		public static final int recommand_post_selector=0x7f020226;
		public static final int recommand_top_img=0x7f020227;
		public static final int recommand_video_default=0x7f020228;
		public static final int recommand_video_more_img=0x7f020229;
		public static final int recommend_arrow_left=0x7f02022a;
		public static final int recommend_arrow_right=0x7f02022b;
		public static final int recommend_sel=0x7f02022c;
		public static final int recommend_type_item_pressed=0x7f02022d;
		public static final int recommend_type_item_selector=0x7f02022e;
		public static final int recommend_type_item_unpress=0x7f02022f;
		public static final int red=0x7f02038d;
		public static final int remote_back_btn_selector=0x7f020230;
		public static final int remote_back_normal_img=0x7f020231;
		public static final int remote_back_press_img=0x7f020232;
		public static final int remote_center_bg_img=0x7f020233;
		public static final int remote_center_down_bg_img=0x7f020234;
		public static final int remote_center_down_btn_selector=0x7f020235;
		public static final int remote_center_down_normal_img=0x7f020236;
		public static final int remote_center_down_press_img=0x7f020237;
		public static final int remote_center_left_bg_img=0x7f020238;
		public static final int remote_center_left_btn_selector=0x7f020239;
		public static final int remote_center_left_normal_img=0x7f02023a;
		public static final int remote_center_left_press_img=0x7f02023b;
		public static final int remote_center_ok_btn_selector=0x7f02023c;
		public static final int remote_center_ok_normal_img=0x7f02023d;
		public static final int remote_center_ok_press_img=0x7f02023e;
		public static final int remote_center_right_bg_img=0x7f02023f;
		public static final int remote_center_right_btn_selector=0x7f020240;
		public static final int remote_center_right_normal_img=0x7f020241;
		public static final int remote_center_right_press_img=0x7f020242;
		public static final int remote_center_up_bg_img=0x7f020243;
		public static final int remote_center_up_btn_selector=0x7f020244;
		public static final int remote_center_up_normal_img=0x7f020245;
		public static final int remote_center_up_press_img=0x7f020246;
		public static final int remote_control_btn_selector=0x7f020247;
		public static final int remote_control_iocn=0x7f020248;
		public static final int remote_control_normal=0x7f020249;
		public static final int remote_control_press=0x7f02024a;
		public static final int remote_home_btn_selector=0x7f02024b;
		public static final int remote_home_normal_img=0x7f02024c;
		public static final int remote_home_press_img=0x7f02024d;
		public static final int remote_menu_btn_selector=0x7f02024e;
		public static final int remote_menu_normal_img=0x7f02024f;
		public static final int remote_menu_press_img=0x7f020250;
		public static final int remote_mute_btn_selector=0x7f020251;
		public static final int remote_mute_normal_img=0x7f020252;
		public static final int remote_mute_press_img=0x7f020253;
		public static final int remote_next_btn_selector=0x7f020254;
		public static final int remote_next_normal_img=0x7f020255;
		public static final int remote_next_press_img=0x7f020256;
		public static final int remote_not_mute_btn_selector=0x7f020257;
		public static final int remote_not_mute_normal_img=0x7f020258;
		public static final int remote_not_mute_press_img=0x7f020259;
		public static final int remote_pouse_btn_selector=0x7f02025a;
		public static final int remote_pouse_normal_img=0x7f02025b;
		public static final int remote_pouse_press_img=0x7f02025c;
		public static final int remote_prefer_btn_selector=0x7f02025d;
		public static final int remote_prefer_normal_img=0x7f02025e;
		public static final int remote_prefer_press_img=0x7f02025f;
		public static final int remote_volume_bg_img=0x7f020260;
		public static final int remote_volume_dec_btn_selector=0x7f020261;
		public static final int remote_volume_dec_normal_img=0x7f020262;
		public static final int remote_volume_dec_press_img=0x7f020263;
		public static final int remote_volume_inc_btn_selector=0x7f020264;
		public static final int remote_volume_inc_normal_img=0x7f020265;
		public static final int remote_volume_inc_press_img=0x7f020266;
		public static final int renderer_all_bg=0x7f020267;
		public static final int renderer_center=0x7f020268;
		public static final int renderer_progress_bg=0x7f020269;
		public static final int renderer_progress_first=0x7f02026a;
		public static final int renderer_progress_second=0x7f02026b;
		public static final int renderer_seekbar_style=0x7f02026c;
		public static final int renderer_thumb=0x7f02026d;
		public static final int scan_line=0x7f02026e;
		public static final int scan_smartcard=0x7f02026f;
		public static final int screen_background_black=0x7f020392;
		public static final int screen_sel=0x7f020270;
		public static final int search_edit_bg=0x7f020271;
		public static final int search_edit_bg_defualt=0x7f020272;
		public static final int search_edit_bg_focused=0x7f020273;
		public static final int search_edit_clean_btn=0x7f020274;
		public static final int search_edit_clean_defualt=0x7f020275;
		public static final int search_edit_clean_press=0x7f020276;
		public static final int search_edit_icon=0x7f020277;
		public static final int search_edit_layout_bg=0x7f020278;
		public static final int search_history_item_delete=0x7f020279;
		public static final int search_input_back=0x7f02027a;
		public static final int search_not_press=0x7f02027b;
		public static final int search_pressed=0x7f02027c;
		public static final int search_selector=0x7f02027d;
		public static final int search_top_background=0x7f02027e;
		public static final int second_menu_back=0x7f02027f;
		public static final int seekbar_volume_style=0x7f020280;
		public static final int select_all_click=0x7f020281;
		public static final int select_all_not_click=0x7f020282;
		public static final int select_selector=0x7f020283;
		public static final int selected_bottom=0x7f020284;
		public static final int selected_user_image_dark_back=0x7f020285;
		public static final int share_drawable=0x7f020286;
		public static final int share_not_pressed=0x7f020287;
		public static final int share_pressed=0x7f020288;
		public static final int share_via_barcode=0x7f020289;
		public static final int shopper_icon=0x7f02028a;
		public static final int sina_weibo_img=0x7f02028b;
		public static final int tab_channel=0x7f02028c;
		public static final int tab_channel_on=0x7f02028d;
		public static final int tab_discover=0x7f02028e;
		public static final int tab_discover_on=0x7f02028f;
		public static final int tab_localmedia=0x7f020290;
		public static final int tab_localmedia_on=0x7f020291;
		public static final int tab_netdisk=0x7f020292;
		public static final int tab_netdisk_on=0x7f020293;
		public static final int tab_person=0x7f020294;
		public static final int tab_person_on=0x7f020295;
		public static final int tab_recommend=0x7f020296;
		public static final int tab_recommend_on=0x7f020297;
		public static final int tab_screen=0x7f020298;
		public static final int tab_screen_on=0x7f020299;
		public static final int tab_wechat=0x7f02029a;
		public static final int tab_wechat_on=0x7f02029b;
		public static final int tencent_weibo_img=0x7f02029c;
		public static final int tif=0x7f02029d;
		public static final int title_dlna=0x7f02029e;
		public static final int title_dlna_press=0x7f02029f;
		public static final int top_bar_background=0x7f0202a0;
		public static final int top_down=0x7f0202a1;
		public static final int top_up=0x7f0202a2;
		public static final int topbar_down_colorful=0x7f0202a3;
		public static final int topway_brand_channel=0x7f0202a4;
		public static final int topway_channel_list=0x7f0202a5;
		public static final int topway_favarate_selector=0x7f0202a6;
		public static final int topway_logo=0x7f0202a7;
		public static final int topway_player_middle_bg=0x7f0202a8;
		public static final int topway_share=0x7f0202a9;
		public static final int touch_point=0x7f0202aa;
		public static final int touchpad_back=0x7f0202ab;
		public static final int touchpad_back_normal=0x7f0202ac;
		public static final int touchpad_back_press=0x7f0202ad;
		public static final int touchpad_body_bg=0x7f0202ae;
		public static final int touchpad_drag=0x7f0202af;
		public static final int touchpad_home=0x7f0202b0;
		public static final int touchpad_horizontal_vertival=0x7f0202b1;
		public static final int touchpad_menu=0x7f0202b2;
		public static final int touchpad_menu_bg=0x7f0202b3;
		public static final int touchpad_menu_hline=0x7f0202b4;
		public static final int touchpad_menu_normal=0x7f0202b5;
		public static final int touchpad_menu_press=0x7f0202b6;
		public static final int touchpad_menu_vline=0x7f0202b7;
		public static final int touchpad_volume=0x7f0202b8;
		public static final int touchpad_volume_add=0x7f0202b9;
		public static final int touchpad_volume_add_normal=0x7f0202ba;
		public static final int touchpad_volume_add_press=0x7f0202bb;
		public static final int touchpad_volume_minus=0x7f0202bc;
		public static final int touchpad_volume_minus_normal=0x7f0202bd;
		public static final int touchpad_volume_minus_press=0x7f0202be;
		public static final int translucent_background=0x7f020393;
		public static final int transparent=0x7f020395;
		public static final int transparent_background2=0x7f020394;
		public static final int transparent_background3=0x7f020396;
		public static final int ttf=0x7f0202bf;
		public static final int tv=0x7f0202c0;
		public static final int tv_play_but_bg=0x7f0202c1;
		public static final int tv_play_but_focus_bg=0x7f0202c2;
		public static final int txt=0x7f0202c3;
		public static final int unlock=0x7f0202c4;
		public static final int unlock_press=0x7f0202c5;
		public static final int up_not_press=0x7f0202c6;
		public static final int up_pressed=0x7f0202c7;
		public static final int up_selector=0x7f0202c8;
		public static final int user_about_bg=0x7f0202c9;
		public static final int user_about_logo=0x7f0202ca;
		public static final int user_center_background=0x7f0202cb;
		public static final int user_default_image=0x7f0202cc;
		public static final int user_default_image_selected=0x7f0202cd;
		public static final int user_default_image_selected_press=0x7f0202ce;
		public static final int user_feedback=0x7f0202cf;
		public static final int user_feedback_pop_bg=0x7f0202d0;
		public static final int user_gender_chioced=0x7f0202d1;
		public static final int user_getpassword_change_bg=0x7f0202d2;
		public static final int user_image_selector=0x7f0202d3;
		public static final int user_info_default_image=0x7f0202d4;
		public static final int user_white_back=0x7f0202d5;
		public static final int valide_mobile_code=0x7f0202d6;
		public static final int version_update=0x7f0202d7;
		public static final int vertical_line=0x7f0202d8;
		public static final int video_classify_top_shadow_img=0x7f0202d9;
		public static final int video_episode_bg=0x7f0202da;
		public static final int video_episode_bg_selector=0x7f0202db;
		public static final int video_episode_but_bg=0x7f0202dc;
		public static final int video_episode_but_foc_bg=0x7f0202dd;
		public static final int video_episode_foc_bg=0x7f0202de;
		public static final int video_episode_gidview_bg=0x7f0202df;
		public static final int video_favorite_btn_click=0x7f0202e0;
		public static final int video_filter_bg=0x7f0202e1;
		public static final int video_filter_img=0x7f0202e2;
		public static final int video_filter_img_click=0x7f0202e3;
		public static final int video_filter_img_click_up=0x7f0202e4;
		public static final int video_filter_img_up=0x7f0202e5;
		public static final int video_filter_sel=0x7f0202e6;
		public static final int video_filter_sel_up=0x7f0202e7;
		public static final int video_list_default_bg=0x7f0202e8;
		public static final int video_list_grid_item_bg_img=0x7f0202e9;
		public static final int video_loading=0x7f0202ea;
		public static final int video_loading_text=0x7f0202eb;
		public static final int video_newest_list_sel=0x7f0202ec;
		public static final int video_radio_btn_click=0x7f0202ed;
		public static final int video_tv_play_btn_click=0x7f0202ee;
		public static final int viewpager_bg_shadow=0x7f0202ef;
		public static final int vod_comment_line=0x7f0202f0;
		public static final int vod_danpiandianbo_normal=0x7f0202f1;
		public static final int vod_danpiandianbo_press=0x7f0202f2;
		public static final int vod_danpiandianbo_selector=0x7f0202f3;
		public static final int vod_detail_center_bg=0x7f0202f4;
		public static final int vod_firstmenu_select=0x7f0202f5;
		public static final int vod_mianfeizhuanqu_normal=0x7f0202f6;
		public static final int vod_mianfeizhuanqu_press=0x7f0202f7;
		public static final int vod_mianfeizhuanqu_selector=0x7f0202f8;
		public static final int vod_oumeiyingyuan_normal=0x7f0202f9;
		public static final int vod_oumeiyingyuan_press=0x7f0202fa;
		public static final int vod_oumeiyingyuan_selector=0x7f0202fb;
		public static final int vod_redianxinwen_normal=0x7f0202fc;
		public static final int vod_redianxinwen_press=0x7f0202fd;
		public static final int vod_redianxinwen_selector=0x7f0202fe;
		public static final int vod_select_ecisode=0x7f0202ff;
		public static final int vod_souhuzhuanqu_normal=0x7f020300;
		public static final int vod_souhuzhuanqu_press=0x7f020301;
		public static final int vod_souhuzhuanqu_selector=0x7f020302;
		public static final int vod_tianhuashaoer_normal=0x7f020303;
		public static final int vod_tianhuashaoer_press=0x7f020304;
		public static final int vod_tianhuashaoer_selector=0x7f020305;
		public static final int vod_tiantianyingyuan_normal=0x7f020306;
		public static final int vod_tiantianyingyuan_press=0x7f020307;
		public static final int vod_tiantianyingyuan_selector=0x7f020308;
		public static final int vod_yueyugaoqing_normal=0x7f020309;
		public static final int vod_yueyugaoqing_press=0x7f02030a;
		public static final int vod_yueyugaoqing_selector=0x7f02030b;
		public static final int vod_zhuanti_normal=0x7f02030c;
		public static final int vod_zhuanti_press=0x7f02030d;
		public static final int vod_zhuanti_selector=0x7f02030e;
		public static final int voice_remote_btn_normal_img=0x7f02030f;
		public static final int voice_remote_btn_press_img=0x7f020310;
		public static final int voice_remote_btn_selector=0x7f020311;
		public static final int volume=0x7f020312;
		public static final int volume_bg_fk=0x7f020313;
		public static final int volume_press=0x7f020314;
		public static final int volume_progress_fk=0x7f020315;
		public static final int volume_seekbar_fk=0x7f020316;
		public static final int volume_thumb_fk=0x7f020317;
		public static final int wav=0x7f020318;
		public static final int wechat_add_friend=0x7f020319;
		public static final int wechat_add_friend_btn_bg=0x7f02031a;
		public static final int wechat_add_friend_press=0x7f02031b;
		public static final int wechat_back_img=0x7f02031c;
		public static final int wechat_back_img_press=0x7f02031d;
		public static final int wechat_bg1=0x7f02031e;
		public static final int wechat_bg2=0x7f02031f;
		public static final int wechat_bg3=0x7f020320;
		public static final int wechat_bg4=0x7f020321;
		public static final int wechat_bg5=0x7f020322;
		public static final int wechat_bottom_corner_white_solid_shape=0x7f020323;
		public static final int wechat_btn_add_friend=0x7f020324;
		public static final int wechat_btn_back=0x7f020325;
		public static final int wechat_btn_bg=0x7f020326;
		public static final int wechat_btn_bg_press=0x7f020327;
		public static final int wechat_btn_nomal=0x7f020328;
		public static final int wechat_btn_pressed=0x7f020329;
		public static final int wechat_chat_from_bg=0x7f02032a;
		public static final int wechat_chat_input=0x7f02032b;
		public static final int wechat_chat_input_box_bg=0x7f02032c;
		public static final int wechat_chat_time_bg=0x7f02032d;
		public static final int wechat_chat_to_bg=0x7f02032e;
		public static final int wechat_circle_shape=0x7f02032f;
		public static final int wechat_close=0x7f020330;
		public static final int wechat_comment=0x7f020331;
		public static final int wechat_comment_press=0x7f020332;
		public static final int wechat_corner_transparent_solid_shape=0x7f020333;
		public static final int wechat_corner_white_solid_shape=0x7f020334;
		public static final int wechat_create_wechat_add_photo_normal=0x7f020335;
		public static final int wechat_create_wechat_add_photo_press=0x7f020336;
		public static final int wechat_create_wechat_add_photo_selector=0x7f020337;
		public static final int wechat_create_wechat_btn_normal=0x7f020338;
		public static final int wechat_create_wechat_btn_press=0x7f020339;
		public static final int wechat_create_wechat_btn_selector=0x7f02033a;
		public static final int wechat_create_wechat_input_text=0x7f02033b;
		public static final int wechat_default_poster=0x7f02033c;
		public static final int wechat_del_friend=0x7f02033d;
		public static final int wechat_del_friend_press=0x7f02033e;
		public static final int wechat_del_icon_normal=0x7f02033f;
		public static final int wechat_friends=0x7f020340;
		public static final int wechat_friends_add=0x7f020341;
		public static final int wechat_friends_add_icon=0x7f020342;
		public static final int wechat_friends_header_default_bg=0x7f020343;
		public static final int wechat_friends_img=0x7f020344;
		public static final int wechat_friends_press=0x7f020345;
		public static final int wechat_friends_search_bg=0x7f020346;
		public static final int wechat_header_big_bg=0x7f020347;
		public static final int wechat_header_talk=0x7f020348;
		public static final int wechat_header_top=0x7f020349;
		public static final int wechat_img_default=0x7f02034a;
		public static final int wechat_info_bg=0x7f02034b;
		public static final int wechat_info_bg_1=0x7f02034c;
		public static final int wechat_info_bg_2=0x7f02034d;
		public static final int wechat_info_bg_3=0x7f02034e;
		public static final int wechat_info_bg_4=0x7f02034f;
		public static final int wechat_info_bg_5=0x7f020350;
		public static final int wechat_item_selected=0x7f020351;
		public static final int wechat_loading=0x7f020352;
		public static final int wechat_loading1=0x7f020353;
		public static final int wechat_loading10=0x7f020354;
		public static final int wechat_loading11=0x7f020355;
		public static final int wechat_loading12=0x7f020356;
		public static final int wechat_loading2=0x7f020357;
		public static final int wechat_loading3=0x7f020358;
		public static final int wechat_loading4=0x7f020359;
		public static final int wechat_loading5=0x7f02035a;
		public static final int wechat_loading6=0x7f02035b;
		public static final int wechat_loading7=0x7f02035c;
		public static final int wechat_loading8=0x7f02035d;
		public static final int wechat_loading9=0x7f02035e;
		public static final int wechat_message=0x7f02035f;
		public static final int wechat_message_press=0x7f020360;
		public static final int wechat_message_tip_point_bg=0x7f020361;
		public static final int wechat_message_top_tip_point=0x7f020362;
		public static final int wechat_more=0x7f020363;
		public static final int wechat_more_press=0x7f020364;
		public static final int wechat_more_selceter=0x7f020365;
		public static final int wechat_moves=0x7f020366;
		public static final int wechat_moves_header_bg=0x7f020367;
		public static final int wechat_moves_header_talk_bg=0x7f020368;
		public static final int wechat_moves_header_talk_press_bg=0x7f020369;
		public static final int wechat_moves_headerdefault_img=0x7f02036a;
		public static final int wechat_moves_headerdefault_img_big=0x7f02036b;
		public static final int wechat_moves_list_item_default_header=0x7f02036c;
		public static final int wechat_moves_press=0x7f02036d;
		public static final int wechat_note_bg=0x7f02036e;
		public static final int wechat_paise=0x7f02036f;
		public static final int wechat_play_btn=0x7f020370;
		public static final int wechat_poster_default=0x7f020371;
		public static final int wechat_praise=0x7f020372;
		public static final int wechat_praise_press=0x7f020373;
		public static final int wechat_refresh_arrow_down=0x7f020374;
		public static final int wechat_refresh_arrow_up=0x7f020375;
		public static final int wechat_search_bg=0x7f020376;
		public static final int wechat_search_icon=0x7f020377;
		public static final int wechat_search_input_box_bg=0x7f020378;
		public static final int wechat_search_layout_bg=0x7f020379;
		public static final int wechat_sel=0x7f02037a;
		public static final int wechat_selector_comment=0x7f02037b;
		public static final int wechat_selector_praise=0x7f02037c;
		public static final int wechat_send_btn_selecter=0x7f02037d;
		public static final int wechat_set=0x7f02037e;
		public static final int wechat_set_press=0x7f02037f;
		public static final int wechat_title_bg=0x7f020380;
		public static final int wechat_top_corner_white_solid_shape=0x7f020381;
		public static final int wechat_zhezhao=0x7f020382;
		public static final int weixin_friends_img=0x7f020383;
		public static final int weixin_img=0x7f020384;
		public static final int white_bg_with_top_bottom_line=0x7f020385;
		public static final int wma=0x7f020386;
		public static final int wmv=0x7f020387;
		public static final int xls=0x7f020388;
		public static final int xlsx=0x7f020389;
		public static final int xml=0x7f02038a;
		public static final int xsl=0x7f02038b;
		public static final int zip=0x7f02038c;
		public static final int yellow=0x7f020390;
	}

	public static final class dimen
	{
		public static final int Image_video_height=0x7f0a0023;
		public static final int Image_video_width=0x7f0a0022;
		public static final int ProgressCtrlPanel_height=0x7f0a005a;
		public static final int Seekbar_width=0x7f0a005c;
		public static final int Seekbar_width2=0x7f0a005d;
		public static final int VolumeCtrlPanel_marginRight=0x7f0a005e;
		public static final int activity_menu_height=0x7f0a0010;
		public static final int activity_menu_playControl_right=0x7f0a0016;
		public static final int activity_menu_title_left=0x7f0a0011;
		public static final int activity_title_paddleft=0x7f0a0015;
		public static final int activity_title_textsize_fouces=0x7f0a0012;
		public static final int brand_list_gridview_text_item_height=0x7f0a002b;
		public static final int button_refresh_height=0x7f0a0025;
		public static final int button_refresh_width=0x7f0a0024;
		public static final int common_progressbar_width=0x7f0a000d;
		public static final int common_title_device_state_margin_right=0x7f0a0005;
		public static final int common_title_height=0x7f0a0001;
		public static final int common_title_margin_left=0x7f0a0003;
		public static final int common_title_play_control_margin_right=0x7f0a0004;
		public static final int common_title_text=0x7f0a0002;
		public static final int detailpage_butontext_size=0x7f0a0063;
		public static final int devices_choose_logo_text_size=0x7f0a007b;
		public static final int dialog_device_tip=0x7f0a0061;
		public static final int ecisode_btn_height=0x7f0a00fe;
		public static final int ecisode_btn_package_size=0x7f0a0082;
		public static final int ecisode_btn_size=0x7f0a0083;
		public static final int ecisode_btn_width=0x7f0a00fd;
		public static final int empty_bg_left=0x7f0a001f;
		public static final int empty_bg_top=0x7f0a0020;
		public static final int empty_item_tips=0x7f0a0021;
		public static final int epg_list_height=0x7f0a0084;
		public static final int first_recommend_pading_left=0x7f0a0092;
		public static final int half_padding=0x7f0a006c;
		public static final int history_and_collection_height=0x7f0a0078;
		public static final int history_records_number_size=0x7f0a0079;
		public static final int history_records_text_size=0x7f0a007a;
		public static final int home_tab_content_top=0x7f0a0017;
		public static final int i_percent_size=0x7f0a0062;
		public static final int item_columnWidth=0x7f0a00f5;
		public static final int left_menu_radiobutton_textsize=0x7f0a0101;
		public static final int live_channel_listitem_height=0x7f0a009a;
		public static final int live_hot_brand_item_date_textsize=0x7f0a008b;
		public static final int live_hot_brand_item_img_height=0x7f0a0086;
		public static final int live_hot_brand_item_name_height=0x7f0a0087;
		public static final int live_hot_brand_item_name_textsize=0x7f0a0089;
		public static final int live_hot_brand_item_time_height=0x7f0a0088;
		public static final int live_hot_brand_item_time_textsize=0x7f0a008a;
		public static final int live_hot_gridview_horizontalspacing=0x7f0a0098;
		public static final int live_hot_gridview_verticalspacing=0x7f0a0099;
		public static final int live_hot_pading_left=0x7f0a0097;
		public static final int live_lanmu_margin_left_toparent=0x7f0a00a1;
		public static final int live_recommend_gridview_item_height=0x7f0a009d;
		public static final int live_recommend_gridview_item_width=0x7f0a009c;
		public static final int live_recommend_listitem_height=0x7f0a009b;
		public static final int local_dlan_txtsize=0x7f0a0066;
		public static final int local_video_item_height=0x7f0a00a5;
		public static final int local_video_item_image_height=0x7f0a00a6;
		public static final int local_video_item_name_height=0x7f0a00a7;
		public static final int local_video_item_name_textsize=0x7f0a00a8;
		public static final int local_video_item_width=0x7f0a00a4;
		public static final int localmedia_radiobutton_height=0x7f0a0067;
		public static final int localmedia_txtsize=0x7f0a0068;
		public static final int login_image_height_or_width=0x7f0a0075;
		public static final int login_image_layout_top=0x7f0a0074;
		public static final int login_text_margin_top=0x7f0a0076;
		public static final int login_text_size=0x7f0a0077;
		public static final int main_tab_group_height=0x7f0a0000;
		public static final int movice_title_txtsize=0x7f0a001d;
		public static final int multiscreen_start_function_height=0x7f0a0053;
		public static final int multiscreen_start_function_maginsize=0x7f0a0052;
		public static final int multiscreen_start_function_textsize=0x7f0a0051;
		public static final int music_artimg_width=0x7f0a00f7;
		public static final int music_dlna_seekbar=0x7f0a00f6;
		public static final int netdisk_dialog_btn_height=0x7f0a00b3;
		public static final int netdisk_dialog_btn_margintop_parent=0x7f0a00b5;
		public static final int netdisk_dialog_delete_margintop=0x7f0a00b6;
		public static final int netdisk_dialog_edit_height=0x7f0a00b4;
		public static final int netdisk_dialog_little_more_padding=0x7f0a00b9;
		public static final int netdisk_dialog_little_padding=0x7f0a00b8;
		public static final int netdisk_dialog_lyout_height=0x7f0a00b2;
		public static final int netdisk_dialog_lyout_width=0x7f0a00b1;
		public static final int netdisk_dialog_nornal_padding=0x7f0a00b7;
		public static final int netdisk_dialog_zero=0x7f0a00ba;
		public static final int netdisk_download_fragment_deletemenu_btn_height=0x7f0a00e5;
		public static final int netdisk_download_fragment_deletemenu_btn_margin_right=0x7f0a00e6;
		public static final int netdisk_download_fragment_deletemenu_layout_height=0x7f0a00e4;
		public static final int netdisk_download_second_divider_height=0x7f0a00e8;
		public static final int netdisk_download_second_layout_height=0x7f0a00e7;
		public static final int netdisk_download_second_viewpager_margin_top=0x7f0a00e9;
		public static final int netdisk_download_select_padding=0x7f0a00ea;
		public static final int netdisk_filebrowser_divier_height=0x7f0a00cd;
		public static final int netdisk_filebrowser_divier_margin_top=0x7f0a00ce;
		public static final int netdisk_filebrowser_item_divier_height=0x7f0a00cb;
		public static final int netdisk_filebrowser_item_divier_margin_name=0x7f0a00cc;
		public static final int netdisk_filebrowser_item_download_opt_margin_right=0x7f0a00ca;
		public static final int netdisk_filebrowser_item_download_opt_size=0x7f0a00c9;
		public static final int netdisk_filebrowser_item_image_margin_left=0x7f0a00be;
		public static final int netdisk_filebrowser_item_info_layout_margin_left=0x7f0a00c1;
		public static final int netdisk_filebrowser_item_info_name_margin_top=0x7f0a00c2;
		public static final int netdisk_filebrowser_item_info_percent_margin_right=0x7f0a00c6;
		public static final int netdisk_filebrowser_item_info_progress_height=0x7f0a00c3;
		public static final int netdisk_filebrowser_item_info_progress_margin_right=0x7f0a00c4;
		public static final int netdisk_filebrowser_item_info_progress_margin_top=0x7f0a00c5;
		public static final int netdisk_filebrowser_item_info_time_margin_top=0x7f0a00c7;
		public static final int netdisk_filebrowser_item_layout_height=0x7f0a00bd;
		public static final int netdisk_filebrowser_item_logo_margin_left=0x7f0a00c0;
		public static final int netdisk_filebrowser_item_logo_padding=0x7f0a00bf;
		public static final int netdisk_filebrowser_item_padding_view_height=0x7f0a00c8;
		public static final int netdisk_filebrowser_menu_layout_height=0x7f0a00d6;
		public static final int netdisk_filebrowser_removebar_btn_height=0x7f0a00d1;
		public static final int netdisk_filebrowser_removebar_btn_margin_bottom=0x7f0a00d5;
		public static final int netdisk_filebrowser_removebar_btn_margin_left=0x7f0a00d2;
		public static final int netdisk_filebrowser_removebar_btn_margin_right=0x7f0a00d3;
		public static final int netdisk_filebrowser_removebar_btn_margin_top=0x7f0a00d4;
		public static final int netdisk_filebrowser_removebar_btn_width=0x7f0a00d0;
		public static final int netdisk_filebrowser_removebar_layout_height=0x7f0a00cf;
		public static final int netdisk_firstpage_item_divier_width=0x7f0a00f0;
		public static final int netdisk_firstpage_item_image_margin_right=0x7f0a00ef;
		public static final int netdisk_firstpage_item_layout_height=0x7f0a00ed;
		public static final int netdisk_firstpage_item_text_margin_left=0x7f0a00ee;
		public static final int netdisk_firstpage_scrollview_margin_top=0x7f0a00ec;
		public static final int netdisk_firstpage_spaceuseage_magin_left=0x7f0a00f2;
		public static final int netdisk_firstpage_spaceuseage_magin_top=0x7f0a00f1;
		public static final int netdisk_firstpage_upload_magin_top=0x7f0a00f3;
		public static final int netdisk_folder_name_width=0x7f0a00af;
		public static final int netdisk_recycle_btn_layout_height=0x7f0a00bb;
		public static final int netdisk_recycle_list_margin_top=0x7f0a00bc;
		public static final int netdisk_recyclebin_list_margin_top=0x7f0a00eb;
		public static final int netdisk_searchbar_divider_padding=0x7f0a00d8;
		public static final int netdisk_searchbar_divider_width=0x7f0a00d9;
		public static final int netdisk_searchbar_input_edit_margin_left=0x7f0a00df;
		public static final int netdisk_searchbar_input_edit_margin_right=0x7f0a00de;
		public static final int netdisk_searchbar_input_layout_margin_left=0x7f0a00db;
		public static final int netdisk_searchbar_input_layout_margin_right=0x7f0a00dc;
		public static final int netdisk_searchbar_input_layout_padding=0x7f0a00dd;
		public static final int netdisk_searchbar_layout_height=0x7f0a00d7;
		public static final int netdisk_searchbar_text_margin_right=0x7f0a00da;
		public static final int netdisk_searchresult_list_margin_top=0x7f0a00f4;
		public static final int netdisk_top_bar_height=0x7f0a00b0;
		public static final int netdisk_topbar_backimg_padding_left=0x7f0a00e1;
		public static final int netdisk_topbar_backtext_margin_left=0x7f0a00e2;
		public static final int netdisk_topbar_layout_height=0x7f0a00e0;
		public static final int netdisk_topbar_otherbtn_padding_right=0x7f0a00e3;
		public static final int page_margin=0x7f0a001a;
		public static final int pager_margin=0x7f0a0019;
		public static final int person_about_app_info_margin_top=0x7f0a0049;
		public static final int person_about_app_info_text_size=0x7f0a0048;
		public static final int person_about_copyright_margin_top=0x7f0a004c;
		public static final int person_about_copyright_text_size=0x7f0a004b;
		public static final int person_about_galtedex_name_text_size=0x7f0a004a;
		public static final int person_about_logo_margin_top=0x7f0a004d;
		public static final int person_function_arrow_margin_right=0x7f0a0041;
		public static final int person_function_image_margin_left=0x7f0a0040;
		public static final int person_function_item_height=0x7f0a0042;
		public static final int person_function_name_margin_left=0x7f0a003f;
		public static final int person_function_name_size=0x7f0a003e;
		public static final int person_head_image_diameter=0x7f0a0043;
		public static final int person_head_image_margin_bottom=0x7f0a003c;
		public static final int person_head_user_name_margin_bottom=0x7f0a003d;
		public static final int person_laboratory_empty_margin_top=0x7f0a004e;
		public static final int person_laboratory_empty_text_margin_top=0x7f0a004f;
		public static final int person_laboratory_empty_text_size=0x7f0a0050;
		public static final int person_laboratory_img_marginRight=0x7f0a000b;
		public static final int person_marginright=0x7f0a006e;
		public static final int person_play_history_count=0x7f0a0037;
		public static final int person_play_history_count_margin_bottom=0x7f0a003a;
		public static final int person_play_history_title=0x7f0a0038;
		public static final int person_play_history_title_margin_bottom=0x7f0a003b;
		public static final int person_setting_list_image_margin_left=0x7f0a0046;
		public static final int person_setting_list_item_height=0x7f0a0044;
		public static final int person_setting_list_padding=0x7f0a0045;
		public static final int person_setting_list_title_margin_left=0x7f0a0047;
		public static final int person_top_menu_height=0x7f0a0039;
		public static final int photo_sel_tsize=0x7f0a001e;
		public static final int playback_detailpage_top_textsize=0x7f0a0085;
		public static final int player_bites_name_size=0x7f0a000f;
		public static final int player_epg_name_size=0x7f0a000e;
		public static final int player_left_right_padding=0x7f0a0056;
		public static final int player_play_time_size=0x7f0a005b;
		public static final int player_play_time_size2=0x7f0a009f;
		public static final int player_title_height=0x7f0a0055;
		public static final int player_title_size=0x7f0a0059;
		public static final int player_top_padding_back=0x7f0a0057;
		public static final int player_top_padding_title=0x7f0a0058;
		public static final int player_volume_bar_left_right_padding=0x7f0a00fc;
		public static final int pro_title_txtsize=0x7f0a0013;
		public static final int recommand_dot_marginleft=0x7f0a001c;
		public static final int recommand_height=0x7f0a001b;
		public static final int recommend_catolog_head_height=0x7f0a007f;
		public static final int recommend_grid_item_height=0x7f0a0072;
		public static final int recommend_grid_item_width=0x7f0a0071;
		public static final int recommend_live_grid_item_height=0x7f0a00f9;
		public static final int recommend_live_grid_item_image_height=0x7f0a00fa;
		public static final int recommend_live_grid_item_image_height_topway=0x7f0a0090;
		public static final int recommend_live_grid_item_width=0x7f0a00f8;
		public static final int recommend_post_bottom_info_height=0x7f0a0102;
		public static final int recommend_top_gallery_height=0x7f0a008f;
		public static final int recommend_vod_grid_item_image_height_topway=0x7f0a0091;
		public static final int recommend_vod_grid_item_type_height_topway=0x7f0a00fb;
		public static final int renderer_control_tip=0x7f0a0054;
		public static final int search_marginright=0x7f0a006f;
		public static final int second_common_back_margin_left=0x7f0a0006;
		public static final int second_common_title_margin_left=0x7f0a0007;
		public static final int set_title_layout_marginLeft=0x7f0a000c;
		public static final int splash_log_marginTop=0x7f0a0069;
		public static final int splash_text_marginTop=0x7f0a006a;
		public static final int splash_text_size=0x7f0a006b;
		public static final int standard_padding=0x7f0a006d;
		public static final int tab_button_padding_bottom=0x7f0a0009;
		public static final int tab_button_padding_top=0x7f0a000a;
		public static final int tab_button_textSize=0x7f0a0008;
		public static final int test_refresh_height=0x7f0a0026;
		public static final int text_size_14dp=0x7f0a007d;
		public static final int text_size_16dp=0x7f0a007e;
		public static final int text_size_18dp=0x7f0a007c;
		public static final int topbar_height=0x7f0a008d;
		public static final int topname_marginleft=0x7f0a0070;
		public static final int topway_topbar_heigt=0x7f0a008c;
		public static final int tvideo_list_gridview_img_item_height=0x7f0a0095;
		public static final int user_login_height=0x7f0a0073;
		public static final int video_classify_cartoon_margin_left=0x7f0a0035;
		public static final int video_classify_documentary_margin_left=0x7f0a0036;
		public static final int video_classify_film_margin_left=0x7f0a0033;
		public static final int video_classify_img_margin_left=0x7f0a0031;
		public static final int video_classify_text_margin_left=0x7f0a0032;
		public static final int video_classify_teleplay_margin_left=0x7f0a0034;
		public static final int video_list_catalog_margin_left=0x7f0a002e;
		public static final int video_list_catalog_margin_left_more=0x7f0a0030;
		public static final int video_list_catalog_margin_top=0x7f0a002f;
		public static final int video_list_gridview_img_item_height=0x7f0a0029;
		public static final int video_list_gridview_img_item_width=0x7f0a0096;
		public static final int video_list_gridview_item_height=0x7f0a002d;
		public static final int video_list_gridview_item_width=0x7f0a002c;
		public static final int video_list_gridview_text_item_height=0x7f0a002a;
		public static final int video_list_tab_button_padding_bottom=0x7f0a0028;
		public static final int video_list_tab_button_padding_top=0x7f0a0027;
		public static final int video_share_dialog_item_tsize=0x7f0a0065;
		public static final int video_share_dialog_titile_tsize=0x7f0a0064;
		public static final int video_share_popup_heigth=0x7f0a0104;
		public static final int video_share_popup_width=0x7f0a0103;
		public static final int video_title_txtsize=0x7f0a0018;
		public static final int video_type_info_txtsize=0x7f0a0014;
		public static final int vod_comment_content_textsize=0x7f0a0081;
		public static final int vod_comment_name_textsize=0x7f0a0080;
		public static final int vod_detail_tab_textsize=0x7f0a00a0;
		public static final int vod_first_catalog_textsize=0x7f0a0093;
		public static final int vod_grid_item_height=0x7f0a0100;
		public static final int vod_grid_item_width=0x7f0a00ff;
		public static final int vod_gridview_pading=0x7f0a009e;
		public static final int vod_introduction_textsize=0x7f0a008e;
		public static final int vod_second_catalog_textsize=0x7f0a0094;
		public static final int volume_bar_height=0x7f0a0060;
		public static final int volume_bar_width=0x7f0a005f;
		public static final int wechat_activity_horizontal_margin=0x7f0a00a2;
		public static final int wechat_activity_vertical_margin=0x7f0a00a3;
		public static final int wechat_size_default_height=0x7f0a00ae;
		public static final int wechat_txt_title=0x7f0a00a9;
		public static final int wechat_txt_title_sub=0x7f0a00aa;
		public static final int wechat_txt_title_sub_listtle=0x7f0a00ab;
		public static final int wechat_txt_title_sub_listtle_little=0x7f0a00ac;
		public static final int wechat_txt_title_sub_listtle_little_little=0x7f0a00ad;
	}

	public static final class attr
	{
		public static final int max = 0x7f010005;
		public static final int roundColor = 0x7f010000;
		public static final int roundProgressColor = 0x7f010001;
		public static final int roundWidth = 0x7f010002;
		public static final int textColor = 0x7f010003;
		public static final int textSize = 0x7f010004;
		public static final int textIsDisplayable = 0x7f010006;
		public static final int style = 0x7f010007;
	}

	public static final class color
	{
		public static final int ThemeColor_black = 0x7f09005e;
		public static final int ThemeColor_blue_dark = 0x7f090065;
		public static final int ThemeColor_bule = 0x7f09005d;
		public static final int ThemeColor_gray = 0x7f09005f;
		public static final int ThemeColor_gray_black = 0x7f090060;
		public static final int ThemeColor_white = 0x7f09005c;
		public static final int ThemeColor_yellow = 0x7f090064;
		public static final int account_number_input_color = 0x7f090032;
		public static final int account_tip_color = 0x7f090031;
		public static final int black = 0x7f090037;
		public static final int black_overlay = 0x7f090027;
		public static final int catalog_not_selected = 0x7f09002a;
		public static final int catalog_seleced = 0x7f090057;
		public static final int color_device_btn = 0x7f09001c;
		public static final int color_device_ip = 0x7f09001b;
		public static final int color_device_name = 0x7f09001a;
		public static final int color_device_name_choice = 0x7f090019;
		public static final int contents_text = 0x7f09001d;
		public static final int devices_choose_logo_color = 0x7f09002f;
		public static final int encode_view = 0x7f09001e;
		public static final int epg_date_selector_color = 0x7f09006d;
		public static final int epg_item_not_selected = 0x7f09000c;
		public static final int epg_item_selected = 0x7f09000b;
		public static final int epg_list_bg_gray = 0x7f09006a;
		public static final int feed_select_red = 0x7f090039;
		public static final int feed_select_red_stroke = 0x7f09003a;
		public static final int feed_unselect_blue = 0x7f090038;
		public static final int first_back_devider = 0x7f09002b;
		public static final int fly_theme_color1 = 0x7f090058;
		public static final int fly_theme_color1_translution = 0x7f09005a;
		public static final int fly_theme_color2 = 0x7f09002c;
		public static final int flysee_btn_selector_color = 0x7f090070;
		public static final int flysee_text_color = 0x7f090071;
		public static final int history_records_number_color = 0x7f09002d;
		public static final int history_records_text_color = 0x7f09002e;
		public static final int lightGreen = 0x7f09000f;
		public static final int light_grey = 0x7f09003b;
		public static final int lightgray = 0x7f09000d;
		public static final int lightwhite = 0x7f090005;
		public static final int line_color = 0x7f090034;
		public static final int line_color2 = 0x7f090035;
		public static final int line_color3 = 0x7f090036;
		public static final int live_dark = 0x7f090066;
		public static final int live_gray = 0x7f090067;
		public static final int live_yellow = 0x7f090068;
		public static final int login_tips_text_color = 0x7f090030;
		public static final int multiscreen_more_function_color = 0x7f090017;
		public static final int multiscreen_start_other_color = 0x7f090018;
		public static final int netdisk_black_front = 0x7f09004c;
		public static final int netdisk_blue_dialog_front = 0x7f090053;
		public static final int netdisk_blue_front = 0x7f090052;
		public static final int netdisk_dialog_grey = 0x7f090056;
		public static final int netdisk_feed_select_red = 0x7f090050;
		public static final int netdisk_feed_select_red_stroke = 0x7f090051;
		public static final int netdisk_feed_unselect_blue = 0x7f09004f;
		public static final int netdisk_grey_divier = 0x7f090054;
		public static final int netdisk_grey_front = 0x7f09004d;
		public static final int netdisk_main_background = 0x7f090055;
		public static final int netdisk_yellow_front = 0x7f09004e;
		public static final int orange_color = 0x7f09005b;
		public static final int person_about_app_info_color = 0x7f090014;
		public static final int person_about_copyright_color = 0x7f090015;
		public static final int person_func_name_color = 0x7f090011;
		public static final int person_laboratory_empty_text_color = 0x7f090016;
		public static final int person_top_menu_count_color = 0x7f090012;
		public static final int person_top_menu_title_color = 0x7f090013;
		public static final int photo_bottom_color = 0x7f090008;
		public static final int player_title_color = 0x7f090010;
		public static final int possible_result_points = 0x7f09001f;
		public static final int recommend_back = 0x7f090063;
		public static final int recommend_item_namecolor = 0x7f090029;
		public static final int recommend_title_textcolor = 0x7f090062;
		public static final int result_minor_text = 0x7f090020;
		public static final int result_points = 0x7f090021;
		public static final int result_text = 0x7f090022;
		public static final int result_view = 0x7f090023;
		public static final int set_back = 0x7f09000e;
		public static final int setting_first_textview_color = 0x7f090002;
		public static final int software_update_textcolor = 0x7f090072;
		public static final int status_text = 0x7f090024;
		public static final int storage_progress_bar_bg = 0x7f09006c;
		public static final int tab_button_text = 0x7f090000;
		public static final int tab_button_text_default = 0x7f090001;
		public static final int themeColor_orange = 0x7f090061;
		public static final int titile_white = 0x7f090003;
		public static final int top_bar_bg_color = 0x7f090069;
		public static final int topbar_textsize = 0x7f090059;
		public static final int topway_text_normal_color = 0x7f09006e;
		public static final int topway_text_selecter_color = 0x7f09006f;
		public static final int translution = 0x7f090033;
		public static final int transparent = 0x7f090028;
		public static final int video_green = 0x7f090006;
		public static final int video_lightwhite = 0x7f090007;
		public static final int video_list_grid_item_text_color = 0x7f09000a;
		public static final int video_list_tab_btn_color = 0x7f090009;
		public static final int viewfinder_laser = 0x7f090025;
		public static final int viewfinder_mask = 0x7f090026;
		public static final int wechat_lightgreen = 0x7f09004b;
		public static final int wechat_main_text_selector = 0x7f090073;
		public static final int wechat_theme_bg_gray = 0x7f09003f;
		public static final int wechat_theme_black = 0x7f09003d;
		public static final int wechat_theme_content = 0x7f090048;
		public static final int wechat_theme_content_color = 0x7f090047;
		public static final int wechat_theme_default_blue = 0x7f090040;
		public static final int wechat_theme_gray = 0x7f09003e;
		public static final int wechat_theme_green_gray = 0x7f090044;
		public static final int wechat_theme_green_light = 0x7f090045;
		public static final int wechat_theme_line_gray = 0x7f090041;
		public static final int wechat_theme_red = 0x7f090046;
		public static final int wechat_theme_translution = 0x7f090049;
		public static final int wechat_theme_white = 0x7f09003c;
		public static final int wechat_theme_yellow_gray = 0x7f090042;
		public static final int wechat_theme_yellow_light = 0x7f090043;
		public static final int wechat_white = 0x7f09004a;
		public static final int white = 0x7f090004;
		public static final int yellow = 0x7f09006b;
	}

	public static final class anim
	{
		public static final int down_hide = 0x7f040000;
		public static final int down_in = 0x7f040001;
		public static final int down_out = 0x7f040002;
		public static final int down_show = 0x7f040003;
		public static final int down_topway = 0x7f040004;
		public static final int flip_horizontal_in = 0x7f040005;
		public static final int from_down = 0x7f040006;
		public static final int in_from_left = 0x7f040007;
		public static final int in_from_right = 0x7f040008;
		public static final int loading = 0x7f040009;
		public static final int loading_anim = 0x7f04000a;
		public static final int miracast_in = 0x7f04000b;
		public static final int miracast_out = 0x7f04000c;
		public static final int multiscreen_start_mmk_anim = 0x7f04000d;
		public static final int netdisk_from_down = 0x7f04000e;
		public static final int netdisk_to_down = 0x7f04000f;
		public static final int netdisk_uploading_anim = 0x7f040010;
		public static final int out_to_left = 0x7f040011;
		public static final int out_to_right = 0x7f040012;
		public static final int push_left_in = 0x7f040013;
		public static final int push_left_out = 0x7f040014;
		public static final int push_right_in = 0x7f040015;
		public static final int push_right_out = 0x7f040016;
		public static final int to_down = 0x7f040017;
		public static final int up_in = 0x7f040018;
		public static final int up_out = 0x7f040019;
		public static final int up_topway = 0x7f04001a;
		public static final int wechat_down_in = 0x7f04001b;
		public static final int wechat_down_out = 0x7f04001c;
		public static final int wechat_in_from_left = 0x7f04001d;
		public static final int wechat_in_from_right = 0x7f04001e;
		public static final int wechat_loading_anim = 0x7f04001f;
		public static final int wechat_out_to_left = 0x7f040020;
		public static final int wechat_out_to_right = 0x7f040021;
		public static final int wechat_up_in = 0x7f040022;
		public static final int wechat_up_out = 0x7f040023;
	}

	public static final class array
	{
		public static final int country_codes = 0x7f070005;
		public static final int example = 0x7f070000;
		public static final int guide_page_images = 0x7f070008;
		public static final int person_function_images = 0x7f070002;
		public static final int peson_about_items = 0x7f070003;
		public static final int peson_feedback_item_images = 0x7f070004;
		public static final int peson_functions = 0x7f070001;
		public static final int preferences_front_light_options = 0x7f070007;
		public static final int preferences_front_light_values = 0x7f070006;
	}
}
