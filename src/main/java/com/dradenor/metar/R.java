package com.dradenor.metar;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int aerometar_banner=0x7f020000;
        public static final int aerometar_banner_background=0x7f020001;
        public static final int android_logomain_page_footer=0x7f020002;
        public static final int arrow=0x7f020003;
        public static final int cell_icao_hems_info=0x7f020004;
        public static final int flightrule_hems_green_background=0x7f020005;
        public static final int flightrule_hems_red_background=0x7f020006;
        public static final int flightrule_hems_yellow_background=0x7f020007;
        public static final int flightrule_hems_yellowgreen_background=0x7f020008;
        public static final int flightrule_ifr_background=0x7f020009;
        public static final int flightrule_lifr_background=0x7f02000a;
        public static final int flightrule_mvfr_background=0x7f02000b;
        public static final int flightrule_vfr_background=0x7f02000c;
        public static final int gray_dark_gradient_background=0x7f02000d;
        public static final int gray_gradient_background=0x7f02000e;
        public static final int ic_action_cancel=0x7f02000f;
        public static final int ic_action_new=0x7f020010;
        public static final int ic_action_refresh=0x7f020011;
        public static final int ic_action_settings=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int moon_icon_256=0x7f020014;
        public static final int dradenor=0x7f020015;
        public static final int sun_icon_256=0x7f020016;
        public static final int tiled=0x7f020017;
        public static final int toolbar_logo=0x7f020018;
        public static final int whitefour_rect_shape=0x7f020019;
    }
    public static final class id {
        public static final int add=0x7f0c004f;
        public static final int alternative=0x7f0c0043;
        public static final int arrow=0x7f0c0044;
        public static final int bar=0x7f0c0006;
        public static final int banner_container=0x7f0c0040;
        public static final int button_close_help=0x7f0c002e;
        public static final int button_info_icao_hems=0x7f0c0041;
        public static final int cancel=0x7f0c0007;
        public static final int clouds=0x7f0c0049;
        public static final int close=0x7f0c0002;
        public static final int daytime=0x7f0c0042;
        public static final int dialog_layout_root=0x7f0c0003;
        public static final int editText1=0x7f0c0001;
        public static final int heading=0x7f0c0005;
        public static final int hide=0x7f0c0008;
        public static final int humidity=0x7f0c004a;
        public static final int label=0x7f0c0004;
        public static final int lastupdated=0x7f0c004d;
        public static final int listview=0x7f0c003f;
        public static final int metar=0x7f0c004e;
        public static final int pressure=0x7f0c004b;
        public static final int refresh=0x7f0c0050;
        public static final int refresh_menu_item=0x7f0c0000;
        public static final int rules=0x7f0c004c;
        public static final int settings=0x7f0c0051;
        public static final int temperature=0x7f0c0046;
        public static final int text1=0x7f0c0009;
        public static final int textView_day_gree_ceiling=0x7f0c000f;
        public static final int textView_day_green_and_or=0x7f0c0010;
        public static final int textView_day_green_category=0x7f0c000e;
        public static final int textView_day_green_visibility=0x7f0c0011;
        public static final int textView_day_red_and_or=0x7f0c0020;
        public static final int textView_day_red_category=0x7f0c001e;
        public static final int textView_day_red_ceiling=0x7f0c001f;
        public static final int textView_day_red_visibility=0x7f0c0021;
        public static final int textView_day_yellow1_and_or=0x7f0c0018;
        public static final int textView_day_yellow1_category=0x7f0c0016;
        public static final int textView_day_yellow1_visibility=0x7f0c0019;
        public static final int textView_day_yellow1r_ceiling=0x7f0c0017;
        public static final int textView_day_yellow2_and_or=0x7f0c001c;
        public static final int textView_day_yellow2_category=0x7f0c001a;
        public static final int textView_day_yellow2_ceiling=0x7f0c001b;
        public static final int textView_day_yellow2_visibility=0x7f0c001d;
        public static final int textView_day_yellow_green_and_or=0x7f0c0014;
        public static final int textView_day_yellow_green_category=0x7f0c0012;
        public static final int textView_day_yellow_green_ceiling=0x7f0c0013;
        public static final int textView_day_yellow_green_visibility=0x7f0c0015;
        public static final int textView_head_and_or=0x7f0c000c;
        public static final int textView_head_category=0x7f0c000a;
        public static final int textView_head_ceiling=0x7f0c000b;
        public static final int textView_head_visibility=0x7f0c000d;
        public static final int textView_ifr_and_or=0x7f0c0035;
        public static final int textView_ifr_category=0x7f0c0033;
        public static final int textView_ifr_ceiling=0x7f0c0034;
        public static final int textView_ifr_visibility=0x7f0c0036;
        public static final int textView_lifr_and_or=0x7f0c0031;
        public static final int textView_lifr_category=0x7f0c002f;
        public static final int textView_lifr_ceiling=0x7f0c0030;
        public static final int textView_lifr_visibility=0x7f0c0032;
        public static final int textView_mvfr_and_or=0x7f0c0039;
        public static final int textView_mvfr_category=0x7f0c0037;
        public static final int textView_mvfr_ceiling=0x7f0c0038;
        public static final int textView_mvfr_visibility=0x7f0c003a;
        public static final int textView_night_gree_ceiling=0x7f0c0023;
        public static final int textView_night_green_and_or=0x7f0c0024;
        public static final int textView_night_green_category=0x7f0c0022;
        public static final int textView_night_green_visibility=0x7f0c0025;
        public static final int textView_night_red_and_or=0x7f0c002c;
        public static final int textView_night_red_category=0x7f0c002a;
        public static final int textView_night_red_ceiling=0x7f0c002b;
        public static final int textView_night_red_visibility=0x7f0c002d;
        public static final int textView_night_yellow_green_and_or=0x7f0c0028;
        public static final int textView_night_yellow_green_category=0x7f0c0026;
        public static final int textView_night_yellow_green_ceiling=0x7f0c0027;
        public static final int textView_night_yellow_green_visibility=0x7f0c0029;
        public static final int textView_vfr_and_or=0x7f0c003d;
        public static final int textView_vfr_category=0x7f0c003b;
        public static final int textView_vfr_ceiling=0x7f0c003c;
        public static final int textView_vfr_visibility=0x7f0c003e;
        public static final int visibility=0x7f0c0048;
        public static final int weather=0x7f0c0047;
        public static final int winds=0x7f0c0045;
    }
    public static final class layout {
        public static final int action_refresh=0x7f030000;
        public static final int actionbar=0x7f030001;
        public static final int dialog_layout=0x7f030002;
        public static final int dialog_title_view=0x7f030003;
        public static final int dialog_update=0x7f030004;
        public static final int dropdown_item=0x7f030005;
        public static final int instructions=0x7f030006;
        public static final int layout_info_hems=0x7f030007;
        public static final int layout_info_icao=0x7f030008;
        public static final int main=0x7f030009;
        public static final int minimalayout=0x7f03000a;
        public static final int rowlayout=0x7f03000b;
        public static final int rowlayout_raw=0x7f03000c;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
    }
    public static final class style {
        public static final int ThemeFixedActionBar=0x7f0a0000;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
    public static final class array {
        public static final int listArrayClouds=0x7f060000;
        public static final int listArrayMinima=0x7f060001;
        public static final int listArrayPressure=0x7f060002;
        public static final int listArraySort=0x7f060003;
        public static final int listArraySpeed=0x7f060004;
        public static final int listArrayTemperature=0x7f060005;
        public static final int listArrayView=0x7f060006;
        public static final int listArrayVisibility=0x7f060007;
        public static final int listValuesClouds=0x7f060008;
        public static final int listValuesMinima=0x7f060009;
        public static final int listValuesPressure=0x7f06000a;
        public static final int listValuesSort=0x7f06000b;
        public static final int listValuesSpeed=0x7f06000c;
        public static final int listValuesTemperature=0x7f06000d;
        public static final int listValuesView=0x7f06000e;
        public static final int listValuesVisibility=0x7f06000f;
    }
    public static final class color {
        public static final int color_hems_green=0x7f070000;
        public static final int color_hems_red=0x7f070001;
        public static final int color_hems_yellow=0x7f070002;
        public static final int color_hems_yellow_green=0x7f070003;
        public static final int color_icao_ifr=0x7f070004;
        public static final int color_icao_lifr=0x7f070005;
        public static final int color_icao_mvfr=0x7f070006;
        public static final int color_icao_vfr=0x7f070007;
    }
    public static final class dimen {
        public static final int action_bar_size=0x7f080000;
        public static final int action_bar_text_size=0x7f080001;
        public static final int flight_rules_size=0x7f080002;
        public static final int heading_text_size=0x7f080003;
        public static final int humidity_text_size=0x7f080004;
        public static final int label_text_size=0x7f080005;
        public static final int lastupdated_text_size=0x7f080006;
        public static final int temperature_text_size=0x7f080007;
    }
    public static final class mipmap {
        public static final int day_320x320_01=0x7f0d0000;
        public static final int day_320x320_02=0x7f0d0001;
        public static final int day_320x320_08=0x7f0d0002;
        public static final int day_320x320_14=0x7f0d0003;
        public static final int day_320x320_20=0x7f0d0004;
        public static final int fog=0x7f0d0005;
        public static final int grail=0x7f0d0006;
        public static final int hail=0x7f0d0007;
        public static final int ic_launcher=0x7f0d0008;
        public static final int moon_phases_01=0x7f0d0009;
        public static final int moon_phases_02=0x7f0d000a;
        public static final int moon_phases_03=0x7f0d000b;
        public static final int moon_phases_04=0x7f0d000c;
        public static final int moon_phases_05=0x7f0d000d;
        public static final int moon_phases_06=0x7f0d000e;
        public static final int moon_phases_07=0x7f0d000f;
        public static final int moon_phases_08=0x7f0d0010;
        public static final int moon_phases_09=0x7f0d0011;
        public static final int moon_phases_10=0x7f0d0012;
        public static final int night_320x320_01=0x7f0d0013;
        public static final int night_320x320_02=0x7f0d0014;
        public static final int night_320x320_08=0x7f0d0015;
        public static final int night_320x320_14=0x7f0d0016;
        public static final int night_320x320_20=0x7f0d0017;
        public static final int rain=0x7f0d0018;
        public static final int snow=0x7f0d0019;
        public static final int thunder=0x7f0d001a;
        public static final int tornado=0x7f0d001b;
    }
    public static final class anim {
        public static final int refresh_rotate=0x7f040000;
    }
}
