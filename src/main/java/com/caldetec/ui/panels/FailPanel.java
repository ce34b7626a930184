/*
 * Shows the level-failed panel with three ways forward: revive through a rewarded video, revive by
 * paying 450 coins, or go home or restart with an interstitial ad first. In show(), whether a
 * video is ready decides which revive group is visible. Both revive paths and restart cast
 * baseScreen to GameScreen, so they require this panel to be hosted by a GameScreen. The restart
 * and coin paths hide the panel first and act on the game only after panelHideTime has passed.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class FailPanel extends Panel {

    SpineActor failStarActor;

    Group reviveGroup;

    WatchButton watchBtn;

    Group coinBtnGroup;
    ZoomButton homeBtn,restartBtn,coinBtn;

    Label  notEnoughLbl,enoughLbl;

    public FailPanel(MyGame game, BaseScreen baseScreen)
    {
        super(game, baseScreen,"FailPanel");




    }



    @Override
    protected void initAsset()
    {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Game/FailPanelNew.json");



        loadAsset();
    }

    @Override
    protected void initLayout()
    {
        super.initLayout();


        // The looping star animation sits at a fixed layout position, and touch is disabled so
        // taps reach the buttons underneath.
        failStarActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/huangguan/faild_star.json", SkeletonData.class));
        baseGroup.addActor(failStarActor);

        failStarActor.setPosition(360,790);
        failStarActor.setTouchable(Touchable.disabled);



    }

    @Override
    protected void ButtonLoad() {



        reviveGroup = findBaseGroupChild("reviveGroup");
        coinBtnGroup = findBaseGroupChild("coinBtnGroup");





        //免费复活
        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, null,MyEnum.RewardVideoState.failReviveVideo);
        baseScreen.getWatchButtonArray().add(watchBtn);
        reviveGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                // The revive tap is reported before the readiness check, so it is logged even when
                // no video then plays; "First_Level" is added only on a first entry to the level.
                if(GlobalVariable.getInstance().isFirstEnterLevel){
                PlatformManager.getInstance().outPut("First_Level","revive",GlobalVariable.getInstance().flurryGameIs,true);
                }
                PlatformManager.getInstance().outPut("Repeat_Level","revive",GlobalVariable.getInstance().flurryGameIs,true);

                if(PlatformManager.getInstance().isRewardVideoReady()){
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.failReviveVideo, myGroup);
                }
            }
        });




        homeBtn = new ZoomButton(findBaseGroupChild("homeBtn"), 2, "homeBtn");
        addActor(homeBtn);
        homeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.getInstance().showInterstitialAd();
                // A new StartScreen is created on every tap and replaces the current screen.
                game.setScreen(new StartScreen(game));
            }
        });

        restartBtn = new ZoomButton(findBaseGroupChild("restartBtn"), 2, "restartBtn");
        addActor(restartBtn);

        restartBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                PlatformManager.getInstance().showInterstitialAd();
                baseScreen.hidePanel(FailPanel.this);

                // The fade and the reset run only after panelHideTime, so they start once the
                // panel has been hidden; reset runs in the fade's completion callback.
                addAction(Actions.sequence(Actions.delay(panelHideTime),Actions.run(new Runnable(){
                    @Override
                    public void run () {



                        ((GameScreen) baseScreen).fadeOut(new Runnable() {
                            @Override
                            public void run() {
                                ((GameScreen) baseScreen).reset();
                            }
                        });

                    }})));

            }
        });


        coinBtn = new ZoomButton(findBaseGroupChild("coinBtn"), 2, "coinBtn");
        coinBtnGroup.addActor(coinBtn);

        coinBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // With fewer than 450 coins the tap does nothing; otherwise 450 are deducted and
                // flushed before the panel hides, and revive runs after panelHideTime.
                if(GameData.getInstance().coinNumber < 450){

                    return;
                }else{
                    GameData.getInstance().subCoinNumer(450);
                    GameData.getInstance().flushPrefs();
                    baseScreen.hidePanel(FailPanel.this);
                    addAction(Actions.sequence(Actions.delay(panelHideTime),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            ((GameScreen) baseScreen).revive();
                        }
                    })));
                }



            }
        });




        // Both labels are children of the coin button, and show() makes exactly one of them
        // visible.
        notEnoughLbl = coinBtn.findActor("notEnoughLbl");
        enoughLbl = coinBtn.findActor("enoughLbl");
    }




    @Override
    public void maskEvent() {

    }


    @Override
    public void show() {
        super.show();

        AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_GameOverShow_SoundInfo.getPath(), Sound.class)
                , Constants.SFX_GameOverShow_SoundInfo);

        // The current unlock value is copied into the global state each time the panel appears.
        GlobalVariable.getInstance().showUnlockValue = GameData.getInstance().unlockValue;
        baseScreen.setInputProcessor(true);
        failStarActor.setAnimation("animation",true);


        //有视频可以看
        if(PlatformManager.getInstance().isRewardVideoReady()){
            reviveGroup.setVisible(true);
            coinBtnGroup.setVisible(false);
            //无视频可以看
        } else {
            reviveGroup.setVisible(false);
            coinBtnGroup.setVisible(true);

            if(GameData.getInstance().coinNumber < 450)
            {
                enoughLbl.setVisible(false);

                notEnoughLbl.setVisible(true);
                notEnoughLbl.setText(450);
            }else{
                enoughLbl.setVisible(true);

                notEnoughLbl.setVisible(false);
                enoughLbl.setText(450);
            }

        }

        if(Constants.VIDEO_CURRENT > 79) {
            watchBtn.setUpperLimit();
        }
    }

    @Override
    public void dispose()
    {
        super.dispose();

        // The watch button is disposed separately after the base panel is disposed.
        if(watchBtn != null){
            watchBtn.dispose();
        }

    }
}
