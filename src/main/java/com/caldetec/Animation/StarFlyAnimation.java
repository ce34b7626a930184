/*
 * Flies a fixed set of star images, each an Image sharing one sprite and added to the given group,
 * from jittered spots around a show point to a target point. The setters store the show and target
 * positions in fields that the addAnimation variants read when called, so positions must be set
 * first. Each variant resets size, start position and actions, then queues a delayed sequence:
 * show, optional scale and drop, move, hide. The variants differ in staggering, overshoot and how
 * the targets are spread.
 */
package com.caldetec.Animation;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.hide;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.show;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

public class StarFlyAnimation {

    /**
     * Center the stars start around before random jitter is added.
     */
    float showX, showY;
    /**
     * Common target; addAnimation2 treats it as one end of a target line.
     */
    float moveX, moveY;
    /**
     * Other end of the target line, read only by addAnimation2.
     */
    float move2X, move2Y;
    /**
     * Replaced by the constructor argument, which also sizes starImages.
     */
    int starNum = 25;
    float starWidth, starHeight;
    Image[] starImages;

    public StarFlyAnimation(Group group) {
        // Uses the "LevelPanel/star" sprite from the shared atlas with 25 stars.
        this(group, Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager, "ui/Gongyong/Atlas/gongyongAtlasPlist.plist", "LevelPanel/star"),25);
    }
    public StarFlyAnimation(Group group, Sprite sprite, int starNum) {
        // Star size starts as the sprite size; setStarSize can change it for later animations.
        this.starWidth = sprite.getWidth();
        this.starHeight = sprite.getHeight();
        this.starNum=starNum;//星星的个数
        starImages = new Image[starNum];
        for (int i = 0; i < starNum; i++) {
            starImages[i] = new Image(sprite);
            group.addActor(starImages[i]);
        }
    }

    public void setShowStarPosition(float x, float y) {
        this.showX = x;
        this.showY = y;
    }

    public void setMoveToPosition(float x, float y) {
        this.moveX = x;
        this.moveY = y;
        // Both ends are equal, so addAnimation2 sends every star to this single point.
        this.move2X = x;
        this.move2Y = y;
    }
    public void setMoveToPositionRange(float x, float y, float x2, float y2) {
        this.moveX = x;
        this.moveY = y;
        this.move2X = x2;
        this.move2Y = y2;
    }
    /**
     * @param delay1   第一个星星开始前的延迟时间
     * @param interval 每个星星进入的间隔
     * @param duration 星星飞到目标位置的时间
     */
    public void addAnimation(float delay1, float interval, float duration) {
        // Stars are not hidden here, so they sit at their start spots during the delay unless
        // reset() hid them; star i shows after delay1 + i*interval.
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth, starHeight);
            Vector2 offset = getSpineOffsetRandom(0, 25);
            starImages[i].setPosition(showX + offset.x, showY + offset.y);
            // Clearing drops a still-running sequence, so triggering again restarts each star.
            starImages[i].clearActions();
            starImages[i].addAction(delay(i * interval + delay1, sequence(
                    show(),
                    moveTo(moveX, moveY, duration),
                    hide()
            )));
        }
    }
    public void addAnimation2(float delay1, float interval, float duration, float duration2) {
        // Star i lands at moveX + i*step, so targets spread toward (move2X, move2Y) without
        // reaching it: from x 0 to 100 with 25 stars the step is 4 and the last star lands at 96.
        float moveStepX = (move2X - moveX) / starNum;
        float moveStepY = (move2Y - moveY) / starNum;
        for (int i = 0; i < starNum; i++) {
            float moveToX1 = moveX + i * moveStepX;
            float moveToY1 = moveY + i * moveStepY;
            starImages[i].setSize(starWidth, starHeight);
            Vector2 offset = getSpineOffsetRandom(0, 15);
            Vector2 offset2 = getSpineOffsetRandom(0, 35);
            starImages[i].setPosition(showX + offset.x, showY + offset.y);
            starImages[i].clearActions();
            // Each star first flies to its target plus up to 35 units of jitter, then settles on
            // the exact target over duration2.
            starImages[i].addAction(delay(delay1 + i * interval, sequence(
                    show(),
                    moveTo(moveToX1 + offset2.x, moveToY1 + offset2.y, duration),
                    moveTo(moveToX1, moveToY1, duration2),
                    hide()
            )));
        }
    }
    /**
     * Like addAnimation2, but every star's final target is the same point.
     */
    public void addAnimation3(float delay1, float interval, float duration, float duration2) {
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth, starHeight);
            Vector2 offset = getSpineOffsetRandom(0, 15);
            Vector2 offset2 = getSpineOffsetRandom(0, 35);
            starImages[i].setPosition(showX + offset.x, showY + offset.y);
            starImages[i].clearActions();
            starImages[i].addAction(delay(delay1 + i * interval, sequence(
                    show(),
                    moveTo(moveX + offset2.x, moveY + offset2.y, duration),
                    moveTo(moveX, moveY, duration2),
                    hide()
            )));
        }
    }
    public void addAnimation4(float delay1, float scaleDuration, float interval, float duration, float duration2) {
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth, starHeight);
            // A center origin makes the scale-up grow from the star's middle.
            starImages[i].setOrigin(Align.center);
            starImages[i].setScale(0);
            Vector2 offset = getSpineOffsetRandom(0, 65);
            Vector2 offset2 = getSpineOffsetRandom(0, 35);
            starImages[i].setPosition(showX + offset.x, showY + offset.y);
            starImages[i].clearActions();
            // After popping from scale 0 to 1, each star waits 0.15 s and drops 70 units over 0.17
            // s before flying.
            starImages[i].addAction(delay(delay1 + i * interval, sequence(
                    show(),
                    scaleTo(1f, 1f, scaleDuration),
                    Actions.delay(0.15f, Actions.moveBy(0, -70, 0.17f)),
                    moveTo(moveX + offset2.x, moveY + offset2.y, duration),
                    moveTo(moveX, moveY, duration2),
                    hide()
            )));
        }
    }
    public void addAnimation5(float delay1, float scaleDuration, float scaleDuration2, float duration, float duration2) {
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth, starHeight);
            starImages[i].setOrigin(Align.center);
            starImages[i].setScale(0);
            Vector2 offset = getSpineOffsetRandom(0, 65);
            Vector2 offset2 = getSpineOffsetRandom(0, 35);
            starImages[i].setPosition(showX + offset.x, showY + offset.y);
            starImages[i].clearActions();
            // There is no per-star interval: all stars start together after delay1, overshoot to
            // scale 1.2 and settle to 1 before the drop and flight.
            starImages[i].addAction(delay(delay1, sequence(
                    show(),
                    scaleTo(1.2f, 1.2f, scaleDuration),
                    scaleTo(1f, 1f, scaleDuration2),
                    Actions.delay(0.15f, Actions.moveBy(0, -70, 0.2f)),
                    moveTo(moveX + offset2.x, moveY + offset2.y, duration),
                    moveTo(moveX, moveY, duration2),
                    hide()
            )));
        }
    }
    /**
     * Takes effect on the next addAnimation call, which applies the size.
     */
    public void setStarSize(float width,float height){
        this.starHeight=height;
        this.starWidth=width;
    }
    /**
     * Returns a point whose coordinates each range in size from rangeMin to rangeMax, with random
     * signs. getRandom(0, 4) picks 0 to flip x, 1 to flip y, 2 to flip both, and 3 or 4 to flip
     * neither, so (12, 7) may become (-12, 7).
     */
    private Vector2 getSpineOffsetRandom(int rangeMin, int rangeMax) {
        int xi = getRandom(rangeMin, rangeMax);
        if (xi < rangeMin) {
            xi = rangeMin;
        } else if (xi > rangeMax) {
            xi = rangeMax;
        }
        int yi = getRandom(rangeMin, rangeMax);
        if (yi < rangeMin) {
            yi = rangeMin;
        } else if (yi > rangeMax) {
            yi = rangeMax;
        }
        int p = getRandom(0, 4);
        if (p == 0) {
            xi = -xi;
        } else if (p == 1) {
            yi = -yi;
        } else if (p == 2) {
            xi = -xi;
            yi = -yi;
        }
        return new Vector2(xi, yi);
    }

    private int getRandom(int min, int max) {
        // Math.random() is below 1, so before the int cast the value lies above min and up to max;
        // for 0 and 25 the cast yields 0 through 25.
        return (int) (Math.random() * (min - max) + max);
    }

    /**
     * Raises the stars above their siblings one by one, in index order.
     */
    public void toFront() {
        for (int i = 0; i < starNum; i++) {
            starImages[i].toFront();
        }
    }

    /**
     * Hides every star without clearing queued actions, so a pending show() still makes a star
     * visible again.
     */
    public void reset() {
        for (int i = 0; i < starNum; i++) {
            starImages[i].setVisible(false);
        }
    }
}
