package com.prirara.lib;

public final class R {
    private R() {}

    public static final class anim {
        public static final int magic_dialog_enter = 2130771993;
        public static final int magic_dialog_exit = 2130771994;

        private anim() {}
    }

    public static final class color {
        public static final int fineboost_color_black = 2131034195;
        public static final int fineboost_color_gray = 2131034196;
        public static final int fineboost_color_green = 2131034197;
        public static final int fineboost_color_green_2 = 2131034198;
        public static final int fineboost_color_green_3 = 2131034199;
        public static final int fineboost_color_primary = 2131034200;
        public static final int fineboost_color_secondary = 2131034201;
        public static final int fineboost_color_tertiary = 2131034202;
        public static final int fineboost_color_white = 2131034203;

        private color() {}
    }

    public static final class drawable {
        public static final int fineboost_age_btn_bg = 2131165313;
        public static final int fineboost_age_layout_bg = 2131165314;
        public static final int fineboost_agree_bg = 2131165315;
        public static final int fineboost_birthday_bg = 2131165316;
        public static final int fineboost_btn_close = 2131165317;
        public static final int fineboost_btn_gray = 2131165318;
        public static final int fineboost_btn_green = 2131165319;
        public static final int fineboost_btn_green_ing = 2131165320;
        public static final int fineboost_btn_red = 2131165321;
        public static final int fineboost_btn_red_ing = 2131165322;
        public static final int fineboost_btn_yes = 2131165323;
        public static final int fineboost_cha_3 = 2131165324;
        public static final int fineboost_checkbox_style = 2131165325;
        public static final int fineboost_disagree_bg = 2131165326;
        public static final int fineboost_duigoukuai = 2131165327;
        public static final int fineboost_privacy_bg = 2131165328;
        public static final int fineboost_privacy_bg_l = 2131165329;
        public static final int fineboost_privacy_checkbox = 2131165330;
        public static final int fineboost_privacy_checkbox_press = 2131165331;
        public static final int fineboost_privacy_top_bg_l = 2131165332;
        public static final int fineboost_select = 2131165333;
        public static final int magic_adlabel_bg = 2131165336;
        public static final int magic_banner_background = 2131165337;
        public static final int magic_banner_close = 2131165338;
        public static final int magic_button_close_1 = 2131165339;
        public static final int magic_button_close_2 = 2131165340;
        public static final int magic_button_close_3 = 2131165341;
        public static final int magic_button_gray = 2131165342;
        public static final int magic_button_gray_bg = 2131165343;
        public static final int magic_button_gray_ing = 2131165344;
        public static final int magic_button_green = 2131165345;
        public static final int magic_button_green_bg = 2131165346;
        public static final int magic_button_green_ing = 2131165347;
        public static final int magic_button_green_install = 2131165348;
        public static final int magic_button_green_install_bg = 2131165349;
        public static final int magic_button_green_install_ing = 2131165350;
        public static final int magic_button_replay = 2131165351;
        public static final int magic_button_shap = 2131165352;
        public static final int magic_button_shap_gray = 2131165353;
        public static final int magic_button_yellow = 2131165354;
        public static final int magic_button_yellow_bg = 2131165355;
        public static final int magic_button_yellow_ing = 2131165356;
        public static final int magic_exit_ad_bg = 2131165357;
        public static final int magic_exit_no_ad_bg = 2131165358;
        public static final int magic_fb_icon_bg = 2131165359;
        public static final int magic_fbnative_bg = 2131165360;
        public static final int magic_frame_1 = 2131165361;
        public static final int magic_icon_bg = 2131165362;
        public static final int magic_interstitial_no_image_bg = 2131165363;
        public static final int magic_interstitial_title_bg = 2131165364;
        public static final int magic_native_border = 2131165365;
        public static final int magic_native_button_bg_1 = 2131165366;
        public static final int magic_native_button_bg_2 = 2131165367;
        public static final int magic_placeholder = 2131165368;
        public static final int magic_star = 2131165369;
        public static final int magic_triangle_1 = 2131165370;
        public static final int magic_triangle_2 = 2131165371;
        public static final int magic_triangle_3 = 2131165372;

        private drawable() {}
    }

