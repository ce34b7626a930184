/*
 * Shows a panel offering an extra block in return for a rewarded video. ButtonLoad does all the
 * setup. It starts a breathing animation on the block, places a looping glow behind it, and wires
 * a back button that hides the panel. It also wires a watch button that, when an ad is ready,
 * starts the video and closes the panel straight away. show only checks a counter and may put the
 * watch button into its upper-limit state.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.Animation.BreathingLampAnimation;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class AddBlockPanel extends Panel {
    ZoomButton backBtn;
    ZoomButton coinBtn;
    WatchButton watchBtn;
    Label timeLbl;

    public AddBlockPanel(MyGame game, BaseScreen screen) {
        super(game, screen, "AddBlockPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Game/AddBlockPanel.json");
        loadAsset();
    }

    @Override
    protected void ButtonLoad() {
        Actor block = findActor("block");
        // The breathing animation is attached to the block actor taken from the loaded layout.
        BreathingLampAnimation blockBL = new BreathingLampAnimation(block);
        blockBL.addAnimation();

        SpineActor spineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
        spineActor.setAnimation("animation", true);
        // Centre the glow on the block
        spineActor.setPosition(block.getX(Align.center), block.getY(Align.center));
        // addActorBefore inserts the glow just ahead of the block in baseGroup's child order, so
        // the glow is drawn first and appears behind it.
        baseGroup.addActorBefore(block, spineActor);

        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(AddBlockPanel.this);
            }
        });
        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, "Claim", MyEnum.RewardVideoState.propClaimVideo);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.getInstance().isRewardVideoReady()) {
                    // The panel hides immediately after the video is requested, without waiting
                    // for its result. Only ad readiness is checked here.
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.gameAddBlock, myGroup);
                    baseScreen.hidePanel(AddBlockPanel.this);
                }
            }
        });
        // timeLbl is searched for among the watch button's children, so this lookup must come
        // after the WatchButton is built.
        timeLbl = watchBtn.findActor("timeLbl");
    }

    @Override
    public void show() {
        super.show();
        // This relies on ButtonLoad having run, since watchBtn is assigned there.
        if (Constants.VIDEO_CURRENT > 79) {
            watchBtn.setUpperLimit();
        }
    }
}
