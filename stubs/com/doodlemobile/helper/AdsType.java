// Stand-in for the DoodleAds SDK's AdsType (com.doodlemobile.helper, a private ad library): the ad networks
// AndroidLauncher names in its configs.
package com.doodlemobile.helper;

public enum AdsType {
    Admob, FacebookBidder, UnityAds
}