    public static final class id {
        public static final int fineboost_agree = 2131230839;
        public static final int fineboost_birthday = 2131230840;
        public static final int fineboost_close = 2131230841;
        public static final int fineboost_confim = 2131230842;
        public static final int fineboost_disagree = 2131230843;
        public static final int fineboost_numberPickerView = 2131230844;
        public static final int fineboost_numberPickerView2 = 2131230845;
        public static final int fineboost_progressbar = 2131230846;
        public static final int fineboost_rootView = 2131230847;
        public static final int fineboost_url = 2131230848;
        public static final int fineboost_webView = 2131230849;
        public static final int fineboost_yes = 2131230850;
        public static final int magic_actionLayout = 2131230873;
        public static final int magic_adAction = 2131230874;
        public static final int magic_adChoicesLayout = 2131230875;
        public static final int magic_adDesc = 2131230876;
        public static final int magic_adDescTextView = 2131230877;
        public static final int magic_adIcon = 2131230878;
        public static final int magic_adIconImageView = 2131230879;
        public static final int magic_adImageView = 2131230880;
        public static final int magic_adImageViewL = 2131230881;
        public static final int magic_adImageViewP = 2131230882;
        public static final int magic_adLabel = 2131230883;
        public static final int magic_adLayout = 2131230884;
        public static final int magic_adMedia = 2131230885;
        public static final int magic_adTag = 2131230886;
        public static final int magic_adTagLayout = 2131230887;
        public static final int magic_adTitle = 2131230888;
        public static final int magic_adTitleTextView = 2131230889;
        public static final int magic_birthday = 2131230890;
        public static final int magic_bottomLayout = 2131230891;
        public static final int magic_buttonLayout = 2131230892;
        public static final int magic_clickView = 2131230893;
        public static final int magic_close = 2131230894;
        public static final int magic_closeBtn = 2131230895;
        public static final int magic_confim = 2131230896;
        public static final int magic_contentLayout = 2131230897;
        public static final int magic_exitContentTextView = 2131230898;
        public static final int magic_exitLayout = 2131230899;
        public static final int magic_inneractive_ad_layout = 2131230900;
        public static final int magic_installBtn = 2131230901;
        public static final int magic_leftCloseBtn = 2131230902;
        public static final int magic_mediaLayout = 2131230903;
        public static final int magic_mediaLayout_view = 2131230904;
        public static final int magic_moreBtn = 2131230905;
        public static final int magic_nativeAdCallToAction = 2131230906;
        public static final int magic_nativeAdClose = 2131230907;
        public static final int magic_nativeAdDesc = 2131230908;
        public static final int magic_nativeAdIcon = 2131230909;
        public static final int magic_nativeAdMedia = 2131230910;
        public static final int magic_nativeAdMediaBig = 2131230911;
        public static final int magic_nativeAdTitle = 2131230912;
        public static final int magic_nativeLayout = 2131230913;
        public static final int magic_noBtn = 2131230914;
        public static final int magic_numberPickerView = 2131230915;
        public static final int magic_numberPickerView2 = 2131230916;
        public static final int magic_rightCloseBtn = 2131230917;
        public static final int magic_rootLayout = 2131230918;
        public static final int magic_titleLayout = 2131230919;
        public static final int magic_top_title = 2131230920;
        public static final int magic_unifiedNativeAdView = 2131230921;
        public static final int magic_url = 2131230922;
        public static final int magic_view = 2131230923;
        public static final int magic_webView = 2131230924;
        public static final int magic_yes = 2131230925;
        public static final int magic_yesBtn = 2131230926;
        public static final int magic_youtubePlayerView = 2131230927;

        private id() {}
    }

