package com.caldetec.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

/**
 * A cup on the level bar, at its fraction of the bar: grey until the bar reaches it, then gold.
 * The round base (yuan) can be lent to the bar for the entrance animation.
 */
public class ProgressCup extends Group {
    static final Color GOT = new Color(1f, 0.8f, 0.15f, 1f);
    static final Color NOT_GOT = new Color(0.55f, 0.55f, 0.6f, 1f);
    float progress;
    boolean isGet;
    Image yuan;
    Image cup;

    public ProgressCup(int index) {
        setSize(36, 36);
        setOrigin(Align.center);
        yuan = new Image(Assets.getInstance().getMask());
        yuan.setSize(36, 36);
        yuan.setColor(0.25f, 0.2f, 0.3f, 1f);
        addActor(yuan);
        cup = new Image(Assets.getInstance().getMask());
        cup.setBounds(8, 6, 20, 24);
        addActor(cup);
        reset();
    }

    /** Places the cup at fraction progress of a bar starting at progressStartX. */
    public void setProgress(float progress, float progressStartX, float progressWidth) {
        this.progress = progress;
        setCupX(progressStartX, progressWidth);
    }

    public void setCupX(float progressStartX, float progressWidth) {
        setX(progressStartX + progressWidth * progress - getWidth() / 2f);
    }

    /** The bar stands at progressP: the cup is got once the bar reaches it. */
    public void progressDeal(float progressP, boolean addEffect) {
        boolean get = progressP >= progress;
        if (get && !isGet && addEffect) {
            addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f)));
        }
        isGet = get;
        cup.setColor(get ? GOT : NOT_GOT);
    }

    public boolean isGet() {
        return isGet;
    }

    public void reset() {
        isGet = false;
        cup.setColor(NOT_GOT);
    }

    public Image getYuan() {
        return yuan;
    }

    /** Takes the base back after the entrance. */
    public void fadeAnimationToGameState() {
        addActorAt(0, yuan);
        yuan.setPosition(0, 0);
    }
}
