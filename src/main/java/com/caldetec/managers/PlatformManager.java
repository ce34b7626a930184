/*
 * A single, eagerly created instance connects game code to platform services and to the current
 * screen. Analytics, rating, ads, network and device checks forward to a helper set through
 * setDoodleHelper, and each of these falls back to a fixed value or does nothing when no helper is
 * set. Screen-size queries read the viewport captured by initShipeiExtendViewport, which needs
 * game to be set first. The panel and reward calls act on the static baseScreen, which must point
 * at the live screen. Ad calls are further gated by the solved-level count and by a saved
 * reward-video counter.
 */
package com.caldetec.managers;

import com.DoodleHelper;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.MyGame;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.stage.ShipeiExtendViewport;
import com.caldetec.ui.groups.BuySuccessAnimationGroup;
import com.caldetec.ui.panels.Panel;

public class PlatformManager {
    private static PlatformManager instance = new PlatformManager();
    private DoodleHelper doodleHelper;
    private ShipeiExtendViewport shipeiExtendViewport;
    public int SDK_INT = 21;
    public MyGame game;

    public static PlatformManager getInstance(){
        return instance;
    }

    /**
     * Which reward the pending video is for; it is handed back to the screen when
     * rewardVideoSuccess runs.
     */
    public static MyEnum.RewardVideoState rewardVideoState;
    /**
     * The screen that the panel and reward calls act on; the panel methods dereference it with no
     * null check.
     */
    public static BaseScreen baseScreen;

    public void setDoodleHelper(DoodleHelper handler){
        doodleHelper = handler;
    }

    /**
     * game must be set before this call; the size getters below use the viewport with no null
     * check, so they need this call first.
     */
    public void initShipeiExtendViewport(){
        shipeiExtendViewport = game.getShipeiExtendViewport();
    }

    /**
     * The level index is capped at 600 and the analytics label is one-based: gameSolved 12 gives
     * gameIs 12 and "13", while gameSolved 750 gives 600 and "601".
     */
    public void gotoNewLevel() {
        if(GameData.getInstance().gameSolved >= 600){
            GlobalVariable.getInstance().gameIs = 600;
            GlobalVariable.getInstance().flurryGameIs = (GlobalVariable.getInstance().gameIs + 1) + "";
        }else{
            GlobalVariable.getInstance().gameIs = GameData.getInstance().gameSolved;
            GlobalVariable.getInstance().flurryGameIs = (GlobalVariable.getInstance().gameIs + 1) + "";
        }
        GlobalVariable.getInstance().isTutorialMode=false;
        game.setScreen(new GameScreen(game,false));
    }

    public void rewardVideoSuccess() {
        // Ignored when no screen is registered; otherwise the screen receives the reward kind
        // stored in rewardVideoState and refreshes its watch button.
        if(baseScreen != null){
            baseScreen.rewardVideoSuccess(rewardVideoState);
            baseScreen.setWatchButtonState();
        }
    }

    public void outPut(String category, String event, String value) {
        if (doodleHelper != null) {
            doodleHelper.outPut(category, event, value);
        }
    }

    /**
     * Same as the three-argument form, but also passes withLevel on to the helper.
     */
    public void outPut(String category, String event, String value,boolean withLevel) {
        if (doodleHelper != null) {
            doodleHelper.outPut(category, event, value,withLevel);
        }
    }


    public void rating() {
        if (doodleHelper != null) {
            doodleHelper.rating();
        }
    }

    /**
     * This getter and the ones after it read straight from the viewport, so they depend on the
     * setup order given at initShipeiExtendViewport.
     */
    public float getTop() {
        return shipeiExtendViewport.getTop();
    }

    public float getBottom() {
        return shipeiExtendViewport.getBottom();
    }

    public float getLeft() {
        return shipeiExtendViewport.getLeft();
    }

    public float getRight() {
        return shipeiExtendViewport.getRight();
    }
    public float getHeight() {
        return shipeiExtendViewport.getHeight();
    }
    public float getWidth() {
        return shipeiExtendViewport.getWidth();
    }

    public float getXMore() {
        return shipeiExtendViewport.getXmore();
    }

    public float getYMore() {
        return shipeiExtendViewport.getYmore();
    }

    public float getXRatio(){
        return shipeiExtendViewport.getXRatio();
    }

    public float getYRatio(){
        return shipeiExtendViewport.getYRatio();
    }

    public float getRatio(){
        return shipeiExtendViewport.getRatio();
    }


    public static void showLog(String s) {
        System.out.println("-----------------DEBUG:" + s);
    }


    /**
     * Looks the panel up by name on the current screen and shows it; justShowPanel below uses the
     * screen's other show method.
     */
    public void showPanel(String panelName) {
        baseScreen.showPanel(baseScreen.getPanel(panelName));
    }

