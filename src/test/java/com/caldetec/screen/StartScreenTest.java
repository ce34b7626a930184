/*
 * Drives the whole game headless: one shared MyGame is booted through LoadScreen, and each test
 * starts on a fresh StartScreen and taps buttons the way a player would. A tap hit-tests the stage
 * at an actor's middle and fires at whatever is hit. The tests then check which panels are
 * showing, the GameData counters and what was written to preferences. The static game and the
 * GameData and GlobalVariable singletons carry state from test to test, so tests reset what they
 * change and the @After and @AfterClass hooks restore the level and the saves. All libGDX work
 * runs through runOnGdx, and frames advances the current screen in fixed steps.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.caldetec.GdxTest;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.data.GameDataTest;
import com.caldetec.desktop.DesktopDoodleHelper;
import com.caldetec.managers.TitleManager;
import com.caldetec.struct.BoxOpenState;
import com.caldetec.struct.Quest;
import com.caldetec.ui.actors.WinPanelProgress;
import com.caldetec.ui.groups.MatchBarGroup;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.ui.groups.ThemeGroup;
import com.caldetec.ui.panels.DailyRewardPanel;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.RatePanel;
import com.caldetec.ui.panels.WinPanel;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** The game booted headless through LoadScreen, and the start screen's jobs tapped as a player would. */
public class StartScreenTest extends GdxTest {
    /**
     * Static, so the game is booted once and shared by every test; the boot tests replace it with
     * a new instance.
     */
    static MyGame game;
    StartScreen start;

    /** MyGame.create, then frames until LoadScreen has handed over to the next screen. */
    static void boot() {
        runOnGdx(() -> {
            game = new MyGame(new DesktopDoodleHelper());
            game.create();
            assertTrue(game.getScreen() instanceof LoadScreen);
        });
        // Stops as soon as LoadScreen hands over, or after 400 frames (40 seconds of game time at
        // 0.1 each), whichever comes first.
        for (int i = 0; i < 400 && game.getScreen() instanceof LoadScreen; i++) frames(1);
    }

    static void frames(int n) {
        runOnGdx(() -> {
            for (int i = 0; i < n; i++) {
                // Set before every render rather than once, so a value changed during one frame is
                // back at 1 for the next.
                GlobalVariable.getInstance().clickWatchVideoTime = 1f;
                // A fixed delta, so n frames always advance the screen by 0.1 × n seconds.
                game.getScreen().render(0.1f);
            }
        });
    }

