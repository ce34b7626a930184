package com;

import com.caldetec.data.MyEnum;

/**
 * What the game asks of the platform it runs on: ads, rating, analytics, toasts and device facts.
 * PlatformManager holds one; AndroidDoodleHelper is the phone's.
 */
public interface DoodleHelper {
    void showBanner(boolean show);

    boolean isShowBanner();

    boolean isInterstitialAdsReady();

    void showInterstitialAd();

    void showInterstitialAd(String location);

    /** Returns true when the video was started; its close is reported through PlatformManager.rewardVideoSuccess. */
    boolean showVideoAds(MyEnum.RewardVideoState rewardState);

    boolean isVideoAdsReady();

    void billingHandler(int type);

    void rating();

    void outPut(String eventTag, String paramName, String param);

    /** With withLevel the parameter name gets the bucket of 50 the value falls in, e.g. "_(51-100)". */
    void outPut(String eventTag, String paramName, String param, boolean withLevel);

    /** Sets GlobalVariable.isGoodPhone and isVeryBadPhone. */
    void checkPhone();

    void showToast(String text);

    void showLog(String text);

    float getSoundDuration(String name);

    int getSdkVersion();

    boolean isNetworkAvailable();
}
