/*
 * Shows a panel that offers a rewarded video. initAsset loads the layout JSON and initLayout adds
 * two Spine animations. ButtonLoad wires a back button and a watch button. The watch button plays
 * the video only when the platform reports one ready and the stored cooldown end time has passed.
 * Each call to show restarts the animations and may switch the watch button into its upper-limit
 * state, so show relies on ButtonLoad having already created watchBtn.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class AdPanel extends Panel {
    ZoomButton backBtn;
    WatchButton watchBtn;
    Label timeLbl;

    SpineActor jinbitSpineActor;
    SpineActor glowqSpineActor;

    public AdPanel(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen, "AdPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Game/AdPanel.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        timeLbl = findActor("timeLbl");
        // The glow goes into baseGroup, among the layout's own actors, while jinbit is added to
        // the panel itself, so the two are layered in different parents.
        glowqSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
        baseGroup.addActor(glowqSpineActor);
        jinbitSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json", SkeletonData.class));
        addActor(jinbitSpineActor);
        jinbitSpineActor.setPosition(361, 797);
    }

    @Override
    public void show() {
        super.show();
        // The animation does not loop, so it plays once each time the panel opens.
        jinbitSpineActor.setAnimation("animation1", false);

        glowqSpineActor.setAnimation("animation", true);
        glowqSpineActor.setPosition(369.5f, 775.5f);
        // A z-index of 1 puts the glow second in baseGroup's child order, just above the bottom
        // child, and is reapplied on every show.
        glowqSpineActor.setZIndex(1);

        // watchBtn is created in ButtonLoad, so this would dereference null if show ran first.
        if (Constants.VIDEO_CURRENT > 79) {
            watchBtn.setUpperLimit();
        }
    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(AdPanel.this);
            }
        });
        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, "Draw", MyEnum.RewardVideoState.gameWatchVideo);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The video needs both an available ad and an elapsed cooldown. If either check
                // fails, the click does nothing beyond what super.clicked does.
                if (PlatformManager.getInstance().isRewardVideoReady()) {
                    // Only show the video once the cooldown has elapsed
                    if (GlobalVariable.getInstance().getNowTimeInMillis() >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.gameWatchVideo.ordinal()]) {
                        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.gameWatchVideo, myGroup);
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // The null check covers disposal before ButtonLoad has created the button.
        if (watchBtn != null) {
            watchBtn.dispose();
        }
    }
}