    /** A tap at the middle of actor: what the stage hits there gets it. True if that is the actor. */
    static boolean tap(Actor actor) {
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] hit = new boolean[1];
        runOnGdx(() -> {
            // The actor's centre in its own coordinates, converted to stage coordinates so it can
            // be hit-tested.
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // With touchable set to true, the hit test skips actors that cannot be touched. A
            // hidden, untouchable or covered button therefore yields some other target, and tap
            // returns false.
            Actor target = actor.getStage().hit(p.x, p.y, true);
            // A descendant counts as a hit, so landing on a button's label or icon still means the
            // button was tapped.
            hit[0] = target != null && target.isDescendantOf(actor);
            // Fires at whatever was hit, even when it is not the actor, so a covered button's tap
            // lands on its cover as a real touch would.
            if (target != null) fire(target, p);
        });
        // Lets the actions a tap starts advance a full second before callers assert.
        frames(10);
        return hit[0];
    }

    @Before
    public void home() {
        runOnGdx(() -> {
            // Cleared before any boot, so a boot reaches StartScreen rather than the editor or the
            // tutorial; the two boot tests show where each flag leads.
            GlobalVariable.getInstance().isEditMode = false;
            GameData.getInstance().setHasGuide(0);
        });
        // Only the first test boots; later tests reuse the running game.
        if (game == null) boot();
        // A new StartScreen for each test, so panels left open by an earlier test do not carry
        // over.
        runOnGdx(() -> game.setScreen(new StartScreen(game)));
        start = (StartScreen) game.getScreen();
        frames(5);
    }

    Panel panel(String name) {
        return start.getPanel(name);
    }

    @Test
    public void bootReachesStartScreenThroughLoadScreen() {
        // Boots again even though home already booted, so the full hand-over from LoadScreen is
        // observed.
        boot();
        assertTrue(game.getScreen() instanceof StartScreen);
        assertTrue(Assets.getInstance().assetManager.isLoaded("ui/Json/Screen/Start/StartScreen.json"));
        assertTrue(Assets.getInstance().assetManager.isLoaded("spineData/glow/glow.json"));
    }

    @Test
    public void firstLaunchWithTutorialNotDoneOpensTheTutorial() {
        // Marks guide 0 as not done for this boot only; the next step restores it so later tests
        // do not land in the tutorial.
        runOnGdx(() -> GameData.getInstance().setHasGuide(0, false));
        boot();
        runOnGdx(() -> GameData.getInstance().setHasGuide(0));
        assertTrue(game.getScreen() instanceof GameScreen);
        assertTrue(((GameScreen) game.getScreen()).isTutorial);
    }

    @Test
    public void editModeOpensTheEditorBeforePreparing() {
        // Set only for the boot and cleared right after, so later boots and screens are
        // unaffected.
        runOnGdx(() -> GlobalVariable.getInstance().isEditMode = true);
        boot();
        runOnGdx(() -> GlobalVariable.getInstance().isEditMode = false);
        assertTrue(game.getScreen() instanceof EditScreen);
        assertTrue(GlobalVariable.getInstance().isFirstLaunch);
    }

    @Test
    public void eachButtonOpensItsPanelAndBackClosesIt() {
        // Each pair holds a button's actor name and the name of the panel it should open.
        String[][] buttons = {{"questBtn", "QuestPanel"}, {"themeBtn", "ThemePanel"}, {"levelBtn", "LevelPanelNew"},
                {"freeCoinBtn", "FreeCoinPanel"}, {"dailyRewardBtn", "DailyRewardPanel"}};
        for (String[] b : buttons) {
            assertTrue(b[0], tap(start.findActor(b[0])));
            // The panel must be showing and also be the top of the screen's panel stack.
            assertTrue(b[1], panel(b[1]).isShowing && start.getPeekPanel() == panel(b[1]));
            // onBack is the device back path, which should close only the top panel.
            runOnGdx(() -> start.onBack());
            frames(5);
            // After Back, neither this panel nor any other may still be showing.
            assertFalse(b[1], panel(b[1]).isShowing || start.hasPanelShowing());
        }
        // The 7-day panel's own back button closes it through the screen, so Back has nothing left.
        tap(start.findActor("dailyRewardBtn"));
        assertTrue(tap(panel("DailyRewardPanel").findActor("backBtn")));
        assertFalse(panel("DailyRewardPanel").isShowing || start.hasPanelShowing());
    }

    @Test
    public void firstShowFlagsMarkButtonsNewUntilUsed() {
        // The flag is read when a StartScreen is built, so a new screen is made right after
        // setting it.
        runOnGdx(() -> GameData.getInstance().saveFirstShowLevelButton(true));
        runOnGdx(() -> game.setScreen(new StartScreen(game)));
        start = (StartScreen) game.getScreen();
        assertTrue(start.findActor("levelNew").isVisible());
        tap(start.findActor("levelBtn"));
        assertFalse(start.findActor("levelNew").isVisible());
        runOnGdx(() -> game.setScreen(new StartScreen(game)));
        // A third screen still hides the mark, so tapping the button stored the cleared flag
        // rather than only hiding it.
        assertFalse(((StartScreen) game.getScreen()).findActor("levelNew").isVisible());
    }

    @Test
    public void lockedThemeCardOpensGetThemePanel() {
        tap(start.findActor("themeBtn"));
        // The last tile's card, whose tile is checked as not yet owned just below.
        ThemeGroup card = lastThemeGroup(panel("ThemePanel"));
        assertFalse(GlobalVariable.getInstance().tileDatas[GlobalVariable.getInstance().tileDatas.length - 1].isGet());
        // Fired directly at the card instead of through tap's hit test.
        runOnGdx(() -> fireAtMiddle(card));
        frames(5);
        assertTrue(panel("GetThemePanel").isShowing);

        // Unlocked (coins or video) from the open picker: the new card is marked in use, the old one not.
        runOnGdx(() -> start.hidePanel("GetThemePanel"));
        ThemeGroup[] locked = new ThemeGroup[1];
        // Counts the cards marked in use before unlocking, and finds the first locked card.
        int marks = marks(panel("ThemePanel"), locked);
        runOnGdx(() -> {
            // 2000 coins so the coin price, where one is offered, can be paid.
            GameData.getInstance().addCoinPrefs(2000);
            fireAtMiddle(locked[0]);
        });
        frames(5);
        Actor coin = panel("GetThemePanel").findActor("coinBtn");
        // Uses whichever unlock path the panel shows: the coin button if it is visible, otherwise
        // the video button.
        assertTrue(tap(coin.isVisible() ? coin : panel("GetThemePanel").findActor("watchBtn")));
        frames(2);
        assertTrue(locked[0].findActor("selectGou").isVisible());
        // An unchanged count means the new card gained the mark while the old one lost it.
        assertEquals(marks, marks(panel("ThemePanel"), new ThemeGroup[1]));
        // Returns to tile and background 0 for the tests that follow.
        runOnGdx(() -> GlobalVariable.getInstance().setGameTileAndBGUse(0, 0));
    }

    /** Cards marked in use; the first locked card goes to locked[0]. */
    static int marks(Group g, ThemeGroup[] locked) {
        // Searches depth-first but does not look inside a ThemeGroup. Only the first locked card
        // found is kept, because the null check stops later ones from replacing it.
        int n = 0;
        for (Actor a : g.getChildren()) {
            if (a instanceof ThemeGroup) {
                ThemeGroup t = (ThemeGroup) a;
                n += t.findActor("selectGou").isVisible() ? 1 : 0;
                if (locked[0] == null && t.findActor("lock").isVisible()) locked[0] = t;
            } else if (a instanceof Group) {
                n += marks((Group) a, locked);
            }
        }
        return n;
    }

    /** The last tile card: ThemePanelB builds the tile cards first, in tileDatas order. */
    static ThemeGroup lastThemeGroup(Group g) {
        // The counter lives in an array so the recursion can share it; found stays null if there
        // are fewer cards than tiles.
        ThemeGroup[] found = new ThemeGroup[1];
        int[] count = {0};
        collect(g, found, count);
        return found[0];
    }

    static void collect(Group g, ThemeGroup[] found, int[] count) {
        for (Actor a : g.getChildren()) {
            if (a instanceof ThemeGroup) {
                // With N tiles, the Nth ThemeGroup met depth-first is recorded; later cards raise
                // the count but are ignored.
                if (++count[0] == GlobalVariable.getInstance().tileDatas.length) found[0] = (ThemeGroup) a;
            } else if (a instanceof Group) {
                collect((Group) a, found, count);
            }
        }
    }

    @Test
    public void sevenDayRewardIsAddedOnceAndASecondClaimIsRefused() {
        GameData data = GameData.getInstance();
        // Day 1 claimed earlier; day 2 (50 coins and 1 undo) is today's.
        runOnGdx(() -> {
            data.saveDailyRewardDay(0);
            data.saveCanGetDailyRewardDay(1);
            game.setScreen(new StartScreen(game));
        });
        start = (StartScreen) game.getScreen();
        frames(5);
        assertTrue(start.findActor("dailyRedPoint").isVisible());
        // The counters are read before the claim so the checks below can compare against them.
        int coins = data.coinNumber, undo = data.undoNum, hint = data.hintNum;

        tap(start.findActor("dailyRewardBtn"));
        Actor claim = panel("DailyRewardPanel").findActor("watchBtnLeft");
        assertTrue(tap(claim));
        // Day 2 gives exactly 50 coins and 1 undo and leaves hints alone, and the claimed-day
        // index moves from 0 to 1.
        assertEquals(coins + 50, data.coinNumber);
        assertEquals(undo + 1, data.undoNum);
        assertEquals(hint, data.hintNum);
        assertEquals(1, data.getDailyrewardDay());
        assertTrue(panel("CoinRewardPanel").isShowing);
        // Its double is the 7-day panel's own video button, so the reward panel offers none.
        assertFalse(panel("CoinRewardPanel").findActor("watchBtn").isVisible());
        assertFalse(start.findActor("dailyRedPoint").isVisible());

        assertTrue(tap(panel("CoinRewardPanel").findActor("okBtn")));
        assertFalse(panel("CoinRewardPanel").isShowing);
        // Closing the reward panel also clears the isRewardGroup flag.
        assertFalse(GlobalVariable.getInstance().isRewardGroup);

        // The same claim button can no longer be hit, even with the 7-day panel still open.
        assertFalse(tap(claim));
        runOnGdx(() -> start.onBack());
        frames(5);
        // Closing and reopening the panel does not make the claim available again.
        tap(start.findActor("dailyRewardBtn"));
        assertFalse(tap(claim));
        // The counters still hold only the single claim.
        assertEquals(coins + 50, data.coinNumber);
        assertEquals(undo + 1, data.undoNum);
    }

    @Test
    public void lastDayClaimedHidesTheSevenDayEntry() {
        GameData data = GameData.getInstance();
        runOnGdx(() -> {
            // Days up to index 5 are claimed, so the seventh and last day is today's.
            data.saveDailyRewardDay(5);
            data.saveCanGetDailyRewardDay(6);
            game.setScreen(new StartScreen(game));
        });
        start = (StartScreen) game.getScreen();
        frames(5);
        tap(start.findActor("dailyRewardBtn"));
        tap(panel("DailyRewardPanel").findActor("watchBtnLeft"));
        // Claiming the last day hides the entry button at once, and a newly built screen keeps it
        // hidden.
        assertFalse(start.findActor("dailyRewardBtn").isVisible());
        runOnGdx(() -> game.setScreen(new StartScreen(game)));
        assertFalse(((StartScreen) game.getScreen()).findActor("dailyRewardBtn").isVisible());
        // Resets the claimed day to -1 so later tests start with a fresh 7-day cycle.
        runOnGdx(() -> data.saveDailyRewardDay(-1));
    }

    /** Makes daily quest 0 finished and not yet claimed. */
    static Quest finishQuest() {
        // The returned quest is the same object the panels hold, which findCard matches by
        // identity.
        Quest quest = GameData.getInstance().dailyQuests[0];
        runOnGdx(() -> {
            // Quest progress counts from the fifth solved level on.
            int solved = GameData.getInstance().gameSolved;
            // Raised to 5 only while the completion is set, then put back, so the solved count
            // other tests rely on is unchanged.
            GameData.getInstance().putGameSolved(5);
            quest.setHasGet(false);
            quest.setCompleteNum(quest.getNeedCompleteNum());
            GameData.getInstance().putGameSolved(solved);
        });
        return quest;
    }

    @Test
    public void finishedQuestClaimGivesItsRewardOnceAndASecondClaimIsRefused() {
        GameData data = GameData.getInstance();
        Quest quest = finishQuest();
        runOnGdx(() -> game.setScreen(new StartScreen(game)));
        start = (StartScreen) game.getScreen();
        frames(5);
        assertTrue(start.findActor("questRedPoint").isVisible());
        // The counters are read before the claim so each can be compared with the quest's reward.
        int coins = data.coinNumber, undo = data.undoNum, hint = data.hintNum, shuffle = data.shuffleNum;

        tap(start.findActor("questBtn"));
        Actor claim = findCard(panel("QuestPanel"), quest).findActor("claimBtn");
        assertTrue(tap(claim));
        assertEquals(coins + quest.getCoinReward(), data.coinNumber);
        assertEquals(undo + quest.getUndoReward(), data.undoNum);
        assertEquals(hint + quest.getHintReward(), data.hintNum);
        assertEquals(shuffle + quest.getShuffleReward(), data.shuffleNum);
        assertTrue(quest.isHasGet());
        assertTrue(panel("CoinRewardPanel").isShowing);
        // Factor 1 because no video has doubled the reward.
        assertRewardShown(quest, 1);
        // The red point stays only if another quest can still be claimed.
        assertEquals(data.hasCanGetDailyQuest(), start.findActor("questRedPoint").isVisible());

        assertTrue(tap(panel("CoinRewardPanel").findActor("okBtn")));
        assertFalse(panel("CoinRewardPanel").isShowing);
        // The claim is refused and the coins hold a single reward.
        assertFalse(tap(claim));
        assertEquals(coins + quest.getCoinReward(), data.coinNumber);
    }

    @Test
    public void questRewardDoubledByVideoOnTheStartScreen() {
        GameData data = GameData.getInstance();
        Quest quest = finishQuest();
        // Opened directly rather than through the quest button.
        runOnGdx(() -> start.showPanel("QuestPanel"));
        frames(5);
        int coins = data.coinNumber;
        QuestGroup card = findCard(panel("QuestPanel"), quest);
        tap(card.findActor("claimBtn"));
        assertTrue(tap(panel("CoinRewardPanel").findActor("watchBtn")));
        frames(2);
        // Doubled: a quest worth 50 coins leaves the total 100 above the count taken before the
        // claim.
        assertEquals(coins + 2 * quest.getCoinReward(), data.coinNumber);
        assertRewardShown(quest, 2);
    }

    /** The reward panel shows the quest's coins and each prop it gives, times factor, and no other prop. */
    void assertRewardShown(Quest quest, int factor) {
        Panel reward = panel("CoinRewardPanel");
        // For example, 30 coins with factor 2 must read "+60".
        assertEquals("+" + factor * quest.getCoinReward(), ((Label) reward.findActor("inCoinLbl")).getText().toString());
        String[] props = {"Undo", "Hint", "Shuffle"};
        int[] amounts = {quest.getUndoReward(), quest.getHintReward(), quest.getShuffleReward()};
        // At least one prop is required, so the loop below always checks a visible group.
        assertTrue(amounts[0] + amounts[1] + amounts[2] > 0);
        for (int i = 0; i < props.length; i++) {
            Group item = reward.findActor("reward" + props[i] + "Group");
            // A group counts as shown only if both it and its parent are visible.
            assertEquals(props[i], amounts[i] != 0, item.isVisible() && item.getParent().isVisible());
            if (amounts[i] != 0) {
                // The label name is the lowercased prop, so Undo is read from "undoLbl".
                assertEquals("+" + factor * amounts[i], ((Label) item.findActor(props[i].toLowerCase() + "Lbl")).getText().toString());
            }
        }
    }

    /**
     * Depth-first search for the card holding this exact Quest object. A non-matching card is
     * searched too, since it is also a Group. Returns null if none matches.
     */
    static QuestGroup findCard(Group g, Quest quest) {
        for (Actor a : g.getChildren()) {
            if (a instanceof QuestGroup && ((QuestGroup) a).quest == quest) return (QuestGroup) a;
            if (a instanceof Group) {
                QuestGroup q = findCard((Group) a, quest);
                if (q != null) return q;
            }
        }
        return null;
    }

    @Test
    public void luckyChestVideoShowsItsAmountsInRewardPanel() {
        // Sets slot 0's end time to -1 before opening the panel, the same way the free-coin test
        // readies its video.
        runOnGdx(() -> GameData.getInstance().watchVideoEndTime[0] = -1);
        runOnGdx(() -> start.showPanel("AdPanel"));
        frames(5);
        int coins = GameData.getInstance().coinNumber;
        assertTrue(tap(panel("AdPanel").findActor("watchBtn")));
        frames(2);
        GlobalVariable v = GlobalVariable.getInstance();
        assertTrue(panel("RewardPanel").isShowing);
        // The coins rise by exactly adCoinNum.
        assertEquals(coins + v.adCoinNum, GameData.getInstance().coinNumber);
        Group undo = panel("RewardPanel").findActor("undoGroup");
        // The undo group is visible exactly when the video gives undos.
        assertEquals(v.adUndoNum != 0, undo.isVisible());
        assertEquals("+" + v.adCoinNum, ((Label) ((Group) panel("RewardPanel").findActor("coinGroup")).findActor("lbl")).getText().toString());
    }

    @Test
    public void rateRecordsEveryRateLevelAndCloses() {
        // Not one of the screen's own panels, so it is added to the screen before it is shown.
        RatePanel rate = new RatePanel(game, start);
        runOnGdx(() -> {
            start.addPanel(rate);
            start.showPanel(rate);
        });
        frames(5);
        assertTrue(tap(rate.findActor("rateBtn")));
        assertFalse(rate.isShowing);
        // A single rate marks every entry of SHOW_RATE_LEVEL as rated.
        for (int i = 0; i < Constants.SHOW_RATE_LEVEL.length; i++) assertTrue(GameData.getInstance().hasRate[i]);
    }

    @Test
    public void chestOpenedByAWinGivesItsPropsDoubledByVideoThenNextLevel() {
        tap(start.findActor("playBtn"));
        GameScreen gs = (GameScreen) game.getScreen();
        GameData data = GameData.getInstance();
        runOnGdx(() -> {
            // A fresh box state and an unlock value one below the first threshold, so the win on
            // top of it reaches the first chest. For a threshold of 100 and a current value of 40,
            // the call adds 59 and leaves 99.
            data.boxOpenState = new BoxOpenState();
            data.saveUnlockValueInValue(Constants.unlockNeedValue[0] - 1 - data.unlockValue);
            WinPanel.cupNumber = 3;
        });
        int undo = data.undoNum, hint = data.hintNum, shuffle = data.shuffleNum;
        runOnGdx(() -> gs.showPanel("WinPanel"));
        // 40 frames give the win panel four seconds to count up and open the chest.
        frames(40);
        Panel reward = gs.getPanel("CoinRewardPanel");
        assertTrue(reward.isShowing);
        assertEquals(0, GlobalVariable.getInstance().openingBoxIndex);
        // The chest has already given one undo before any video.
        assertEquals(undo + 1, data.undoNum);
        assertTrue(tap(reward.findActor("watchBtn")));
        frames(2);
        // After the video each prop stands 2 above the count taken before the win.
        assertEquals(undo + 2, data.undoNum);
        assertEquals(hint + 2, data.hintNum);
        assertEquals(shuffle + 2, data.shuffleNum);
        assertTrue(tap(reward.findActor("okBtn")));
        frames(20);
        assertFalse(reward.isShowing);
        // With the reward panel closed, the win panel's next button can be hit again.
        assertTrue(tap(gs.getPanel("WinPanel").findActor("nextBtn")));
    }

    @Test
    public void playOpensTheNextLevelAndQuestFinishDoubleEndsInWinPanel() {
        tap(start.findActor("playBtn"));
        assertTrue(game.getScreen() instanceof GameScreen);
        GameScreen gs = (GameScreen) game.getScreen();
        // The opened level index equals the solved count, so with 0 solved the first level opens.
        assertEquals(GameData.getInstance().gameSolved, GlobalVariable.getInstance().gameIs);

        // A win with a finished quest: the quest panel, its claim, and the double by video.
        Quest quest = finishQuest();
        runOnGdx(() -> quest.setOldCompleteNum(0));
        GameData data = GameData.getInstance();
        int coins = data.coinNumber;
        // The quest finish panel is a field of the game screen, not looked up by name.
        runOnGdx(() -> gs.showPanel(gs.questFinishPanel));
        frames(5);
        QuestGroup card = findCard(gs.questFinishPanel, quest);
        assertTrue(tap(card.findActor("claimBtn")));
        Panel reward = gs.getPanel("CoinRewardPanel");
        assertTrue(reward.isShowing);
        assertTrue(tap(reward.findActor("watchBtn")));
        frames(2);
        assertFalse(gs.questFinishPanel.isShowing);
        assertTrue(gs.getPanel("WinPanel").isShowing);
        // The win panel, opened after the quest panel, adds its own coins as it shows.
        String win = ((Label) gs.getPanel("WinPanel").findActor("coinLbl")).getText().toString();
        // The win label reads "+N", and substring(1) yields N; for "+20" the total must be 20
        // above the doubled quest coins.
        assertEquals(coins + 2 * quest.getCoinReward() + Integer.parseInt(win.substring(1)), data.coinNumber);
        assertTrue(tap(reward.findActor("okBtn")));
        assertFalse(reward.isShowing);
        // Closing the reward panel leaves the win panel on screen.
        assertTrue(gs.getPanel("WinPanel").isShowing);
    }

    /** Level 1 next again, as the tests before these expect (a win on level 5 opens the rate panel). */
    @After
    public void firstLevelNext() {
        runOnGdx(() -> GameData.getInstance().putGameSolved(0));
    }

    /** Leaves a new player's saves for the test classes that follow. */
    @AfterClass
    public static void newPlayer() {
        GameDataTest.newPlayer();
    }

    /** Level solved + 1 from the play button, with every guide done and no game saved. */
    GameScreen play(int solved) {
        runOnGdx(() -> {
            // With every guide marked done, no tutorial takes over the level. With no saved game,
            // the level starts fresh.
            for (int i = 0; i < GameData.getInstance().hasGuide.length; i++) GameData.getInstance().setHasGuide(i);
            GameData.getInstance().putGameSolved(solved);
            GameData.getInstance().saveSaveGame("");
        });
        assertTrue(tap(start.findActor("playBtn")));
        frames(10);
        return (GameScreen) game.getScreen();
    }

    static int kept(String key) {
        // Reads the stored preferences directly, so the checks see what was written to disk and
        // not only the fields in memory.
        return Gdx.app.getPreferences("TileGame GameData").getInteger(key);
    }

    @Test
    public void emptyPropBoughtWithCoinsAndTooFewCoinsOpenFreeCoins() {
        GameScreen gs = play(4);
        GameData data = GameData.getInstance();
        runOnGdx(() -> {
            // No undos left, and coins set to exactly 200: addCoinPrefs adds the difference, so
            // 350 coins means adding -150.
            data.resetPropNum("undoNum", 0);
            data.addCoinPrefs(200 - data.coinNumber);
        });
        assertTrue(tap(gs.getUndoBtn()));
        Panel buy = gs.getPanel("PropBuyPanel");
        assertTrue(buy.isShowing);
        assertTrue(tap(buy.findActor("coinBtn")));
        // From 200 coins to 50: the undo costs 150, and both values were stored.
        assertEquals(50, kept("coinNumber"));
        assertEquals(1, kept("undoNum"));
        // With 50 coins the buy panel gives way to the free-coin panel and nothing is bought.
        assertTrue(tap(buy.findActor("coinBtn")));
        assertFalse(buy.isShowing);
        assertTrue(gs.getPanel("FreeCoinPanel").isShowing);
        assertEquals(50, data.coinNumber);
        assertEquals(1, data.undoNum);
    }

    @Test
    public void emptyPropClaimedByVideo() {
        GameScreen gs = play(4);
        GameData data = GameData.getInstance();
        runOnGdx(() -> data.resetPropNum("hintNum", 0));
        int coins = data.coinNumber;
        assertTrue(tap(gs.getHintBtn()));
        Panel buy = gs.getPanel("PropBuyPanel");
        assertTrue(tap(buy.findActor("watchBtn")));
        // One hint is granted by the video and stored, and no coins are spent.
        assertEquals(1, kept("hintNum"));
        assertEquals(coins, data.coinNumber);
        assertFalse(buy.isShowing);
    }

    @Test
    public void pauseSavesTheGameAndHomeReturnsToStart() {
        GameScreen gs = play(4);
        assertTrue(tap(gs.findActor("stopBtn")));
        Panel pause = gs.getPanel("PausePanel");
        assertTrue(pause.isShowing);
        // Opening the pause panel writes a saved game, and the saved level is the 4 that play was
        // given.
        assertFalse(GameData.getInstance().getSaveGame().isEmpty());
        assertEquals(4, GameData.getInstance().getGameLevel());
        assertTrue(tap(pause.findActor("homeBtn")));
        assertTrue(game.getScreen() instanceof StartScreen);
        // Clears the save so the next play starts a fresh level.
        runOnGdx(() -> GameData.getInstance().saveSaveGame(""));
    }

    @Test
    public void themeUnlockedAtLevelTenIsOfferedAndApplied() {
        GlobalVariable v = GlobalVariable.getInstance();
        runOnGdx(() -> {
            // Uses theme 0 and marks theme 1's unlock panel as not yet shown, so reaching its
            // level offers it.
            v.setGameTileAndBGUse(0, 0);
            v.tileDatas[1].setHasShowUnlockPanel(false);
        });
        // Plays at the level where tile 1 unlocks.
        GameScreen gs = play(TitleManager.TILE_UNLOCK_LEVEL[1]);
        Panel unlock = gs.getPanel("UnlockThemePanel");
        assertTrue(unlock.isShowing);
        assertTrue(tap(unlock.findActor("watchBtn")));
        assertFalse(unlock.isShowing);
        // Accepting applies theme 1 to both tile and background, and the stored flag keeps the
        // offer from showing again.
        assertEquals(1, kept("nowUseTileIndex"));
        assertEquals(1, kept("nowUseBgIndex"));
        assertTrue(v.tileDatas[1].isHasShowUnlockPanel());
        runOnGdx(() -> v.setGameTileAndBGUse(0, 0));
    }

    @Test
    public void freeCoinVideoAddsCoinsOnceThenCoolsDown() {
        GameData data = GameData.getInstance();
        runOnGdx(() -> data.watchVideoEndTime[MyEnum.RewardVideoState.freeCoinVideo.ordinal()] = -1);
        int coins = data.coinNumber;
        tap(start.findActor("freeCoinBtn"));
        assertTrue(tap(panel("FreeCoinPanel").findActor("watchBtn")));
        assertFalse(panel("FreeCoinPanel").isShowing);
        // The video adds 300 coins, and the new total is stored.
        assertEquals(coins + 300, kept("coinNumber"));
        tap(start.findActor("freeCoinBtn"));
        tap(panel("FreeCoinPanel").findActor("watchBtn"));
        // A second watch right away adds nothing.
        assertEquals(coins + 300, data.coinNumber);
    }

    @Test
    public void levelMapShowsCupsAndLocksLevelsNotReached() {
        runOnGdx(() -> {
            // 3 levels solved and 2 cups on the first level, as the checks on levelGroupNew0
            // expect.
            GameData.getInstance().putGameSolved(3);
            GameData.getInstance().saveCupGetNum(2, 0);
        });
        tap(start.findActor("levelBtn"));
        Panel map = panel("LevelPanelNew");
        int sum = 0;
        for (int c : GameData.getInstance().levelCupGetNums) sum += c;
        // The label shows the sum of all earned cups over 1800.
        assertEquals(sum + "/1800", ((Label) map.findActor("solveLbl")).getText().toString());
        Group first = map.findActor("levelGroupNew0");
        assertTrue(first.findActor("cup2").isVisible());
        assertFalse(first.findActor("cup3").isVisible());
        // With 3 solved, index 3 (the next level) is open and index 4 is locked.
        assertFalse(((Group) map.findActor("levelGroupNew3")).findActor("lock").isVisible());
        assertTrue(((Group) map.findActor("levelGroupNew4")).findActor("lock").isVisible());
        // A card opens no level: the map only shows progress.
        assertTrue(tap(first));
        // The same screen is still current after tapping a card.
        assertSame(start, game.getScreen());
    }

    @Test
    public void extraBarSlotClaimedByVideo() {
        GameScreen gs = play(4);
        // Looked up from the stage root rather than through the screen.
        Actor add = gs.getStage().getRoot().findActor("addBtn");
        assertTrue(tap(add));
        assertTrue(tap(gs.addBlockPanel.findActor("watchBtn")));
        assertFalse(gs.addBlockPanel.isShowing);
        assertFalse(add.isVisible());
        // barLen is static, and after the claim it reads 8.
        assertEquals(8, MatchBarGroup.barLen);
    }

    @Test
    public void allSevenDaysClaimedLeaveNothingToClaim() {
        DailyRewardPanel daily = (DailyRewardPanel) panel("DailyRewardPanel");
        runOnGdx(() -> {
            // Builds the panel and puts it in its state for all seven days claimed, then shows it
            // without the entry button.
            daily.initPanel();
            daily.rewardState(7);
            start.showPanel(daily);
        });
        frames(5);
        assertFalse(tap(daily.findActor("watchBtnLeft")));
        assertFalse(tap(daily.findActor("watchBtnRight")));
    }

    /** The texture of the background image at the back of screen's stage. */
    static Texture background(BaseScreen screen) {
        // Expects the root's first child to be an Image with a TextureRegionDrawable; any other
        // background would make the cast throw.
        return ((TextureRegionDrawable) ((Image) screen.stage.getRoot().getChildren().first()).getDrawable()).getRegion().getTexture();
    }

    /** From background 0 to image and then image: each change frees the skeleton or the texture it replaces. */
    static void imageBackgrounds(BaseScreen screen, int image) {
        // The path of the skeleton used by background 0.
        String skeleton = "spineData/bg" + TitleManager.BG[0] + "/bg" + TitleManager.BG[0] + ".json";
        GlobalVariable v = GlobalVariable.getInstance();
        runOnGdx(() -> {
            assertTrue(Assets.getInstance().assetManager.isLoaded(skeleton));
            // Only the second argument changes in this helper.
            v.setGameTileAndBGUse(-1, image);
            // Switching to an image background unloads background 0's skeleton.
            assertFalse(Assets.getInstance().assetManager.isLoaded(skeleton));
            Texture replaced = background(screen);
            v.setGameTileAndBGUse(-1, image + 1);
            // libGDX sets a texture's handle to 0 when it is disposed, so 0 shows the replaced
            // image was freed.
            assertEquals(0, replaced.getTextureObjectHandle());
            // Back to background 0 so its skeleton is loaded again for the next call.
            v.setGameTileAndBGUse(-1, 0);
        });
    }

    @Test
    public void backgroundChangesReleaseTheImageOrSkeletonTheyReplace() {
        // Both checks start from background 0, whose skeleton must be loaded.
        runOnGdx(() -> GlobalVariable.getInstance().setGameTileAndBGUse(-1, 0));
        imageBackgrounds(start, 11);
        // The same check on a game screen, this time with images 13 and 14.
        imageBackgrounds(play(4), 13);
    }

    /** The last quad that actor draws from the texture at path. */
    static float[] quad(Actor actor, String path) {
        Texture texture = Assets.getInstance().assetManager.get(path, Texture.class);
        // 20 floats, one quad: four vertices of x, y, colour, u and v.
        float[] quad = new float[20];
        // Only this draw overload is intercepted, and each call for the texture overwrites the
        // copy, so the last quad drawn wins.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(Texture t, float[] vertices, int offset, int count) {
                if (t == texture) System.arraycopy(vertices, offset, quad, 0, 20);
            }
        };
        batch.begin();
        actor.draw(batch, 1);
        batch.end();
        batch.dispose();
        return quad;
    }

    @Test
    public void fadingProgressHighlightsAreUprightQuads() {
        GameScreen gs = play(4);
        runOnGdx(() -> {
            Panel winPanel = gs.getPanel("WinPanel");
            winPanel.initPanel();
            WinPanelProgress win = null;
            for (Actor a : winPanel.getChildren()) {
                // Looks one level down in the win panel for its progress bar.
                if (a instanceof Group) for (Actor b : ((Group) a).getChildren()) if (b instanceof WinPanelProgress) win = (WinPanelProgress) b;
            }
            // A small progress value of 0.02 for both bars.
            gs.progress1.setProgress(0.02f);
            win.setProgress(0.02f);
            for (float[] q : new float[][]{quad(gs.progress1, "otherui/progressLight.png"),
                    quad(win, "otherui/GameScreen/WinPanel/progressLight.png")}) {
                // The right edge lies past the left, and both the bottom and the top edges are
                // level, so the quad is neither flipped nor rotated.
                assertTrue(q[SpriteBatch.X4] > q[SpriteBatch.X1]);
                assertEquals(q[SpriteBatch.Y1], q[SpriteBatch.Y4], 0);
                assertEquals(q[SpriteBatch.Y2], q[SpriteBatch.Y3], 0);
            }
        });
    }
}
