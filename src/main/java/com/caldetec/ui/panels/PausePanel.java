/*
 * Pause menu shown over the game, built from the PausePanelNew layout. Its buttons wrap named
 * layout nodes and are added to the animated content group. Back, resume, restart, theme and home
 * each act through the owning screen or the game. Restart and resume hide the panel first, and
 * restart waits out the hide time before resetting the level, which needs the owning screen to be
 * a GameScreen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.button.Toggle;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class PausePanel extends Panel {

    ZoomButton backBtn;
    Toggle musicBtn,soundBtn;
    ZoomButton resumeBtn,restartBtn,themeBtn,homeBtn;
    /**
     * Registers under the name "PausePanel"; all loading waits for the first initPanel call.
     */
    public PausePanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "PausePanel");

    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Game/PausePanelNew.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

    }

    /**
     * Runs from Panel.initLayout after baseGroup exists, so every findBaseGroupChild lookup must
     * match a node name in the layout. Each button is wrapped, then added through addActor, which
     * places it in myGroup.
     */
    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"),2,"backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Routing through the screen lets it handle the panel bookkeeping instead of
                // calling hide directly.
                baseScreen.hidePanel(PausePanel.this);
            }
        });

        // The two toggles get no listener here; only their keys, "music" and "sound", are passed
        // in.
        musicBtn = new Toggle(findBaseGroupChild("musicBtn"),"music");
        addActor(musicBtn);
        soundBtn = new Toggle(findBaseGroupChild("soundBtn"),"sound");
        addActor(soundBtn);

        resumeBtn = new ZoomButton(findBaseGroupChild("resumeBtn"),2,"resumeBtn");
        addActor(resumeBtn);
        resumeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Shows an interstitial first, then closes the panel.
                PlatformManager.getInstance().showInterstitialAd();
                baseScreen.hidePanel(PausePanel.this);
            }
        });

        restartBtn = new ZoomButton(findBaseGroupChild("restartBtn"),2,"restartBtn");
        addActor(restartBtn);
        restartBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.getInstance().showInterstitialAd();
                baseScreen.hidePanel(PausePanel.this);
                // The run is delayed by panelHideTime (0.6s) so the panel's exit finishes before
                // the screen fades. The action sits on the panel itself and keeps running after it
                // is hidden.
                addAction(Actions.sequence(Actions.delay(panelHideTime),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((GameScreen)baseScreen).fadeOut(new Runnable() {
                            @Override
                            public void run() {
                                ((GameScreen)baseScreen).reset();
                            }
                        });
                    }
                })));

            }
        });

        themeBtn = new ZoomButton(findBaseGroupChild("themeBtn"),2,"themeBtn");
        addActor(themeBtn);
        themeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens ThemePanel by name without hiding this panel, so it stacks on top.
                baseScreen.showPanel("ThemePanel");
            }
        });

        homeBtn = new ZoomButton(findBaseGroupChild("homeBtn"),2,"homeBtn");
        addActor(homeBtn);
        homeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.getInstance().showInterstitialAd();
                // Leaves the game screen for a new StartScreen after the interstitial call.
                game.setScreen(new StartScreen(game));
            }
        });
    }
}
