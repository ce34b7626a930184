package com.caldetec.Guide;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;

/**
 * The first guide (level 1, and the tutorial's first board): the hand shows tiles 1, 2 and 3,
 * made alike, one after another until they have left the board.
 */
public class GuideStart extends GuideBase {
    int step = -1;

    public GuideStart(GameScreen gameScreen) {
        super(gameScreen, 0);
    }

    public boolean isFinish() {
        return !isGuild();
    }

    /** Makes tiles 1..3 one kind by swapping kinds with later tiles, so counts stay the same. */
    public void reviceCellGroupType(GameGroup gameGroup) {
        int num = gameGroup.cellArray.size;
        if (num < 3)
            return;
        int type = gameGroup.getCellGroupAccordingIndex(1).getType();
        for (int k = 2; k <= 3; k++) {
            CellGroup c = gameGroup.getCellGroupAccordingIndex(k);
            for (int j = 4; j <= num && c.getType() != type; j++) {
                CellGroup o = gameGroup.getCellGroupAccordingIndex(j);
                if (o.getType() == type) {
                    o.changeType(o.getSkin(), c.getType());
                    c.changeType(c.getSkin(), type);
                }
            }
        }
    }

    @Override
    public void step1(Image hand) {
        super.step1(hand);
        step = 0;
        pointHand(gameScreen.getGameGroup().getCellGroupAccordingIndex(1));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (step < 0 || gameScreen.getGameGroup() == null)
            return;
        int old = step;
        while (step < 3 && !gameScreen.getGameGroup().isCellGroupAccordingIndexIsInLayer(step + 1))
            step++;
        if (step == 3) {
            step = -1;
            clearGuide();
        } else if (step != old) {
            pointHand(gameScreen.getGameGroup().getCellGroupAccordingIndex(step + 1));
        }
    }
}
