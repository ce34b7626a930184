package com.caldetec.ui.button;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A prop button (undo, hint, shuffle). The layout node holds a Group "numGroup" with a Label
 * "numLbl" showing how many of the prop are left, or "+" when none are (a tap then offers more).
 * A disabled button is greyed and hides its count.
 */
public class GameButton extends ZoomButton {
    Group numGroup;
    Label numLbl;
    Group numParent;
    float numX, numY;

    public GameButton(Group group, int property, String name) {
        super(group, property, name);
        numGroup = findActor("numGroup");
        numLbl = findActor("numLbl");
        numGroup.setOrigin(Align.center);
    }

    public void setNum(int num) {
        numLbl.setText(num > 0 ? String.valueOf(num) : "+");
    }

    public boolean isDisable() {
        return getDisable();
    }

    @Override
    public void setDisable(boolean disable) {
        super.setDisable(disable);
        numGroup.setVisible(!disable);
    }

    /**
     * The count pops when the prop is used.
     */
    public void playAnimation() {
        numGroup.clearActions();
        numGroup.setScale(1f);
        numGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f), Actions.scaleTo(1f, 1f, 0.15f)));
    }

    public Group getNumGroup() {
        return numGroup;
    }

    /**
     * Called before the entrance animation takes the count away from the button: remembers where
     * it sits in the button.
     */
    public void setAnimationGroupState() {
        numParent = numGroup.getParent();
        numX = numGroup.getX();
        numY = numGroup.getY();
    }

    /**
     * Puts the count back in the button at its place once the entrance animation has ended.
     */
    public void fadeAnimationToGameState() {
        numParent.addActor(numGroup);
        numGroup.setPosition(numX, numY);
    }
}
