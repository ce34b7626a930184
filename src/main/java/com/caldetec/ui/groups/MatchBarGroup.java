/*
 * Keeps the ordered tiles of the bar and animates them. addCell puts a tapped tile after the last
 * tile of its type, so alike tiles stay side by side, then clears three alike or calls lose once
 * the bar is full. reparent moves a tile between parents without a jump on screen, and layout
 * slides every tile to its slot. setGameGroupAndRemoveGroup must run before a tile arrives, since
 * layout and removeTriple read gameGroup.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * The match bar: barLen slots. A tile goes in beside the tiles of its kind; three alike clear.
 * A full bar without a clear loses the level.
 */
public class MatchBarGroup extends Group {
    /**
     * Static, so it outlives an instance; the constructor and showAddBtn set it to BASE_LEN, and
     * hideAddBtn sets it to one more.
     */
    public static int barLen = 7;
    static final int BASE_LEN = 7;
    static final float PAD = 10f;
    static final float MOVE_TIME = 0.2f;

    /**
     * Board indices in entry order; cleared tiles are taken out, so undo only meets tiles still in
     * the bar.
     */
    public IntArray addOrderArray = new IntArray();
    GameScreen gameScreen;
    GameGroup gameGroup;
    Group removeGroup;
    Array<CellGroup> matchBarCellGroupArray = new Array<CellGroup>();
    Array<CellGroup> removingArray = new Array<CellGroup>();
    Image bg;
    Group addBtn;
    float slotWidth;
    Vector2 tempV2 = new Vector2();

