// Stand-in for the DoodleAds SDK's DAdsConfig (com.doodlemobile.helper, a private ad library): one
// interstitial or video ad unit as AndroidLauncher's config getters give it. The stand-in ad service
// reads only its network, which it reports with each video.
package com.doodlemobile.helper;

public class DAdsConfig {
    public AdsType type;

    public DAdsConfig(AdsType type, String id, String placement, float high, float low) {
        this.type = type;
    }

    public DAdsConfig(AdsType type, String id, String placement) {
        this(type, id, placement, 0, 0);
    }

    public DAdsConfig(AdsType type, String id) {
        this(type, id, null, 0, 0);
    }
}
