/*
 * Hosts the libGDX tile game as an Android activity and wires up the ad, attribution and analytics
 * libraries around it. onCreate sets the static instance, configures rendering, schedules reminder
 * notifications, and starts DoodleAds, the game, Flurry, Facebook and AppsFlyer in that order.
 * DoodleAds reads its ad lists from the getter methods and reports video events to the listener
 * callbacks. Those callbacks post their work to the game thread through Gdx.app. Lifecycle methods
 * pause and resume the ads, pair the Flurry sessions, and reschedule reminders whenever the
 * activity pauses or is destroyed.
 */
package com.caldetec.tilegame;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.flurry.android.FlurryAgent;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;

import java.util.Map;

public class AndroidLauncher extends AndroidApplication implements DoodleAdsListener {

    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static AndroidLauncher androidLauncher;
    Toast toast;

    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
    ABTestManager abTestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so getInstance returns this activity to anything that runs later, including
        // cancleNotification; before the first onCreate it returns null.
        androidLauncher = this;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // 8 bits for each colour channel and 2 samples of multisampling; one device model, matched
        // exactly by name, gets no multisampling.
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.numSamples = 2;
        if(Build.MODEL.equals("MediaPad 10 FHD"))
            config.numSamples = 0;
        config.useImmersiveMode = true;

        // Schedules the reminder alarms at launch; onPause and onDestroy clear and reschedule them
        // through cancleNotification.
        addNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            BiddingKit.init(this.getApplication());
        }

        // This activity is both the host and the listener, so DoodleAds gets its ad lists from the
        // getters below and calls back into the video and interstitial methods.
        DoodleAds.onCreate(this, this);
        DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.RoundRobin);

        // Starts the game and makes Gdx.app available, which the ad callbacks need for
        // postRunnable.
        initialize(new MyGame(new AndroidDoodleHelper()), config);

        // Must run before setFlurryABTestName, which reads gameVersion; abTestManager must also
        // exist before that call, or reading it would throw.
        initGameVersion();


        abTestManager = new ABTestManager();
        abTestManager.initCurrentAB();
        setFlurryABTestName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Any exception from the Facebook setup is dropped, so a failure there does not stop
            // the launch.
            try {
                FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this);
            } catch (Exception e) {
            }
        }

        // Strictly above ICE_CREAM_SANDWICH, so this runs on API 15 and later, like the Facebook
        // block.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            AppsFlyeronCreate();
        }

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * The listener only logs conversion and attribution data; init registers it with the key, then
     * start begins tracking for this activity.
     */
    public void AppsFlyeronCreate(){
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    public static AndroidLauncher getInstance() {
        return androidLauncher;
    }

    /**
     * Toasts must be built and shown on the UI thread, and toast is only touched inside this
     * runnable. Reusing one Toast replaces the text shown on screen instead of queueing a new
     * toast for each call.
     */
    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast != null) {
                    toast.setText(text);
                } else {
                    toast = Toast.makeText(AndroidLauncher.this, text, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    /**
     * The version name joins the game version and the A/B label with an underscore: "1.0" and "A"
     * give "1.0_A". It is set before the builder starts the agent.
     */
    protected void setFlurryABTestName() {
        FlurryAgent.setVersionName(GameData.getInstance().gameVersion + "_" + abTestManager.getCurrentABString());
        new FlurryAgent.Builder().withLogEnabled(false)
                .build(this, FLURRY_ID);
    }

    /**
     * On any failure, gameVersion and gameCode keep whatever values they had.
     */
    private void initGameVersion() {
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            GameData.getInstance().gameVersion = pi.versionName;
            GameData.getInstance().gameCode = pi.versionCode;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with onEndSession in onStop, so each visible period counts as one session.
        FlurryAgent.onStartSession(this, FLURRY_ID);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

        DoodleAds.onPause();
        // Clears the reminders and schedules them again, so the reminder days count from the last
        // time the game left the foreground.
        cancleNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();

        DoodleAds.onResume();
    }

    @Override
    protected void onDestroy() {
        // The ads and reminders are torn down before super.onDestroy, and System.exit(0) then ends
        // the whole process.
        DoodleAds.onDestroy();
        cancleNotification();
        super.onDestroy();

        System.exit(0);
    }

    void addNotification() {
        // API 10 and below get no reminders; exceptions from scheduling are dropped.
        if (Build.VERSION.SDK_INT <= 10)
            return;

        try {
            TileReceiver.add(this);
        } catch (Exception e) {
        }
    }

    void cancleNotification() {
        if (Build.VERSION.SDK_INT <= 10)
            return;

        try {
            // Cancels everything, then schedules a fresh set only when the player has
            // notifications turned on; otherwise the alarms stay cancelled.
            TileReceiver.cancelAll(AndroidLauncher.getInstance());
            if (GameData.getInstance().notification) {
                TileReceiver.add(AndroidLauncher.getInstance());
            } else {
                TileReceiver.cancelAll(AndroidLauncher.getInstance());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        // A single Admob banner entry.
        return new BannerConfig[]{
                new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_UNIT_ID", true, BannerSize.BANNER),
        };
    }


    public DAdsConfig[] getInterstitialConfigs() {
        // Four interstitial entries; only the first two pass a second id slot and the two float
        // arguments.
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.FacebookBidder, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID", 40f, -40f),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1", null, 40f, 40f),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2"),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_3"),
        };
    }

    public DAdsConfig[] getVideoAdsConfigs() {
        // Three rewarded-video entries, shown according to the RoundRobin strategy set in
        // onCreate.
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.FacebookBidder, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_VIDEO_PLACEMENT_ID", 60f, -60f),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_VIDEO_UNIT_ID", null, 60f, 60f),
                new DAdsConfig(AdsType.UnityAds, "YOUR_UNITY_GAME_ID", "rewardedVideo"),
        };
    }

    public void onVideoAdsReady(final AdsType type) {
        Log.d("DoodleAds", " onVideoAdsReady:" + type);


        // The ad callback may arrive off the game thread, so the screen update is posted to the
        // libGDX thread; it is skipped when no baseScreen is set.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (PlatformManager.getInstance().baseScreen != null) {
                    PlatformManager.getInstance().baseScreen.setVideoReady();
                }
            }
        });

    }

    public void onVideoAdsClosed(final AdsType type) {
        Log.d("DoodleAds", "test onVideoAdsClosed:" + type);


        // Grants the reward whenever a video closes; a skip goes to onVideoAdsSkipped instead.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                PlatformManager.getInstance().rewardVideoSuccess();
            }
        });
    }

    public void onVideoAdsSkipped(final AdsType type) {
        Log.d("DoodleAds", "test onVideoAdsSkiped:" + type);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Resets the watch button on the current screen after a skipped video.
                PlatformManager.getInstance().baseScreen.setWatchButtonState();
            }
        });

    }

    /**
     * Only logs; nothing is done when a video starts.
     */
    public void onVideoShowStart(final AdsType type) {
        Log.d("DoodleAds", "test onVideoAdsStart:" + type);


    }


    @Override
    public void onInterstitialAdLoaded() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public Activity getActivity() {
        // Hands this activity to DoodleAds as its host.
        return this;
    }
}
