/*
 * Makes an actor bob vertically: each loop moves up 1, down 2, then up 1, a net zero over 1.6
 * seconds. Earlier actions are cleared first, so repeat calls never stack.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.scenes.scene2d.Actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class BreathingLampAnimation {//呼吸灯动画
    Actor actor;
    final float time = 0.4f;

    public BreathingLampAnimation(Actor actor) {
        this.actor = actor;
    }

    public void addAnimation() {
        if (actor != null) {
            actor.clearActions();
            actor.addAction(forever(sequence(moveBy(0, 1, time),
                    moveBy(0, -2, time * 2), moveBy(0, 1, time))));//forever(...)  不断重复；sequence(...) 动作依次进行
        }
    }
}
