/*
 * Wraps a spine Skeleton and its AnimationState in a scene2d actor: act advances and applies the
 * animation each frame, and draw copies the actor's position, scale and tint onto the skeleton
 * before rendering it. The actor's rotation and size are not passed to the skeleton. Actors built
 * without a renderer share one static SkeletonRenderer, created on first use.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Draws one skeleton with its root at the actor's position, scaled and faded with the actor, and
 * plays its animations on track 0.
 */
public class SpineActor extends Actor {
    /**
     * Created by the first actor built without a renderer, then reused by every later one built
     * that way.
     */
    static SkeletonRenderer sharedRenderer;

    SkeletonRenderer renderer;
    Skeleton skeleton;
    AnimationState animationState;
    /**
     * Empty until setAnimation; it keeps the last name set even after clearAnimation.
     */
    String animationName = "";

    public SpineActor(SkeletonData skeletonData) {
        this(null, skeletonData, null);
    }

    /**
     * listener, when given, receives the AnimationState's events (complete after every loop).
     */
    public SpineActor(SkeletonRenderer renderer, SkeletonData skeletonData, AnimationState.AnimationStateAdapter listener) {
        if (renderer == null) {
            if (sharedRenderer == null) {
                sharedRenderer = new SkeletonRenderer();
            }
            renderer = sharedRenderer;
        }
        this.renderer = renderer;
        // Each actor owns its Skeleton and AnimationState, so many actors can share one
        // SkeletonData.
        skeleton = new Skeleton(skeletonData);
        animationState = new AnimationState(new AnimationStateData(skeletonData));
        if (listener != null) {
            animationState.addListener(listener);
        }
    }

    public void setAnimation(String name, boolean loop) {
        animationName = name;
        // Replaces whatever plays on track 0 at once; spine throws when the name is not an
        // animation of this skeleton.
        animationState.setAnimation(0, name, loop);
    }

    public String getAnimationName() {
        return animationName;
    }

    public void clearAnimation() {
        animationState.clearTracks();
    }

    public void setSkin(String skinName) {
        // Resetting the slots makes the attachments follow the new skin at once rather than
        // keeping the ones set before.
        skeleton.setSkin(skinName);
        skeleton.setSlotsToSetupPose();
    }

    public void setSkeletonToSetupPose() {
        skeleton.setToSetupPose();
    }

    public float getAnimationDuration(String name) {
        // findAnimation gives null for an unknown name, so such a name makes this throw a
        // NullPointerException.
        return skeleton.getData().findAnimation(name).getDuration();
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // update advances time by delta and apply then poses the skeleton, so draw sees this
        // frame's pose.
        animationState.update(delta);
        // Listeners (complete, end) are called from apply.
        animationState.apply(skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Position, scale and colour are copied on every draw, and the world transform is
        // recomputed after them so the render uses them.
        skeleton.setPosition(getX(), getY());
        skeleton.setScale(getScaleX(), getScaleY());
        skeleton.getColor().set(getColor());
        // Multiplying by parentAlpha lets a fading parent fade the skeleton too.
        skeleton.getColor().a *= parentAlpha;
        skeleton.updateWorldTransform();
        renderer.draw(batch, skeleton);
        // The renderer leaves the batch in the blend mode of the last slot drawn.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
