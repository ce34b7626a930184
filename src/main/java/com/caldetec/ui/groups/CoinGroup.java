package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;

/**
 * The coin counter at the top right of the screen. Whoever adds coins puts the amount in
 * coinBuffer first; the counter then counts up to GameData.coinNumber from coinNumber - coinBuffer.
 */
public class CoinGroup extends Group {
    static final String FONT = "ui/Gongyong/PoetsenOne-Regular_32_1.fnt";
    /** Coins added but not yet counted up on the counter. */
    public static int coinBuffer;

    Label coinLbl;
    int showCoinNumber;

    public CoinGroup() {
        setSize(220, 64);
        setTouchable(Touchable.childrenOnly);
        Image bg = new Image(Assets.getInstance().getMaskNinePatch());
        bg.setSize(getWidth(), getHeight());
        bg.setColor(0, 0, 0, 0.5f);
        addActor(bg);
        Image coin = new Image(get("ui/ph/coin_50x50.png", Texture.class));
        coin.setSize(52, 52);
        coin.setPosition(8, getHeight() / 2, Align.left);
        addActor(coin);
        coinLbl = new Label("", new Label.LabelStyle(getFont(), Color.WHITE));
        coinLbl.setAlignment(Align.center);
        coinLbl.setSize(120, getHeight());
        coinLbl.setPosition(64, 0);
        addActor(coinLbl);
        showCoinNumber = GameData.getInstance().coinNumber - coinBuffer;
        setText(showCoinNumber);
        setPosition(PlatformManager.getInstance().getRight() - 20, PlatformManager.getInstance().getTop() - 20, Align.topRight);
    }

    /** The counter's font. */
    static BitmapFont getFont() {
        return get(FONT, BitmapFont.class);
    }

    /** The counter's font or picture, loaded at once if no layout has brought it in yet. */
    static <T> T get(String fileName, Class<T> type) {
        if (!Assets.getInstance().assetManager.isLoaded(fileName, type)) {
            Assets.getInstance().assetManager.load(fileName, type);
            Assets.getInstance().assetManager.finishLoading();
        }
        return Assets.getInstance().assetManager.get(fileName, type);
    }

    public void setText(int coinNumber) {
        showCoinNumber = coinNumber;
        coinLbl.setText(coinNumber);
    }

    /** Counts the buffer off in about half a second, then shows the stored number. */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (coinBuffer > 0) {
            coinBuffer -= Math.max(1, (int) Math.ceil(coinBuffer * Math.min(1f, delta * 6f)));
            if (coinBuffer < 0) {
                coinBuffer = 0;
            }
        }
        int coinNumber = GameData.getInstance().coinNumber - coinBuffer;
        if (coinNumber != showCoinNumber) {
            setText(coinNumber);
        }
    }
}