    public MatchBarGroup(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        // Because barLen is static, it would otherwise keep the last game's length.
        barLen = BASE_LEN;
        setName("matchBarGroup");
        // Seven slots of 90 plus PAD on each side give 650 by 110, whatever barLen is.
        float inner = 90f * BASE_LEN;
        setSize(inner + PAD * 2, 90f + PAD * 2);
        bg = new Image(Assets.getInstance().getMask());
        bg.setSize(getWidth(), getHeight());
        bg.setColor(0.45f, 0.3f, 0.2f, 1f);
        addActor(bg);

        addBtn = new Group();
        addBtn.setName("addBtn");
        addBtn.setBounds(getWidth() - 64, getHeight() + 4, 64, 40);
        Image addBg = new Image(Assets.getInstance().getMask());
        addBg.setSize(addBtn.getWidth(), addBtn.getHeight());
        addBg.setColor(0.2f, 0.65f, 0.3f, 1f);
        addBtn.addActor(addBg);
        Label addLbl = new Label("+1", new Label.LabelStyle(
                Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class), Color.WHITE));
        addLbl.setBounds(0, 0, addBtn.getWidth(), addBtn.getHeight());
        addLbl.setAlignment(Align.center);
        addBtn.addActor(addLbl);
        addBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameScreen.showPanel(gameScreen.addBlockPanel);
            }
        });
        addActor(addBtn);
        updateSlotWidth();
    }

    void updateSlotWidth() {
        // The inner width stays 630: 90 per slot at 7 slots, 78.75 at 8.
        slotWidth = 90f * BASE_LEN / barLen;
    }

    public void setGameGroupAndRemoveGroup(GameGroup gameGroup, Group removeGroup) {
        this.gameGroup = gameGroup;
        this.removeGroup = removeGroup;
    }

    public boolean isFull() {
        // addCell calls lose when this holds after an insert that cleared nothing.
        return matchBarCellGroupArray.size >= barLen;
    }

    public boolean hasIsRemoveAnimation() {
        return removingArray.size > 0;
    }

    public Array<CellGroup> getMatchBarCellGroupArray() {
        return matchBarCellGroupArray;
    }

    /** A tile leaves the board for the bar; three alike clear, a full bar loses. */
    public void addCell(CellGroup cellGroup, Array<CellGroup> remainCellArray, Array<CellGroup> orderRemainCellArray) {
        remainCellArray.removeValue(cellGroup, true);
        orderRemainCellArray.removeValue(cellGroup, true);
        cellGroup.setIsInLayer(false);
        addOrderArray.add(cellGroup.getIndex());
        // Each earlier tile of the same type moves the slot to just after it. Example: bar A B B C
        // plus B gives slot 3 and same 2, so the bar becomes A B B B C and removeTriple(1) runs.
        int slot = matchBarCellGroupArray.size;
        int same = 0;
        for (int i = 0; i < matchBarCellGroupArray.size; i++) {
            if (matchBarCellGroupArray.get(i).getType() == cellGroup.getType()) {
                slot = i + 1;
                same++;
            }
        }
        matchBarCellGroupArray.insert(slot, cellGroup);
        // toBar comes before removeTriple, so a cleared tile also flies from where it showed on
        // the board.
        toBar(cellGroup);
        if (same >= 2) {
            removeTriple(slot - 2);
            // There is no lose check after a clear; layout runs as each cleared tile finishes its
            // exit.
            return;
        }
        if (isFull())
            lose();
        layout();
    }

    /** The three alike at start.. go to their slots, then leave through removeGroup. */
    void removeTriple(int start) {
        // For example, a 90 slot over a 120-wide tile gives a scale of 0.75.
        float scale = slotWidth / gameGroup.getCellWidth();
        for (int i = 0; i < 3; i++) {
            // Each removeIndex(start) shifts the rest down, so three calls take the three
            // neighbours; start + i sends each to the slot it held.
            final CellGroup cellGroup = matchBarCellGroupArray.removeIndex(start);
            addOrderArray.removeValue(cellGroup.getIndex());
            removingArray.add(cellGroup);
            cellGroup.clearActions();
            // The tile moves into its slot, goes under removeGroup without a jump, grows and fades
            // for 0.15 s, then is removed and the rest are laid out again.
            cellGroup.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveToAligned(PAD + slotWidth * (start + i + 0.5f), getHeight() / 2f, Align.center, MOVE_TIME),
                            Actions.scaleTo(scale, scale, MOVE_TIME)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            reparent(cellGroup, removeGroup);
                        }
                    }),
                    Actions.parallel(Actions.scaleBy(0.2f, 0.2f, 0.15f), Actions.fadeOut(0.15f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            cellGroup.remove();
                            removingArray.removeValue(cellGroup, true);
                            layout();
                        }
                    })));
        }
        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/4.Tile_Match_Show.ogg", Sound.class));
        // These run at once, before the exit animation ends.
        gameScreen.removeNumber++;
        gameScreen.removeCellGroupPair();
    }

    void lose() {
        gameScreen.hasShowLose = true;
        // Waits 0.3 s for the last tile to land; hasShowLose is read again then, and reset's
        // clearActions cancels the wait.
        addAction(Actions.sequence(Actions.delay(MOVE_TIME + 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                for (CellGroup cellGroup : matchBarCellGroupArray)
                    cellGroup.setMask(true);
                if (gameScreen.hasShowLose)
                    gameScreen.showPanel("FailPanel");
            }
        })));
    }

    public void resetMatchBarCellGroupMask() {
        for (CellGroup cellGroup : matchBarCellGroupArray)
            cellGroup.setMask(false);
    }

    /** Moves actor under parent, keeping its centre and apparent size on screen. */
    void reparent(CellGroup cellGroup, Group parent) {
        tempV2.set(cellGroup.getWidth() / 2f, cellGroup.getHeight() / 2f);
        cellGroup.localToStageCoordinates(tempV2);
        parent.stageToLocalCoordinates(tempV2);
        // The scale is read before addActor changes the parent. Example: a tile at scale 1 under
        // groups totalling 0.5, moved under a parent totalling 1, becomes 0.5 and looks the same
        // size.
        float scale = cellGroup.getScaleX() * stageScale(cellGroup.getParent()) / stageScale(parent);
        parent.addActor(cellGroup);
        cellGroup.setScale(scale);
        cellGroup.setPosition(tempV2.x, tempV2.y, Align.center);
    }

    static float stageScale(Group group) {
        float scale = 1;
        for (Group g = group; g != null; g = g.getParent())
            scale *= g.getScaleX();
        return scale;
    }

    void toBar(CellGroup cellGroup) {
        // A tile under another parent goes through reparent so it keeps its place; one with no
        // parent, or already here, is just added.
        if (cellGroup.getParent() != this && cellGroup.getParent() != null)
            reparent(cellGroup, this);
        else
            addActor(cellGroup);
    }

    /** Slides every bar tile to its slot. */
    void layout() {
        float scale = slotWidth / gameGroup.getCellWidth();
        for (int i = 0; i < matchBarCellGroupArray.size; i++) {
            CellGroup cellGroup = matchBarCellGroupArray.get(i);
            // Cancels a slide still running; calling toFront in bar order draws later slots on
            // top.
            cellGroup.clearActions();
            cellGroup.toFront();
            cellGroup.addAction(Actions.parallel(
                    Actions.moveToAligned(PAD + slotWidth * (i + 0.5f), getHeight() / 2f, Align.center, MOVE_TIME),
                    Actions.scaleTo(scale, scale, MOVE_TIME)));
        }
        addBtn.toFront();
    }

    /** Restore of a saved bar: the tile goes straight to slot, without matching. */
    public void matchBarCell(CellGroup cellGroup, int slot) {
        gameGroup.remainCellArray.removeValue(cellGroup, true);
        gameGroup.orderRemainCellArray.removeValue(cellGroup, true);
        cellGroup.setIsInLayer(false);
        // A slot past the end goes to the end; nothing enters addOrderArray, and no triple or full
        // check runs.
        matchBarCellGroupArray.insert(Math.min(slot, matchBarCellGroupArray.size), cellGroup);
        toBar(cellGroup);
        layout();
    }

    /** Sends the last tile entered back to its place on the board. */
    public boolean undo() {
        // Returns false when no tile is left to send back.
        if (addOrderArray.size == 0)
            return false;
        CellGroup cellGroup = gameGroup.getCellGroupAccordingIndex(addOrderArray.pop());
        matchBarCellGroupArray.removeValue(cellGroup, true);
        cellGroup.setMask(false);
        CellLayerGroup layer = cellGroup.getCellLayerGroup();
        // The tile starts where it shows on screen and slides to its grid place at full scale.
        reparent(cellGroup, layer);
        cellGroup.clearActions();
        cellGroup.setIsInLayer(true);
        cellGroup.addAction(Actions.parallel(
                Actions.moveTo(cellGroup.getGridX(), cellGroup.getGridY(), MOVE_TIME),
                Actions.scaleTo(1, 1, MOVE_TIME)));
        // The layer count, overlap order, has-cell mark and remain arrays all take the tile back.
        layer.addCellNum();
        layer.arrangeCellGroupZIndex();
        gameGroup.setHasCell(cellGroup.layerIndex, cellGroup.indexX, cellGroup.indexY, true);
        gameGroup.remainCellArray.add(cellGroup);
        gameGroup.orderRemainCellArray.add(cellGroup);
        gameGroup.removeCellArray.removeValue(cellGroup, true);
        gameGroup.initTouch();
        if (gameScreen.getGameHintManage() != null)
            gameScreen.getGameHintManage().restart();
        layout();
        return true;
    }

    /** Whether a hint has room in the bar for the tiles it would send. */
    public boolean canSatisfyHintLimit() {
        int size = matchBarCellGroupArray.size;
        // An empty bar needs 3 and more than 5 tiles need 1; otherwise it is 3 minus the leading
        // run of the first tile's type, at most 3. Example: A A B gives 1, and 7 - 3 = 4 makes the
        // result true.
        int need = 3;
        if (size > 5) {
            need = 1;
        } else if (size > 0) {
            int type = matchBarCellGroupArray.get(0).getType();
            for (int j = 1; j < size && j < 3 && matchBarCellGroupArray.get(j).getType() == type; j++)
                need--;
            need--;
        }
        return barLen - size >= need;
    }

    public int getCellTypeNumInMatchBar(IntArray intArray) {
        // Counts distinct bar types together with whatever the caller already put in intArray.
        for (CellGroup cellGroup : matchBarCellGroupArray)
            if (!intArray.contains(cellGroup.getType()))
                intArray.add(cellGroup.getType());
        return intArray.size;
    }

    public void reset() {
        // Cancels a pending lose and the exits of cleared tiles; tiles on the bar are not removed
        // here.
        clearActions();
        for (CellGroup cellGroup : removingArray)
            cellGroup.clearActions();
        matchBarCellGroupArray.clear();
        removingArray.clear();
        addOrderArray.clear();
    }

    /** A new game: the bar is back to its base length and offers the extra slot. */
    public void showAddBtn() {
        barLen = BASE_LEN;
        // There is no layout here, so tiles keep their places until the next change.
        updateSlotWidth();
        addBtn.setVisible(true);
    }

    /** The extra slot was granted. */
    public void hideAddBtn() {
        barLen = BASE_LEN + 1;
        updateSlotWidth();
        addBtn.setVisible(false);
        // layout reads gameGroup.
        if (gameGroup != null)
            layout();
    }
}
