// Stand-in for the DoodleAds SDK's listener interface (com.doodlemobile.helper, a private ad library): the
// configs and callbacks AndroidLauncher supplies to the ad service.
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    void onVideoAdsReady(AdsType type);

    void onVideoAdsClosed(AdsType type);

    void onVideoShowStart(AdsType type);

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed();

    Activity getActivity();
}
