package com.example.tacotopia;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;
    }

    public static final class color {
        private color() {}

        public static final int bellpink = 2131099681;
        public static final int bellpurple = 2131099682;
        public static final int black = 2131099683;
        public static final int ic_launcher_background = 2131099756;
        public static final int purple_200 = 2131099853;
        public static final int purple_500 = 2131099854;
        public static final int purple_700 = 2131099855;
        public static final int teal_200 = 2131099869;
        public static final int teal_700 = 2131099870;
        public static final int white = 2131099875;
    }

    public static final class dimen {
        private dimen() {}

        public static final int fab_margin = 2131165329;
    }

    public static final class drawable {
        private drawable() {}

        public static final int emergencybell = 2131230840;
        public static final int ic_launcher_foreground = 2131230845;
        public static final int modernemergency = 2131230865;
        public static final int modernicon = 2131230866;
        public static final int retroemergency = 2131230890;
        public static final int retroicon = 2131230891;
        public static final int tacobelllogo = 2131230892;
    }

    public static final class font {
        private font() {}

        public static final int amiko_bold = 2131296256;
        public static final int black_han_sans = 2131296257;
        public static final int tacobellfont = 2131296258;
        public static final int tacobellfontmodern = 2131296259;
        public static final int tacobellfontretro = 2131296260;
    }

    public static final class id {
        private id() {}

        public static final int FirstFragment = 2131361797;
        public static final int SecondFragment = 2131361805;
        public static final int action_FirstFragment_to_SecondFragment = 2131361843;
        public static final int action_SecondFragment_to_FirstFragment = 2131361844;
        public static final int button_first = 2131361889;
        public static final int button_second = 2131361890;
        public static final int imageView = 2131361996;
        public static final int nav_graph = 2131362072;
        public static final int radioGroup = 2131362107;
        public static final int radio_modern = 2131362108;
        public static final int radio_retro = 2131362109;
        public static final int tacoBellAd = 2131362179;
        public static final int tacoLayout = 2131362180;
        public static final int tacoSoundButton = 2131362181;
        public static final int textview_first = 2131362215;
        public static final int textview_second = 2131362216;
        public static final int versionCode = 2131362238;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131558428;
        public static final int activity_propaganda = 2131558429;
        public static final int fragment_first = 2131558446;
        public static final int fragment_second = 2131558447;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;
    }

    public static final class navigation {
        private navigation() {}

        public static final int nav_graph = 2131689472;
    }

    public static final class raw {
        private raw() {}

        public static final int bongsound = 2131820544;
        public static final int bongsounddash = 2131820545;
        public static final int bongsounddot = 2131820546;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131886107;
        public static final int first_fragment_label = 2131886139;
        public static final int hello_first_fragment = 2131886140;
        public static final int hello_second_fragment = 2131886141;
        public static final int next = 2131886202;
        public static final int previous = 2131886210;
        public static final int second_fragment_label = 2131886212;
        public static final int title_activity_propaganda = 2131886216;
    }

    public static final class style {
        private style() {}

        public static final int Theme_Tacotopia = 2131952087;
        public static final int Theme_Tacotopia_AppBarOverlay = 2131952088;
        public static final int Theme_Tacotopia_NoActionBar = 2131952089;
        public static final int Theme_Tacotopia_PopupOverlay = 2131952090;
    }
}
