/*
 * Animates a burst of 10 to 12 star images, with the count chosen once at construction. Each run
 * starts every coin at one point and moves it to its own free slot in a 21-slot cluster. After a
 * pause, each coin flies to a destination with a small horizontal jitter and then hides.
 * setCoinSize should come before setShowCoinPosition, because the slot layout uses the coin size.
 * setShowCoinPosition must run before addAnimation, because the slots stay null until then.
 * coinOccupys marks slots taken within one run, so no two coins share a slot.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class CoinFlyAnimation {

    final Image[] coinImage;
    /**
     * Bottom-left corners for each slot around the show point, indexed in step with coinOccupys.
     */
    final Vector2[] coinImagePositions = new Vector2[21];
    boolean[] coinOccupys = new boolean[21];
    float coinW;
    float coinH;
    float coinStartX;
    float coinStartY;
    Sprite coinSprite;

    float coinFlyDestinationX;
    float coinFlyDestinationY;

    public CoinFlyAnimation(Group addGroup) {
        coinSprite = Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager, "ui/Gongyong/Atlas/gongyongAtlasPlist.plist", "LevelPanel/star");//加载资源
        coinW = coinSprite.getWidth();
        coinH = coinSprite.getHeight();
        coinImage = new Image[getCoinNum()];
        for (int i = 0; i < coinImage.length; i++) {
            coinImage[i] = new Image(coinSprite);
            // Coins become children of the given group and stay there for this object's lifetime.
            // They are only shown, hidden and moved.
            addGroup.addActor(coinImage[i]);
        }
    }

    public void setCoinSize(float width, float height) {    //设置飞的金币的大小
        this.coinW = width;
        this.coinH = height;
        for (int i = 0; i < coinImage.length; i++) {
            coinImage[i].setSize(width, height);
        }
    }

    public void setCoinStartPosition(float x, float y) {
        this.coinStartX = x;
        this.coinStartY = y;
    }

    public void setShowCoinPosition(float x, float y) {
        // Passing -1 for both offsets pulls every neighbouring slot 1 pixel toward the centre, so
        // adjacent coins overlap slightly.
        initCoinImagePosition(x, y, coinW, coinH, -1, -1);

    }

    public void setFlyDestinationPosition(float x, float y) {
        coinFlyDestinationX = x;
        coinFlyDestinationY = y;
    }

    public void addAnimation(float useDelayTime, float useTime, float flyDelayTime, float flyTime) {
        // Slots are freed at the start of each run. With at most 12 coins and 21 slots, a free
        // slot always exists.
        clearCoinOccupys();
        float halfCoinW = coinW / 2;
        float halfCoinH = coinH / 2;
        for (int i = 0; i < coinImage.length; i++) {
            // Coins start centred on the start point, but moveTo targets bottom-left corners. The
            // slots and the destination therefore subtract half a coin.
            coinImage[i].setPosition(coinStartX, coinStartY, Align.center);
            coinImage[i].setVisible(true);
            int index = getCoinPosition();
            Vector2 spineOffset = getSpineOffsetRandom();

            coinImage[i].clearActions();
            coinImage[i].addAction(delay(useDelayTime, sequence(
                    moveTo(coinImagePositions[index].x, coinImagePositions[index].y, useTime),
                    delay(flyDelayTime),
                    moveTo(coinFlyDestinationX - halfCoinW + spineOffset.x, coinFlyDestinationY - halfCoinH + spineOffset.y, flyTime),
                    hide()
            )));
        }
    }

    /**
     * Raises every coin above its siblings in the parent group, so the flight draws over other UI.
     */
    public void toFront() {
        for (int i = 0; i < coinImage.length; i++) {
            coinImage[i].toFront();
        }
    }

    private void initCoinImagePosition(float x, float y, float ww, float hh, float offsetX, float offsetY) {
        int index = 0;
        // The first nine slots form a 3x3 grid one coin apart, centred on (x, y). The other twelve
        // sit at half- and one-and-a-half-coin offsets between and beyond it. For example, x 100
        // and ww 20 give a centre slot x of 90 and a left column x of 90 − 20 + 1 = 71.
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww - offsetX, y - hh / 2 + hh + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2, y - hh / 2 + hh + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww + offsetX, y - hh / 2 + hh + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww - offsetX, y - hh / 2);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2, y - hh / 2);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww + offsetX, y - hh / 2);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww - offsetX, y - hh / 2 - hh - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2, y - hh / 2 - hh - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww + offsetX, y - hh / 2 - hh - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww / 2 - offsetX, y - hh / 2 + hh * 1.5f + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww / 2 + offsetX, y - hh / 2 + hh * 1.5f + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww / 2 - offsetX, y - hh / 2 + hh / 2 + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww / 2 + offsetX, y - hh / 2 + hh / 2 + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww / 2 - offsetX, y - hh / 2 - hh / 2 - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww / 2 + offsetX, y - hh / 2 - hh / 2 - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww * 1.5f + offsetX, y - hh / 2 + hh / 2 + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww * 1.5f - offsetX, y - hh / 2 + hh / 2 + offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww * 1.5f + offsetX, y - hh / 2 - hh / 2 - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww * 1.5f - offsetX, y - hh / 2 - hh / 2 - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 - ww / 2 - offsetX, y - hh / 2 - hh * 1.5f - offsetY);
        index++;
        coinImagePositions[index] = new Vector2(x - ww / 2 + ww / 2 + offsetX, y - hh / 2 - hh * 1.5f - offsetY);

    }

    private void clearCoinOccupys() {
        for (int i = 0; i < coinOccupys.length; i++) {
            coinOccupys[i] = false;
        }
    }

    private int getSearchCoinPosition() {
        // Scans from the highest index down and takes the first free slot. It returns 0 only if
        // all 21 are taken.
        for (int i = coinImagePositions.length - 1; i >= 0; i--) {
            if (!coinOccupys[i]) {
                return i;
            }
        }
        return 0;
    }

    private int getCoinPosition() {
        // Picks a random slot from 0 to 20. If that slot is taken, it falls back to the highest
        // free one, and the chosen slot is then marked taken.
        int index = getRandom(0, coinImagePositions.length - 1);
        if (index < 0 || index >= coinImagePositions.length||coinOccupys[index]) {
            index = getSearchCoinPosition();
        }
        coinOccupys[index] = true;
        return index;
    }

    private int getCoinNum() {
        // getRandom(10, 12) yields 10 or 11, and 12 only when Math.random returns exactly 0. The
        // clamps keep the result within 10 to 12.
        int index = getRandom(10, 12);
        if (index >= 10) {
            if (index > 12) {
                index = 12;
            }
        } else {
            index = 10;
        }
        return index;
    }

    /**
     * Returns an x jitter in −10..10, with ±10 rare and y always 0. Flags 0 and 2 of 0..3 negate
     * it, so about half are negative or zero.
     */
    private Vector2 getSpineOffsetRandom(){
        int radius = 10;
        int offsetX = getRandom(0,radius);
        if (offsetX < 0) {
            offsetX = 0;
        } else if (offsetX > radius) {
            offsetX = radius;
        }
        int offsetY = getRandom(0,radius);
        int flag = getRandom(0,4);
        if (flag == 0) {
            offsetX = -offsetX;
        } else if (flag == 1) {

        } else if (flag == 2) {
            offsetX = -offsetX;
        }
        return new Vector2(offsetX,0);
    }

    private int getRandom(int min, int max) {
        // Computes max − r·(max − min) for r in [0, 1) and truncates it. For min ≤ max with min ≥
        // 0, this gives an integer from min to max, where max appears only when r is 0. For
        // example, (0, 4) gives 0 to 3, and 4 is rare.
        return (int) (Math.random() * (min - max) + max);
    }
}
