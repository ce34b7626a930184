/*
 * Shows the offer to unlock the theme held in GlobalVariable's needUnlockThemeData, which is
 * either a tile skin or a background, by spending coins or by watching a rewarded video. initAsset
 * queues the panel layout and the sweep Spine data. initLayout and ButtonLoad pick actors out of
 * that layout and wire the buttons. show refills the title, preview image, labels and visible
 * unlock route from the pending theme each time the panel opens, and it reads fields set in both
 * initLayout and ButtonLoad, so both must have run first.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.plist.PlistAtlas;

public class GetThemePanel extends Panel {


    ZoomButton backBtn;
    WatchButton watchBtn;
    ZoomButton coinBtn;
    Group watchGroup;
    Group coinGroup;
    /**
     * Coin price copied from the theme's conditions in show and read by the coin button when it is
     * clicked. It is -1 when the theme has no coin route, and in that case show hides the coin
     * button.
     */
    int costCoin;
    Label panelTitle;
    Image themeBg;
    Label unlockLbl1;
    Label notEnoughLbl;
    Label enoughLbl;
    SpineGroup sweepSpineGroup;

    public GetThemePanel(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen, "GetThemePanel");
    }
    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Gongyong/GetThemePanel.json");
        assetPath.add("spineData/sweep/sweep.json");
        loadAsset();

    }

    @Override
    protected void initLayout() {
        super.initLayout();
        panelTitle = baseGroup.findActor("panelTitle");
        unlockLbl1 = baseGroup.findActor("unlockLbl1");
        themeBg = findActor("themeBg");
        // Fetched by the same path queued in initAsset, so that load must have finished before the
        // layout is built.
        sweepSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/sweep/sweep.json", SkeletonData.class));
        addActor(sweepSpineGroup);
        sweepSpineGroup.setPosition(353,745);


    }

    @Override
    public void show() {
        super.show();
        if(Constants.VIDEO_CURRENT > 79){
            watchBtn.setUpperLimit();
        }
        sweepSpineGroup.clearAnimation();
        sweepSpineGroup.setAnimation("big",true);

        // Tile and background themes differ in title text, font scale and title position, and in
        // which TitleManager table and BGManager path build the preview sprite from the small
        // theme atlas.
        if(GlobalVariable.getInstance().needUnlockThemeData.getThemeType() == MyEnum.ThemeType.tile){
            panelTitle.setText("New Tile");
            panelTitle.setFontScale(1);
            panelTitle.setPosition(360,948,Align.center);
            // The theme's skin number indexes TitleManager.TITLE, and the value found there picks
            // the sprite name; a skin number outside the table throws.
            int index  = TitleManager.TITLE[GlobalVariable.getInstance().needUnlockThemeData.getTileSkin()];
            themeBg.setDrawable(new SpriteDrawable(Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class)
                    .createSprite(BGManager.getTitlePath(index))));
        }else {
            panelTitle.setText("New Background");
            panelTitle.setFontScale(0.8f);
            panelTitle.setPosition(360,951,Align.center);
            int index  = TitleManager.BG[GlobalVariable.getInstance().needUnlockThemeData.getBgSkin()];
            themeBg.setDrawable(new SpriteDrawable(Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class)
                    .createSprite(BGManager.getBgPath(index))));
        }

        // A coinUnlockNum of -1 means there is no coin price, so the watch button replaces the
        // coin button and the label offers the stage or the video. Otherwise the coin group shows
        // the price in one of two labels, chosen by whether the current coin count covers it.
        ThemeConditions themeConditions =  GlobalVariable.getInstance().needUnlockThemeData.getUnlockConditions();
        costCoin = themeConditions.coinUnlockNum;
        if(themeConditions.coinUnlockNum!= -1){
            coinGroup.setVisible(true);
            coinBtn.setVisible(true);
            watchGroup.setVisible(false);
            watchBtn.setVisible(false);
            notEnoughLbl.setText(themeConditions.coinUnlockNum+"");
            enoughLbl.setText(themeConditions.coinUnlockNum+"");
            // Example: a price of 300 with 250 coins shows notEnoughLbl, while 300 or more coins
            // shows enoughLbl. Both labels carry the same text, but only one is visible.
            if(GameData.getInstance().coinNumber < (themeConditions.coinUnlockNum)){
                notEnoughLbl.setVisible(true);
                enoughLbl.setVisible(false);
            }else {
                notEnoughLbl.setVisible(false);
                enoughLbl.setVisible(true);
            }
            // A levelUnlock of -1 means there is no stage route, so the text mentions only coins.
            if(themeConditions.levelUnlock != -1){
                unlockLbl1.setText("Complete stage "+themeConditions.levelUnlock+" or coins to unlock it");
            }else {
                unlockLbl1.setText("coins to unlock it");
            }
        }else {
            coinGroup.setVisible(false);
            coinBtn.setVisible(false);
            watchGroup.setVisible(true);
            watchBtn.setVisible(true);
            unlockLbl1.setText("Complete stage "+themeConditions.levelUnlock+" or watch a video");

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

                baseScreen.hidePanel(GetThemePanel.this);

            }
        });

        watchGroup = findActor("watchBtn");
        coinGroup = findActor("coinBtn");
        enoughLbl = findActor("enoughLbl");
        notEnoughLbl = findActor("notEnoughLbl");
        // Built around the watchBtn group from the layout, with the "Claim" caption and the
        // getTheme reward state. The listener asks the platform to play the ad only when one is
        // ready, so a click with no ad loaded does nothing here.
        watchBtn = new WatchButton(watchGroup, 2, "watchBtn",baseScreen,"Claim", MyEnum.RewardVideoState.getTheme);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.getInstance().isRewardVideoReady()) {
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.getTheme,myGroup);
                }
            }
        });

        coinBtn = new ZoomButton(coinGroup,2,"coinBtn");
        addActor(coinBtn);
        coinBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Coins are checked again at click time because the count may have changed since
                // show picked the label. On success the price is deducted, the theme is granted
                // and set in use, the background animation plays, the panel closes and the unlock
                // sound plays. When coins fall short, this panel closes and FreeCoinPanel opens in
                // its place.
                if(GameData.getInstance().coinNumber >= costCoin){
                    GameData.getInstance().subCoinNumer(costCoin);
                    GameData.getInstance().getTheme(GlobalVariable.getInstance().needUnlockThemeData,"ads_get");
                    GlobalVariable.getInstance().setTileOrBgUse(GlobalVariable.getInstance().needUnlockThemeData);
                    BGManager.playBgSpineGroupAnimation(baseScreen);
                    baseScreen.hidePanel(GetThemePanel.this);
                    AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class),Constants.SFX_ThemeUnlockShow_SoundInfo);
                }else {
                    baseScreen.hidePanel(GetThemePanel.this);
                    baseScreen.showPanel("FreeCoinPanel");
                }
            }
        });

    }

    @Override
    public void dispose() {
        super.dispose();
        // The null check covers disposing a panel whose ButtonLoad never created the watch button.
        if(watchBtn != null){
            watchBtn.dispose();

        }
    }
}
