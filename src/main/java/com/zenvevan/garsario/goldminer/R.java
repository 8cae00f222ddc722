package com.zenvevan.garsario.goldminer;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int help_webView=0x7f070001;
        public static final int hsc_name=0x7f070004;
        public static final int hsc_score=0x7f070005;
        public static final int hsv_bt_cancel=0x7f070009;
        public static final int hsv_bt_save=0x7f070008;
        public static final int hsv_et_name=0x7f070007;
        public static final int hsv_root=0x7f070006;
        public static final int listScore=0x7f070003;
        public static final int relativeLayout1=0x7f070002;
        public static final int textView1=0x7f070000;
        public static final int xmllayoutRenderSurfaceView=0x7f07000a;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int highscore=0x7f030001;
        public static final int highscorerow=0x7f030002;
        public static final int highscoresave=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
