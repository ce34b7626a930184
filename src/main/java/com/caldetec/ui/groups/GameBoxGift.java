/*
 * Ties the chest button's look to the cooldown of the game-screen video reward. Each frame it
 * compares the current time with the stored end time. Only when that answer flips does it grey or
 * un-grey the button and start or stop the breathing animation on the group it wraps.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.Animation.BreathingLampAnimation;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.ui.button.ZoomButton;

/**
 * The lucky-chest button of the game screen: it bobs when its video reward can be had again, and
 * is grey while the reward's cooldown runs.
 */
public class GameBoxGift extends ZoomButton {
    Group giftGroup;
    BreathingLampAnimation breathingLampAnimation;
    /**
     * Null until the first act, so the first frame always applies a state.
     */
    Boolean ready;

    public GameBoxGift(Group group, int property, String name) {
        super(group, property, name);
        giftGroup = group;
        breathingLampAnimation = new BreathingLampAnimation(group);
    }

    public boolean isReady() {
        return GlobalVariable.getInstance().getNowTimeInMillis()
                >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.gameWatchVideo.ordinal()];
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        boolean nowReady = isReady();
        if (ready == null || ready != nowReady) {
            ready = nowReady;
            setGray(!nowReady);
            if (nowReady) {
                breathingLampAnimation.addAnimation();
            } else {
                giftGroup.clearActions();
                // Clearing the actions stops the bob, and y back at 0 restores the rest position.
                giftGroup.setY(0);
            }
        }
    }
}
