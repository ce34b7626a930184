// Stand-in for the DoodleAds SDK (com.doodlemobile.helper, a private ad library that cannot be had): a plain
// ad service that keeps the listener, has a rewarded video ready at all times, and on showVideoAds reports
// the show started and the video closed (watched) on the UI thread, as the real service does once a player
// finishes a video. The banner only keeps its state; an interstitial reports itself closed.
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DoodleAds {
    public enum VideoShowStrategy {
        RoundRobin
    }

    static DoodleAdsListener listener;
    static DAdsConfig[] videoConfigs;
    static boolean bannerShowing;

    public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
        listener = adsListener;
        videoConfigs = adsListener.getVideoAdsConfigs();
        bannerShowing = false;
        // The first video is "loaded" once the activity's current work is done.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdsReady(videoType());
                }
            }
        });
    }

    public static void setVideoShowStrategy(VideoShowStrategy strategy) {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
        listener = null;
    }

    public static void showBanner(boolean show) {
        bannerShowing = show;
    }

    public static boolean isBannerShowing() {
        return bannerShowing;
    }

    public static boolean hasInterstitialAdsReady() {
        return listener != null;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String location) {
        if (listener == null)
            return;
        listener.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClosed();
            }
        });
    }

    public static void showVideoAds() {
        if (listener == null)
            return;
        listener.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsType type = videoType();
                listener.onVideoShowStart(type);
                listener.onVideoAdsClosed(type);
            }
        });
    }

    public static boolean isVideoAdsReady() {
        return listener != null;
    }

    static AdsType videoType() {
        return videoConfigs != null && videoConfigs.length > 0 ? videoConfigs[0].type : AdsType.Admob;
    }
}
