package com.pritevia.login.android;

public final class R {
    public static final class drawable {
        public static final int arrowleft = 2130837504;
        public static final int arrowright = 2130837505;
        public static final int icon = 2130837538;
    }

    public static final class id {
        public static final int webview = 2131361796;
    }

    public static final class layout {
        public static final int dcview = 2130903046;
    }

    public static final class string {
        public static final int app_name = 2130968576;
    }
}
