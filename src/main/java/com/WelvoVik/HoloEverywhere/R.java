package com.WelvoVik.HoloEverywhere;

public final class R
{
   
   //====================================================================
   //                          INNER CLASSES
   //====================================================================
   public static final class array 
   {
      public static final int planets = 0x7f060000;
   }
   
   public static final class color 
   {
      public static final int holo_blue_light = 0x7f070000;
      public static final int transparent = 0x7f070001;
   }
   
   public static final class drawable
   {
      public static final int background_holo_dark = 0x7f020003;
      public static final int background_holo_light = 0x7f020004;
      public static final int btn_check_off_disable_focused_holo_dark = 0x7f02000b;
      public static final int btn_check_off_disable_focused_holo_light = 0x7f02000c;
      public static final int btn_check_off_disable_holo_dark = 0x7f02000d;
      public static final int btn_check_off_disable_holo_light = 0x7f02000e;
      public static final int btn_check_off_disabled_focused_holo_dark = 0x7f02000f;
      public static final int btn_check_off_disabled_focused_holo_light = 0x7f020010;
      public static final int btn_check_off_disabled_holo_dark = 0x7f020011;
      public static final int btn_check_off_disabled_holo_light = 0x7f020012;
      public static final int btn_check_off_focused_holo_dark = 0x7f020013;
      public static final int btn_check_off_focused_holo_light = 0x7f020014;
      public static final int btn_check_off_holo_dark = 0x7f020015;
      public static final int btn_check_off_holo_light = 0x7f020016;
      public static final int btn_check_off_normal_holo_dark = 0x7f020017;
      public static final int btn_check_off_normal_holo_light = 0x7f020018;
      public static final int btn_check_off_pressed_holo_dark = 0x7f020019;
      public static final int btn_check_off_pressed_holo_light = 0x7f02001a;
      public static final int btn_check_on_disable_focused_holo_light = 0x7f02001b;
      public static final int btn_check_on_disable_holo_dark = 0x7f02001c;
      public static final int btn_check_on_disable_holo_light = 0x7f02001d;
      public static final int btn_check_on_disabled_focused_holo_dark = 0x7f02001e;
      public static final int btn_check_on_disabled_focused_holo_light = 0x7f02001f;
      public static final int btn_check_on_disabled_holo_dark = 0x7f020020;
      public static final int btn_check_on_disabled_holo_light = 0x7f020021;
      public static final int btn_check_on_focused_holo_dark = 0x7f020022;
      public static final int btn_check_on_focused_holo_light = 0x7f020023;
      public static final int btn_check_on_holo_dark = 0x7f020024;
      public static final int btn_check_on_holo_light = 0x7f020025;
      public static final int btn_check_on_pressed_holo_dark = 0x7f020026;
      public static final int btn_check_on_pressed_holo_light = 0x7f020027;
      public static final int btn_checkbox_holo_dark = 0x7f020028;
      public static final int btn_checkbox_holo_light = 0x7f020029;
      public static final int btn_default_disabled_focused_holo_dark = 0x7f02002c;
      public static final int btn_default_disabled_focused_holo_light = 0x7f02002d;
      public static final int btn_default_disabled_holo_dark = 0x7f02002e;
      public static final int btn_default_disabled_holo_light = 0x7f02002f;
      public static final int btn_default_focused_holo_dark = 0x7f020030;
      public static final int btn_default_focused_holo_light = 0x7f020031;
      public static final int btn_default_holo_dark = 0x7f020032;
      public static final int btn_default_holo_light = 0x7f020033;
      public static final int btn_default_holo_light_more_alpha = 0x7f020034;
      public static final int btn_default_normal_holo_dark = 0x7f020035;
      public static final int btn_default_normal_holo_light = 0x7f020036;
      public static final int btn_default_normal_holo_light_more_alpha = 0x7f020037;
      public static final int btn_default_pressed_holo_dark = 0x7f020038;
      public static final int btn_default_pressed_holo_light = 0x7f020039;
      public static final int btn_radio_holo_dark = 0x7f020040;
      public static final int btn_radio_holo_light = 0x7f020041;
      public static final int btn_radio_off_disabled_focused_holo_dark = 0x7f020042;
      public static final int btn_radio_off_disabled_focused_holo_light = 0x7f020043;
      public static final int btn_radio_off_disabled_holo_dark = 0x7f020044;
      public static final int btn_radio_off_disabled_holo_light = 0x7f020045;
      public static final int btn_radio_off_focused_holo_dark = 0x7f020046;
      public static final int btn_radio_off_focused_holo_light = 0x7f020047;
      public static final int btn_radio_off_holo = 0x7f020048;
      public static final int btn_radio_off_holo_dark = 0x7f020049;
      public static final int btn_radio_off_holo_light = 0x7f02004a;
      public static final int btn_radio_off_pressed_holo_dark = 0x7f02004b;
      public static final int btn_radio_off_pressed_holo_light = 0x7f02004c;
      public static final int btn_radio_on_disabled_focused_holo_dark = 0x7f02004d;
      public static final int btn_radio_on_disabled_focused_holo_light = 0x7f02004e;
      public static final int btn_radio_on_disabled_holo_dark = 0x7f02004f;
      public static final int btn_radio_on_disabled_holo_light = 0x7f020050;
      public static final int btn_radio_on_focused_holo_dark = 0x7f020051;
      public static final int btn_radio_on_focused_holo_light = 0x7f020052;
      public static final int btn_radio_on_holo_dark = 0x7f020053;
      public static final int btn_radio_on_holo_light = 0x7f020054;
      public static final int btn_radio_on_pressed_holo_dark = 0x7f020055;
      public static final int btn_radio_on_pressed_holo_light = 0x7f020056;
      public static final int button_holo = 0x7f02005f;
      public static final int dialog_bottom_holo_dark = 0x7f02006f;
      public static final int dialog_bottom_holo_light = 0x7f020070;
      public static final int dialog_divider_horizontal_holo_dark = 0x7f020071;
      public static final int dialog_divider_horizontal_holo_light = 0x7f020072;
      public static final int dialog_divider_horizontal_light = 0x7f020073;
      public static final int dialog_full_holo_dark = 0x7f020074;
      public static final int dialog_full_holo_light = 0x7f020075;
      public static final int dialog_middle_holo = 0x7f020076;
      public static final int dialog_middle_holo_dark = 0x7f020077;
      public static final int dialog_middle_holo_light = 0x7f020078;
      public static final int dialog_top_holo_dark = 0x7f020079;
      public static final int dialog_top_holo_light = 0x7f02007a;
      public static final int edit_text_holo = 0x7f02007b;
      public static final int edit_text_holo_dark = 0x7f02007c;
      public static final int edit_text_holo_light = 0x7f02007d;
      public static final int ic_launcher = 0x7f02008c;
      public static final int list_focused_holo = 0x7f0200a1;
      public static final int list_longpressed_holo = 0x7f0200a2;
      public static final int list_pressed_holo_dark = 0x7f0200a3;
      public static final int list_pressed_holo_light = 0x7f0200a4;
      public static final int list_selector_background_transition_holo_dark = 0x7f0200a5;
      public static final int list_selector_background_transition_holo_light = 0x7f0200a6;
      public static final int list_selector_disabled_holo_dark = 0x7f0200a7;
      public static final int list_selector_disabled_holo_light = 0x7f0200a8;
      public static final int list_selector_holo_dark = 0x7f0200a9;
      public static final int list_selector_holo_light = 0x7f0200aa;
      public static final int menu_dropdown_panel_holo_dark = 0x7f0200ab;
      public static final int menu_dropdown_panel_holo_light = 0x7f0200ac;
      public static final int progress_bg_holo_dark = 0x7f0200b6;
      public static final int progress_bg_holo_light = 0x7f0200b7;
      public static final int progress_horizontal_holo_dark = 0x7f0200b8;
      public static final int progress_horizontal_holo_light = 0x7f0200b9;
      public static final int progress_indeterminate_horizontal_holo = 0x7f0200ba;
      public static final int progress_large_holo = 0x7f0200bb;
      public static final int progress_medium_holo = 0x7f0200bc;
      public static final int progress_primary_holo_dark = 0x7f0200bd;
      public static final int progress_primary_holo_light = 0x7f0200be;
      public static final int progress_secondary_holo_dark = 0x7f0200bf;
      public static final int progress_secondary_holo_light = 0x7f0200c0;
      public static final int progress_small_holo = 0x7f0200c1;
      public static final int progressbar_indeterminate1 = 0x7f0200c2;
      public static final int progressbar_indeterminate2 = 0x7f0200c3;
      public static final int progressbar_indeterminate3 = 0x7f0200c4;
      public static final int progressbar_indeterminate_holo1 = 0x7f0200c5;
      public static final int progressbar_indeterminate_holo2 = 0x7f0200c6;
      public static final int progressbar_indeterminate_holo3 = 0x7f0200c7;
      public static final int progressbar_indeterminate_holo4 = 0x7f0200c8;
      public static final int progressbar_indeterminate_holo5 = 0x7f0200c9;
      public static final int progressbar_indeterminate_holo6 = 0x7f0200ca;
      public static final int progressbar_indeterminate_holo7 = 0x7f0200cb;
      public static final int progressbar_indeterminate_holo8 = 0x7f0200cc;
      public static final int scrubber_control_disabled_holo = 0x7f0200d0;
      public static final int scrubber_control_focused_holo = 0x7f0200d1;
      public static final int scrubber_control_normal_holo = 0x7f0200d2;
      public static final int scrubber_control_pressed_holo = 0x7f0200d3;
      public static final int scrubber_control_selector_holo = 0x7f0200d4;
      public static final int scrubber_primary_holo = 0x7f0200d5;
      public static final int scrubber_progress_horizontal_holo_dark = 0x7f0200d6;
      public static final int scrubber_progress_horizontal_holo_light = 0x7f0200d7;
      public static final int scrubber_secondary_holo = 0x7f0200d8;
      public static final int scrubber_track_holo_dark = 0x7f0200d9;
      public static final int scrubber_track_holo_light = 0x7f0200da;
      public static final int spinner_16_inner_holo = 0x7f0200db;
      public static final int spinner_16_outer_holo = 0x7f0200dc;
      public static final int spinner_20_inner_holo = 0x7f0200dd;
      public static final int spinner_20_outer_holo = 0x7f0200de;
      public static final int spinner_48_inner_holo = 0x7f0200df;
      public static final int spinner_48_outer_holo = 0x7f0200e0;
      public static final int spinner_76_inner_holo = 0x7f0200e1;
      public static final int spinner_76_outer_holo = 0x7f0200e2;
      public static final int spinner_background_holo_dark = 0x7f0200e3;
      public static final int spinner_background_holo_light = 0x7f0200e4;
      public static final int spinner_default_holo_dark = 0x7f0200e5;
      public static final int spinner_default_holo_light = 0x7f0200e6;
      public static final int spinner_disabled_holo_dark = 0x7f0200e7;
      public static final int spinner_disabled_holo_light = 0x7f0200e8;
      public static final int spinner_focused_holo_dark = 0x7f0200e9;
      public static final int spinner_focused_holo_light = 0x7f0200ea;
      public static final int spinner_pressed_holo_dark = 0x7f0200ed;
      public static final int spinner_pressed_holo_light = 0x7f0200ee;
      public static final int textfield_activated_holo_dark = 0x7f020104;
      public static final int textfield_activated_holo_light = 0x7f020105;
      public static final int textfield_bg_activated_holo_dark = 0x7f020106;
      public static final int textfield_bg_default_holo_dark = 0x7f020107;
      public static final int textfield_bg_disabled_focused_holo_dark = 0x7f020108;
      public static final int textfield_bg_disabled_holo_dark = 0x7f020109;
      public static final int textfield_bg_focused_holo_dark = 0x7f02010a;
      public static final int textfield_default = 0x7f02010b;
      public static final int textfield_default_holo_dark = 0x7f02010c;
      public static final int textfield_default_holo_light = 0x7f02010d;
      public static final int textfield_disabled = 0x7f02010e;
      public static final int textfield_disabled_focused_holo_dark = 0x7f02010f;
      public static final int textfield_disabled_focused_holo_light = 0x7f020110;
      public static final int textfield_disabled_holo_dark = 0x7f020111;
      public static final int textfield_disabled_holo_light = 0x7f020112;
      public static final int textfield_disabled_selected = 0x7f020113;
      public static final int textfield_focused_holo_dark = 0x7f020114;
      public static final int textfield_focused_holo_light = 0x7f020115;
      public static final int textfield_multiline_activated_holo_dark = 0x7f020116;
      public static final int textfield_multiline_activated_holo_light = 0x7f020117;
      public static final int textfield_multiline_default_holo_dark = 0x7f020118;
      public static final int textfield_multiline_default_holo_light = 0x7f020119;
      public static final int textfield_multiline_disabled_focused_holo_dark = 0x7f02011a;
      public static final int textfield_multiline_disabled_focused_holo_light = 0x7f02011b;
      public static final int textfield_multiline_disabled_holo_dark = 0x7f02011c;
      public static final int textfield_multiline_disabled_holo_light = 0x7f02011d;
      public static final int textfield_multiline_focused_holo_dark = 0x7f02011e;
      public static final int textfield_multiline_focused_holo_light = 0x7f02011f;
   }
   
