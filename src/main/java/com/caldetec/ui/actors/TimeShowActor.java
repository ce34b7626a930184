/*
 * An actor shows a time value in a Label, taking one off per second while the game screen is in
 * the gaming state and setRun(true) is in force. After delTime it instead drains the value to zero
 * over a fixed span. setStartLabel sets the cap, and addTime raises the value by 10 up to it.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.Tool.ShowTime;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.GameScreen;

public class TimeShowActor extends Actor {
    GameScreen gameScreen;
    Label label;
    double timeNum, maxNum;
    final int addTime = 10;
    // 剩余时间显示动画用
    double finishTime;
    float delTime;
    boolean isRun;
    boolean isFinish;
    float time = 0;

    public TimeShowActor(GameScreen gameScreenP, Label labelP) {
        gameScreen = gameScreenP;
        label = labelP;
    }

    public void setStartLabel(float num) {
        timeNum = maxNum = num;
        label.setText(ShowTime.getTimeString(timeNum));
        isRun = false;
    }

    public void addTime() {
        // Already at the cap, nothing is added.
        if (timeNum >= maxNum) {
            return;
        }
        timeNum += addTime;
        if (timeNum > maxNum) {
            timeNum = maxNum;
        }
    }

    public void delTime(float timeTo) {
        this.delTime = timeTo;
        // Saved so the drain rate stays fixed while timeNum falls.
        this.finishTime = timeNum;
        isFinish = true;
    }

    public void reset() {
        timeNum = maxNum;
        isFinish = false;
    }

    public void setRun(boolean isRun) {
        this.isRun = isRun;
    }

    public boolean getRun() {
        return isRun;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isFinish) {
            // 如果为正
            if (timeNum > 0) {
                // 剩余时间与实际输出时间同步，不低于0
                timeNum = Math.max(0, timeNum - (delta / delTime) * finishTime);
                label.setText(ShowTime.getTimeString(timeNum));
            }
            // 如果为0
            else {
                // Once drained to zero, the value and display are pinned to zero and draining
                // stops.
                label.setText("0:00");
                this.timeNum = 0;

                isFinish = false;
            }
        } else {
            // The normal countdown runs only while gaming and after setRun(true). It takes one
            // second off each time more than 1 s has built up, keeping the excess.
            if (gameScreen.getGameState() == MyEnum.GameState.gaming && isRun) {
                if (timeNum > 0) {
                    time += delta;
                    if (time > 1f) {
                        timeNum--;
                        time -= 1f;
                    }
                    label.setText(ShowTime.getTimeString(timeNum));
                }
            }
        }

    }

    public double getTimeNum() {
        return timeNum;
    }

    public void setTimeNum(float timeNumPackage) {
        this.timeNum = timeNumPackage;
    }

}
