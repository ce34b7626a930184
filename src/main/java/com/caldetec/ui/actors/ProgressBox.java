package com.caldetec.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;

/**
 * A chest on the win panel's unlock bar, centred on its fraction of the bar: dim until the bar
 * reaches it, lit once reached; the chest being opened shakes open in isGetting.
 */
public class ProgressBox extends Group {
    static final Color CLOSED = new Color(0.5f, 0.35f, 0.2f, 1f);
    static final Color REACHED = new Color(0.85f, 0.6f, 0.25f, 1f);
    static final Color OPEN = new Color(1f, 0.85f, 0.2f, 1f);
    int index;
    float progress;
    Image box;

    public ProgressBox(int index) {
        this.index = index;
        box = new Image(Assets.getInstance().getMask());
        box.setBounds(-25, 0, 50, 40);
        box.setOrigin(25, 20);
        box.setColor(CLOSED);
        addActor(box);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    /** The bar stands at progressP; the chest being opened stays shut until isGetting. */
    public void progressDeal(float progressP, int openBoxIndex) {
        if (openBoxIndex != index)
            box.setColor(progressP >= progress ? REACHED : CLOSED);
    }

    /**
     * Then the chest's reward opens in the coin reward panel as a level pass: chest i holds i + 1 of
     * each prop, and its big box flies from here.
     */
    public void isGetting() {
        box.setColor(OPEN);
        box.addAction(Actions.sequence(
                Actions.rotateTo(12, 0.08f), Actions.rotateTo(-12, 0.08f), Actions.rotateTo(0, 0.08f),
                Actions.scaleTo(1.3f, 1.3f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GlobalVariable v = GlobalVariable.getInstance();
                        v.openingBoxIndex = index;
                        v.progressBoxPos.set(localToStageCoordinates(new Vector2(0, 20)));
                        v.coinRewardPanelCoinNum = v.coinRewardPanelWatchTwiceCoinNum = 0;
                        v.coinRewardPanelUndoNum = v.coinRewardPanelWatchTwicesUndoNum = index + 1;
                        v.coinRewardPanelHintNum = v.coinRewardPanelWatchTwiceHintNum = index + 1;
                        v.coinRewardPanelShuffleNum = v.coinRewardPanelWatchTwiceShuffleNum = index + 1;
                        v.coinRewardPanelType = MyEnum.CoinRewardPanelType.levelPass;
                        v.isRewardGroup = true;
                        PlatformManager.getInstance().justShowPanel("CoinRewardPanel");
                    }
                })));
    }
}
