package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.managers.PlatformManager;

/**
 * A short message in the middle of the screen that fades in, stays a moment, fades out and
 * removes itself.
 */
public class BuySuccessAnimationGroup extends Group {

    public BuySuccessAnimationGroup(String message) {
        Label label = new Label(message, new Label.LabelStyle(CoinGroup.getFont(), Color.WHITE));
        setSize(label.getPrefWidth() + 60, label.getPrefHeight() + 30);
        setTouchable(Touchable.disabled);
        Image bg = new Image(Assets.getInstance().getMaskNinePatch());
        bg.setSize(getWidth(), getHeight());
        bg.setColor(0, 0, 0, 0.75f);
        addActor(bg);
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(label);
    }

    /** Shows the message over the current screen, when nothing has added it elsewhere. */
    public void showAnimation() {
        if (getParent() == null) {
            PlatformManager.baseScreen.getStage().addActor(this);
        }
        showRemoveAnimation();
    }

    public void showRemoveAnimation() {
        setPosition(Constants.BASE_WIDTH / 2, Constants.BASE_HEIGHT / 2, Align.center);
        toFront();
        clearActions();
        getColor().a = 0f;
        addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(1.2f), Actions.fadeOut(0.3f), Actions.removeActor()));
    }
}
