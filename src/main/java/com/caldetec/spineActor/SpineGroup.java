/*
 * Holds one SpineActor, created with the shared renderer and an optional listener, and forwards
 * the animation, skin, setup pose and duration calls to it unchanged. getSpineActor gives direct
 * access for anything the forwarding methods do not cover.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A Group holding one SpineActor at its origin, so the skeleton moves, scales, rotates and fades
 * with the group's transform and actions.
 */
public class SpineGroup extends Group {
    SpineActor spineActor;

    public SpineGroup(SkeletonData skeletonData) {
        this(skeletonData, null);
    }

    public SpineGroup(SkeletonData skeletonData, AnimationState.AnimationStateAdapter listener) {
        // Passing a null renderer makes the actor use the shared one.
        spineActor = new SpineActor(null, skeletonData, listener);
        addActor(spineActor);
    }

    public SpineActor getSpineActor() {
        return spineActor;
    }

    public void setAnimation(String name, boolean loop) {
        spineActor.setAnimation(name, loop);
    }

    public String getAnimationName() {
        return spineActor.getAnimationName();
    }

    public void clearAnimation() {
        spineActor.clearAnimation();
    }

    public void setSkin(String skinName) {
        spineActor.setSkin(skinName);
    }

    public void setSkeletonToSetupPose() {
        spineActor.setSkeletonToSetupPose();
    }

    public float getAnimationDuration(String name) {
        return spineActor.getAnimationDuration(name);
    }
}
