package com.github.zalrelin.calendarview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int cv_dateFormatPattern = 2130968799;
        public static final int cv_dayBackground = 2130968800;
        public static final int cv_selectDayBackground = 2130968801;
        public static final int cv_selectTextColor = 2130968802;
        public static final int cv_selectTextSize = 2130968803;
        public static final int cv_textColor = 2130968804;
        public static final int cv_textSize = 2130968805;
        public static final int wv_textColor = 2130969448;
        public static final int wv_textSize = 2130969449;

        private attr() {
        }
    }

    public static final class styleable {

        public static final int CalendarView_calendar_height = 0;
        public static final int CalendarView_calendar_match_parent = 1;
        public static final int CalendarView_calendar_padding = 2;
        public static final int CalendarView_calendar_padding_left = 3;
        public static final int CalendarView_calendar_padding_right = 4;
        public static final int CalendarView_choose_color = 5;
        public static final int CalendarView_choose_type = 6;
        public static final int CalendarView_current_day_lunar_text_color = 7;
        public static final int CalendarView_current_day_text_color = 8;
        public static final int CalendarView_current_month_lunar_text_color = 9;
        public static final int CalendarView_current_month_text_color = 10;
        public static final int CalendarView_cv_dateFormatPattern = 11;
        public static final int CalendarView_cv_dayBackground = 12;
        public static final int CalendarView_cv_selectDayBackground = 13;
        public static final int CalendarView_cv_selectTextColor = 14;
        public static final int CalendarView_cv_selectTextSize = 15;
        public static final int CalendarView_cv_textColor = 16;
        public static final int CalendarView_cv_textSize = 17;
        public static final int CalendarView_day_bg = 18;
        public static final int CalendarView_day_text_size = 19;
        public static final int CalendarView_holiday_color = 20;
        public static final int CalendarView_lunar_color = 21;
        public static final int CalendarView_lunar_size = 22;
        public static final int CalendarView_lunar_text_size = 23;
        public static final int CalendarView_max_multi_select_size = 24;
        public static final int CalendarView_max_select_range = 25;
        public static final int CalendarView_max_year = 26;
        public static final int CalendarView_max_year_day = 27;
        public static final int CalendarView_max_year_month = 28;
        public static final int CalendarView_min_select_range = 29;
        public static final int CalendarView_min_year = 30;
        public static final int CalendarView_min_year_day = 31;
        public static final int CalendarView_min_year_month = 32;
        public static final int CalendarView_month_view = 33;
        public static final int CalendarView_month_view_auto_select_day = 34;
        public static final int CalendarView_month_view_scrollable = 35;
        public static final int CalendarView_month_view_show_mode = 36;
        public static final int CalendarView_other_month_lunar_text_color = 37;
        public static final int CalendarView_other_month_text_color = 38;
        public static final int CalendarView_scheme_lunar_text_color = 39;
        public static final int CalendarView_scheme_month_text_color = 40;
        public static final int CalendarView_scheme_text = 41;
        public static final int CalendarView_scheme_text_color = 42;
        public static final int CalendarView_scheme_theme_color = 43;
        public static final int CalendarView_select_mode = 44;
        public static final int CalendarView_selected_lunar_text_color = 45;
        public static final int CalendarView_selected_text_color = 46;
        public static final int CalendarView_selected_theme_color = 47;
        public static final int CalendarView_show_holiday = 48;
        public static final int CalendarView_show_last_next = 49;
        public static final int CalendarView_show_lunar = 50;
        public static final int CalendarView_show_term = 51;
        public static final int CalendarView_solar_color = 52;
        public static final int CalendarView_solar_size = 53;
        public static final int CalendarView_switch_choose = 54;
        public static final int CalendarView_week_background = 55;
        public static final int CalendarView_week_bar_height = 56;
        public static final int CalendarView_week_bar_view = 57;
        public static final int CalendarView_week_line_background = 58;
        public static final int CalendarView_week_line_margin = 59;
        public static final int CalendarView_week_start_with = 60;
        public static final int CalendarView_week_text_color = 61;
        public static final int CalendarView_week_text_size = 62;
        public static final int CalendarView_week_view = 63;
        public static final int CalendarView_week_view_scrollable = 64;
        public static final int CalendarView_year_view = 65;
        public static final int CalendarView_year_view_background = 66;
        public static final int CalendarView_year_view_current_day_text_color = 67;
        public static final int CalendarView_year_view_day_text_color = 68;
        public static final int CalendarView_year_view_day_text_size = 69;
        public static final int CalendarView_year_view_month_height = 70;
        public static final int CalendarView_year_view_month_padding_bottom = 71;
        public static final int CalendarView_year_view_month_padding_left = 72;
        public static final int CalendarView_year_view_month_padding_right = 73;
        public static final int CalendarView_year_view_month_padding_top = 74;
        public static final int CalendarView_year_view_month_text_color = 75;
        public static final int CalendarView_year_view_month_text_size = 76;
        public static final int CalendarView_year_view_padding = 77;
        public static final int CalendarView_year_view_padding_left = 78;
        public static final int CalendarView_year_view_padding_right = 79;
        public static final int CalendarView_year_view_scheme_color = 80;
        public static final int CalendarView_year_view_scrollable = 81;
        public static final int CalendarView_year_view_select_text_color = 82;
        public static final int CalendarView_year_view_week_height = 83;
        public static final int CalendarView_year_view_week_text_color = 84;
        public static final int CalendarView_year_view_week_text_size = 85;

        public static final int[] CalendarView = {
                2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968727, 2130968728,
                2130968794, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800, 2130968801, 2130968802,
                2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968898, 2130969042, 2130969043,
                2130969044, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969068, 2130969069,
                2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969088, 2130969089,
                2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969199, 2130969202, 2130969203,
                2130969204, 2130969210, 2130969211, 2130969212, 2130969213, 2130969219, 2130969220, 2130969276,
                2130969418, 2130969419, 2130969420, 2130969422, 2130969423, 2130969425, 2130969427, 2130969428,
                2130969429, 2130969430, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455,
                2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463,
                2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470
        };

        public static final int WeekView_week_color = 0;
        public static final int WeekView_week_size = 1;
        public static final int WeekView_week_str = 2;
        public static final int WeekView_wv_textColor = 3;
        public static final int WeekView_wv_textSize = 4;

        public static final int[] WeekView = {
                2130969421, 2130969424, 2130969426, 2130969448, 2130969449
        };

        private styleable() {
        }
    }
}
