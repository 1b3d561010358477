package com.meldelix.basicsdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int mst_bule;
        public static final int mst_blue_deep;
        public static final int mst_blue_light;
        public static final int mst_blue_line;
        public static final int mst_color_434343;
        public static final int mst_color_737373;
        public static final int mst_color_c9c9c9;
        public static final int mst_color_eaeaeaea;
        public static final int mst_gray;
        public static final int mst_lightgray;
        public static final int mst_orange_deep;
        public static final int mst_orange_light;
        public static final int mst_orange_line;

        static {
            mst_blue_deep = 2131099802;
            mst_blue_light = 2131099803;
            mst_blue_line = 2131099804;
            mst_bule = 2131099805;
            mst_color_434343 = 2131099806;
            mst_color_737373 = 2131099807;
            mst_color_c9c9c9 = 2131099808;
            mst_color_eaeaeaea = 2131099809;
            mst_gray = 2131099810;
            mst_lightgray = 2131099811;
            mst_orange_deep = 2131099812;
            mst_orange_light = 2131099813;
            mst_orange_line = 2131099814;
        }

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin;
        public static final int activity_vertical_margin;
        public static final int mst_autologin_minheight;
        public static final int mst_autologin_minwidth;
        public static final int mst_autologin_textsize15;
        public static final int mst_autologin_textsize24;
        public static final int mst_login_button_height;
        public static final int mst_login_button_text_size;
        public static final int mst_login_findpwd_icon_size;
        public static final int mst_login_findpwd_text_size;
        public static final int mst_login_height;
        public static final int mst_login_input_edit_size;
        public static final int mst_login_input_height;
        public static final int mst_login_input_icon_marginRight;
        public static final int mst_login_input_icon_marginleft;
        public static final int mst_login_interval_marginTop;
        public static final int mst_login_marginleft;
        public static final int mst_login_ui_pulllist_can_bt_height;
        public static final int mst_login_ui_pulllist_height;
        public static final int mst_login_ui_pulllist_icon_size;
        public static final int mst_login_ui_pulllist_textsize18;
        public static final int mst_login_ui_pulllist_textsize20;
        public static final int mst_login_ui_pulllist_width;
        public static final int mst_login_width;
        public static final int mst_ucenter_ui_title_height;
        public static final int mst_ucenter_ui_title_icon;
        public static final int mst_ucenter_ui_title_marginTop;
        public static final int mst_ucenter_ui_title_text_marginLeft;
        public static final int mst_ucenter_ui_title_text_size;
        public static final int mst_ui_tip_textSize_12;
        public static final int mst_ui_tip_textSize_14;
        public static final int mst_ui_tip_textSize_15;
        public static final int mst_ui_tip_textSize_16;
        public static final int mst_ui_tip_textSize_18;
        public static final int mst_ui_tip_textSize_20;
        public static final int mst_ui_tip_textSize_22;
        public static final int mst_update_dialog_height;
        public static final int mst_update_dialog_width;

        static {
            activity_horizontal_margin = 2131165265;
            activity_vertical_margin = 2131165266;
            mst_autologin_minheight = 2131165316;
            mst_autologin_minwidth = 2131165317;
            mst_autologin_textsize15 = 2131165318;
            mst_autologin_textsize24 = 2131165319;
            mst_login_button_height = 2131165320;
            mst_login_button_text_size = 2131165321;
            mst_login_findpwd_icon_size = 2131165322;
            mst_login_findpwd_text_size = 2131165323;
            mst_login_height = 2131165324;
            mst_login_input_edit_size = 2131165325;
            mst_login_input_height = 2131165326;
            mst_login_input_icon_marginRight = 2131165327;
            mst_login_input_icon_marginleft = 2131165328;
            mst_login_interval_marginTop = 2131165329;
            mst_login_marginleft = 2131165330;
            mst_login_ui_pulllist_can_bt_height = 2131165331;
            mst_login_ui_pulllist_height = 2131165332;
            mst_login_ui_pulllist_icon_size = 2131165333;
            mst_login_ui_pulllist_textsize18 = 2131165334;
            mst_login_ui_pulllist_textsize20 = 2131165335;
            mst_login_ui_pulllist_width = 2131165336;
            mst_login_width = 2131165337;
            mst_ucenter_ui_title_height = 2131165338;
            mst_ucenter_ui_title_icon = 2131165339;
            mst_ucenter_ui_title_marginTop = 2131165340;
            mst_ucenter_ui_title_text_marginLeft = 2131165341;
            mst_ucenter_ui_title_text_size = 2131165342;
            mst_ui_tip_textSize_12 = 2131165343;
            mst_ui_tip_textSize_14 = 2131165344;
            mst_ui_tip_textSize_15 = 2131165345;
            mst_ui_tip_textSize_16 = 2131165346;
            mst_ui_tip_textSize_18 = 2131165347;
            mst_ui_tip_textSize_20 = 2131165348;
            mst_ui_tip_textSize_22 = 2131165349;
            mst_update_dialog_height = 2131165350;
            mst_update_dialog_width = 2131165351;
        }

        private dimen() {}
    }

    public static final class drawable {
        public static final int mst_button_737373_background;
        public static final int mst_button_blue_background;
        public static final int mst_button_blue_down;
        public static final int mst_button_blue_up;
        public static final int mst_button_orange_background;
        public static final int mst_button_orange_down;
        public static final int mst_button_orange_up;
        public static final int mst_exit;
        public static final int mst_ui_tipbox_background;
        public static final int mst_webview_back;
        public static final int mst_webview_back_press;
        public static final int mst_webview_back_selector;
        public static final int mst_webview_boder;
        public static final int mst_webview_forwart;
        public static final int mst_webview_forwart_press;
        public static final int mst_webview_forwart_selector;
        public static final int mst_webview_night_back_bar_selector;
        public static final int mst_webview_refresh;
        public static final int mst_webview_refresh_press;
        public static final int mst_webview_refresh_selector;

        static {
            mst_button_737373_background = 2131230936;
            mst_button_blue_background = 2131230937;
            mst_button_blue_down = 2131230938;
            mst_button_blue_up = 2131230939;
            mst_button_orange_background = 2131230940;
            mst_button_orange_down = 2131230941;
            mst_button_orange_up = 2131230942;
            mst_exit = 2131230943;
            mst_ui_tipbox_background = 2131230944;
            mst_webview_back = 2131230945;
            mst_webview_back_press = 2131230946;
            mst_webview_back_selector = 2131230947;
            mst_webview_boder = 2131230948;
            mst_webview_forwart = 2131230949;
            mst_webview_forwart_press = 2131230950;
            mst_webview_forwart_selector = 2131230951;
            mst_webview_night_back_bar_selector = 2131230952;
            mst_webview_refresh = 2131230953;
            mst_webview_refresh_press = 2131230954;
            mst_webview_refresh_selector = 2131230955;
        }

        private drawable() {}
    }

    public static final class id {
        public static final int mProgress;
        public static final int mst_account_ui_tip;
        public static final int mst_back_linearlayout;
        public static final int mst_game_back;
        public static final int mst_layout_setting_msg;
        public static final int mst_layout_setting_title;
        public static final int mst_setting_cancel_btn;
        public static final int mst_setting_confirm_btn;
        public static final int mst_tip_cancel_btn;
        public static final int mst_tip_confirm_btn;
        public static final int mst_tip_linearlayout;
        public static final int mst_tip_ll;
        public static final int mst_tip_msg;
        public static final int mst_tip_sv;
        public static final int mst_webview;
        public static final int mst_webview_back;
        public static final int mst_webview_forward;
        public static final int mst_webview_linearlayout_00;
        public static final int mst_webview_linearlayout_01;
        public static final int mst_webview_linearlayout_02;
        public static final int mst_webview_refresh;
        public static final int mst_webview_title;
        public static final int mst_webview_title_01;
        public static final int percentCount;

        static {
            mProgress = 2131296460;
            mst_account_ui_tip = 2131296471;
            mst_back_linearlayout = 2131296472;
            mst_game_back = 2131296473;
            mst_layout_setting_msg = 2131296474;
            mst_layout_setting_title = 2131296475;
            mst_setting_cancel_btn = 2131296476;
            mst_setting_confirm_btn = 2131296477;
            mst_tip_cancel_btn = 2131296478;
            mst_tip_confirm_btn = 2131296479;
            mst_tip_linearlayout = 2131296480;
            mst_tip_ll = 2131296481;
            mst_tip_msg = 2131296482;
            mst_tip_sv = 2131296483;
            mst_webview = 2131296484;
            mst_webview_back = 2131296485;
            mst_webview_forward = 2131296486;
            mst_webview_linearlayout_00 = 2131296487;
            mst_webview_linearlayout_01 = 2131296488;
            mst_webview_linearlayout_02 = 2131296489;
            mst_webview_refresh = 2131296490;
            mst_webview_title = 2131296491;
            mst_webview_title_01 = 2131296492;
            percentCount = 2131296511;
        }

        private id() {}
    }

    public static final class layout {
        public static final int mst_dialog_setting;
        public static final int mst_dialog_tip;
        public static final int mst_progress_dialog;
        public static final int mst_webview_act_main;

        static {
            mst_dialog_setting = 2131492938;
            mst_dialog_tip = 2131492939;
            mst_progress_dialog = 2131492940;
            mst_webview_act_main = 2131492941;
        }

        private layout() {}
    }

    public static final class string {
        public static final int initPercent;
        public static final int mst_back;
        public static final int mst_cancel;
        public static final int mst_confirm;
        public static final int permission_dialog_message;
        public static final int permission_dialog_title;
        public static final int permission_location_open_tip;
        public static final int permission_location_setting;
        public static final int permission_never_show_dialog_message;
        public static final int permission_never_show_dialog_title;
        public static final int permission_storage_setting;
        public static final int permission_storage_settting_message;
        public static final int permission_storage_settting_title;

        static {
            initPercent = 2131624055;
            mst_back = 2131624074;
            mst_cancel = 2131624075;
            mst_confirm = 2131624076;
            permission_dialog_message = 2131624111;
            permission_dialog_title = 2131624112;
            permission_location_open_tip = 2131624113;
            permission_location_setting = 2131624114;
            permission_never_show_dialog_message = 2131624115;
            permission_never_show_dialog_title = 2131624116;
            permission_storage_setting = 2131624117;
            permission_storage_settting_message = 2131624118;
            permission_storage_settting_title = 2131624119;
        }

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme;
        public static final int AppTheme;

        static {
            AppBaseTheme = 2131689477;
            AppTheme = 2131689478;
        }

        private style() {}
    }
}
