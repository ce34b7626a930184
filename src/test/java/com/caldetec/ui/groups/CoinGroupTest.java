/*
 * Checks the coin counter that counts up to a new total, and two messages that remove themselves.
 * One is the notice shown in place of a rewarded video once the video count is over the limit; the
 * other is the purchase message. Screens are built on the GameData test's game, and coins are
 * added to the saved preferences, so the player's data is reset to a new player after the class.
 */
package com.caldetec.ui.groups;

import com.DoodleHelper;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.GdxTest;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GameDataTest;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import org.junit.AfterClass;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;

/** The coin counter and the short messages. */
public class CoinGroupTest extends GdxTest {
    @AfterClass
    public static void newPlayer() {
        GameDataTest.newPlayer();
    }


    /**
     * The text of the first Label child, or null when there is none.
     */
    static String text(Group group) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) {
                return ((Label) actor).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theCounterCountsUpTheAddedCoins() {
        BaseScreen screen = new BaseScreen(GameDataTest.game());
        GameData data = GameData.getInstance();
        // The added coins sit in the static buffer that the counter works through, while the
        // stored total already includes them.
        CoinGroup.coinBuffer = 300;
        data.addCoinPrefs(CoinGroup.coinBuffer);
        CoinGroup coinGroup = new CoinGroupAddCoin(screen);
        // The display starts from the old total.
        assertEquals("" + (data.coinNumber - 300), text(coinGroup));
        coinGroup.act(0.05f);
        int shown = Integer.parseInt(text(coinGroup));
        // After 0.05 s the display lies strictly between the old and new totals.
        assertTrue(shown > data.coinNumber - 300 && shown < data.coinNumber);
        // Sixty more steps, three seconds, reach the total and empty the buffer.
        for (int i = 0; i < 60; i++) {
            coinGroup.act(0.05f);
        }
        assertEquals("" + data.coinNumber, text(coinGroup));
        assertEquals(0, CoinGroup.coinBuffer);
    }

    @Test
    public void pastTheVideoLimitAMessageShowsAndRemovesItself() {
        final int[] shows = {0};
        DoodleHelper helper = (DoodleHelper) Proxy.newProxyInstance(DoodleHelper.class.getClassLoader(),
                new Class[]{DoodleHelper.class}, (proxy, m, args) -> {
                    // Counts every attempt to show a video.
                    if (m.getName().equals("showVideoAds")) shows[0]++;
                    Class<?> t = m.getReturnType();
                    // Zero or false for primitive returns, which null would fail to unbox.
                    return t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == float.class ? (Object) 0f : null;
                });
        BaseScreen screen = new BaseScreen(GameDataTest.game());
        PlatformManager.getInstance().setDoodleHelper(helper);
        Group group = new Group();
        try {
            // With the count at 80 the request is refused: no video, an unchanged count, and a
            // message added to the given group.
            Constants.VIDEO_CURRENT = 80;
            PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.gameWatchVideo, group);
            assertEquals(0, shows[0]);
            assertEquals(80, Constants.VIDEO_CURRENT);
            assertEquals(1, group.getChildren().size);
            assertEquals("Take a break and fight another day", text((Group) group.getChildren().first()));
        } finally {
            // Restored in finally so later tests inherit neither the helper nor the count.
            PlatformManager.getInstance().setDoodleHelper(null);
            Constants.VIDEO_CURRENT = 0;
        }
        BuySuccessAnimationGroup bought = new BuySuccessAnimationGroup("Purchase Succeed");
        bought.showAnimation();
        // The purchase message attaches to the root of the stage of the screen built above.
        assertSame(screen.getStage().getRoot(), bought.getParent());
        // Two seconds of acting both the group and the stage.
        for (int i = 0; i < 20; i++) {
            group.act(0.1f);
            screen.getStage().act(0.1f);
        }
        // Both messages have removed themselves.
        assertEquals(0, group.getChildren().size);
        assertNull(bought.getParent());
    }
}
