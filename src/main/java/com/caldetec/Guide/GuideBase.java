package com.caldetec.Guide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.data.GameData;
import com.caldetec.screen.GameScreen;

/**
 * A guide step set: it sits on the stage root (so it acts every frame) and moves the hand pointer.
 * Done is recorded in GameData.hasGuide[guideIndex].
 */
public abstract class GuideBase extends Actor {
    GameScreen gameScreen;
    int guideIndex;
    Image hand;
    Vector2 tempV2 = new Vector2();

    public GuideBase(GameScreen gameScreen, int guideIndex) {
        this.gameScreen = gameScreen;
        this.guideIndex = guideIndex;
        setTouchable(Touchable.disabled);
    }

    /** The guide still has to be shown. */
    public boolean isGuild() {
        return !GameData.getInstance().hasGuide[guideIndex];
    }

    public void init(Group root) {
        root.addActor(this);
    }

    public void step1(Image hand) {
        this.hand = hand;
    }

    public void clearGuide() {
        GameData.getInstance().setHasGuide(guideIndex);
        GameData.getInstance().flushPrefs();
        hideHand();
        remove();
    }

    /** The hand's fingertip (its top-left) on the centre of target, bobbing. */
    void pointHand(Actor target) {
        if (hand == null || target.getStage() == null)
            return;
        tempV2.set(target.getWidth() / 2f, target.getHeight() / 2f);
        target.localToStageCoordinates(tempV2);
        hand.getParent().stageToLocalCoordinates(tempV2);
        hand.clearActions();
        hand.setPosition(tempV2.x, tempV2.y, Align.topLeft);
        hand.setVisible(true);
        hand.toFront();
        hand.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(12, -12, 0.35f), Actions.moveBy(-12, 12, 0.35f))));
    }

    void hideHand() {
        if (hand != null) {
            hand.clearActions();
            hand.setVisible(false);
        }
    }
}
