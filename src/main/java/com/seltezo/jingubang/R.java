package com.seltezo.jingubang;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f0201f3;
    }
    public static final class id {
        public static final int charge_btn = 0x7f0901d5;
        public static final int charge_webview = 0x7f0901d6;
    }
    public static final class layout {
        public static final int charge_layout = 0x7f03008f;
    }
    public static final class string {
        public static final int app_name = 0x7f070443;
        public static final int backToGame = 0x7f070444;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0c003f;
        public static final int AppTheme = 0x7f0c0040;
    }
}
