/*
 * Drives a zoom button that offers a reward video and shows whether a video is ready, still
 * loading, unavailable offline, or blocked by the counter limit. The constructor finds the named
 * child images and labels in the wrapped group, centres a looping loading animation over the
 * noWifi image, and registers the button in the screen's shared list. setState then picks one of
 * four setters, which only toggle visibility. When text is supplied, act re-reads the stored end
 * time every frame and swaps between a countdown and the fixed text.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.utils.StringUtils;

public class WatchButton extends ZoomButton {
    final int noWifiState = 0;
    final int noVideoState = 1;
    final int videoReadyState = 2;
    int buttonState = videoReadyState;
    MyEnum.RewardVideoState rewardVideoState;
    String hasText;
    Label timeLbl;
    Label notReadyTimeLbl;
    Image grayDi;
    Image normalDi;
    Image noWifi;
    Image video;
    Image rewardLight;
    Image rewardHui;

    SpineActor adLoadingSpineActor;

    Array<WatchButton> watchButtonArray;

    /**
     * @param property   属性,原大小0,放大1,缩小2
     * @param hasText    是否有文字
     */
    public WatchButton(Group group, int property, String name, BaseScreen baseScreen, String hasText, MyEnum.RewardVideoState rewardVideoState) {
        super(group, property, name);
        this.rewardVideoState = rewardVideoState;
        this.hasText = hasText;
        // hasText is both the label text and the switch for the labels, so every later use of
        // timeLbl and notReadyTimeLbl sits behind this same null check.
        if (hasText != null) {
            timeLbl = group.findActor("timeLbl");
            notReadyTimeLbl = group.findActor("notReadyTimeLbl");
        }
        grayDi = group.findActor("grayDi");
        normalDi = group.findActor("normalDi");
        noWifi = group.findActor("noWifi");
        video = group.findActor("video");
        rewardLight = group.findActor("rewardLight");
        rewardHui = group.findActor("rewardHui");
        Actor loadingGroup = group.findActor("loading");
        if (loadingGroup != null) loadingGroup.setVisible(false);
        // The skeleton data must already be loaded in the asset manager; AssetManager.get throws
        // instead of loading it on demand.
        adLoadingSpineActor = new SpineActor((SkeletonData) Assets.getInstance().assetManager.get("spineData/ad_loading/ad_loading.json"));
        addActorInActionGroup(adLoadingSpineActor);
        // noWifi is dereferenced here and in every setter, as are grayDi and normalDi, so the
        // group must contain actors with those names; video, rewardLight and rewardHui may be
        // absent.
        adLoadingSpineActor.setPosition(noWifi.getX() + noWifi.getWidth() / 2, noWifi.getY() + noWifi.getHeight() / 2);

        watchButtonArray = baseScreen.getWatchButtonArray();
        // The check keeps a button from being added twice if the screen already holds it; dispose
        // removes it again.
        if (watchButtonArray != null && !watchButtonArray.contains(this, false)) {
            watchButtonArray.add(this);
        }
        setState();
    }

    /**
     * Readiness is checked before the network. For example, a ready video with VIDEO_CURRENT at 80
     * goes to setUpperLimit, and no video with the network up goes to setNoVideo.
     */
    public void setState() {
        if (PlatformManager.getInstance().isRewardVideoReady()) {
            if (Constants.VIDEO_CURRENT <= 79) {
                setVideoReady();
            } else {
                setUpperLimit();
            }
        } else {
            if (PlatformManager.getInstance().isNetworkAvailable(false)) {
                setNoVideo();
            } else {
                setNoWifi();
            }
        }
    }

    public void setNoWifi() {
        buttonState = noWifiState;
        grayDi.setVisible(true);
        normalDi.setVisible(false);
        if (video != null) {
            video.setVisible(false);
        }

        adLoadingSpineActor.setVisible(false);
        noWifi.setVisible(true);
        if (rewardHui != null) {
            rewardHui.setVisible(true);
        }
        if (rewardLight != null) {
            rewardLight.setVisible(false);
        }
        if (hasText != null) {
            timeLbl.setVisible(false);
            notReadyTimeLbl.setVisible(true);
        }
    }

    public void setNoVideo() {
        buttonState = noVideoState;
        grayDi.setVisible(true);
        normalDi.setVisible(false);
        if (video != null) {
            video.setVisible(false);
        }
        adLoadingSpineActor.setVisible(true);
        noWifi.setVisible(false);
        if (rewardHui != null) {
            rewardHui.setVisible(true);
        }
        if (rewardLight != null) {
            rewardLight.setVisible(false);
        }
        adLoadingSpineActor.setAnimation("animation", true);
        if (hasText != null) {
            timeLbl.setVisible(false);
            notReadyTimeLbl.setVisible(true);
        }
    }

    /**
     * Unlike the other setters, this one changes neither buttonState nor the video icon or labels,
     * so those keep whatever the previous state set.
     */
    public void setUpperLimit() {
        grayDi.setVisible(true);
        normalDi.setVisible(false);
        adLoadingSpineActor.setVisible(false);
        noWifi.setVisible(false);
        if (rewardHui != null) {
            rewardHui.setVisible(true);
        }
        if (rewardLight != null) {
            rewardLight.setVisible(false);
        }
    }

    /**
     * With text present, the backgrounds are switched back to gray here, and act restores the
     * normal background only after the countdown has ended and VIDEO_CURRENT is at most 79.
     */
    public void setVideoReady() {
        buttonState = videoReadyState;

        grayDi.setVisible(false);
        normalDi.setVisible(true);
        adLoadingSpineActor.setVisible(false);
        noWifi.setVisible(false);
        if (video != null) {
            video.setVisible(true);
        }
        if (rewardHui != null) {
            rewardHui.setVisible(false);
        }
        if (rewardLight != null) {
            rewardLight.setVisible(true);
        }
        if (hasText != null) {
            grayDi.setVisible(true);
            normalDi.setVisible(false);
            timeLbl.setVisible(true);
            notReadyTimeLbl.setVisible(false);
        }
    }

    /**
     * Call this when the button is discarded so the screen's shared list stops holding and
     * updating it.
     */
    public void dispose() {
        if (watchButtonArray != null) watchButtonArray.removeValue(this, false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (hasText != null) {
            if (isVisible()) {
                // watchVideoEndTime is indexed by the enum ordinal, so the array needs an entry
                // for every RewardVideoState constant.
                if (GlobalVariable.getInstance().getNowTimeInMillis() >= GameData.getInstance().watchVideoEndTime[rewardVideoState.ordinal()]) {
                    timeLbl.setText(hasText);
                    notReadyTimeLbl.setText(hasText);
                    // Backgrounds change here only in the ready state; the gray states keep the
                    // backgrounds their setters chose.
                    if (buttonState == videoReadyState) {
                        if (Constants.VIDEO_CURRENT <= 79) {
                            grayDi.setVisible(false);
                            normalDi.setVisible(true);
                        } else {
                            grayDi.setVisible(true);
                            normalDi.setVisible(false);
                        }
                    }
                    if (hasText.equals("draw")) {
                        timeLbl.setY(62, Align.center);
                    } else {
                        timeLbl.setY(60, Align.center);
                    }
                } else {
                    // The remaining milliseconds are cut to whole seconds. For example, an end
                    // time 125,999 ms ahead becomes 125 before formatting.
                    timeLbl.setText(StringUtils.timeToString((int) ((GameData.getInstance().watchVideoEndTime[rewardVideoState.ordinal()] - GlobalVariable.getInstance().getNowTimeInMillis()) / 1000)));
                    notReadyTimeLbl.setText(StringUtils.timeToString((int) ((GameData.getInstance().watchVideoEndTime[rewardVideoState.ordinal()] - GlobalVariable.getInstance().getNowTimeInMillis()) / 1000)));
                    timeLbl.setY(60, Align.center);
                }
            }
        }
    }
}
