package com.nortevio.appframework;

public final class R {

    private R() {
        // No instances.
    }

    public static final class anim {
        public static final int bottom_to_top = 2130771982;
        public static final int top_to_bottom = 2130771994;

        private anim() {
        }
    }

    public static final class attr {
        public static final int bar_is_center_title_bold = 2130968697;
        public static final int bar_is_show_small_title = 2130968698;
        public static final int bar_small_title = 2130968699;
        public static final int bar_small_title_text_color = 2130968700;
        public static final int bar_small_title_text_size = 2130968701;
        public static final int bar_title = 2130968702;
        public static final int bar_title_text_color = 2130968703;
        public static final int bar_title_text_size = 2130968704;
        public static final int empty_view = 2130969022;
        public static final int error_view = 2130969029;
        public static final int left_icon = 2130969216;
        public static final int left_show = 2130969217;
        public static final int left_text = 2130969218;
        public static final int left_text_color = 2130969219;
        public static final int left_text_size = 2130969220;
        public static final int progress_view = 2130969310;
        public static final int right_icon = 2130969325;
        public static final int right_show = 2130969326;
        public static final int right_text = 2130969327;
        public static final int right_text_color = 2130969328;
        public static final int right_text_size = 2130969329;

        private attr() {
        }
    }

    public static final class color {
        public static final int bg_progress_content = 2131099769;
        public static final int colorPrimaryDark = 2131099817;
        public static final int colorAccent = 2131099815;
        public static final int colorPrimary = 2131099816;
        public static final int title_bar_bg_color = 2131100449;
        public static final int title_bar_center_text_color = 2131100450;
        public static final int title_bar_left_text_color = 2131100451;
        public static final int title_bar_right_text_color = 2131100452;
        public static final int title_bar_small_text_color = 2131100453;

        private color() {
        }
    }

    public static final class dimen {
        public static final int title_bar_center_text_size = 2131165547;
        public static final int title_bar_height = 2131165549;
        public static final int title_bar_left_text_size = 2131165550;
        public static final int title_bar_right_text_size = 2131165551;
        public static final int title_bar_small_text_size = 2131165552;

        private dimen() {
        }
    }

    public static final class id {
        public static final int all = 2131296349;
        public static final int empty_view = 2131296608;
        public static final int error_view = 2131296622;
        public static final int fl_title_bar_container = 2131296727;
        public static final int fragment_container = 2131296736;
        public static final int icon = 2131296841;
        public static final int iv_title_left = 2131297082;
        public static final int iv_title_right = 2131297083;
        public static final int none = 2131297346;
        public static final int text = 2131297824;
        public static final int title_bar = 2131297855;
        public static final int title_bar_center_container = 2131297856;
        public static final int title_bar_left_container = 2131297857;
        public static final int title_bar_right_container = 2131297858;
        public static final int tv_small_title_center = 2131298616;
        public static final int tv_title_center = 2131298723;
        public static final int tv_title_left = 2131298726;
        public static final int tv_title_right = 2131298729;

        private id() {
        }
    }

    public static final class layout {
        public static final int widget_progress_empty_view = 2131493644;
        public static final int widget_progress_error_view = 2131493645;
        public static final int widget_progress_loading_view = 2131493646;
        public static final int widget_title_bar = 2131493671;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_back = 2131624163;
        public static final int ic_progress_error = 2131624283;
        public static final int ic_progress_no_data = 2131624284;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755179;
        public static final int exit = 2131755376;
        public static final int title_bar_back = 2131756011;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] ProgressContent = {2130969022, 2130969029, 2130969310};
        public static final int ProgressContent_empty_view = 0;
        public static final int ProgressContent_error_view = 1;
        public static final int ProgressContent_progress_view = 2;
        public static final int[] TitleBar = {2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
                2130968703, 2130968704, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329};
        public static final int TitleBar_bar_is_center_title_bold = 0;
        public static final int TitleBar_bar_is_show_small_title = 1;
        public static final int TitleBar_bar_small_title = 2;
        public static final int TitleBar_bar_small_title_text_color = 3;
        public static final int TitleBar_bar_small_title_text_size = 4;
        public static final int TitleBar_bar_title = 5;
        public static final int TitleBar_bar_title_text_color = 6;
        public static final int TitleBar_bar_title_text_size = 7;
        public static final int TitleBar_left_icon = 8;
        public static final int TitleBar_left_show = 9;
        public static final int TitleBar_left_text = 10;
        public static final int TitleBar_left_text_color = 11;
        public static final int TitleBar_left_text_size = 12;
        public static final int TitleBar_right_icon = 13;
        public static final int TitleBar_right_show = 14;
        public static final int TitleBar_right_text = 15;
        public static final int TitleBar_right_text_color = 16;
        public static final int TitleBar_right_text_size = 17;

        private styleable() {
        }
    }
}
