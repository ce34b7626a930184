// Stand-in for the DoodleAds SDK's BannerSize (com.doodlemobile.helper, a private ad library).
package com.doodlemobile.helper;

public enum BannerSize {
    BANNER
}
