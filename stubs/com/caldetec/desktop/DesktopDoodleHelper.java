// Stand-in: the desktop platform helper. It replaces the phone's AndroidDoodleHelper (DoodleAds ads,
// Flurry analytics, store rating, Android toasts) when the game runs from DesktopLauncher.
package com.caldetec.desktop;

import com.DoodleHelper;
import com.badlogic.gdx.Gdx;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;

/**
 * Rewarded videos are always ready; showing one reports it closed, as the Android ad callback does,
 * with PlatformManager.rewardVideoSuccess on the render thread. Interstitials, banner, rating,
 * toasts and analytics print one line each.
 */
public class DesktopDoodleHelper implements DoodleHelper {
    private boolean bannerShowing;

    @Override
    public void showBanner(boolean show) {
        bannerShowing = show;
        System.out.println("[ads] banner " + (show ? "shown" : "hidden"));
    }

    @Override
    public boolean isShowBanner() {
        return bannerShowing;
    }

    @Override
    public boolean isInterstitialAdsReady() {
        return true;
    }

    @Override
    public void showInterstitialAd() {
        System.out.println("[ads] interstitial shown");
    }

    @Override
    public void showInterstitialAd(String location) {
        System.out.println("[ads] interstitial shown at " + location);
    }

    @Override
    public boolean showVideoAds(MyEnum.RewardVideoState rewardState) {
        // The same tap debounce as on Android: clickWatchVideoTime must have climbed back to 0.4.
        if (GlobalVariable.getInstance().clickWatchVideoTime < 0.4f) {
            return false;
        }
        GlobalVariable.getInstance().clickWatchVideoTime = 0;
        PlatformManager.rewardVideoState = rewardState;
        GlobalVariable.getInstance().hasShowVideo = true;
        GlobalVariable.getInstance().videoStartTime = System.currentTimeMillis();
        System.out.println("[ads] rewarded video watched: " + rewardState);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                PlatformManager.getInstance().rewardVideoSuccess();
            }
        });
        return true;
    }

    @Override
    public boolean isVideoAdsReady() {
        return true;
    }

    @Override
    public void billingHandler(int type) {
    }

    @Override
    public void rating() {
        System.out.println("[rate] the store page would open");
    }

    @Override
    public void outPut(String eventTag, String paramName, String param) {
        System.out.println("[analytics] " + eventTag + " " + paramName + "=" + param);
    }

    @Override
    public void outPut(String eventTag, String paramName, String param, boolean withLevel) {
        outPut(eventTag, paramName, param);
    }

    @Override
    public void checkPhone() {
        GlobalVariable.getInstance().isGoodPhone = true;
    }

    @Override
    public void showToast(String text) {
        System.out.println("[toast] " + text);
    }

    @Override
    public void showLog(String text) {
        System.out.println("-----------------DEBUG:showLog: " + text);
    }

    @Override
    public float getSoundDuration(String name) {
        return 0;
    }

    @Override
    public int getSdkVersion() {
        return 30;
    }

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }
}
