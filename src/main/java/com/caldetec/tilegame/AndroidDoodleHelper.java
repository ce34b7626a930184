/*
 * AndroidDoodleHelper implements the game's DoodleHelper interface on Android. It forwards ad
 * calls to DoodleAds, sends analytics events to Flurry and opens the store page for rating. It
 * also sizes up the device and records the results in GlobalVariable and PlatformManager.
 * Interstitial and video calls share one deadline, GlobalVariable.instertitialJudgeTime, which
 * blocks interstitials for 30 seconds after each shown interstitial or started video.
 */
package com.caldetec.tilegame;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.DoodleHelper;
import com.badlogic.gdx.Gdx;
import com.doodlemobile.helper.DoodleAds;
import com.flurry.android.FlurryAgent;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AndroidDoodleHelper implements DoodleHelper {
    private static final String TAG = "DoodleHelperAndroid: ";

    @Override
    public void showBanner(boolean show) {
        DoodleAds.showBanner(show);
    }

    @Override
    public boolean isShowBanner() {
        return DoodleAds.isBannerShowing();
    }

    @Override
    public boolean isInterstitialAdsReady() {
        return DoodleAds.hasInterstitialAdsReady();
    }
    @Override
    public void showInterstitialAd() {
        // An ad shows only at or after the shared deadline, which then moves 30,000 ms ahead, so
        // of two calls 10 s apart only the first shows. Unlike the location variant, this one also
        // logs an ADS event.
        long judgeTime = System.currentTimeMillis();
        if(judgeTime>=GlobalVariable.getInstance().instertitialJudgeTime) {
            GlobalVariable.getInstance().instertitialJudgeTime = judgeTime + 30000;
            outPut("ADS","show","1");
            DoodleAds.showInterstitial();
        }
    }


    @Override
    public void showInterstitialAd(String location) {
        long judgeTime = System.currentTimeMillis();
        if(judgeTime>=GlobalVariable.getInstance().instertitialJudgeTime){
            GlobalVariable.getInstance().instertitialJudgeTime = judgeTime + 30000;
            DoodleAds.showInterstitial(location);
        }
    }

    @Override
    public boolean showVideoAds(MyEnum.RewardVideoState rewardState) {
        // Rejects the call until clickWatchVideoTime reaches 0.4, then resets it to 0, so an
        // immediate second call returns false. An accepted call records the requested reward state
        // on PlatformManager and pushes the interstitial deadline 30,000 ms past the video start.
        if(GlobalVariable.getInstance().clickWatchVideoTime >=0.4f) {
            GlobalVariable.getInstance().clickWatchVideoTime = 0;
            com.caldetec.managers.PlatformManager.getInstance()
                    .rewardVideoState = rewardState;
            GlobalVariable.getInstance().hasShowVideo = true;
            GlobalVariable.getInstance().videoStartTime = System.currentTimeMillis();
            GlobalVariable.getInstance().instertitialJudgeTime = GlobalVariable.getInstance().videoStartTime + 30000;
            DoodleAds.showVideoAds();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean isVideoAdsReady() {
        return DoodleAds.isVideoAdsReady();
    }

    @Override
    public void billingHandler(int type) {
    }

    @Override
    public void rating() {
        try {
            // Starts the store intent on the UI thread. Failures are printed and ignored, except
            // OutOfMemoryError, which is rethrown.
            AndroidLauncher.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id="
                                + AndroidLauncher.getInstance().getPackageName()));
                        AndroidLauncher.getInstance().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        throw e;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void outPut(String eventTag,String paramName,String param){
        // Flurry gets a one-entry map, and any exception from logging is swallowed so analytics
        // never breaks the caller.
        Map<String,String> map = new HashMap<>();
        map.put(paramName,param);
        try {
            FlurryAgent.logEvent(eventTag,map);
        }catch (Exception e){}
    }

    @Override
    public void outPut(String eventTag,String paramName,String param,boolean withLevel){
        // Appends a 50-wide range to the parameter name: 37 gives "_(1-50)", 50 also gives
        // "_(1-50)" because exact multiples step back one bucket, and 51 gives "_(51-100)". param
        // must parse as an int or parseInt throws.
        if(withLevel){
            int num = Integer.parseInt(param);
            int s = num / 50;
            if(num%50==0){
                s--;
            }
            s = s * 50;
            outPut(eventTag, paramName+"_("+(s+1)+"-"+(s+50)+")", param);
        }else{
            outPut(eventTag, paramName, param);
        }
    }


    // Free space of the data directory in MB
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are long, so the byte count cannot overflow int before it is divided down
        // to MB.
        return availableBlocks * blockSize / 1048576L;
    }

    public long getPhoneAviailMemory(){
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) AndroidLauncher.getInstance().getSystemService(AndroidLauncher.getInstance().ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes; dividing by 1024*1024 gives whole MB.
        return  memoryInfo.availMem/(1024*1024);
    }

    public static long getPhoneAllMemory(){
        String memInfo=null;
        BufferedReader localBufferedReader = null;
        try {
            // Reads only the first line of /proc/meminfo, which on Linux is MemTotal, e.g.
            // "MemTotal: 3844500 kB".
            localBufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            memInfo = localBufferedReader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(localBufferedReader!=null) {
                    localBufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Takes the text between ':' and the first 'k' as kB, so 3844500 kB becomes 3754 MB after
        // integer division.
        return  Integer.parseInt(memInfo.substring(memInfo.indexOf(':')+1,memInfo.indexOf('k')).trim())/1024;
    }

    public int getPhoneQuality(int ssl_cpu_mhz,int ssl_fb_width,int SDK_INT,int ssl_screen_w,int ssl_screen_h){
        // Each factor maps to 0, 100, 200 or 300, and resolution only to 100 or 300. The result is
        // the lowest of the SDK level, the resolution level and the better of CPU and framebuffer
        // width. E.g. 1500 MHz (200), width 1080 (100), a 1080x1920 screen (300) and SDK 23 (100)
        // give min(100, 200, 300) = 100.
        int cpuLevel = ssl_cpu_mhz < 1000 ? 0 : ssl_cpu_mhz < 1200 ? 100 : ssl_cpu_mhz < 3000 ? 200 : 300;
        int screenLevel = ( ssl_fb_width < 1000 ? 0 : ssl_fb_width < 2560 ? 100 : ssl_fb_width<3000?200:300 );
        // 921600 pixels is exactly 1280x720, which counts as high resolution.
        int resolutionLevel = ssl_screen_w * ssl_screen_h >= 921600 ? 300 : 100;
        int sdkLevel = SDK_INT < 18 ? 0 :SDK_INT < 24 ? 100 : SDK_INT < 26 ? 200 : 300;
        int level = Math.min(sdkLevel,Math.max(cpuLevel,screenLevel));
        level = Math.min(level,resolutionLevel);
        return level;
    }

    @Override
    public void checkPhone() {

        long memaval = getPhoneAviailMemory();
        int fb_w = Gdx.graphics.getWidth();
        int fb_h = Gdx.graphics.getHeight();
        int sdkInt = Build.VERSION.SDK_INT;
        com.caldetec.managers.PlatformManager.getInstance().SDK_INT = sdkInt;
        // isVeryBadPhone is only ever set true here, never cleared.
        if(sdkInt<=10){
            GlobalVariable.getInstance().isVeryBadPhone = true;
        }
        // The first matching rule wins. The phone is marked not good if its framebuffer is small
        // in both dimensions, available memory is under 150 MB, the SDK is below 9, or it is one
        // of the listed models; otherwise it is marked good.
        if(fb_w<400&&fb_h<600){
            GlobalVariable.getInstance().isGoodPhone = false;
        } else if(memaval<150){
            GlobalVariable.getInstance().isGoodPhone = false;
        }else if(sdkInt<9){
            GlobalVariable.getInstance().isGoodPhone = false;
        }else if(Build.MODEL.equals("DROIDX")||Build.MODEL.equals("DROID X2")
                ||Build.MODEL.equals("SCH-I679")||Build.MODEL.equals("Nexus 7")){
            GlobalVariable.getInstance().isGoodPhone = false;
        }else{
            GlobalVariable.getInstance().isGoodPhone = true;
        }
        System.out.println("this is buildModel "+Build.MODEL);
    }

    @Override
    public void showToast(String text) {
        AndroidLauncher.getInstance().showToast(text);
    }

    @Override
    public void showLog(String text) {
        Log.d(TAG, "-----------------DEBUG:showLog: " + text);

    }

    @Override
    public float getSoundDuration(String name) {
        return 0;
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public boolean isNetworkAvailable() {
        // Delegates to NetWorkUtils with the launcher's base context.
        if (NetWorkUtils.isNetWorkAvailable(AndroidLauncher.getInstance().getBaseContext())) {
            return true;
        }
        return false;
    }
}
