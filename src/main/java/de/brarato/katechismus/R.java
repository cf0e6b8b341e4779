package de.brarato.katechismus;

public final class R {
    private R() {}

    public static final class array {
        public static final int menu_bible = 0x7f030000;

        private array() {}
    }
    public static final class color {
        public static final int color_accent = 0x7f060029;
        public static final int color_action_bar_line_color = 0x7f06002a;
        public static final int color_background_dark = 0x7f06002b;
        public static final int color_background_light = 0x7f06002c;
        public static final int color_background_middle = 0x7f06002d;
        public static final int color_background_standard = 0x7f06002e;
        public static final int color_background_white = 0x7f06002f;
        public static final int color_blue_standard = 0x7f060030;
        public static final int color_list_divider_color = 0x7f060031;
        public static final int color_list_item_description = 0x7f060032;
        public static final int color_list_item_separator_title = 0x7f060033;
        public static final int color_list_item_title = 0x7f060034;
        public static final int color_primary = 0x7f060035;
        public static final int color_primary_dark = 0x7f060036;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070051;
        public static final int activity_vertical_margin = 0x7f070052;
        public static final int dialog_margin = 0x7f07005a;
        public static final int dialog_no_margin = 0x7f07005b;
        public static final int fragment_container_width = 0x7f07005e;
        public static final int fragment_divider_width = 0x7f07005f;
        public static final int list_divider_height = 0x7f070067;
        public static final int list_item_height = 0x7f070068;
        public static final int list_item_horizontal_margin = 0x7f070069;
        public static final int list_item_margin_left_indent = 0x7f07006a;
        public static final int list_item_separator_height = 0x7f07006b;
        public static final int list_item_textsize_subtitle = 0x7f07006c;
        public static final int list_item_textsize_title = 0x7f07006d;
        public static final int list_item_vertical_margin = 0x7f07006e;

        private dimen() {}
    }
    public static final class drawable {
        public static final int action_bar_background = 0x7f08004f;
        public static final int background = 0x7f080050;
        public static final int begin_blue = 0x7f080051;
        public static final int bookmark_blue = 0x7f080052;
        public static final int corporateinformation_blue = 0x7f08005b;
        public static final int ic_launcher = 0x7f08005c;
        public static final int language_de = 0x7f08005d;
        public static final int language_en = 0x7f08005e;
        public static final int language_es = 0x7f08005f;
        public static final int language_fr = 0x7f080060;
        public static final int language_pt = 0x7f080061;
        public static final int mail_blue = 0x7f080062;
        public static final int notes_blue = 0x7f080063;
        public static final int print_blue = 0x7f080070;
        public static final int readingdaily_blue = 0x7f080071;
        public static final int readon_blue = 0x7f080072;
        public static final int search_blue = 0x7f080073;
        public static final int settings_blue = 0x7f080074;
        public static final int title = 0x7f080076;
        public static final int trash_grey = 0x7f080079;
        public static final int zoom_blue = 0x7f08007a;
        public static final int zoom_minus_blue = 0x7f08007b;
        public static final int zoom_plus_blue = 0x7f08007c;

        private drawable() {}
    }
    public static final class id {
        public static final int button = 0x7f090041;
        public static final int buttonCancel = 0x7f090042;
        public static final int buttonOk = 0x7f090043;
        public static final int description = 0x7f090050;
        public static final int editTextNoteText = 0x7f090053;
        public static final int fragment_container = 0x7f090059;
        public static final int fragment_readpage = 0x7f09005b;
        public static final int imageView = 0x7f090063;
        public static final int imageViewDelete = 0x7f090064;
        public static final int menu_print = 0x7f09006b;
        public static final int menu_sendmail = 0x7f09006c;
        public static final int menu_setbookmark = 0x7f09006d;
        public static final int menu_settings = 0x7f09006e;
        public static final int menu_writenotes = 0x7f09006f;
        public static final int message = 0x7f090070;
        public static final int radioButton = 0x7f09007f;
        public static final int textViewChapter = 0x7f0900af;
        public static final int title = 0x7f0900b1;
        public static final int view1 = 0x7f0900ba;
        public static final int view2 = 0x7f0900bb;
        public static final int view3 = 0x7f0900bc;
        public static final int view4 = 0x7f0900bd;
        public static final int view5 = 0x7f0900be;
        public static final int webView = 0x7f0900c4;
        public static final int webViewSearchResult = 0x7f0900c5;

        private id() {}
    }
    public static final class layout {
        public static final int activity_search = 0x7f0c001c;
        public static final int activity_search_copy = 0x7f0c001d;
        public static final int activity_search_twopanes = 0x7f0c001e;
        public static final int activity_settings = 0x7f0c001f;
        public static final int activity_settings_copy = 0x7f0c0020;
        public static final int activity_settings_twopanes = 0x7f0c0021;
        public static final int activity_splash = 0x7f0c0022;
        public static final int activity_splash_copy = 0x7f0c0023;
        public static final int activity_splash_twopanes = 0x7f0c0024;
        public static final int activity_start = 0x7f0c0025;
        public static final int activity_start_copy = 0x7f0c0026;
        public static final int activity_start_twopanes = 0x7f0c0027;
        public static final int dialog = 0x7f0c0029;
        public static final int dialog_cancel = 0x7f0c002a;
        public static final int dialog_cancel_ok = 0x7f0c002b;
        public static final int fragment_bible = 0x7f0c002c;
        public static final int fragment_note = 0x7f0c002d;
        public static final int fragment_search = 0x7f0c002e;
        public static final int fragment_start = 0x7f0c002f;
        public static final int fragment_sub_chapters = 0x7f0c0030;
        public static final int list_item_basic = 0x7f0c0031;
        public static final int list_item_basic_image = 0x7f0c0032;
        public static final int list_item_basic_image_delete = 0x7f0c0033;
        public static final int list_item_basic_image_select = 0x7f0c0034;
        public static final int list_item_basic_left_indent = 0x7f0c0035;
        public static final int list_item_basic_select = 0x7f0c0036;
        public static final int list_item_basic_singleline = 0x7f0c0037;
        public static final int list_item_footer = 0x7f0c0038;
        public static final int list_item_separator = 0x7f0c0039;
        public static final int list_item_subtitle = 0x7f0c003a;
        public static final int list_item_subtitle_image = 0x7f0c003b;

