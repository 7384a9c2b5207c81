package com.lorvetor.tappsdk;

public final class R {
    private R() {}

    public static final class attr {
        public static int appWidgetInnerRadius = 2130968637;
        public static int appWidgetPadding = 2130968638;
        public static int appWidgetRadius = 2130968639;

        private attr() {}
    }

    public static final class color {
        public static int light_blue_200 = 2131099824;
        public static int light_blue_50 = 2131099825;
        public static int light_blue_600 = 2131099826;
        public static int light_blue_900 = 2131099827;

        private color() {}
    }

    public static final class dimen {
        public static int widget_margin = 2131165419;

        private dimen() {}
    }

    public static final class drawable {
        public static int a1 = 2131230732;
        public static int a2 = 2131230733;
        public static int a3 = 2131230734;
        public static int a4 = 2131230735;
        public static int a5 = 2131230736;
        public static int a6 = 2131230737;
        public static int app_widget_background = 2131230820;
        public static int app_widget_inner_view_background = 2131230821;
        public static int empty_no_data = 2131230931;
        public static int joy_factory_preview = 2131231064;
        public static int loading = 2131231065;
        public static int mock_preview = 2131231222;
        public static int no_data = 2131231223;
        public static int peerplay_preview = 2131231238;
        public static int retry = 2131231240;
        public static int shape_corner_radius = 2131231241;
        public static int test_anim = 2131231242;
        public static int y_mock_preview = 2131231350;
        public static int y_mock_preview_new = 2131231351;
        public static int y_preview_new = 2131231352;

        private drawable() {}
    }

    public static final class font {
        public static int astoundersquaredbb_regular = 2131296256;
        public static int font = 2131296257;
        public static int lilitaone_regular = 2131296258;
        public static int mikadomedium = 2131296259;
        public static int museosansrounded_300 = 2131296260;
        public static int museosansrounded_700 = 2131296261;
        public static int museosansrounded_900 = 2131296262;
        public static int neuronbold = 2131296263;
        public static int nunito_black = 2131296264;
        public static int nunito_bold = 2131296265;
        public static int pacifico_regular = 2131296267;
        public static int signo_bold = 2131296269;
        public static int souses_black = 2131296270;
        public static int vipnagorgialla_bold = 2131296271;
        public static int vipnagorgialla_bold_italic = 2131296272;
        public static int vipnagorgialla_italic = 2131296273;
        public static int vipnagorgialla_regular = 2131296274;

        private font() {}
    }

    public static final class id {
        public static int appwidget_text = 2131361902;
        public static int imageView = 2131362749;
        public static int octopusBox = 2131362990;
        public static int octopusClipBox = 2131362991;
        public static int octopusColumn = 2131362992;
        public static int octopusRow = 2131362993;
        public static int playableBackgroundAnimationImage = 2131363013;
        public static int progressIndicator = 2131363021;
        public static int scratchRevealPrizeImage = 2131363046;
        public static int scratchRevealShapeImage = 2131363047;
        public static int testProgressBar = 2131363125;
        public static int textView = 2131363130;
        public static int wheelSegmentsImage = 2131363165;

        private id() {}
    }

    public static final class layout {
        public static int octopus_adjust_image = 2131559143;
        public static int octopus_bold_text = 2131559144;
        public static int octopus_center_box = 2131559145;
        public static int octopus_center_clip_box = 2131559146;
        public static int octopus_center_column = 2131559147;
        public static int octopus_center_left_box = 2131559148;
        public static int octopus_center_right_box = 2131559149;
        public static int octopus_center_row = 2131559150;
        public static int octopus_clip_center_box = 2131559151;
        public static int octopus_crop_image = 2131559152;
        public static int octopus_fill_image = 2131559153;
        public static int octopus_fit_image = 2131559154;
        public static int octopus_progress_indicator = 2131559155;
        public static int octopus_text = 2131559156;
        public static int octopus_top_box = 2131559157;
        public static int octopus_top_center_box = 2131559158;
        public static int octopus_top_center_column = 2131559159;
        public static int octopus_top_right_box = 2131559160;
        public static int playable_background_animation_image = 2131559161;
        public static int scratch_reveal_prize_image = 2131559744;
        public static int scratch_reveal_shape_image = 2131559745;
        public static int tapp = 2131559755;
        public static int tapp_playable_widget_initial = 2131559756;
        public static int tapp_playable_widget_preview = 2131559757;
        public static int tapp_progression_widget_initial = 2131559758;
        public static int tapp_progression_widget_preview = 2131559759;
        public static int tapp_split_widget_initial = 2131559760;
        public static int tapp_split_widget_preview = 2131559761;
        public static int test_progress_bar = 2131559762;
        public static int wheel_segments_image = 2131559763;
        public static int widget_tapp_initial = 2131559764;
        public static int widget_tapp_preview = 2131559765;

        private layout() {}
    }

    public static final class raw {
        public static int animals_mock_configuration = 2131820544;
        public static int bingo_mock_configuration = 2131820546;
        public static int joy_factory_left_mock_configuration = 2131820552;
        public static int joy_factory_mock_configuration = 2131820553;
        public static int joy_factory_right_mock_configuration = 2131820554;
        public static int peerplay_mock_configuration = 2131820556;
        public static int slotomania_mock_configuration = 2131820557;
        public static int solitaire_mock_configuration = 2131820558;
        public static int yahtzee_medium_mock_configuration = 2131820559;
        public static int yahtzee_mock_configuration = 2131820560;

        private raw() {}
    }

    public static final class string {
        public static int add_widget = 2131886113;
        public static int app_widget_description = 2131886116;
        public static int appwidget_text = 2131886129;

        private string() {}
    }

    public static final class style {
        public static int Theme_Tapp_AppWidgetContainer = 2131952000;
        public static int Theme_Tapp_AppWidgetContainerParent = 2131952001;
        public static int Transparent = 2131952011;
        public static int Widget_Tapp_AppWidget_Container = 2131952091;
        public static int Widget_Tapp_AppWidget_InnerView = 2131952092;

        private style() {}
    }

    public static final class styleable {
        public static int AppWidgetAttrs_appWidgetInnerRadius;
        public static int AppWidgetAttrs_appWidgetPadding = 1;
        public static int AppWidgetAttrs_appWidgetRadius = 2;
        public static int[] AppWidgetAttrs = {2130968637, 2130968638, 2130968639};

        private styleable() {}
    }

    public static final class xml {
        public static int tapp_app_widget_info = 2132082695;
        public static int tapp_playable_app_medium_widget_info = 2132082696;
        public static int tapp_playable_app_widget_info = 2132082697;
        public static int tapp_progression_app_widget_info = 2132082698;
        public static int tapp_split_app_widget_info = 2132082699;

        private xml() {}
    }
}
