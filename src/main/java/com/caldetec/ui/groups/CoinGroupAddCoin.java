/*
 * Adds a 44x44 button to the right end of the coin counter. A tap gives the normal button feedback
 * through ButtonClickListener, then asks the given screen to show its panel named "FreeCoinPanel".
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * The coin counter with a "+" button that opens the screen's FreeCoinPanel.
 */
public class CoinGroupAddCoin extends CoinGroup {
    Group addBtn;

    public CoinGroupAddCoin(final BaseScreen baseScreen) {
        addBtn = new Group();
        addBtn.setSize(44, 44);
        // The button's right edge sits 8 units inside the 220-wide counter, centred on its height.
        addBtn.setPosition(getWidth() - 8, getHeight() / 2, Align.right);
        // get loads the picture at once if it is not loaded yet.
        addBtn.addActor(new Image(get("ui/ph/round_60-176-67-255_+_44x44.png", Texture.class)));
        addActor(addBtn);
        addBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.showPanel("FreeCoinPanel");
            }
        });
    }
}
