/*
 * Wraps one actor in a group that gently pulses its scale around its centre. The constructor takes
 * over the actor's position and size, so the group sits where the actor was. act advances a cosine
 * phase, and update turns it into a scale between 0.9 and 1.0 while the group is visible and
 * breathing is on.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class BreathGroup extends Group {
    float time = 0.0f;
    boolean startBreath;

    public BreathGroup(Actor actor){
        addActor(actor);
        this.setPosition(actor.getX(), actor.getY());
        actor.setPosition(0 ,0);
        this.setSize(actor.getWidth(), actor.getHeight());
        this.setOrigin(Align.center);
        // Only the wrapped actor receives touches, not the group itself.
        this.setTouchable(Touchable.childrenOnly);
        startBreath = true;
    }

    public void update(float delta){
        // The phase grows by delta / 2. With the 2.3 factor from act, that is 1.15 radians per
        // second, a cycle of about 5.5 seconds. Wrapping at 2π keeps the float small.
        time += delta / 2;
        if(time > MathUtils.PI2){
            time -= MathUtils.PI2;
        }
        // cos = 1 gives scale 1.0, cos = 0 gives 0.95, and cos = -1 gives 0.9.
        float s = fToValue(Math.cos(time),1,0.95f);
        setScale(s,s);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // When breathing is stopped or the group is hidden, the last scale is kept rather than
        // reset to 1.
        if(this.isVisible() && startBreath) {
            update(delta  * 2.3f);
        }
    }

    public void setStartBreath(boolean startBreath) {
        this.startBreath = startBreath;
    }

    /**
     * Maps v in [-1, 1] linearly onto [2 * min - max, max], so min is the midpoint of the range,
     * not its low end.
     */
    public float fToValue(double v, float max, float min){
        return (float) (v + 1) * (max - min) + (min * 2 - max);
    }

}