    public static final class layout {
        public static final int fineboost_dialog_age = 2131427364;
        public static final int fineboost_dialog_agechoose = 2131427365;
        public static final int fineboost_protocol_dialog = 2131427366;
        public static final int magic_banner = 2131427367;
        public static final int magic_banner_1 = 2131427368;
        public static final int magic_banner_2 = 2131427369;
        public static final int magic_banner_admob = 2131427370;
        public static final int magic_banner_fb = 2131427371;
        public static final int magic_banner_fb2 = 2131427372;
        public static final int magic_dialog_age = 2131427373;
        public static final int magic_dialog_agechoose = 2131427374;
        public static final int magic_exit_1 = 2131427375;
        public static final int magic_exit_l_p_1 = 2131427376;
        public static final int magic_exit_noad_1 = 2131427377;
        public static final int magic_interstitial_l = 2131427378;
        public static final int magic_interstitial_l_admob = 2131427379;
        public static final int magic_interstitial_l_fb = 2131427380;
        public static final int magic_interstitial_l_fb_ni = 2131427381;
        public static final int magic_interstitial_l_i_1 = 2131427382;
        public static final int magic_interstitial_l_i_2 = 2131427383;
        public static final int magic_interstitial_l_i_3 = 2131427384;
        public static final int magic_interstitial_no_image = 2131427385;
        public static final int magic_interstitial_p = 2131427386;
        public static final int magic_interstitial_p_admob_2 = 2131427387;
        public static final int magic_interstitial_p_admob_4 = 2131427388;
        public static final int magic_interstitial_p_fb_1 = 2131427389;
        public static final int magic_interstitial_p_fb_2 = 2131427390;
        public static final int magic_interstitial_p_fb_3 = 2131427391;
        public static final int magic_interstitial_p_fb_4 = 2131427392;
        public static final int magic_interstitial_p_fb_ni_1 = 2131427393;
        public static final int magic_interstitial_p_fb_ni_2 = 2131427394;
        public static final int magic_interstitial_p_i_1 = 2131427395;
        public static final int magic_interstitial_p_i_2 = 2131427396;
        public static final int magic_interstitial_p_i_3 = 2131427397;
        public static final int magic_interstitial_p_i_4 = 2131427398;
        public static final int magic_interstitial_small = 2131427399;
        public static final int magic_native = 2131427400;
        public static final int magic_native_1 = 2131427401;
        public static final int magic_native_2 = 2131427402;
        public static final int magic_native_admob = 2131427403;
        public static final int magic_native_ia = 2131427404;
        public static final int magic_native_mediaview = 2131427405;
        public static final int magic_video = 2131427406;
        public static final int magic_web = 2131427407;

        private layout() {}
    }

    public static final class string {
        public static final int fineboost_agree = 2131624015;
        public static final int fineboost_disagree = 2131624016;
        public static final int fineboost_privacy_tips = 2131624017;
        public static final int fineboost_privacy_title = 2131624018;
        public static final int magic_adLabel = 2131624020;
        public static final int magic_adTag = 2131624021;
        public static final int magic_cancel = 2131624022;
        public static final int magic_close = 2131624023;
        public static final int magic_do_you_like = 2131624024;
        public static final int magic_download = 2131624025;
        public static final int magic_exit = 2131624026;
        public static final int magic_exit_app = 2131624027;
        public static final int magic_exit_tip_text = 2131624028;
        public static final int magic_follow = 2131624029;
        public static final int magic_install = 2131624030;
        public static final int magic_more = 2131624031;
        public static final int magic_more_app = 2131624032;
        public static final int magic_more_classic_apps = 2131624033;
        public static final int magic_no = 2131624034;
        public static final int magic_offer_complete_action = 2131624035;
        public static final int magic_offer_next = 2131624036;
        public static final int magic_offer_start = 2131624037;
        public static final int magic_offer_tip = 2131624038;
        public static final int magic_offer_tip_earn = 2131624039;
        public static final int magic_offer_tip_free = 2131624040;
        public static final int magic_offer_tip_title = 2131624041;
        public static final int magic_play_now = 2131624042;
        public static final int magic_start_now = 2131624043;
        public static final int magic_yes = 2131624044;

        private string() {}
    }

    public static final class style {
        public static final int fineboost_MyDialogStyle = 2131689843;
        public static final int fineboost_checkbox_style = 2131689844;
        public static final int magic_activity = 2131689845;
        public static final int magic_activity_anim = 2131689846;
        public static final int magic_dialog = 2131689847;
        public static final int magic_dialog_anim = 2131689848;

        private style() {}
    }

    public static final class styleable {
        public static final int magic_RoundLayout_roundBottomLeftRadius = 0;
        public static final int magic_RoundLayout_roundBottomRightRadius = 1;
        public static final int magic_RoundLayout_roundTopLeftRadius = 2;
        public static final int magic_RoundLayout_roundTopRightRadius = 3;
        public static final int[] magic_RoundLayout = new int[]{2130903292, 2130903293, 2130903294, 2130903295};

        private styleable() {}
    }
}
