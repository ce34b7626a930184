/*
 * Runs a BezierMoveAction on a bare actor, then checks its point at half the duration, its end
 * point, and that the finished action is removed.
 */
package com.caldetec.actions;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BezierMoveActionTest {
    @Test
    public void movesAlongTheCurveAndEndsOnTheEndPoint() {
        Actor actor = new Actor();
        BezierMoveAction move = new BezierMoveAction();
        move.setBezier(0, 0, 0, 400, 400, 400, 400, 0);
        move.setDuration(1);
        actor.addAction(Actions.sequence(move));

        actor.act(0.5f);
        // Halfway: 1/8 of each end point and 3/8 of each control point.
        assertEquals(200, actor.getX(), 0.01f);
        // Traced: x = (0 + 0 + 3·400 + 400) / 8 = 200 and y = (0 + 3·400 + 3·400 + 0) / 8 = 300.
        assertEquals(300, actor.getY(), 0.01f);
        // A further 0.6 s goes past the 1 s duration, so the actor must sit on the end point and
        // the sequence must be gone.
        actor.act(0.6f);
        assertEquals(400, actor.getX(), 0.01f);
        assertEquals(0, actor.getY(), 0.01f);
        assertEquals(0, actor.getActions().size);
    }
}
