/*
 * Grows an actor's width from a start to an end value in 120 equal steps, driven by a repeating
 * scene2d delay action, then runs an optional callback. setProgressWidth(start, end) must be
 * called before addAnimation. The tick closure shares animationTime with the instance and stops
 * itself by clearing the actor's actions.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ProgressAnimation {

    private Actor progressActor;
    private int steps = 120;
    private float animationTime;
    private float startWidth;
    private float endWidth;

    public ProgressAnimation(Actor progressActor) {
        this.progressActor = progressActor;
    }

    public void setProgressWidth(float width) {
        progressActor.setWidth(width);
    }

    public void setProgressWidth(float startWidth, float endWidth) {
        // The start width is floored at 26, so a requested start of 10 animates from 26.
        this.startWidth = Math.max(startWidth, 26);
        this.endWidth = endWidth;
    }

    public void addAnimation(final float animationTime, final Runnable runnable) {
        if (progressActor != null) {
            // If the end is not above the start (including both left at 0), no animation runs and
            // the callback fires at once; a null actor skips the callback as well.
            if (endWidth > startWidth) {
                this.animationTime = animationTime;
                // E.g. start 26, end 266, time 1.2: each tick adds 2 to the width every 0.01
                // seconds.
                final float widthStep = (endWidth - startWidth) / steps;
                final float timeStep = animationTime / steps;
                this.animationTime = animationTime;
                progressActor.setWidth(startWidth);
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        ProgressAnimation.this.animationTime -= timeStep;
                        if (ProgressAnimation.this.animationTime > 0 && progressActor.getWidth() < endWidth) {
                            progressActor.setWidth(progressActor.getWidth() + widthStep);
                        } else {
                            progressActor.setWidth(endWidth);
                            if (runnable != null) {
                                runnable.run();
                            }
                            // Stops the forever action; any action the callback added to this
                            // actor is cleared here too.
                            progressActor.clearActions();
                        }
                    }
                };
                // Clearing first keeps an earlier run's ticker from also growing the width.
                progressActor.clearActions();
                progressActor.addAction(Actions.forever(Actions.delay(timeStep, Actions.run(run))));
            } else if (runnable != null) {
                runnable.run();
            }
        }
    }

}
