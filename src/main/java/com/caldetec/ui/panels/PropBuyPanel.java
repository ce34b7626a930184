/*
 * Purchase dialog for the hint, shuffle and undo props. GlobalVariable.propBuyIs selects the prop,
 * and show() fills the title, description, animation skin and price labels for it. The coin button
 * spends 150 coins for one unit of the prop, or sends the player to FreeCoinPanel when they cannot
 * afford it. The watch button offers a rewarded video instead. Because isCoinGroupFront is set,
 * show() brings up the screen's coin group and the overridden hide() removes it.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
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
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.BuySuccessAnimationGroup;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * All three props cost the same 150 coins, repeated as a literal in the listener and in show().
 */
public class PropBuyPanel extends Panel {

    ZoomButton backBtn,coinBtn;
    WatchButton watchBtn;
    Label panelTitle,panelTextLbl0,panelTextLbl1,enoughLbl,notEnoughLbl,timeLbl;
    SpineActor djgmSpineActor,glowqSpineActor;
    BuySuccessAnimationGroup buySuccessAnimation;

    /**
     * Setting isCoinGroupFront makes Panel.show call showCoinGroup. hide() below pairs it with
     * hideCoinGroup.
     */
    public PropBuyPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "PropBuyPanel");
        isCoinGroupFront = true;
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Game/PropBuyPanel.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        // super.initLayout() creates the mask and runs ButtonLoad first, so the buttons and their
        // labels exist before the lookups below. findActor searches the whole panel tree,
        // including baseGroup inside myGroup.
        super.initLayout();
        panelTitle = findActor("panelTitle");
        panelTextLbl0 = findActor("panelTextLbl0");
        panelTextLbl1 = findActor("panelTextLbl1");

        // assetPath lists only the layout file, so both skeletons fetched here must already be
        // loaded in the shared asset manager, or get fails.
        glowqSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
        // The glow goes straight into baseGroup so that show() can set its z-index among the
        // layout nodes.
        baseGroup.addActor(glowqSpineActor);

        djgmSpineActor = new SpineActor(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"),
                new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        if (djgmSpineActor.getAnimationName().equals("animation")) {
                            djgmSpineActor.setAnimation("animation2", true);
                        }
                    }
                }
        );
        addActor(djgmSpineActor);

        // Built here but never added to this panel; showBuySuccessAnimation only triggers it.
        buySuccessAnimation = new BuySuccessAnimationGroup("Purchase Succeed");
    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(PropBuyPanel.this);
            }
        });

        coinBtn = new ZoomButton(findBaseGroupChild("coinBtn"), 2, "coinBtn");
        addActor(coinBtn);
        // Plain ClickListener instead of ButtonClickListener, so the purchase sound below is the
        // only click sound.
        coinBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each branch follows the same rule. With 150 or more coins, it plays the purchase
                // sound, adds 1 to the prop's count, takes 150 coins and saves. For example, 200
                // coins leave 50 and one more prop. With 149 or fewer, the panel closes and
                // FreeCoinPanel opens. Any other propBuyIs value does nothing.
                if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.hint) {
                    if (GameData.getInstance().coinNumber >= 150) {
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class));
                        GameData.getInstance().changePropNum("hintNum", 1);
                        GameData.getInstance().subCoinNumer(150);
                        // Saves right after both changes, so the new prop count and the lower coin
                        // total are stored together.
                        GameData.getInstance().flushPrefs();
                        showBuySuccessAnimation();
                    }else{
                        baseScreen.hidePanel(PropBuyPanel.this);
                        baseScreen.showPanel("FreeCoinPanel");
                    }

                } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.shuffle) {
                    if (GameData.getInstance().coinNumber >= 150) {
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class));
                        GameData.getInstance().changePropNum("shuffleNum", 1);
                        GameData.getInstance().subCoinNumer(150);
                        GameData.getInstance().flushPrefs();
                        showBuySuccessAnimation();
                    }else{
                        baseScreen.hidePanel(PropBuyPanel.this);
                        baseScreen.showPanel("FreeCoinPanel");
                    }

                } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.undo) {
                    if (GameData.getInstance().coinNumber >= 150) {
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class));
                        GameData.getInstance().changePropNum("undoNum", 1);
                        GameData.getInstance().subCoinNumer(150);
                        GameData.getInstance().flushPrefs();
                        showBuySuccessAnimation();
                    }else{
                        baseScreen.hidePanel(PropBuyPanel.this);
                        baseScreen.showPanel("FreeCoinPanel");
                    }

                }
            }
        });
        // Price labels live inside the coin button, and show() toggles between them.
        enoughLbl = coinBtn.findActor("enoughLbl");
        notEnoughLbl = coinBtn.findActor("notEnoughLbl");

        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn",baseScreen,"Claim", MyEnum.RewardVideoState.propClaimVideo);
        addActor(watchBtn);
        // Registering the button with the screen lets the screen reach every watch button it owns.
        baseScreen.getWatchButtonArray().add(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicks do nothing when no rewarded video is ready. Otherwise the video is tagged
                // propClaimVideo and given myGroup.
                if(PlatformManager.getInstance().isRewardVideoReady()){
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.propClaimVideo,myGroup);
                }
            }
        });
        timeLbl = watchBtn.findActor("timeLbl");
    }

    @Override
    public void show() {
        // super.show() runs initPanel first, so the labels and spine actors below are never null
        // here.
        super.show();
        if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.hint) {
            panelTitle.setText("Hint");
            panelTextLbl0.setText("Match a set of tiles automatically");
            panelTextLbl1.setText("on the Match Bar.");
            djgmSpineActor.setSkin("hit");
            djgmSpineActor.setPosition(369,776);
            // Affordability is checked once when the panel opens. With exactly 150 coins the
            // enough label shows. Both labels display 150 either way.
            if (GameData.getInstance().coinNumber >= 150) {
                enoughLbl.setVisible(true);
                enoughLbl.setText(150);
                notEnoughLbl.setVisible(false);
            }else{
                notEnoughLbl.setVisible(true);
                notEnoughLbl.setText(150);
                enoughLbl.setVisible(false);
            }
        } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.shuffle) {
            panelTitle.setText("Refresh");
            panelTextLbl0.setText("Rearrange current order of tiles on");
            panelTextLbl1.setText("the Puzzle Area.");
            djgmSpineActor.setSkin("refresh");
            djgmSpineActor.setPosition(366,767.5f);
            if (GameData.getInstance().coinNumber >= 150) {
                enoughLbl.setVisible(true);
                enoughLbl.setText(150);
                notEnoughLbl.setVisible(false);
            }else{
                notEnoughLbl.setVisible(true);
                notEnoughLbl.setText(150);
                enoughLbl.setVisible(false);
            }
        } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.undo) {
            panelTitle.setText("Undo");
            panelTextLbl0.setText("Put the last tapped tile back to its");
            panelTextLbl1.setText("original position.");
            djgmSpineActor.setSkin("back");
            djgmSpineActor.setPosition(365,773.5f);
            if (GameData.getInstance().coinNumber >= 150) {
                enoughLbl.setVisible(true);
                enoughLbl.setText(150);
                notEnoughLbl.setVisible(false);
            }else{
                notEnoughLbl.setVisible(true);
                notEnoughLbl.setText(150);
                enoughLbl.setVisible(false);
            }
        }

        // The glow loops and its z-index is set to 1 within baseGroup.
        glowqSpineActor.setAnimation("animation",true);
        glowqSpineActor.setPosition(369.5f, 775.5f);
        glowqSpineActor.setZIndex(1);

        // Restarted without looping on every show, so the intro plays again before the complete
        // listener switches to "animation2".
        djgmSpineActor.setAnimation("animation",false);

        // Once VIDEO_CURRENT is 80 or more, the watch button is switched to its upper-limit state.
        if (Constants.VIDEO_CURRENT > 79) {
            watchBtn.setUpperLimit();
        }

    }

    public void showBuySuccessAnimation() {
        // The animation group exists only after initLayout.
        if (buySuccessAnimation != null) {
            buySuccessAnimation.showAnimation();
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Pairs with isCoinGroupFront. The coin group is hidden right away, while myGroup plays
        // its exit.
        baseScreen.hideCoinGroup();
    }

    @Override
    public void dispose() {
        // Unloads the panel layout through Panel.dispose, then disposes the watch button, which
        // exists only if the panel was initialised.
        super.dispose();
        if (watchBtn != null) {
            watchBtn.dispose();
        }

    }
}