        private layout() {}
    }
    public static final class menu {
        public static final int read_page = 0x7f0d0000;
        public static final int start = 0x7f0d0001;

        private menu() {}
    }
    public static final class raw {
        public static final int chapter = 0x7f0e0000;

        private raw() {}
    }
    public static final class string {
        public static final int Bible_AlertError_Text = 0x7f0f0000;
        public static final int Bible_AlertError_Title = 0x7f0f0001;
        public static final int Button_Cancel = 0x7f0f0002;
        public static final int Button_Ok = 0x7f0f0003;
        public static final int ReadPage_AlertChapterNotPossible_Text_Part1 = 0x7f0f0004;
        public static final int ReadPage_AlertChapterNotPossible_Text_Part2 = 0x7f0f0005;
        public static final int ReadPage_AlertPrintChapterNotPossible_Text_Part1 = 0x7f0f0006;
        public static final int ReadPage_AlertPrintChapterNotPossible_Text_Part2 = 0x7f0f0007;
        public static final int ReadPage_AlertPrint_Text = 0x7f0f0008;
        public static final int ReadPage_AlertPrint_Title = 0x7f0f0009;
        public static final int ReadPage_ChooserSendMail_Title = 0x7f0f000a;
        public static final int Search_AlertNoResult_Text = 0x7f0f000b;
        public static final int Search_AlertNoResult_Title = 0x7f0f000c;
        public static final int Search_AlertSearchResultPreparing_Text = 0x7f0f000d;
        public static final int Search_AlertTooManyResults_Text = 0x7f0f000e;
        public static final int Search_AlertTooManyResults_Title = 0x7f0f000f;
        public static final int Search_Title = 0x7f0f0010;
        public static final int Settings_Fontsize_Large = 0x7f0f0011;
        public static final int Settings_Fontsize_Normal = 0x7f0f0012;
        public static final int Settings_Fontsize_Small = 0x7f0f0013;
        public static final int Settings_Fontsize_VeryLarge = 0x7f0f0014;
        public static final int Settings_ReadingDaily_Activate = 0x7f0f0015;
        public static final int Settings_ReadingDaily_Footer = 0x7f0f0016;
        public static final int Settings_SectionFontsize = 0x7f0f0017;
        public static final int Settings_SectionLanguage = 0x7f0f0018;
        public static final int Settings_SectionReadingDaily = 0x7f0f0019;
        public static final int Settings_Title = 0x7f0f001a;
        public static final int Start_Impressum_Text = 0x7f0f001b;
        public static final int Start_Impressum_Title = 0x7f0f001c;
        public static final int Start_LabelBegin_DetailTextLabel = 0x7f0f001d;
        public static final int Start_LabelBegin_TextLabel = 0x7f0f001e;
        public static final int Start_LabelLoading = 0x7f0f001f;
        public static final int Start_LabelLoadingFirstTime = 0x7f0f0020;
        public static final int Start_LabelReadingDaily_DetailTextLabel = 0x7f0f0021;
        public static final int Start_LabelReadingDaily_TextLabel = 0x7f0f0022;
        public static final int Start_LabelReadon_DetailTextLabel = 0x7f0f0023;
        public static final int Start_LabelReadon_TextLabel = 0x7f0f0024;
        public static final int Start_LabelSearch_DetailTextLabel = 0x7f0f0025;
        public static final int Start_LabelSearch_TextLabel = 0x7f0f0026;
        public static final int Start_SectionBookmarks = 0x7f0f0027;
        public static final int Start_SectionContent = 0x7f0f0028;
        public static final int Start_SectionNotes = 0x7f0f0029;
        public static final int Start_SectionReadAndSearch = 0x7f0f002a;
        public static final int Start_SettingsMessage_ReadingDailyWelcomeView_ButtonNo = 0x7f0f002b;
        public static final int Start_SettingsMessage_ReadingDailyWelcomeView_ButtonYes = 0x7f0f002c;
        public static final int Start_SettingsMessage_ReadingDailyWelcomeView_Text = 0x7f0f002d;
        public static final int Start_SettingsMessage_ReadingDailyWelcomeView_Title = 0x7f0f002e;
        public static final int Title_Long = 0x7f0f002f;
        public static final int Toast_BookmarkDeleted = 0x7f0f0030;
        public static final int Toast_NoteDeleted = 0x7f0f0031;
        public static final int app_name = 0x7f0f004e;
        public static final int current_language = 0x7f0f004f;
        public static final int empty_string = 0x7f0f0050;
        public static final int menu_print = 0x7f0f0051;
        public static final int menu_sendmail = 0x7f0f0052;
        public static final int menu_setbookmark = 0x7f0f0053;
        public static final int menu_settings = 0x7f0f0054;
        public static final int menu_writenotes = 0x7f0f0055;

        private string() {}
    }
    public static final class style {
        public static final int AppTheme = 0x7f100005;
        public static final int MyActionBar = 0x7f1000a2;
        public static final int MyTitleTextStyle = 0x7f1000a3;

        private style() {}
    }
    public static final class xml {
        public static final int searchable = 0x7f120000;

        private xml() {}
    }
}
