package com.calvaria.mentalhealthclub;

public final class R {
    public static final class anim {
        public static final int activtity_alpha=0x7f040000;
        public static final int loading_progress=0x7f040001;
    }
    public static final class array {
        public static final int blood_types=0x7f060003;
        public static final int blood_types_value=0x7f060004;
        public static final int education_types=0x7f060007;
        public static final int education_types_value=0x7f060008;
        public static final int head_titles=0x7f060001;
        public static final int job_types=0x7f060009;
        public static final int job_types_value=0x7f06000a;
        public static final int lorem=0x7f06000b;
        public static final int marital_types=0x7f060005;
        public static final int marital_types_value=0x7f060006;
        public static final int message_list_options=0x7f060000;
        public static final int product_share_options=0x7f060002;
    }
    public static final class attr {
        /**  colour to fill in the border of the image view 
         * @param border_color
         */
        public static final int border_color=0x7f010001;
        /**  layout width of the border of the image view 
         * @param border_width
         */
        public static final int border_width=0x7f010000;
    }
    public static final class color {
        public static final int black=0x7f070005;
        public static final int blue=0x7f070006;
        public static final int color_tab_paylist=0x7f07000b;
        public static final int deepgreen=0x7f070004;
        public static final int gray=0x7f070000;
        public static final int green=0x7f070003;
        public static final int red=0x7f070001;
        public static final int shallowblue=0x7f070007;
        public static final int shallowgray=0x7f070008;
        public static final int transpant=0x7f070009;
        public static final int white=0x7f070002;
        public static final int title_bar_color = 0x7f07000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int dimens_dp_0001=0x7f080002;
        public static final int dimens_dp_0002=0x7f080003;
        public static final int dimens_dp_0003=0x7f080004;
        public static final int dimens_dp_0004=0x7f080005;
        public static final int dimens_dp_0005=0x7f080006;
        public static final int dimens_dp_0006=0x7f080007;
        public static final int dimens_dp_0007=0x7f080008;
		/**  定义高度的dimension 
         */
        public static final int dimens_dp_view_heigh=0x7f080009;
        public static final int dimens_dp_view_heigh_1=0x7f08000a;
    }
    public static final class drawable {
        public static final int appoint=0x7f020000;
        public static final int arrow_right=0x7f020001;
        public static final int ask=0x7f020002;
        public static final int ask_btn=0x7f020003;
        public static final int banner=0x7f020004;
        public static final int btn_edit=0x7f020005;
        public static final int btn_n=0x7f020006;
        public static final int btn_search=0x7f020007;
        public static final int by_bg_white=0x7f020008;
        public static final int can_order=0x7f020009;
        public static final int clickcall=0x7f02000a;
        public static final int comment_bg=0x7f02000b;
        public static final int common_back=0x7f02000c;
        public static final int common_sure=0x7f02000d;
        public static final int construct=0x7f02000e;
        public static final int contact_us=0x7f02000f;
        public static final int dochoose=0x7f020010;
        public static final int ed=0x7f020011;
        public static final int edit=0x7f020012;
        public static final int email=0x7f020013;
        public static final int f_bg_white=0x7f020014;
        public static final int feedback=0x7f020015;
        public static final int female=0x7f020016;
        public static final int full_bg=0x7f020017;
        public static final int full_bg2=0x7f020018;
        public static final int green_pointer=0x7f020019;
        public static final int hhelp=0x7f02001a;
        public static final int home_selector=0x7f02001b;
        public static final int home_unselector=0x7f02001c;
        public static final int hotspot=0x7f02001d;
        public static final int hotspot_selector=0x7f02001e;
        public static final int hotspot_unselector=0x7f02001f;
        public static final int hours=0x7f020020;
        public static final int i_ask=0x7f020021;
        public static final int ic_action_search=0x7f020022;
        public static final int ic_launcher=0x7f020023;
        public static final int ic_pulltorefresh_arrow=0x7f020024;
        public static final int icon=0x7f020025;
        public static final int icon_bank=0x7f020026;
        public static final int icon_bulk=0x7f020027;
        public static final int icon_bus=0x7f020028;
        public static final int icon_cate=0x7f020029;
        public static final int icon_coffee=0x7f02002a;
        public static final int icon_cybercafe=0x7f02002b;
        public static final int icon_discount=0x7f02002c;
        public static final int icon_films=0x7f02002d;
        public static final int icon_hotel=0x7f02002e;
        public static final int icon_ktv=0x7f02002f;
        public static final int icon_pizza=0x7f020030;
        public static final int icon_scenic=0x7f020031;
        public static final int icon_subway=0x7f020032;
        public static final int icon_supermarket=0x7f020033;
        public static final int icon_taxi=0x7f020034;
        public static final int icon_toplist=0x7f020035;
        public static final int ii=0x7f020036;
        public static final int info=0x7f020037;
        public static final int info_detail=0x7f020038;
        public static final int lay_black=0x7f020039;
        public static final int lay_default=0x7f02003a;
        public static final int lay_default_icon=0x7f02003b;
        public static final int lay_help=0x7f02003c;
        public static final int lay_help_icon=0x7f02003d;
        public static final int lay_hot=0x7f02003e;
        public static final int lay_hot_icon=0x7f02003f;
        public static final int lay_mental=0x7f020040;
        public static final int lay_mental_icon=0x7f020041;
        public static final int lay_self=0x7f020042;
        public static final int lay_self_icon=0x7f020043;
        public static final int lay_test=0x7f020044;
        public static final int lay_test_icon=0x7f020045;
        public static final int line_chhoose_black=0x7f020046;
        public static final int line_white_radio=0x7f020047;
        public static final int loading_0=0x7f020048;
        public static final int loading_1=0x7f020049;
        public static final int loading_2=0x7f02004a;
        public static final int loading_3=0x7f02004b;
        public static final int loading_4=0x7f02004c;
        public static final int loading_5=0x7f02004d;
        public static final int loading_6=0x7f02004e;
        public static final int loading_7=0x7f02004f;
        public static final int logout=0x7f020050;
        public static final int male=0x7f020051;
        public static final int mental_doctor_divider=0x7f020052;
        public static final int mtest=0x7f020053;
        public static final int music=0x7f020054;
        public static final int my_test_selector=0x7f020055;
        public static final int my_test_unselector=0x7f020056;
        public static final int myorder=0x7f020057;
        public static final int nav_cell_frame=0x7f020058;
        public static final int next=0x7f020059;
        public static final int no_appoint=0x7f02005a;
        public static final int no_ask=0x7f02005b;
        public static final int no_order=0x7f02005c;
        public static final int normal=0x7f02005d;
        public static final int notel=0x7f02005e;
        public static final int options=0x7f02005f;
        public static final int order_can=0x7f020060;
        public static final int order_check=0x7f020061;
        public static final int order_no=0x7f020062;
        public static final int pay_tab_normal=0x7f020063;
        public static final int pay_tab_select=0x7f020064;
        public static final int phone=0x7f020065;
        public static final int phone_white=0x7f020066;
        public static final int phonenumber=0x7f020067;
        public static final int picuter1=0x7f020068;
        public static final int picuter2=0x7f020069;
        public static final int progressbar_style=0x7f02006a;
        public static final int pwd=0x7f02006b;
        public static final int rec_round_corner_stroke=0x7f02006c;
        public static final int red=0x7f02006d;
        public static final int right_arrow=0x7f02006e;
        public static final int right_arrow_white=0x7f02006f;
        public static final int sel_bg=0x7f020070;
        public static final int sel_bg_s=0x7f020071;
        public static final int selector_complete_btn=0x7f020072;
        public static final int selector_radio_choose=0x7f020073;
        public static final int selector_radio_home=0x7f020074;
        public static final int selector_radio_hotspot=0x7f020075;
        public static final int selector_radio_my_test=0x7f020076;
        public static final int selector_tab_paylist=0x7f020077;
        public static final int sex=0x7f020078;
        public static final int share=0x7f020079;
        public static final int slidemenu=0x7f02007a;
        public static final int some_one=0x7f02007b;
        public static final int sound_on=0x7f02007c;
        public static final int states=0x7f02007d;
        public static final int tel=0x7f02007e;
        public static final int test_0=0x7f02007f;
        public static final int test_1=0x7f020080;
        public static final int test_answer_press_btn=0x7f020081;
        public static final int test_list_item_bg=0x7f020082;
        public static final int touched=0x7f020083;
        public static final int unchoose=0x7f020084;
        public static final int user_edit_frame=0x7f020085;
        public static final int user_edit_frame_green=0x7f020086;
        public static final int user_head=0x7f020087;
        public static final int userinfo_detail=0x7f020088;
        public static final int userinfo_perfect=0x7f020089;
        public static final int welcome=0x7f02008a;
        public static final int white_round_corner_rec=0x7f02008b;
        public static final int y_bg_gray=0x7f02008c;
        public static final int y_bg_white=0x7f02008d;
    }
    public static final class id {
        public static final int article_detail_content_wv=0x7f0c0057;
        public static final int article_detail_ctime=0x7f0c0055;
        public static final int article_detail_title=0x7f0c0026;
        public static final int article_detail_viewcnt=0x7f0c0056;
        public static final int article_list=0x7f0c0059;
        public static final int article_list_ctime=0x7f0c005a;
        public static final int article_list_title=0x7f0c005b;
        public static final int author=0x7f0c0054;
        public static final int bg=0x7f0c0079;
        public static final int bg_music=0x7f0c000e;
        public static final int bg_music_in=0x7f0c000f;
        public static final int bottom=0x7f0c0028;
        public static final int btn_ask=0x7f0c0030;
        public static final int btn_cancle=0x7f0c0073;
        public static final int btn_commit=0x7f0c0020;
        public static final int btn_complete=0x7f0c004f;
        public static final int btn_online_ask=0x7f0c0031;
        public static final int btn_sure=0x7f0c0043;
        public static final int btn_telphone=0x7f0c0050;
        public static final int btn_uncomplete=0x7f0c004e;
        public static final int call=0x7f0c0040;
        public static final int changepwd_new_pwd=0x7f0c005d;
        public static final int changepwd_new_repwd=0x7f0c005e;
        public static final int changepwd_old_pwd=0x7f0c005c;
        public static final int commo=0x7f0c0053;
        public static final int common_back=0x7f0c0021;
        public static final int common_back_r=0x7f0c00a5;
        public static final int common_back_right=0x7f0c0058;
        public static final int common_sure=0x7f0c0025;
        public static final int content=0x7f0c0011;
        public static final int edit_comment=0x7f0c001f;
        public static final int fragment_container=0x7f0c0024;
        public static final int fragment_list=0x7f0c0065;
        public static final int gridview=0x7f0c0037;
        public static final int group=0x7f0c0044;
        public static final int group_choose=0x7f0c003b;
        public static final int group_fen=0x7f0c001b;
        public static final int group_time=0x7f0c0018;
        public static final int head_arrowImageView=0x7f0c0095;
        public static final int head_contentLayout=0x7f0c0094;
        public static final int head_lastUpdatedTextView=0x7f0c0098;
        public static final int head_progressBar=0x7f0c0096;
        public static final int head_tipsTextView=0x7f0c0097;
        public static final int hostattention=0x7f0c0022;
        public static final int hotspot_list_name=0x7f0c0067;
        public static final int hotspot_list_summary=0x7f0c0068;
        public static final int hotspot_list_thumbnail=0x7f0c0066;
        public static final int icon=0x7f0c006a;
        public static final int ii=0x7f0c0081;
        public static final int image=0x7f0c0085;
        public static final int image_banner=0x7f0c0023;
        public static final int iv_ask=0x7f0c006f;
        public static final int iv_tel=0x7f0c006d;
        public static final int iv_yuyue=0x7f0c006b;
        public static final int lay_back=0x7f0c002c;
        public static final int lay_btn=0x7f0c002f;
        public static final int lay_comment=0x7f0c0039;
        public static final int lay_default=0x7f0c007a;
        public static final int lay_front=0x7f0c0027;
        public static final int lay_hospital=0x7f0c007b;
        public static final int lay_hot=0x7f0c007d;
        public static final int lay_left=0x7f0c0075;
        public static final int lay_mental_help=0x7f0c007c;
        public static final int lay_money=0x7f0c0080;
        public static final int lay_my_test=0x7f0c007e;
        public static final int lay_no_comment=0x7f0c0038;
        public static final int lay_self=0x7f0c007f;
        public static final int leftbtn=0x7f0c0029;
        public static final int listview=0x7f0c003a;
        public static final int login_login_btn=0x7f0c008b;
        public static final int login_phone=0x7f0c0088;
        public static final int login_phone_out=0x7f0c0087;
        public static final int login_pwd=0x7f0c008a;
        public static final int login_pwd_out=0x7f0c0089;
        public static final int login_rf=0x7f0c008c;
        public static final int login_to_reg=0x7f0c008d;
        public static final int main_tab_0=0x7f0c0015;
        public static final int main_tab_1=0x7f0c0016;
        public static final int main_tab_2=0x7f0c0017;
        public static final int main_user_mytest_logo=0x7f0c0009;
        public static final int mainname=0x7f0c0013;
        public static final int menu=0x7f0c0001;
        public static final int menu_button=0x7f0c0012;
        public static final int menu_settings=0x7f0c00b4;
        public static final int mytest_list_catlog=0x7f0c0090;
        public static final int mytest_list_ctime=0x7f0c008f;
        public static final int progress_bar=0x7f0c0083;
        public static final int progressbar=0x7f0c0086;
        public static final int psychologist_list_name=0x7f0c0092;
        public static final int psychologist_list_postion=0x7f0c0093;
        public static final int psychologist_list_thumbnail=0x7f0c0091;
        public static final int radio_all=0x7f0c003c;
        public static final int radio_appoint=0x7f0c003d;
        public static final int radio_ask=0x7f0c003f;
        public static final int radio_high=0x7f0c001e;
        public static final int radio_low=0x7f0c001c;
        public static final int radio_middle=0x7f0c001d;
        public static final int radio_order=0x7f0c0045;
        public static final int radio_telphone=0x7f0c003e;
        public static final int radio_test=0x7f0c0046;
        public static final int radio_time_no_ok=0x7f0c001a;
        public static final int radio_time_ok=0x7f0c0019;
        public static final int reg_nickname=0x7f0c00a0;
        public static final int reg_nickname_out=0x7f0c009f;
        public static final int reg_phone=0x7f0c009a;
        public static final int reg_phone_out=0x7f0c0099;
        public static final int reg_pwd=0x7f0c009c;
        public static final int reg_pwd_out=0x7f0c009b;
        public static final int reg_repwd=0x7f0c009e;
        public static final int reg_repwd_out=0x7f0c009d;
        public static final int right_btn=0x7f0c0041;
        public static final int rightbtn=0x7f0c002a;
        public static final int simple_fragment=0x7f0c0014;
        public static final int slide_panel=0x7f0c008e;
        public static final int test_choose=0x7f0c0064;
        public static final int test_list=0x7f0c005f;
        public static final int test_list_coverimage=0x7f0c00a1;
        public static final int test_list_haslog_iv=0x7f0c00a3;
        public static final int test_list_haslog_tv=0x7f0c00a4;
        public static final int test_list_name=0x7f0c00a2;
        public static final int test_question_index=0x7f0c0062;
        public static final int test_question_info=0x7f0c0061;
        public static final int test_question_title=0x7f0c0063;
        public static final int test_question_type=0x7f0c0060;
        public static final int test_result_memo=0x7f0c00a6;
        public static final int test_result_news=0x7f0c00a7;
        public static final int test_result_psychologist=0x7f0c00a8;
        public static final int test_tj=0x7f0c002d;
        public static final int tv=0x7f0c0069;
        public static final int tv_address=0x7f0c004d;
        public static final int tv_answer=0x7f0c0076;
        public static final int tv_ask=0x7f0c0070;
        public static final int tv_content=0x7f0c0042;
        public static final int tv_good=0x7f0c0034;
        public static final int tv_guide=0x7f0c0077;
        public static final int tv_hosiptal=0x7f0c0072;
        public static final int tv_hospital=0x7f0c0033;
        public static final int tv_load_more=0x7f0c0084;
        public static final int tv_name=0x7f0c0071;
        public static final int tv_order=0x7f0c0078;
        public static final int tv_pay=0x7f0c0035;
        public static final int tv_pay_state=0x7f0c004c;
        public static final int tv_price=0x7f0c004b;
        public static final int tv_recharge=0x7f0c0052;
        public static final int tv_result=0x7f0c0049;
        public static final int tv_result_time=0x7f0c004a;
        public static final int tv_sumary=0x7f0c0036;
        public static final int tv_tag=0x7f0c0032;
        public static final int tv_tel=0x7f0c006e;
        public static final int tv_time=0x7f0c0074;
        public static final int tv_virtual=0x7f0c0051;
        public static final int tv_yuyue=0x7f0c006c;
        public static final int user_head=0x7f0c002e;
        public static final int userinfo_age=0x7f0c0006;
        public static final int userinfo_birthday=0x7f0c0007;
        public static final int userinfo_blood=0x7f0c00af;
        public static final int userinfo_changepwd=0x7f0c00b3;
        public static final int userinfo_completepercentage=0x7f0c000b;
        public static final int userinfo_completepercentage_tv=0x7f0c000c;
        public static final int userinfo_detail=0x7f0c000d;
        public static final int userinfo_edit=0x7f0c0002;
        public static final int userinfo_education=0x7f0c00ad;
        public static final int userinfo_head=0x7f0c0003;
        public static final int userinfo_height=0x7f0c00aa;
        public static final int userinfo_identitycard=0x7f0c00a9;
        public static final int userinfo_job=0x7f0c00ac;
        public static final int userinfo_logout=0x7f0c0010;
        public static final int userinfo_marital=0x7f0c00ae;
        public static final int userinfo_nickname=0x7f0c00b0;
        public static final int userinfo_phone=0x7f0c0008;
        public static final int userinfo_sex=0x7f0c0005;
        public static final int userinfo_sex_female=0x7f0c00b2;
        public static final int userinfo_sex_male=0x7f0c00b1;
        public static final int userinfo_username=0x7f0c0004;
        public static final int userinfo_virtual_money=0x7f0c0082;
        public static final int userinfo_weight=0x7f0c00ab;
        public static final int userinfo_wzd_tv=0x7f0c000a;
        public static final int viewpage=0x7f0c0047;
        public static final int vp=0x7f0c002b;
        public static final int webview=0x7f0c0000;
        public static final int yuyue_btn=0x7f0c0048;
    }
    public static final class layout {
        public static final int activity_adv=0x7f030000;
        public static final int activity_animated_layout=0x7f030001;
        public static final int activity_comment=0x7f030002;
        public static final int activity_default=0x7f030003;
        public static final int activity_default_test=0x7f030004;
        public static final int activity_doctor_detail=0x7f030005;
        public static final int activity_hot_spot=0x7f030006;
        public static final int activity_mental_doctor=0x7f030007;
        public static final int activity_mental_help=0x7f030008;
        public static final int activity_mental_self=0x7f030009;
        public static final int activity_my_ask=0x7f03000a;
        public static final int activity_my_test=0x7f03000b;
        public static final int activity_online_question=0x7f03000c;
        public static final int activity_order=0x7f03000d;
        public static final int activity_order_detail=0x7f03000e;
        public static final int activity_order_result=0x7f03000f;
        public static final int activity_order_uncomplete=0x7f030010;
        public static final int activity_pay_list=0x7f030011;
        public static final int article_detail_layout=0x7f030012;
        public static final int article_layout=0x7f030013;
        public static final int article_list_item=0x7f030014;
        public static final int changepwd_layout=0x7f030015;
        public static final int default_fragment_layout=0x7f030016;
        public static final int fragment_consume_list=0x7f030017;
        public static final int fragment_default_test=0x7f030018;
        public static final int fragment_layout=0x7f030019;
        public static final int fragment_my_order=0x7f03001a;
        public static final int fragment_online_ask=0x7f03001b;
        public static final int fragment_recharge_list=0x7f03001c;
        public static final int hotspot_list_item=0x7f03001d;
        public static final int item_comment_list=0x7f03001e;
        public static final int item_mental_doctor_list=0x7f03001f;
        public static final int item_my_order_list=0x7f030020;
        public static final int item_online_ask_list=0x7f030021;
        public static final int item_order_list=0x7f030022;
        public static final int item_recharge_list=0x7f030023;
        public static final int lay_content=0x7f030024;
        public static final int lay_menu=0x7f030025;
        public static final int lay_pull_to_refresh_footer=0x7f030026;
        public static final int lay_update_notification=0x7f030027;
        public static final int lay_view_header=0x7f030028;
        public static final int login_layout=0x7f030029;
        public static final int main_animated_layout=0x7f03002a;
        public static final int mytest_list_item=0x7f03002b;
        public static final int psychologist_list_item=0x7f03002c;
        public static final int pull_to_refresh_head=0x7f03002d;
        public static final int reg_layout=0x7f03002e;
        public static final int test_list_item=0x7f03002f;
        public static final int test_result_layout=0x7f030030;
        public static final int userinfo_detail_layout=0x7f030031;
        public static final int userinfo_layout=0x7f030032;
    }
    public static final class menu {
        public static final int hello_layout=0x7f0b0000;
    }
    public static final class raw {
        public static final int haydn_1=0x7f050000;
        public static final int lh_1=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int four=0x7f090008;
        public static final int hello_world=0x7f090002;
        public static final int main_name=0x7f090001;
        public static final int menu_settings=0x7f090003;
        public static final int one=0x7f090005;
        public static final int three=0x7f090007;
        public static final int title_activity_hello=0x7f090004;
        public static final int two=0x7f090006;
		/* pull to refresh string */
        public static final int pull_to_refresh_pull_label=0x7f090009;
        public static final int pull_to_refresh_refreshing_label=0x7f09000b;
        public static final int pull_to_refresh_release_label=0x7f09000a;
        public static final int pull_to_refresh_tap_label=0x7f09000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int AppTheme=0x7f0a0000;
        public static final int loading_small=0x7f0a0001;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_color com.calvaria.mentalhealthclub:border_color}</code></td><td>colour to fill in the border of the image view</td></tr>
           <tr><td><code>{@link #CircleImageView_border_width com.calvaria.mentalhealthclub:border_width}</code></td><td>layout width of the border of the image view</td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link #com.calvaria.mentalhealthclub.R.attr.border_color}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>",
"<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
         *
         * @attr name com.calvaria.mentalhealthclub:border_color
         */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link #com.calvaria.mentalhealthclub.R.attr.border_width}
          attribute's value can be found in the {@link #CircleImageView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm
(millimeters).
         *
         * @attr name com.calvaria.mentalhealthclub:border_width
         */
        public static final int CircleImageView_border_width = 0;
    };
}
