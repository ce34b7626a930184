package com.caldetec.Guide;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.screen.GameScreen;

/**
 * The tutorial's second board: hint (step1), then shuffle (step3), then a tile to the bar
 * (step4) and undo (step5), done at step6. GameScreen calls step3, step4 and step6 as each prop
 * is used.
 */
public class GuideButtonSecond extends GuideBase {
    int step;
    boolean finish;

    public GuideButtonSecond(GameScreen gameScreen) {
        super(gameScreen, 0);
    }

    @Override
    public boolean isGuild() {
        return !finish;
    }

    @Override
    public void init(Group root) {
        super.init(root);
        gameScreen.getUndoBtn().setDisable(false);
        gameScreen.getHintBtn().setDisable(false);
        gameScreen.getShuffleBtn().setDisable(false);
    }

    @Override
    public void step1(Image hand) {
        super.step1(hand);
        if (getStage() == null)
            init(gameScreen.getStage().getRoot());
        step = 1;
        pointHand(gameScreen.getHintBtn());
    }

    public void step3(Image hand) {
        if (step != 1)
            return;
        this.hand = hand;
        step = 3;
        pointHand(gameScreen.getShuffleBtn());
    }

    public void step4(Image hand) {
        if (step != 3)
            return;
        this.hand = hand;
        step = 4;
        hideHand();
    }

    public void step6(Image hand) {
        if (step != 5)
            return;
        this.hand = hand;
        step = 6;
        finish = true;
        hideHand();
        remove();
    }

    /** step4 waits for a tile in the bar, then points at undo (step5). */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (step == 4 && gameScreen.getGameGroup() != null && !gameScreen.getGameGroup().matchBarGroup.addOrderArray.isEmpty()) {
            step = 5;
            pointHand(gameScreen.getUndoBtn());
        }
    }
}
