/*
 * A panel that lists the lucky-chest rewards and has one ok button, which only hides it. Each time
 * show() runs, it refills four item groups from GlobalVariable's ad counts. It reads no other
 * state, so the counts must be set before the panel is shown.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * Shows what the lucky-chest video gave. BaseScreen has already added the amounts it put in
 * GlobalVariable's ad*Num fields; an amount of 0 hides its item.
 */
public class RewardPanel extends Panel {
    ZoomButton okBtn;

    public RewardPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "RewardPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Game/RewardPanel.json");
        loadAsset();
    }

    @Override
    protected void ButtonLoad() {
        okBtn = new ZoomButton(findBaseGroupChild("okBtn"), 2, "okBtn");
        addActor(okBtn);
        okBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(RewardPanel.this);
            }
        });
    }

    @Override
    public void show() {
        // The base show runs first, and only then are the labels filled from the current counts.
        super.show();
        GlobalVariable v = GlobalVariable.getInstance();
        setItem("coinGroup", v.adCoinNum);
        setItem("undoGroup", v.adUndoNum);
        setItem("hintGroup", v.adHintNum);
        setItem("shuffleGroup", v.adShuffleNum);
    }

    /**
     * The group is looked up by name in the layout, and its descendant "lbl" must be a Label, or
     * the cast throws. The label text is always set, even when the group is hidden, e.g. 25 gives
     * a visible "+25" and 0 gives a hidden "+0".
     */
    private void setItem(String name, int num) {
        Group item = findBaseGroupChild(name);
        item.setVisible(num != 0);
        ((Label) item.findActor("lbl")).setText("+" + num);
    }
}
