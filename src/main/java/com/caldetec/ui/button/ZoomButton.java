/*
 * Wraps an existing group or image in an inner actionGroup and makes the outer group take over its
 * position and size. A press is shown by scaling actionGroup about its centre. property selects
 * the press scale: 1 gives 1.15, 2 gives 0.9, and any other value gives 1. A ClickListener added
 * in initialize calls setScaleAction on press, on drag out and back in, and on release. state is 1
 * while a scale runs, 2 once the pressed scale is reached, and 0 otherwise. isDisable suppresses
 * the scaling, and setDisable also tints the images.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ZoomButton extends Group {
    /**
     * initialize overwrites this from property, so any other value must be set after construction.
     */
    public float BUTTON0_SCALE = 1f;
    final float BUTTON0_SCALE_TIME = 0.15f;

    int state;
    int property = 0;
    protected ClickListener clickListener;
    Group group;

    Image img;
    Group actionGroup;
    private boolean isDisable;

    /**
     * Only direct Image children of the wrapped group are tinted; labels and images inside nested
     * groups keep their colour. Unlike setDisable, touch handling is left enabled.
     */
    public void setGray(boolean gray) {
        if (gray) {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(0.65f, 0.65f, 0.65f, 1f);
                    }
                }
            } else if (img != null) {
                img.setColor(0.65f, 0.65f, 0.65f, 1f);
            }
        } else {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(1f, 1f, 1f, 1f);
                    }
                }
            } else if (img != null) {
                img.setColor(1f, 1f, 1f, 1f);
            }
        }
    }

    public void setDisable(boolean disable) {
        this.isDisable = disable;
        if (disable) {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(0.65f, 0.65f, 0.65f, 1f);
                    }
                }
            } else if (img != null) {
                img.setColor(0.65f, 0.65f, 0.65f, 1f);
            }
        } else {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(1f, 1f, 1f, 1f);
                    }
                }
            } else if (img != null) {
                img.setColor(1f, 1f, 1f, 1f);
            }
        }
    }

    /**
     * Blocks or allows the press scaling without changing any tint.
     */
    public void setDisableWithoutAction(boolean disable) {
        this.isDisable = disable;
    }

    public boolean getDisable() {
        return isDisable;
    }

    public int getProperty() {
        return property;
    }

    /**
     * The wrapped group's position moves to this button and the group is reset to (0,0) inside it.
     * For example, a group at (100,40) leaves the button at (100,40) with the same screen
     * placement.
     */
    public ZoomButton(Group group, int property, String name) {
        setName(name);
        actionGroup = new Group();
        addActor(actionGroup);

        img = null;
        this.group = group;
        actionGroup.addActor(this.group);
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);

        setSize(group.getWidth(), group.getHeight());
        // A centre origin on both this group and actionGroup makes the scale grow or shrink from
        // the middle, not the corner.
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        this.property = property;
        actionGroup.setSize(getWidth(), getHeight());
        actionGroup.setOrigin(Align.center);
        initialize();
    }

    /**
     * @param img      按钮
     * @param property 属性,原大小0,放大1,缩小2
     */
    public ZoomButton(Image img, int property, String name) {
        setName(name);
        actionGroup = new Group();
        addActor(actionGroup);

        this.img = img;
        group = null;
        actionGroup.addActor(this.img);
        setPosition(img.getX(), img.getY());
        img.setPosition(0, 0);

        setSize(img.getWidth(), img.getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        this.property = property;

        // initialize applies the same property mapping again.
        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.15f;
        } else if (property == 2) {
            BUTTON0_SCALE = 0.9f;
        } else {
            BUTTON0_SCALE = 1f;
        }

        actionGroup.setSize(getWidth(), getHeight());
        actionGroup.setOrigin(Align.center);
        initialize();
    }

    public void initialize() {
        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.15f;
        } else if (property == 2) {
            BUTTON0_SCALE = 0.9f;
        } else {
            BUTTON0_SCALE = 1f;
        }

        state = 0;
        isDisable = false;
        addListener(clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means the listener does not take this touch, so no drag or
                // release events follow for it.
                if (isDisable) return false;
                setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                return super.touchDown(event, x, y, pointer, button);

            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                if (isDisable) return;
                // isPressed turns false once the pointer leaves the tap area. For example, at
                // state 2, dragging out scales back to 1, and dragging back in at state 0 scales
                // to the press size again.
                if (state != 0 && !isPressed()) {
                    setScaleAction(1f, BUTTON0_SCALE_TIME);
                } else if (state != 2 && isPressed()) {
                    setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isDisable) return;
                // Scaling back is skipped when the button is already at rest.
                if (state != 0) {
                    setScaleAction(1f, BUTTON0_SCALE_TIME);
                }
            }
        });
    }

    /**
     * The running scale is cancelled first, so the new one starts from the current scale. The end
     * callback sets state to 2 only when the target moves in the property's direction, e.g.
     * property 1 with 1.15 gives 2 and 1 gives 0.
     */
    public void setScaleAction(final float scale, float scaleTime) {
        state = 1;
        clearMyActions();
        actionGroup.addAction(Actions.sequence(Actions.scaleTo(scale, scale, scaleTime, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (property == 1) {
                    state = scale > 1 ? 2 : 0;
                } else if (property == 2) {
                    state = scale < 1 ? 2 : 0;
                } else {
                    state = 0;
                }
            }
        })));
    }

    /**
     * This resets the outer group's scale; actionGroup keeps its own scale and actions.
     */
    @Override
    public void clearActions() {
        super.clearActions();
        setScale(1f);
    }

    public void clearMyActions() {
        // Clearing each action's actor lets actions taken from Actions go back to their pool
        // before the list is emptied.
        for (Action action : actionGroup.getActions()) {
            action.setActor(null);
        }
        actionGroup.getActions().clear();
    }

    /**
     * The search covers actionGroup and its descendants, so both the wrapped group's children and
     * actors added through addActorInActionGroup can be found.
     */
    @Override
    public <T extends Actor> T findActor(String name) {
        return actionGroup.findActor(name);
    }

    /**
     * Actors added here scale with the press animation; WatchButton adds its loading animation
     * this way.
     */
    public void addActorInActionGroup(Actor actor) {
        actionGroup.addActor(actor);
    }
}
