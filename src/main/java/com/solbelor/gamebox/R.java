package com.solbelor.gamebox;

public final class R {
    public static final class attr {
        /**
         * @attr ref com.solbelor.gamebox.R.styleable#com_admob_android_ads_AdView_backgroundColor
         */
        public static final int backgroundColor = 0x7f010000;
        /**
         * @attr ref com.solbelor.gamebox.R.styleable#com_admob_android_ads_AdView_textColor
         */
        public static final int textColor = 0x7f010001;
        /**
         * @attr ref com.solbelor.gamebox.R.styleable#com_admob_android_ads_AdView_keywords
         */
        public static final int keywords = 0x7f010002;
        /**
         * @attr ref com.solbelor.gamebox.R.styleable#com_admob_android_ads_AdView_refreshInterval
         */
        public static final int refreshInterval = 0x7f010003;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int banner_ad_button_bg=0x7f020001;
        public static final int banner_ad_dialog_bg=0x7f020002;
        public static final int banner_ad_icon=0x7f020003;
        public static final int banner_ad_item_bg=0x7f020004;
        public static final int banner_ad_msg_dialog=0x7f020005;
        public static final int banner_ad_title=0x7f020006;
        public static final int banner_facebook=0x7f020007;
        public static final int banner_first_page_word=0x7f020008;
        public static final int banner_firstpage_download_btn=0x7f020009;
        public static final int banner_firstpage_download_btn_normal=0x7f02000a;
        public static final int banner_firstpage_download_btn_pressed=0x7f02000b;
        public static final int banner_theapps_logo=0x7f02000c;
        public static final int banner_twitter=0x7f02000d;
        public static final int bg=0x7f02000e;
        public static final int block_1=0x7f02000f;
        public static final int block_2=0x7f020010;
        public static final int button=0x7f020011;
        public static final int button_bg_rf=0x7f020012;
        public static final int button_pressed=0x7f020013;
        public static final int crawl=0x7f020014;
        public static final int crawling=0x7f020015;
        public static final int dialog_bg_1=0x7f020016;
        public static final int dieing=0x7f020017;
        public static final int down=0x7f020018;
        public static final int down_pressed=0x7f020019;
        public static final int easy=0x7f02001a;
        public static final int easy_pressed=0x7f02001b;
        public static final int enemy_dieing=0x7f02001c;
        public static final int enemy_walking=0x7f02001d;
        public static final int facebook=0x7f02001e;
        public static final int feedback=0x7f02001f;
        public static final int fight=0x7f020020;
        public static final int fight_normal=0x7f020021;
        public static final int fight_pressed=0x7f020022;
        public static final int fighting=0x7f020023;
        public static final int first_page_bg=0x7f020024;
        public static final int first_page_word=0x7f020025;
        public static final int flying=0x7f020026;
        public static final int gamebox_bottom_bar_bg=0x7f020027;
        public static final int gamebox_default_flag=0x7f020028;
        public static final int gamebox_default_game=0x7f020029;
        public static final int gamebox_divide=0x7f02002a;
        public static final int gamebox_download_btn=0x7f02002b;
        public static final int gamebox_download_btn_normal=0x7f02002c;
        public static final int gamebox_download_btn_pressed=0x7f02002d;
        public static final int gamebox_item_bg=0x7f02002e;
        public static final int gamebox_left_arrow=0x7f02002f;
        public static final int gamebox_left_arrow_disabled=0x7f020030;
        public static final int gamebox_left_arrow_normal=0x7f020031;
        public static final int gamebox_list_bg=0x7f020032;
        public static final int gamebox_list_divider=0x7f020033;
        public static final int gamebox_more_games=0x7f020034;
        public static final int gamebox_more_games_normal=0x7f020035;
        public static final int gamebox_more_games_pressed=0x7f020036;
        public static final int gamebox_new=0x7f020037;
        public static final int gamebox_progress_small_black=0x7f020038;
        public static final int gamebox_rank1=0x7f020039;
        public static final int gamebox_rank2=0x7f02003a;
        public static final int gamebox_rank3=0x7f02003b;
        public static final int gamebox_right_arrow=0x7f02003c;
        public static final int gamebox_right_arrow_disabled=0x7f02003d;
        public static final int gamebox_right_arrow_normal=0x7f02003e;
        public static final int gamebox_right_arrow_pressed=0x7f02003f;
        public static final int gamebox_spinner_black_16=0x7f020040;
        public static final int gamebox_title_bg=0x7f020041;
        public static final int hard=0x7f020042;
        public static final int hard_pressed=0x7f020043;
        public static final int heart=0x7f020044;
        public static final int icon=0x7f020045;
        public static final int jump=0x7f020046;
        public static final int jumping=0x7f020047;
        public static final int mail=0x7f020048;
        public static final int more=0x7f020049;
        public static final int more_pressed=0x7f02004a;
        public static final int normal=0x7f02004b;
        public static final int normal_pressed=0x7f02004c;
        public static final int pause=0x7f02004d;
        public static final int play=0x7f02004e;
        public static final int quit=0x7f02004f;
        public static final int running=0x7f020050;
        public static final int score_board=0x7f020051;
        public static final int scoreboard_pressed=0x7f020052;
        public static final int start=0x7f020053;
        public static final int start_pressed=0x7f020054;
        public static final int tutorial=0x7f020055;
        public static final int tutorial_pressed=0x7f020056;
        public static final int twitter=0x7f020057;
        public static final int up=0x7f020058;
        public static final int up_pressed=0x7f020059;
    }
    public static final class id {
        public static final int ad=0x7f08001d;
        public static final int ads_loading=0x7f080005;
        public static final int all_ad=0x7f080020;
        public static final int back=0x7f08001f;
        public static final int banner_facebook=0x7f080014;
        public static final int banner_first_page=0x7f080010;
        public static final int banner_first_page_image=0x7f080011;
        public static final int banner_game_download=0x7f080016;
        public static final int banner_korea_age=0x7f080012;
        public static final int banner_korea_level=0x7f080013;
        public static final int banner_twitter=0x7f080015;
        public static final int btn=0x7f080043;
        public static final int button_layout=0x7f080007;
        public static final int desc=0x7f08002e;
        public static final int download=0x7f08000e;
        public static final int download_button=0x7f08002f;
        public static final int downloads=0x7f08002d;
        public static final int facebook=0x7f080019;
        public static final int first_page=0x7f080017;
        public static final int first_page_image=0x7f080018;
        public static final int flag=0x7f080026;
        public static final int game_desc=0x7f08000f;
        public static final int game_download=0x7f08001b;
        public static final int game_icon=0x7f08000c;
        public static final int game_list=0x7f080004;
        public static final int game_name=0x7f08000d;
        public static final int game_view=0x7f08001c;
        public static final int highscore=0x7f080033;
        public static final int icon=0x7f08002c;
        public static final int input=0x7f08002b;
        public static final int layout=0x7f08000b;
        public static final int layout_msg_root=0x7f080038;
        public static final int layout_root=0x7f080000;
        public static final int loading=0x7f080031;
        public static final int main_menu=0x7f080040;
        public static final int msg_action=0x7f08003d;
        public static final int msg_notice_title=0x7f08003a;
        public static final int msg_text=0x7f08003c;
        public static final int msg_title=0x7f08003b;
        public static final int msgtitle_layout=0x7f080039;
        public static final int myname=0x7f080035;
        public static final int myrank=0x7f080022;
        public static final int myscore=0x7f080034;
        public static final int name=0x7f080028;
        public static final int next=0x7f080024;
        public static final int no=0x7f08000a;
        public static final int notice_title=0x7f080002;
        public static final int ok=0x7f080003;
        public static final int prev=0x7f080023;
        public static final int progress=0x7f080030;
        public static final int progress_bar=0x7f080027;
        public static final int quit=0x7f080041;
        public static final int quit_question=0x7f080008;
        public static final int rank=0x7f080029;
        public static final int rank_img=0x7f080025;
        public static final int resume=0x7f08003e;
        public static final int retry=0x7f080032;
        public static final int score=0x7f08002a;
        public static final int sound=0x7f08003f;
        public static final int start=0x7f080037;
        public static final int submit=0x7f080042;
        public static final int title_layout=0x7f080001;
        public static final int toolbar_panel=0x7f08001e;
        public static final int twitter=0x7f08001a;
        public static final int webview=0x7f080036;
        public static final int wrapper=0x7f080006;
        public static final int yes=0x7f080009;
        public static final int your_rank=0x7f080021;
    }
    public static final class layout {
        public static final int banner_dialog=0x7f030000;
        public static final int banner_exit_dialog=0x7f030001;
        public static final int banner_exit_list_item=0x7f030002;
        public static final int banner_first_page=0x7f030003;
        public static final int banner_list_item=0x7f030004;
        public static final int first_page=0x7f030005;
        public static final int game_view=0x7f030006;
        public static final int gamebox=0x7f030007;
        public static final int gamebox_adview=0x7f030008;
        public static final int gamebox_highscore=0x7f030009;
        public static final int gamebox_highscore_list_row=0x7f03000a;
        public static final int gamebox_input_text=0x7f03000b;
        public static final int gamebox_list_row=0x7f03000c;
        public static final int gamebox_loading=0x7f03000d;
        public static final int gamebox_my_rank=0x7f03000e;
        public static final int moregames=0x7f03000f;
        public static final int msg_dialog=0x7f030010;
        public static final int pause=0x7f030011;
        public static final int submit=0x7f030012;
        public static final int widget=0x7f030013;
    }
    public static final class raw {
        public static final int bg2=0x7f050000;
        public static final int fight1=0x7f050001;
        public static final int fight2=0x7f050002;
        public static final int hit=0x7f050003;
        public static final int jump=0x7f050004;
        public static final int press=0x7f050005;
    }
    public static final class string {
        public static final int app_name=0x7f060020;
        public static final int banner_app_name=0x7f060000;
        public static final int banner_download=0x7f060001;
        public static final int banner_install=0x7f060002;
        public static final int banner_message=0x7f060006;
        public static final int banner_msg_ok=0x7f060008;
        public static final int banner_no=0x7f06000b;
        public static final int banner_ok=0x7f060005;
        public static final int banner_open=0x7f060003;
        public static final int banner_quit_question=0x7f060009;
        public static final int banner_title=0x7f060004;
        public static final int banner_upgrade=0x7f060007;
        public static final int banner_yes=0x7f06000a;
        public static final int feedback_hint=0x7f060028;
        public static final int gamebox_cancel=0x7f06001b;
        public static final int gamebox_download=0x7f060016;
        public static final int gamebox_get_imei_error=0x7f06001a;
        public static final int gamebox_input_name=0x7f060018;
        public static final int gamebox_loading=0x7f06000d;
        public static final int gamebox_more_games=0x7f060014;
        public static final int gamebox_name=0x7f060010;
        public static final int gamebox_name_empty=0x7f060017;
        public static final int gamebox_next=0x7f060015;
        public static final int gamebox_no_connection=0x7f06001c;
        public static final int gamebox_number=0x7f06000f;
        public static final int gamebox_ok=0x7f060019;
        public static final int gamebox_prev=0x7f060013;
        public static final int gamebox_retry=0x7f06000e;
        public static final int gamebox_score=0x7f060011;
        public static final int gamebox_submit=0x7f06001d;
        public static final int gamebox_submitting=0x7f06001e;
        public static final int gamebox_title=0x7f06000c;
        public static final int gamebox_your_rank=0x7f060012;
        public static final int main_menu=0x7f060025;
        public static final int quit=0x7f060022;
        public static final int resume=0x7f060021;
        public static final int retry=0x7f060024;
        public static final int sound_off=0x7f06002a;
        public static final int sound_on=0x7f060029;
        public static final int startapp_appid=0x7f06002c;
        public static final int startapp_devid=0x7f06002b;
        public static final int submit_failed=0x7f060027;
        public static final int submit_score=0x7f060023;
        public static final int submit_successful=0x7f060026;
        public static final int version=0x7f06001f;
    }
    public static final class style {
        public static final int customized_dialog=0x7f070000;
    }
    public static final class styleable {
        /**  Attributes that can be used with a com_admob_android_ads_AdView
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 2;
        public static final int com_admob_android_ads_AdView_refreshInterval = 3;
        public static final int com_admob_android_ads_AdView_textColor = 1;
    }
    public static final class xml {
        public static final int widget = 0x7f040000;
    }
}
