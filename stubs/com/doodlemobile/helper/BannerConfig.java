// Stand-in for the DoodleAds SDK's BannerConfig (com.doodlemobile.helper, a private ad library): one banner
// unit as AndroidLauncher.getAdmobBannerConfigs gives it. The stand-in ad service shows no banner, so it
// keeps nothing.
package com.doodlemobile.helper;

public class BannerConfig {
    public BannerConfig(AdsType type, String id, boolean enable, BannerSize size) {
    }
}
