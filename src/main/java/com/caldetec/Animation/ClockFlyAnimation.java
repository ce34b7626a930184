/*
 * Flies a clock overlay from a start point to an end point while scaling it, and hides the real
 * clock group at the moment the flight begins. A separate label counts a stored time down to zero
 * in ten equal ticks while a looping glow plays behind it. The setters only store values that
 * later animation calls read, so they must come first. addTimeAnimation consumes timeNum, so
 * setStartTime is needed again before each countdown. hidClockAnimation and reset put the overlay,
 * glow and real clock back to their resting state.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.Tool.ShowTime;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ClockFlyAnimation {//时钟飞向记时器动画
    Group clockAnimationGroup;//时钟动画组，包括图片，文字提示。
    Group clockGroup;
    Label timeLabel;
    /**
     * Added as the group's first child so it draws behind the overlay's image and text, and kept
     * hidden until the countdown starts.
     */
    SpineGroup glowSpineGroup;
    float startX;
    float startY;
    float endX;
    float endY;
    float endScaleX = 1;
    float endScaleY = 1;
    double timeNum;
    final int times = 10;

    public ClockFlyAnimation(Group clockAnimationGroup, Group clockGroup) {
        this.clockAnimationGroup = clockAnimationGroup;
        this.clockGroup = clockGroup;
        glowSpineGroup = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json"));
        glowSpineGroup.setScale(0.6f);
        clockAnimationGroup.addActorAt(0, glowSpineGroup);
        glowSpineGroup.setVisible(false);
        if (clockAnimationGroup != null)
            timeLabel = clockAnimationGroup.findActor("timeAnimation");
    }

    public void setStartPosition(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public void setEndPosition(float endX, float endY) {
        // Stores the bottom-left corner that centres the overlay on the given point. For example,
        // end (100, 200) with a 40x60 group gives endX 80 and endY 170.
        this.endX = endX - clockAnimationGroup.getWidth() / 2;
        this.endY = endY - clockAnimationGroup.getHeight() / 2;
    }

    /**
     * Target scale reached during the flight; both axes default to 1, which keeps the original
     * size.
     */
    public void setEndScale(float endScaleX, float endScaleY) {
        this.endScaleX = endScaleX;
        this.endScaleY = endScaleY;
    }

    public void setStartTime(double timeNum) {
        this.timeNum = timeNum;
    }

    public void addAnimation(float delayTime, final float time) {
        if (clockAnimationGroup != null) {
            clockAnimationGroup.setPosition(startX, startY);
            clockAnimationGroup.clearActions();
            // A centre origin makes the later scaleTo shrink or grow around the middle, not the
            // bottom-left corner.
            clockAnimationGroup.setOrigin(Align.center);
            clockAnimationGroup.setScale(1);
            // Order matters: the overlay appears and the real clock hides at the same instant,
            // then the move and the scale run together over the same duration, so the overlay
            // lands at full target scale.
            clockAnimationGroup.addAction(delay(delayTime, sequence(show(),
                    addAction(hide(), clockGroup),//addAction(Actions.hide(),Iamge)  |addAction(动作，动作的执行者)
                    parallel(moveTo(endX, endY, time), scaleTo(endScaleX, endScaleY, time)))));//parallel(...) 动作同时进行
        }
    }

    /**
     * Earlier actions are not cleared, so this shrink to zero runs alongside anything still
     * queued. reset restores scale 1 afterwards.
     */
    public void addFadeOutAnimation(float delayTime, final float time) {
        if (clockAnimationGroup != null) {
            clockAnimationGroup.setPosition(startX, startY);
            clockAnimationGroup.setOrigin(Align.center);
            clockAnimationGroup.addAction(delay(delayTime, scaleTo(0, 0, time)));//delay(延迟时间，动作) 延时执行一个动作

        }
    }

    public void addTimeAnimation(float delayTime, final float time) {
        timeLabel.setText(ShowTime.getTimeString(timeNum));
        timeLabel.clearActions();
        // 每次递减的固定时间量
        final float step = (float) timeNum / times;
        timeLabel.addAction(delay(delayTime,sequence(
                run(new Runnable() {//run(无参函数)  动作直接执行里面的函数
                        @Override
                        public void run () {
                            // The glow is a child of the overlay, so half the group's width and
                            // height puts it at the overlay's centre.
                            glowSpineGroup.setVisible(true);
                            glowSpineGroup.setAnimation("animation",true);
                            glowSpineGroup.setPosition(clockAnimationGroup.getWidth()/2,clockAnimationGroup.getHeight()/2);
                        }
                    }),
                forever(delay(time/times, run(new Runnable() {//forever(动作)  循环执行动作
                    @Override
                    public void run() {
                        timeNum = timeNum - step;
                        // Once the value reaches zero or below, clearing the label's actions ends
                        // the forever loop, so the display stops at 0:00.
                        if (timeNum <= 0) {
                            timeLabel.setText("0:00");
                            timeLabel.clearActions();
                        } else {
                            timeLabel.setText(ShowTime.getTimeString(timeNum));
                        }
                    }
                }))))));
    }

    public void hidClockAnimation() {
        if (clockAnimationGroup != null) {
            clockAnimationGroup.setVisible(false);
        }
        glowSpineGroup.clearAnimation();
        glowSpineGroup.setVisible(false);
    }

    public void showClockAnimation() {
        if (clockAnimationGroup != null) {
            clockAnimationGroup.setVisible(true);
        }
    }

    public void showClock() {
        if (clockGroup != null) {
            clockGroup.setVisible(true);
        }
    }

    /**
     * Undoes both animations: it stops the glow, shows the real clock again, and restores the
     * scale that a fade-out may have set to 0.
     */
    public void reset() {
        hidClockAnimation();
        showClock();
        clockAnimationGroup.setScale(1);
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }
}
