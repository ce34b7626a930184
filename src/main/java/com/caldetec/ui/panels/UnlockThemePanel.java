/*
 * Announces a newly unlocked theme taken from GlobalVariable.needUnlockThemeData. On show it takes
 * the tile or the background branch by theme type, which sets the title text, scale and position
 * and the preview image. Each branch then passes a looked-up index to GameData and saves prefs.
 * The watch button is relabelled Apply and has its extra children hidden. Tapping it applies the
 * theme's tile and background skins, plays the screen's background animation and hides the panel;
 * back only hides it.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class UnlockThemePanel extends Panel {
    ZoomButton backBtn;
    ZoomButton watchBtn;

    Label panelTitle;
    Label unlockLbl1;
    Label unlockLbl2;

    Image themeBg;
    Image video;

    Label claimLbl;

    /**
     * Set by show to match the branch taken for the current theme.
     */
    boolean unlockIsTile;

    public UnlockThemePanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "UnlockThemePanel");

    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Gongyong/GetThemePanel.json");
        loadAsset();

    }

    @Override
    protected void initLayout() {
        super.initLayout();

        panelTitle = baseGroup.findActor("panelTitle");
        unlockLbl1 = baseGroup.findActor("unlockLbl1");
        unlockLbl2 = baseGroup.findActor("unlockLbl2");

        themeBg = findActor("themeBg");

        unlockLbl1.setText("Congratulations!");
        unlockLbl2.setText("You have gotten a new theme.");


    }

    @Override
    public void show() {
        super.show();
        // show reads needUnlockThemeData without a null check, so it must be set before the panel
        // is shown.
        if (GlobalVariable.getInstance().needUnlockThemeData.getThemeType() == MyEnum.ThemeType.tile) {
            panelTitle.setText("New Tile");
            panelTitle.setFontScale(1f);
            // The tile title keeps full scale, while the longer background title is scaled to 0.8
            // and centred at (352, 951).
            panelTitle.setPosition(360, 948, Align.center);

            unlockIsTile = true;

            int index = TitleManager.getTileIndex(GlobalVariable.getInstance().needUnlockThemeData.getTileSkin());

            themeBg.setDrawable(new SpriteDrawable(new SpriteDrawable(TitleManager.getThemeTitle(GlobalVariable.getInstance().needUnlockThemeData))));

            // Hands the index to GameData; the flushPrefs after the branches writes it out in both
            // cases.
            GameData.getInstance().setHasShowUnlockThemePanel(index);

        } else {
            panelTitle.setText("New Background");
            panelTitle.setFontScale(0.8f);
            panelTitle.setPosition(352, 951, Align.center);

            unlockIsTile = false;
            int index = TitleManager.getTileIndex(GlobalVariable.getInstance().needUnlockThemeData.getBgSkin());

            themeBg.setDrawable(new SpriteDrawable(TitleManager.getThemeBG(GlobalVariable.getInstance().needUnlockThemeData)));
            GameData.getInstance().setHasShowUnlockThemePanel(index);
        }
        GameData.getInstance().flushPrefs();
    }

    @Override
    protected void ButtonLoad() {

        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);

        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(UnlockThemePanel.this);
            }
        });

        watchBtn = new ZoomButton(findBaseGroupChild("watchBtn"), 2, "watchBtn");
        addActor(watchBtn);


        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ThemeData themeData = GlobalVariable.getInstance().needUnlockThemeData;
                if (themeData != null) {
                    // Applies both skins held by the unlocked theme, then plays the screen's
                    // background animation; when no theme is set, the tap only hides the panel.
                    GlobalVariable.getInstance().setGameTileAndBGUse(themeData.getTileSkin(), themeData.getBgSkin());
                    baseScreen.playBgSpineGroupAnimation();
                }

                baseScreen.hidePanel(UnlockThemePanel.this);
            }
        });
        // Hides the button's noWifi, grayDi, notReadyTimeLbl and video children so only the
        // relabelled text shows.
        watchBtn.findActor("noWifi").setVisible(false);
        watchBtn.findActor("grayDi").setVisible(false);
        watchBtn.findActor("notReadyTimeLbl").setVisible(false);
        video = watchBtn.findActor("video");
        video.setVisible(false);

        claimLbl = watchBtn.findActor("timeLbl");
        claimLbl.setText("Apply");
        // Centres the label on x 151 in the button's coordinates.
        claimLbl.setX(151, Align.center);


    }
}
