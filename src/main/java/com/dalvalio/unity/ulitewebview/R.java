package com.dalvalio.unity.ulitewebview;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int btn_backbg_01 = 2131165275;
        public static final int common_btn_05 = 2131165284;
        public static final int common_btn_explor = 2131165285;
        public static final int common_img_topdikuang01 = 2131165286;
        public static final int main_btn_back = 2131165345;
        private drawable() {}
    }

    public static final class id {
        public static final int BtnBrowser = 2131230721;
        public static final int GoBack = 2131230724;
        private id() {}
    }

    public static final class layout {
        public static final int activity_webview = 2131427357;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131558432;
        private string() {}
    }
}