   public static final class id
   {
      public static final int alertTitle = 0x7f0a0006;
      public static final int contentPanel = 0x7f0a0008;
      public static final int customPanel = 0x7f0a000b;
      public static final int icon = 0x7f0a0005;
      public static final int message = 0x7f0a000a;
      public static final int parentPanel = 0x7f0a0001;
      public static final int progress = 0x7f0a000c;
      public static final int progress_number = 0x7f0a000e;
      public static final int progress_percent = 0x7f0a000d;
      public static final int scrollView = 0x7f0a0009;
      public static final int titleDivider = 0x7f0a0007;
      public static final int titleDividerTop = 0x7f0a0003;
      public static final int title_container = 0x7f0a000f;
      public static final int title_template = 0x7f0a0004;
      public static final int topPanel = 0x7f0a0002;
   }
   
   public static final class layout
   {
      public static final int alert_dialog_holo = 0x7f030001;
      public static final int alert_dialog_message = 0x7f030002;
      public static final int alert_dialog_progress = 0x7f030003;
      public static final int alert_dialog_title = 0x7f030004;
      public static final int progress_horizontal_holo_dark = 0x7f030024;
      public static final int progress_horizontal_holo_light = 0x7f030025;
      public static final int progress_indeterminate_horizontal = 0x7f030026;
      public static final int progress_indeterminate_horizontal_holo = 0x7f030027;
      public static final int progress_large_holo = 0x7f030028;
      public static final int progress_medium_holo = 0x7f030029;
      public static final int progress_small_holo = 0x7f03002a;
   }
   
