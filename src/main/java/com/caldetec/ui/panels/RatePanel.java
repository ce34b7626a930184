/*
 * A panel built from the RatePanel layout with two buttons, each a ZoomButton wrapped around the
 * layout child of the same name. Back only hides the panel. Rate calls the platform's rating,
 * marks each entry of the rate levels, flushes the stored data once and then hides the panel. Both
 * listeners call super.clicked first, so the click sound plays before their own work.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * Asks for a rating at the levels of Constants.SHOW_RATE_LEVEL. Rating opens the store page and is
 * recorded for every entry, so the question is not asked again.
 */
public class RatePanel extends Panel {
    ZoomButton backBtn, rateBtn;

    public RatePanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "RatePanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Game/RatePanel.json");
        loadAsset();
    }

    @Override
    protected void ButtonLoad() {
        // The child must exist in RatePanel.json under the name "backBtn"; the wrapper is added to
        // this panel so it takes input here.
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(RatePanel.this);
            }
        });

        rateBtn = new ZoomButton(findBaseGroupChild("rateBtn"), 2, "rateBtn");
        addActor(rateBtn);
        rateBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.getInstance().rating();
                // The loop passes the index into SHOW_RATE_LEVEL, not the level stored there. With
                // three entries it calls setHasRate(0), (1) and (2), so no rate entry can ask
                // again.
                for (int i = 0; i < Constants.SHOW_RATE_LEVEL.length; i++) {
                    GameData.getInstance().setHasRate(i);
                }
                // It is called once, after every mark is set, rather than once per mark.
                GameData.getInstance().flushPrefs();
                baseScreen.hidePanel(RatePanel.this);
            }
        });
    }
}