    public void showPanel(Panel panel) {
        baseScreen.showPanel(panel);
    }

    public void justShowPanel(String panelName){
        baseScreen.justShowPanel(baseScreen.getPanel(panelName));
    }

    public void hidePanel(Panel panel) {
        baseScreen.hidePanel(panel);
    }

    public void hidePanel(String panelName) {
        baseScreen.hidePanel(baseScreen.getPanel(panelName));
    }


    public Panel getPanel(String panelName) {
        return baseScreen.getPanel(panelName);
    }

    public void showBannerAds() {
        // No banner is shown until 4 levels are solved.
        if(GameData.getInstance().gameSolved < 4){
            return;
        }
        if (doodleHelper != null) {
            doodleHelper.showBanner(true);
        }
    }

    public void closeBannerAds() {
        if (doodleHelper != null) {
            doodleHelper.showBanner(false);
        }
    }

    public boolean isBannerShow(){
        if (doodleHelper != null) {
            return doodleHelper.isShowBanner();
        }
        // With no helper the banner is reported as shown, unlike the ad-ready checks, which report
        // false.
        return true;
    }

    public boolean isInterstitialReady() {
        // Interstitials need 5 solved levels; below that they are reported as not ready and are
        // never shown.
        if(GameData.getInstance().gameSolved < 5){
            return false;
        }
        if (doodleHelper != null) {
            return doodleHelper.isInterstitialAdsReady();
        }
        return false;
    }

    public void showInterstitialAd() {
        if(GameData.getInstance().gameSolved < 5){
            return;
        }
        if (doodleHelper != null) {
            doodleHelper.showInterstitialAd();
        }
    }

    public boolean isRewardVideoReady() {
        if (doodleHelper != null) {
            return doodleHelper.isVideoAdsReady();
        }
        return false;
    }

    /**
     * Without a helper nothing happens, not even the limit message. A video is allowed while the
     * counter is at most 79, and the counter is raised and saved before the request, so a request
     * that fails still uses one up. Once the counter passes 79, the limit message is added to
     * group and animated instead.
     */
    public void showRewardedVideoAds(MyEnum.RewardVideoState rewardVideoState,Group group) {
        if (doodleHelper != null) {
            if(Constants.VIDEO_CURRENT <= 79){
                Constants.VIDEO_CURRENT++;
                GameData.getInstance().saveVideoCurrentNum(Constants.VIDEO_CURRENT);
                boolean show = doodleHelper.showVideoAds(rewardVideoState);
                if(show){
                    // Only a request that the helper reports as shown makes the screen check the
                    // network.
                    baseScreen.checkNetWork();
                }
            }else {
                BuySuccessAnimationGroup buySuccess = new BuySuccessAnimationGroup("Take a break and fight another day");
                group.addActor(buySuccess);
                buySuccess.showRemoveAnimation();
            }
        }
    }

    /**
     * For callers with no group of their own: the limit message goes on the current screen's stage.
     */
    public void showRewardedVideoAds(MyEnum.RewardVideoState rewardVideoState) {
        showRewardedVideoAds(rewardVideoState, baseScreen.getStage().getRoot());
    }

    public float getSoundDuration(String s) {
        if (doodleHelper != null) {
            return doodleHelper.getSoundDuration(s);
        }
        return 0;
    }

    /**
     * Refreshes the stored availability from the helper. With logicCheck true, it also sets
     * isNetworkChange by comparing against the value stored before: stored false and now true
     * gives true, and equal values give false. With logicCheck false, the change flag keeps its
     * old value.
     */
    public boolean isNetworkAvailable(boolean logicCheck) {
        if (doodleHelper != null) {
            boolean lastResult = false ;
            if(logicCheck){
                lastResult = GlobalVariable.getInstance().isNetworkAvailable;
            }
            GlobalVariable.getInstance().isNetworkAvailable=doodleHelper.isNetworkAvailable();
            if(logicCheck) {
                if (lastResult != GlobalVariable.getInstance().isNetworkAvailable) {
                    GlobalVariable.getInstance().isNetworkChange = true;
                }else {
                    GlobalVariable.getInstance().isNetworkChange = false;
                }
            }
            return GlobalVariable.getInstance().isNetworkAvailable;
        }
        return false;
    }

    public int getSdkVersion() {
        if (doodleHelper != null) {
            return doodleHelper.getSdkVersion();
        }
        return 0;
    }

    /**
     * Without a helper the device is marked as good, so anything reading isGoodPhone sees true.
     */
    public void checkPhone(){
        if (doodleHelper != null) {
            doodleHelper.checkPhone();
        }else {
            GlobalVariable.getInstance().isGoodPhone = true;
        }
    }
}