   public static final class string
   {
      public static final int app_name = 0x7f080001;
      public static final int hello = 0x7f080000;
      public static final int spinner_prompt = 0x7f080002;
   }
   
   public static final class style 
   {
      public static final int AlertDialogHoloDark = 0x7f090003;
      public static final int AlertDialogHoloLight = 0x7f090004;
      public static final int ButtonHoloDark = 0x7f090005;
      public static final int ButtonHoloLight = 0x7f090006;
      public static final int ButtonHoloLightMoreAlpha = 0x7f090007;
      public static final int CheckBoxHoloDark = 0x7f09000e;
      public static final int CheckBoxHoloLight = 0x7f09000f;
      public static final int DialogHoloDark = 0x7f09000a;
      public static final int DialogHoloLight = 0x7f09000b;
      public static final int DropDownItemDark = 0x7f090015;
      public static final int DropDownItemLight = 0x7f090016;
      public static final int EditTextHoloDark = 0x7f090008;
      public static final int EditTextHoloLight = 0x7f090009;
      public static final int ListViewStyle = 0x7f090002;
      public static final int RadioHoloDark = 0x7f09000c;
      public static final int RadioHoloLight = 0x7f09000d;
      public static final int SeekBarHolo = 0x7f090010;
      public static final int SpinnerDark = 0x7f090012;
      public static final int SpinnerItemDark = 0x7f090013;
      public static final int SpinnerItemLight = 0x7f090014;
      public static final int SpinnerLight = 0x7f090011;
      public static final int Theme_HoloEverywhereDark = 0x7f090000;
      public static final int Theme_HoloEverywhereLight = 0x7f090001;
   }
   
}
