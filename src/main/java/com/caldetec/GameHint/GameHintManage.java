package com.caldetec.GameHint;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.button.GameButton;
import com.caldetec.ui.groups.CellGroup;

/**
 * Follows the tiles leaving the board and, when undoing the last move would open a triple that
 * the bar cannot reach now, makes the undo button pulse.
 */
public class GameHintManage {
    GameScreen gameScreen;
    CellUpNum cellUpNum;
    GameUndoBtnHint2 gameUndoBtnHint;
    boolean needCheck;
    Action undoHintAction;

    public GameHintManage(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        cellUpNum = new CellUpNum();
        gameUndoBtnHint = new GameUndoBtnHint2(gameScreen, cellUpNum);
        restart();
    }

    public void remove(CellGroup cellGroup) {
        cellUpNum.addLevelBlock(cellGroup.getIndex() - 1);
        needCheck = true;
    }

    /** The board changed as a whole (restart, shuffle, theme, new level, undo). */
    public void restart() {
        if (gameScreen.getGameGroup() == null)
            return;
        cellUpNum.init(gameScreen.getGameGroup());
        needCheck = true;
    }

    public void update(float delta) {
        if (!needCheck || gameScreen.getGameGroup() == null)
            return;
        needCheck = false;
        showUndoHint(gameUndoBtnHint.isUndo());
    }

    void showUndoHint(boolean show) {
        GameButton undoBtn = gameScreen.getUndoBtn();
        if (undoHintAction != null) {
            undoBtn.removeAction(undoHintAction);
            undoBtn.setScale(1f);
            undoHintAction = null;
        }
        if (show && !undoBtn.isDisable()) {
            undoHintAction = Actions.forever(Actions.sequence(
                    Actions.scaleTo(1.12f, 1.12f, 0.4f), Actions.scaleTo(1f, 1f, 0.4f)));
            undoBtn.addAction(undoHintAction);
        }
    }
}
