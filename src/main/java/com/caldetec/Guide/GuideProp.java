package com.caldetec.Guide;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.button.GameButton;

/**
 * The first undo (1), hint (2) or shuffle (3) guide: the prop button is enabled and the hand
 * points at it; for undo, once a tile is in the bar. Using the prop clears the guide.
 */
public class GuideProp extends GuideBase {
    boolean waiting;

    public GuideProp(GameScreen gameScreen, int guideIndex) {
        super(gameScreen, guideIndex);
    }

    GameButton getButton() {
        if (guideIndex == 1)
            return gameScreen.getUndoBtn();
        if (guideIndex == 2)
            return gameScreen.getHintBtn();
        return gameScreen.getShuffleBtn();
    }

    @Override
    public void init(Group root) {
        super.init(root);
        getButton().setDisable(false);
    }

    @Override
    public void step1(Image hand) {
        super.step1(hand);
        waiting = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!waiting || !isGuild())
            return;
        if (guideIndex == 1 && gameScreen.getGameGroup().matchBarGroup.getMatchBarCellGroupArray().size == 0)
            return;
        waiting = false;
        pointHand(getButton());
    }

    @Override
    public void clearGuide() {
        waiting = false;
        super.clearGuide();
    }
}
