package com.dalraria.cesololaroma;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

    public static final class attr {
    };

    public static final class drawable {
        
        // aapt resource value: 0x7f020000
        public static final int appicon = 0x7f020000;
        
        // aapt resource value: 0x7f020001
        public static final int back2_d1c2cb58a8 = 0x7f020001;
        
        // aapt resource value: 0x7f020002
        public static final int back_5d432f356e = 0x7f020002;
        
        // aapt resource value: 0x7f020003
        public static final int background = 0x7f020003;
        
        // aapt resource value: 0x7f020004
        public static final int facebook_icon = 0x7f020004;
        
        // aapt resource value: 0x7f020005
        public static final int facebook_login = 0x7f020005;
        
        // aapt resource value: 0x7f020006
        public static final int facebook_login_down = 0x7f020006;
        
        // aapt resource value: 0x7f020007
        public static final int facebook_login_wide = 0x7f020007;
        
        // aapt resource value: 0x7f020008
        public static final int facebook_login_wide_down = 0x7f020008;
        
        // aapt resource value: 0x7f020009
        public static final int facebook_logout = 0x7f020009;
        
        // aapt resource value: 0x7f02000a
        public static final int facebook_logout_down = 0x7f02000a;
        
        // aapt resource value: 0x7f02000b
        public static final int gazetta_254703e0a0 = 0x7f02000b;
        
        // aapt resource value: 0x7f02000c
        public static final int home_31d8e0c40d = 0x7f02000c;
        
        // aapt resource value: 0x7f02000d
        public static final int logo1_2cb463fb78 = 0x7f02000d;
        
        // aapt resource value: 0x7f02000e
        public static final int rubriques_c90b7d2ee8 = 0x7f02000e;
    };

    public static final class layout {
        
        // aapt resource value: 0x7f030000
        public static final int titanium_tabgroup = 0x7f030000;
    };

    public static final class style {
        
        // aapt resource value: 0x7f040000
        public static final int Theme_Titanium = 0x7f040000;
    };
}
