package com.garvovo.talkingwebbrowser;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 */

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adUnitId = 0x7f010001;
    }
    public static final class drawable {
        public static final int help_init=0x7f020000;
        public static final int help_web_reader_0=0x7f020001;
        public static final int help_web_reader_1=0x7f020002;
        public static final int help_web_reader_2=0x7f020003;
        public static final int help_web_reader_3=0x7f020004;
        public static final int ic_bookmark=0x7f020005;
        public static final int ic_bookmark_save=0x7f020006;
        public static final int ic_bookmark_title=0x7f020007;
        public static final int ic_btn_setting=0x7f020008;
        public static final int ic_history=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int ic_menu=0x7f02000b;
        public static final int ic_recommend=0x7f02000c;
        public static final int ic_reminder_title=0x7f02000d;
        public static final int ic_search_mike=0x7f02000e;
        public static final int ic_speak_stop=0x7f02000f;
        public static final int ic_tlt_recommend=0x7f020010;
    }
    public static final class id {
        public static final int AddressEditor=0x7f070020;
        /**  The identifier for a Banner ad.
**/
        public static final int BANNER=0x7f070000;
        public static final int BookmarkEditor=0x7f07001d;
        public static final int IAB_BANNER=0x7f070001;
        public static final int IAB_LEADERBOARD=0x7f070002;
        public static final int IAB_MRECT=0x7f070003;
        public static final int adView=0x7f070008;
        public static final int big_paren=0x7f07003d;
        public static final int bookmark_group=0x7f070034;
        public static final int bookmark_history=0x7f070037;
        public static final int bookmark_only=0x7f070035;
        public static final int bookmark_save=0x7f07001e;
        public static final int history_only=0x7f070036;
        public static final int imageBtn_back=0x7f07000d;
        public static final int imageBtn_bookmark_title=0x7f070006;
        public static final int imageBtn_help=0x7f07000e;
        public static final int imageBtn_menu=0x7f070010;
        public static final int imageBtn_recommend=0x7f070013;
        public static final int imageBtn_recommend_title=0x7f070015;
        public static final int imageBtn_reminder_title=0x7f070019;
        public static final int imageBtn_search=0x7f070012;
        public static final int imageBtn_tts_setting=0x7f070011;
        public static final int imageViewHelp=0x7f07001b;
        public static final int imageViewInitHelp=0x7f07001a;
        public static final int imgBtn_touches=0x7f070017;
        public static final int imgbtn_address=0x7f07001f;
        public static final int imgbtn_bookmark=0x7f07000c;
        public static final int imgbtn_exit=0x7f070009;
        public static final int imgbtn_pause=0x7f07001c;
        public static final int imgbtn_stop=0x7f07000b;
        public static final int lang_china=0x7f070028;
        public static final int lang_china_simple=0x7f070029;
        public static final int lang_china_tradi=0x7f07002a;
        public static final int lang_eng=0x7f070026;
        public static final int lang_france=0x7f07002b;
        public static final int lang_german=0x7f07002c;
        public static final int lang_italia=0x7f07002d;
        public static final int lang_japan=0x7f070027;
        public static final int lang_kor=0x7f070025;
        public static final int lang_taiwan=0x7f07002f;
        public static final int lang_uk=0x7f07002e;
        public static final int language_group=0x7f070024;
        public static final int listView_bookmark=0x7f070004;
        public static final int listView_sites=0x7f070014;
        public static final int listView_touches=0x7f070016;
        public static final int menu_defaultUrl=0x7f07003f;
        public static final int menu_email=0x7f070040;
        public static final int menu_item3=0x7f070023;
        public static final int menu_multi=0x7f070030;
        public static final int menu_save_bookmark=0x7f070041;
        public static final int menu_settings=0x7f070021;
        public static final int menu_touch_on_off=0x7f070022;
        public static final int middle_paren=0x7f07003c;
        public static final int multiple=0x7f070032;
        public static final int option_pause=0x7f070038;
        public static final int pass_char_group=0x7f07003a;
        public static final int pause_shake=0x7f070039;
        public static final int progressBar=0x7f07000a;
        public static final int progressBar_accu=0x7f070005;
        public static final int progressBar_accu_touch=0x7f070018;
        public static final int read_group=0x7f070031;
        public static final int seekBar_speed=0x7f07000f;
        public static final int single=0x7f070033;
        public static final int small_paren=0x7f07003b;
        public static final int super_paren=0x7f07003e;
        public static final int web_view_1=0x7f070007;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
        public static final int main_menu=0x7f060001;
    }
    public static final class string {
        public static final int Speed=0x7f040003;
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_google_ads_AdView.
       
       @attr ref com.garvovo.talkingwebbrowser.R.styleable#com_google_ads_AdView_adSize com.garvovo.talkingwebbrowser:adSize
       @attr ref com.garvovo.talkingwebbrowser.R.styleable#com_google_ads_AdView_adUnitId com.garvovo.talkingwebbrowser:adUnitId
     */
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001
        };
        /**
      <p>This symbol is the offset where the <code>com.garvovo.talkingwebbrowser:adSize</code>
      attribute's value can be found in the {@link #com_google_ads_AdView} array.

       @attr name com.garvovo.talkingwebbrowser:adSize
     */
        public static final int com_google_ads_AdView_adSize = 0;
        /**
      <p>This symbol is the offset where the <code>com.garvovo.talkingwebbrowser:adUnitId</code>
      attribute's value can be found in the {@link #com_google_ads_AdView} array.

	@attr name com.garvovo.talkingwebbrowser:adUnitId
     */
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
}
