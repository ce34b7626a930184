/*
 * Shows a free-coin panel that plays a coin animation over a looping glow and offers coins for
 * watching a rewarded video. The video starts only when one is ready and the current time has
 * reached the cooldown end that GameData stores for freeCoinVideo. Playback and any later payout
 * go through PlatformManager, so this panel only triggers the video and closes itself.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class FreeCoinPanel extends Panel {


    SpineActor jinbitSpineActor;
    SpineActor glowqSpineActor;

    ZoomButton backBtn;

    WatchButton watchBtn;

    public FreeCoinPanel(MyGame game, BaseScreen baseScreen)
    {
        super(game, baseScreen, "FreeCoinPanel");


    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Gongyong/FreeCoinPanel.json");


        loadAsset();
    }
    @Override
    protected void initLayout()
    {
        super.initLayout();




        // The coin animation is added to the panel, while the glow goes into baseGroup at z-index
        // 1 so it is drawn near the back of the layout.
        jinbitSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json", SkeletonData.class));
        addActor(jinbitSpineActor);
        jinbitSpineActor.setPosition(359.5f, 775);

        glowqSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
        baseGroup.addActor(glowqSpineActor);
        glowqSpineActor.setPosition(369.5f, 775.5f);
        glowqSpineActor.setZIndex(1);

    }

    @Override
    public void show(){
        super.show();

        // Each time the panel opens, the coin animation plays once and the glow loops.
        jinbitSpineActor.setAnimation("animation1",false);
        glowqSpineActor.setAnimation("animation",true);

        if(Constants.VIDEO_CURRENT > 79) {
            watchBtn.setUpperLimit();
        }
    }

    @Override
    protected void ButtonLoad() {

        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                baseScreen.hidePanel(FreeCoinPanel.this);

            }
        });


        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, "Claim", MyEnum.RewardVideoState.freeCoinVideo);
        baseScreen.getWatchButtonArray().add(watchBtn);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if(PlatformManager.getInstance().isRewardVideoReady()){
                    // watchVideoEndTime is indexed by the enum ordinal and holds a time in
                    // milliseconds; a tap before that time does nothing, even with a video ready.
                    if(GlobalVariable.getInstance().getNowTimeInMillis() >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.freeCoinVideo.ordinal()]){
                        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.freeCoinVideo, myGroup);
                    }
                }
            }
        });
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }


    @Override
    public void dispose()
    {
        super.dispose();

        if(watchBtn != null){
            watchBtn.dispose();
        }
    }


    @Override
    public void maskEvent() {

    }

}
