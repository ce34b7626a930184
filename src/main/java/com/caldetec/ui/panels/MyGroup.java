package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The body of a Panel, holding everything but the mask. It pops in growing around the panel's
 * centre and shrinks and fades out; the panel is hidden when the exit ends.
 */
public class MyGroup extends Group {
    final float inTime = 0.3f;
    final float outTime = 0.25f;

    /**
     * The group becomes visible through its first action, after anything the caller does right
     * after show(). The mask takes taps (maskEvent) only once the entrance has ended.
     */
    public void groupIn() {
        final Panel panel = (Panel) getParent();
        setOrigin(panel.getOriginX(), panel.getOriginY());
        clearActions();
        getColor().a = 0f;
        setScale(0.8f);
        addAction(Actions.sequence(
                Actions.visible(true),
                Actions.parallel(Actions.fadeIn(inTime), Actions.scaleTo(1f, 1f, inTime, Interpolation.swingOut)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        panel.mask.setTouchable(Touchable.enabled);
                    }
                })));
    }

    public void groupOut(Panel panel) {
        groupOut(panel, null);
    }

    /**
     * Like groupOut(Panel), then runs callback once the panel is hidden.
     */
    public void groupOut(final Panel panel, final Runnable callback) {
        panel.mask.setTouchable(Touchable.disabled);
        setOrigin(panel.getOriginX(), panel.getOriginY());
        clearActions();
        addAction(Actions.sequence(
                Actions.parallel(Actions.fadeOut(outTime), Actions.scaleTo(0.8f, 0.8f, outTime, Interpolation.pow2In)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        panel.setVisible(false);
                        if (callback != null) {
                            callback.run();
                        }
                    }
                })));
    }

    /**
     * The plain exit: a fade without shrinking, then the panel is hidden.
     */
    public void groupSpecOut(final Panel panel) {
        panel.mask.setTouchable(Touchable.disabled);
        clearActions();
        addAction(Actions.sequence(
                Actions.fadeOut(outTime),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        panel.setVisible(false);
                    }
                })));
    }
}
