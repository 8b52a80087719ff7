package com.elmevio.cameras.ny;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int home=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int splash=0x7f020003;
    }
    public static final class id {
        public static final int ad_layout=0x7f070004;
        public static final int imageButton1=0x7f070002;
        public static final int imageButton3=0x7f070001;
        public static final int item1=0x7f070006;
        public static final int relativeLayout1=0x7f070000;
        public static final int traffic=0x7f07000e;
        public static final int webview=0x7f070003;
        public static final int xbronx=0x7f070007;
        public static final int xbrooklyn=0x7f070008;
        public static final int xfav=0x7f070005;
        public static final int xhome=0x7f070010;
        public static final int xmd=0x7f070009;
        public static final int xmm=0x7f07000a;
        public static final int xmu=0x7f07000b;
        public static final int xqueens=0x7f07000c;
        public static final int xquit=0x7f070011;
        public static final int xsi=0x7f07000d;
        public static final int xweather=0x7f07000f;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int splash=0x7f030001;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int conn_error=0x7f040002;
        public static final int hello=0x7f040000;
    }
    public static final class style {
        public static final int MyTheme=0x7f050001;
        public static final int SplashScreen=0x7f050000;
    }
}
