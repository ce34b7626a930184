/*
 * Plays levels through the real game screen on the libGDX thread and checks the tile rules: taps
 * move uncovered tiles into the match bar, three alike clear, and a full bar loses. It also covers
 * undo, hint, shuffle, restart, revive, the extra slot and the two guides. One MyGame is built for
 * the whole class and taken through its loading screen; before each test openLevel() records the
 * solved count and guides and asks PlatformManager for the next level. Tests steer the random
 * layout with setKinds(), which keeps each kind's count, and advance time with act(). The
 * preferences changed here are reset after the class.
 */
package com.caldetec.ui.groups;

import com.DoodleHelper;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GdxTest;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.LoadScreen;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.*;

/** The rules of play, through the game screen as the start screen opens it (level 5 unless said). */
public class BoardRulesTest extends GdxTest {
    /**
     * Shared by every test in the class, since loading takes many frames; each test opens a new
     * level on it.
     */
    static MyGame game;
    GameScreen screen;
    GameGroup board;

    @Before
    public void open() {
        openLevel(4, -1);
    }

    /** Opens level gameIs + 1 as the next level to solve, every guide done but undoneGuide. */
    void openLevel(int gameIs, int undoneGuide) {
        // Only the first call builds the game.
        if (game == null) {
            // MyGame.create, then frames until LoadScreen has loaded everything and handed over.
            runOnGdx(() -> {
                GameData.getInstance().setHasGuide(0);
                // The platform helper answers false for boolean methods, 0 for int ones and null
                // otherwise, so calls into it do nothing and primitive returns do not fail on
                // unboxing null.
                game = new MyGame((DoodleHelper) Proxy.newProxyInstance(DoodleHelper.class.getClassLoader(),
                        new Class[]{DoodleHelper.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE
                                : m.getReturnType() == int.class ? (Object) 0 : null));
                game.create();
            });
            // At most 400 frames of 0.1 s, 40 s of game time, for the loading screen to hand over.
            for (int i = 0; i < 400 && game.getScreen() instanceof LoadScreen; i++)
                runOnGdx(() -> game.getScreen().render(0.1f));
        }
        runOnGdx(() -> {
            // An undoneGuide of -1 marks every guide done, so the default level shows no guide
            // hand.
            for (int i = 0; i < GameData.getInstance().hasGuide.length; i++)
                GameData.getInstance().setHasGuide(i, i != undoneGuide);
            // The level opened is the one after the solved count; 4 gives level 5.
            GameData.getInstance().putGameSolved(gameIs);
            PlatformManager.getInstance().gotoNewLevel();
            screen = (GameScreen) game.getScreen();
            // Five of each prop, so undo, hint and shuffle are never blocked by an empty count.
            for (String prop : new String[]{"undoNum", "hintNum", "shuffleNum"})
                GameData.getInstance().resetPropNum(prop, 5);
            board = screen.getGameGroup();
        });
        // Two seconds of frames let the level's opening actions finish before tiles are tapped.
        act(2);
    }

    /** Leaves the preferences as a first launch has them, for the test classes after this one. */
    @AfterClass
    public static void close() {
        runOnGdx(() -> {
            game.setScreen(null);
            for (int i = 0; i < GameData.getInstance().hasGuide.length; i++)
                GameData.getInstance().setHasGuide(i, false);
            GameData.getInstance().putGameSolved(0);
            // Flushed so the stored file, not just memory, is back to a first launch.
            GameData.getInstance().flushPrefs();
        });
    }

    void act(float seconds) {
        runOnGdx(() -> {
            // Fixed 1/30 s steps, so 0.5 s is about fifteen stage updates.
            for (float t = 0; t < seconds; t += 1 / 30f) {
                screen.getStage().act(1 / 30f);
                // The hint manager is updated as well, since acting the stage does not drive it.
                if (screen.getGameHintManage() != null) screen.getGameHintManage().update(1 / 30f);
            }
        });
    }

    static void tap(Actor actor) {
        runOnGdx(() -> fireAtMiddle(actor));
    }

    /** Whether the tile takes a tap at its middle: on the board and not covered. */
    public static boolean isFree(CellGroup c) {
        InputEvent e = new InputEvent();
        // The tile's centre in stage coordinates, the point a tap at its middle would report.
        Vector2 p = c.localToStageCoordinates(new Vector2(c.getWidth() / 2, c.getHeight() / 2));
        e.setStageX(p.x);
        e.setStageY(p.y);
        // A negative result means the tile does not take the touch, because it is off the board or
        // under another tile.
        return c.isInTouchArea(e) >= 0;
    }

    Array<CellGroup> free() {
        Array<CellGroup> out = new Array<>();
        for (CellGroup c : board.cellArray) if (isFree(c)) out.add(c);
        return out;
    }

    /** The undo button pulses while undoing is advised. */
    boolean undoAdvised() {
        for (Action a : screen.getUndoBtn().getActions()) if (a instanceof RepeatAction) return true;
        return false;
    }

    Array<CellGroup> bar() {
        return board.matchBarGroup.getMatchBarCellGroupArray();
    }

    Map<Integer, Integer> boardKinds() {
        Map<Integer, Integer> out = new HashMap<>();
        // Counts by kind only the tiles still on the board; tiles in the bar or cleared are left
        // out.
        for (CellGroup c : board.cellArray) if (c.getIsInLayer()) out.merge(c.getType(), 1, Integer::sum);
        return out;
    }

    /** Gives cells[i] kind kinds[i] by swapping kinds with other board tiles, so counts stay. */
    void setKinds(List<CellGroup> cells, int... kinds) {
        // The cells being set are never used as swap partners, so a kind placed earlier is not
        // undone by a later swap.
        Set<CellGroup> keep = new HashSet<>(cells);
        for (int i = 0; i < cells.size(); i++) {
            CellGroup c = cells.get(i);
            for (CellGroup o : board.cellArray) {
                // Stops as soon as c has its kind, so a cell already of the wanted kind is left
                // alone.
                if (c.getType() == kinds[i]) break;
                if (!keep.contains(o) && o.getIsInLayer() && o.getType() == kinds[i]) {
                    o.changeType(o.getSkin(), c.getType());
                    // A swap keeps every count: c of kind 3 wanted as 7, with o of kind 7, leaves
                    // o as 3 and c as 7. If no other board tile has the wanted kind, c keeps its
                    // own.
                    c.changeType(c.getSkin(), kinds[i]);
                }
            }
        }
    }

    int[] kinds() {
        // The distinct kinds on the board in HashMap order; the tests only need them to differ.
        return boardKinds().keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    @Test
    public void freeTileGoesToBarAndCoveredTileStays() {
        CellGroup covered = null;
        // Keeps the last covered tile found in board order.
        for (CellGroup c : board.cellArray) if (!isFree(c)) covered = c;
        assertNotNull(covered);
        tap(covered);
        assertTrue(covered.getIsInLayer());
        // A covered tile ignores the tap.
        assertEquals(0, bar().size);

        CellGroup t = free().get(0);
        tap(t);
        act(0.5f);
        assertFalse(t.getIsInLayer());
        assertSame(board.matchBarGroup, t.getParent());
        assertEquals(1, bar().size);
        assertFalse(board.remainCellArray.contains(t, true));
        // cellGroupNum counts tiles not yet cleared, so moving a tile into the bar leaves it
        // unchanged.
        assertEquals(board.cellArray.size, screen.cellGroupNum);
    }

    @Test
    public void tilesGoBesideTheirKindAndThreeAlikeClear() {
        int[] k = kinds();
        List<CellGroup> f = Arrays.asList(free().toArray(CellGroup.class)).subList(0, 4);
        // The pattern A B A A over four free tiles.
        setKinds(f, k[0], k[1], k[0], k[0]);
        tap(f.get(0));
        tap(f.get(1));
        tap(f.get(2));
        // The second A goes next to the first, ahead of the B.
        assertEquals(Arrays.asList(f.get(0), f.get(2), f.get(1)), Arrays.asList(bar().toArray(CellGroup.class)));
        tap(f.get(3));
        // The fourth tap makes three A, which clear: the count drops by 3, one removal is
        // recorded, and the B stays.
        assertEquals(board.cellArray.size - 3, screen.cellGroupNum);
        assertEquals(1, screen.removeNumber);
        assertEquals(1, bar().size);
        assertTrue(board.matchBarGroup.hasIsRemoveAnimation());
        // The clear plays out over time; a second of frames ends it and detaches the cleared
        // tiles.
        act(1);
        assertFalse(board.matchBarGroup.hasIsRemoveAnimation());
        assertNull(f.get(3).getParent());
        // Only the tile still in the bar can be undone.
        assertTrue(board.undo());
        assertFalse(board.undo());
    }

    @Test
    public void clearingTheBoardWinsAndRecordsTheLevel() {
        int solved = GameData.getInstance().gameSolved;
        // Each hint clears a triple at once, checked by the count falling by 3 per call.
        while (board.remainCellArray.size > 0) {
            int left = screen.cellGroupNum;
            runOnGdx(() -> assertTrue(board.hint()));
            assertEquals(left - 3, screen.cellGroupNum);
            act(0.5f);
        }
        assertEquals(0, screen.cellGroupNum);
        // Four seconds of frames for the win to be shown and recorded.
        act(4);
        assertTrue(screen.hasShowWin);
        assertEquals(solved + 1, GameData.getInstance().gameSolved);
        assertTrue(GameData.getInstance().hasCompleteLevel(GlobalVariable.getInstance().gameIs));
    }

    @Test
    public void fullBarLosesAndShowsFailPanel() {
        int[] k = kinds();
        List<CellGroup> f = Arrays.asList(free().toArray(CellGroup.class)).subList(0, 8);
        // Four pairs: six taps give three pairs and no triple.
        setKinds(f, k[0], k[0], k[1], k[1], k[2], k[2], k[3], k[3]);
        for (int i = 0; i < 6; i++) tap(f.get(i));
        assertFalse(screen.hasShowLose);
        tap(f.get(6));
        // The seventh tile fills the bar and loses at once; the fail panel shows after half a
        // second.
        assertTrue(screen.hasShowLose);
        act(0.5f);
        assertTrue(screen.getPanel("FailPanel").isShowing);
        tap(f.get(7));
        // Once lost, taps no longer move tiles.
        assertTrue(f.get(7).getIsInLayer());
        assertEquals(MatchBarGroup.barLen, bar().size);
        // Revive takes the last three tiles back.
        runOnGdx(() -> screen.revive());
        assertFalse(screen.hasShowLose);
        // The bar held barLen, here seven, tiles; revive returns three, leaving four, and puts the
        // seventh tile back on the board.
        assertEquals(4, bar().size);
        assertTrue(f.get(6).getIsInLayer());
    }

    @Test
    public void extraSlotLetsAnEighthTileIn() {
        // The extra-slot button opens its panel; hideAddGameBlock is what grants the slot.
        tap(board.matchBarGroup.addBtn);
        assertTrue(screen.addBlockPanel.isShowing);
        runOnGdx(() -> screen.hideAddGameBlock());
        assertFalse(board.matchBarGroup.addBtn.isVisible());
        assertEquals(8, MatchBarGroup.barLen);
        int[] k = kinds();
        List<CellGroup> f = Arrays.asList(free().toArray(CellGroup.class)).subList(0, 8);
        // Three pairs, then two single kinds: eight tiles with no triple.
        setKinds(f, k[0], k[0], k[1], k[1], k[2], k[2], k[3], k[4]);
        // With the eighth slot, seven tiles no longer lose; the eighth fills the bar.
        for (int i = 0; i < 7; i++) tap(f.get(i));
        assertFalse(screen.hasShowLose);
        tap(f.get(7));
        assertTrue(screen.hasShowLose);
    }

    @Test
    public void undoReturnsLastTileToItsPlace() {
        // Two different free tiles; b's position is kept for comparison after the undo.
        CellGroup a = free().get(0), b = free().get(1);
        float x = b.getX(), y = b.getY();
        int undo = GameData.getInstance().undoNum;
        tap(a);
        tap(b);
        act(0.5f);
        // Undo takes back only the most recent tile.
        tap(screen.getUndoBtn());
        act(0.5f);
        assertTrue(b.getIsInLayer());
        assertSame(b.getCellLayerGroup(), b.getParent());
        assertEquals(x, b.getX(), 0.01f);
        assertEquals(y, b.getY(), 0.01f);
        // Its grid slot is marked occupied again.
        assertTrue(board.getHasCell(b.layerIndex, b.indexX, b.indexY));
        assertTrue(board.remainCellArray.contains(b, true));
        assertEquals(Arrays.asList(a), Arrays.asList(bar().toArray(CellGroup.class)));
        // One undo spent.
        assertEquals(undo - 1, GameData.getInstance().undoNum);
    }

    @Test
    public void hintSendsTheTilesThatCompleteATriple() {
        int hint = GameData.getInstance().hintNum;
        tap(screen.getHintBtn());
        // With an empty bar the hint sends a whole triple from the board.
        assertEquals(board.cellArray.size - 3, screen.cellGroupNum);
        assertEquals(hint - 1, GameData.getInstance().hintNum);
        act(1);
        // With one tile in the bar, the hint brings the last two of its kind, even when they
        // follow each other in board order.
        int kind = -1;
        // A kind with six tiles still on the board, enough for two triples.
        for (Map.Entry<Integer, Integer> e : boardKinds().entrySet()) if (e.getValue() == 6) kind = e.getKey();
        List<CellGroup> f = new java.util.ArrayList<>(Arrays.asList(free().toArray(CellGroup.class)).subList(0, 4));
        // Adds the first pair of tiles that sit next to each other in cellArray, are on the board
        // and are not yet chosen; four free tiles plus that pair end the loop at six.
        for (int i = 0; f.size() < 6; i++) {
            CellGroup b = board.cellArray.get(i), c = board.cellArray.get(i + 1);
            if (!f.contains(b) && !f.contains(c) && b.getIsInLayer() && c.getIsInLayer()) {
                f.add(b);
                f.add(c);
            }
        }
        setKinds(f, kind, kind, kind, kind, kind, kind);
        // Four taps: the first three clear and the fourth stays in the bar.
        for (int i = 0; i < 4; i++) tap(f.get(i));
        act(1);
        tap(screen.getHintBtn());
        // Nine cleared in all: the first hint's three, the tapped triple, and the hint's two plus
        // the tile in the bar.
        assertEquals(board.cellArray.size - 9, screen.cellGroupNum);
        assertEquals(0, bar().size);
    }

    @Test
    public void undoIsAdvisedWhenUndoingOpensATriple() {
        int[] k = kinds();
        List<CellGroup> f = Arrays.asList(free().toArray(CellGroup.class)).subList(0, 8);
        // Six different kinds, then two more of the first.
        setKinds(f, k[0], k[1], k[2], k[3], k[4], k[5], k[0], k[0]);
        for (int i = 0; i < 5; i++) tap(f.get(i));
        act(0.1f);
        // Five unmatched tiles in the bar bring no pulse.
        assertFalse(undoAdvised());
        tap(f.get(5));
        act(0.1f);
        // The sixth unmatched tile starts the pulse, and undoing it stops it.
        assertTrue(undoAdvised());
        tap(screen.getUndoBtn());
        act(0.1f);
        assertFalse(undoAdvised());
    }

    @Test
    public void shuffleKeepsTheCountOfEachKind() {
        CellGroup inBar = free().get(0);
        tap(inBar);
        int kind = inBar.getType();
        // Counted after the tap, so the tile in the bar is not among them.
        Map<Integer, Integer> before = boardKinds();
        tap(screen.getShuffleBtn());
        act(1);
        assertEquals(before, boardKinds());
        // Shuffling leaves the tile in the bar as it was.
        assertEquals(kind, inBar.getType());
    }

    @Test
    public void restartRestoresTheBoard() {
        int freeAtStart = free().size;
        int[] k = kinds();
        List<CellGroup> f = Arrays.asList(free().toArray(CellGroup.class)).subList(0, 4);
        // Three alike clear and one tile stays in the bar, so the reset must undo both.
        setKinds(f, k[0], k[0], k[0], k[1]);
        for (CellGroup c : f) tap(c);
        act(1);
        runOnGdx(() -> screen.reset());
        act(2);
        assertEquals(board.cellArray.size, screen.cellGroupNum);
        assertEquals(0, bar().size);
        assertEquals(board.cellArray.size, board.remainCellArray.size);
        for (CellGroup c : board.cellArray) {
            assertTrue(c.getIsInLayer());
            assertSame(c.getCellLayerGroup(), c.getParent());
            assertTrue(board.getHasCell(c.layerIndex, c.indexX, c.indexY));
            // Every tile is fully opaque again.
            assertEquals(1f, c.getColor().a, 0f);
        }
        // The same number of uncovered tiles as at the start of the level.
        assertEquals(freeAtStart, free().size);
    }

    @Test
    public void firstLevelGuideShowsThreeAlikeTilesAndIsRecorded() {
        // Level 1 with only the first guide undone.
        openLevel(0, 0);
        assertFalse(GameData.getInstance().hasGuide[0]);
        // The guide's tiles are board indices 1 to 3; they share a kind, and the hand shows before
        // each tap.
        int kind = board.getCellGroupAccordingIndex(1).getType();
        for (int i = 1; i <= 3; i++) {
            assertEquals(kind, board.getCellGroupAccordingIndex(i).getType());
            assertTrue(screen.hand.isVisible());
            tap(board.getCellGroupAccordingIndex(i));
            act(0.1f);
        }
        assertTrue(GameData.getInstance().hasGuide[0]);
        assertFalse(screen.hand.isVisible());
    }

    @Test
    public void firstUndoGuideIsFreeAndRecorded() {
        // Level 2 with only the undo guide undone.
        openLevel(1, 1);
        int undo = GameData.getInstance().undoNum;
        assertFalse(screen.getUndoBtn().isDisable());
        tap(free().get(0));
        act(0.1f);
        assertTrue(screen.hand.isVisible());
        tap(screen.getUndoBtn());
        assertTrue(GameData.getInstance().hasGuide[1]);
        // The guided undo costs nothing.
        assertEquals(undo, GameData.getInstance().undoNum);
        assertEquals(0, bar().size);
    }
}
