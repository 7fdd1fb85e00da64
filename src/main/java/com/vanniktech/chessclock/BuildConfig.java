package com.vanniktech.chessclock;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.vanniktech.chessclock";
    public static final String BANNER_GAME_KEY = "Banner-320x50";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String INTERSTITIAL_GAME_KEY = "Interstitial";
    public static final String LANGUAGES = "en,de,iw,hu,pt,pt-rBR,it,fr,ro,es,ru,no,sv,tr,el,zh,zh-rCN,zh-rTW,fi,uk,bg";
    public static final String REWARDED_INTERSTITIAL_CUSTOM_THEMES_KEY = "Rewarded-video";
    public static final int VERSION_CODE = 132;
    public static final String VERSION_NAME = "1.8.8";
}
