// Stand-in for the DoodleAds SDK's DAdsConfig (com.doodlemobile.helper, a private ad library): holds one
// interstitial or video ad unit as AndroidLauncher's config getters give it.
package com.doodlemobile.helper;

public class DAdsConfig {
    public AdsType type;
    public String id;
    public String placement;
    public float high;
    public float low;

    public DAdsConfig(AdsType type, String id, String placement, float high, float low) {
        this.type = type;
        this.id = id;
        this.placement = placement;
        this.high = high;
        this.low = low;
    }

    public DAdsConfig(AdsType type, String id, String placement) {
        this(type, id, placement, 0, 0);
    }

    public DAdsConfig(AdsType type, String id) {
        this(type, id, null, 0, 0);
    }
}
