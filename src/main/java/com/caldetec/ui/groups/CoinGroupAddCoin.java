package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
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
        addBtn.setPosition(getWidth() - 8, getHeight() / 2, Align.right);
        Image di = new Image(Assets.getInstance().getMaskNinePatch());
        di.setSize(addBtn.getWidth(), addBtn.getHeight());
        di.setColor(0.2f, 0.7f, 0.3f, 1f);
        addBtn.addActor(di);
        Label plus = new Label("+", new Label.LabelStyle(getFont(), Color.WHITE));
        plus.setSize(addBtn.getWidth(), addBtn.getHeight());
        plus.setAlignment(Align.center);
        addBtn.addActor(plus);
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
