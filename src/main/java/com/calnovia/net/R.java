package com.calnovia.net;

public final class R {

    public static final class layout {
        public static final int loading_dialog_layout = 2131361936;
    }

    public static final class id {
        public static final int loading_ImageView = 2131231053;
    }

    public static final class string {
        public static final int app_name = 2131558432;
    }

    public static final class color {
        public static final int netLoadingBg = 2131034231;
    }

    public static final class drawable {
        public static final int dialog_loading = 2131165338;
        public static final int loading_1 = 2131165373;
        public static final int loading_10 = 2131165374;
        public static final int loading_11 = 2131165375;
        public static final int loading_12 = 2131165376;
        public static final int loading_2 = 2131165377;
        public static final int loading_3 = 2131165378;
        public static final int loading_4 = 2131165379;
        public static final int loading_5 = 2131165380;
        public static final int loading_6 = 2131165381;
        public static final int loading_7 = 2131165382;
        public static final int loading_8 = 2131165383;
        public static final int loading_9 = 2131165384;
        public static final int loading_anim = 2131165385;
    }

    public static final class style {
        public static final int DefaultNetLoadingDialog = 2131624108;
    }

}
