// Stand-in for the DoodleAds SDK's BannerConfig (com.doodlemobile.helper, a private ad library): holds one
// banner unit as AndroidLauncher.getAdmobBannerConfigs gives it.
package com.doodlemobile.helper;

public class BannerConfig {
    public AdsType type;
    public String id;
    public boolean enable;
    public BannerSize size;

    public BannerConfig(AdsType type, String id, boolean enable, BannerSize size) {
        this.type = type;
        this.id = id;
        this.enable = enable;
        this.size = size;
    }
}
