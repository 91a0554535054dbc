package com.fenbetec.menu;

public final class R {
    public static final class color {
        public static final int translucent = 2131230722;
        public static final int transparent = 2131230723;
    }
    public static final class drawable {
        public static final int wheel_bg = 2130838242;
        public static final int wheel_vals = 2130838243;
    }
}
