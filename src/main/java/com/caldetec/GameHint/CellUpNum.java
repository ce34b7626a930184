package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.CellLayerGroup;
import com.caldetec.ui.groups.GameGroup;

/**
 * The board as blocks (tile index - 1): which blocks cover which, and which have left the board.
 * addLevelBlock takes a block off the board, removeLevelBlock puts it back, so the pair
 * remove/add used by GameUndoBtnHint2 looks at the board as it was before the last move.
 */
public class CellUpNum {
    GameGroup gameGroup;
    IntArray[] upBlocks = new IntArray[0];
    boolean[] outBlocks = new boolean[0];
    boolean[] visit = new boolean[0];

    /** Rebuilds covers and board state from the tiles of gameGroup. */
    public void init(GameGroup gameGroup) {
        this.gameGroup = gameGroup;
        int num = gameGroup.cellArray.size;
        upBlocks = new IntArray[num];
        outBlocks = new boolean[num];
        visit = new boolean[num];
        for (int i = 0; i < num; i++) {
            upBlocks[i] = new IntArray();
            outBlocks[i] = !gameGroup.cellArray.get(i).getIsInLayer();
        }
        // The cover rule of GameGroup.initTouch: the same place on lower layers of the same
        // parity, the 2x2 block beneath on lower layers of the other parity.
        for (int b = 0; b < num; b++) {
            CellGroup up = gameGroup.cellArray.get(b);
            int i = up.getLayerIndex();
            int t = i % 2 == 0 ? -1 : 0;
            for (int k = i - 1; k >= 0; k--) {
                if ((i - k) % 2 == 0) {
                    addUp(k, up.getIndexX(), up.getIndexY(), b);
                } else {
                    for (int dx = 0; dx < 2; dx++)
                        for (int dy = 0; dy < 2; dy++)
                            addUp(k, up.getIndexX() + t + dx, up.getIndexY() + t + dy, b);
                }
            }
        }
    }

    void addUp(int layer, int x, int y, int upBlock) {
        CellLayerGroup layerGroup = gameGroup.getCellLayerGroup(layer);
        if (x < 0 || y < 0 || x >= layerGroup.len || y >= layerGroup.len || layerGroup.cellGroups[x][y] == null)
            return;
        upBlocks[layerGroup.cellGroups[x][y].getIndex() - 1].add(upBlock);
    }

    public void removeLevelBlock(int block) {
        outBlocks[block] = false;
    }

    public void addLevelBlock(int block) {
        outBlocks[block] = true;
    }

    public Array<Integer> getTypesArray() {
        Array<Integer> types = new Array<Integer>();
        for (int b = 0; b < outBlocks.length; b++) {
            int type = gameGroup.cellArray.get(b).getType();
            if (!outBlocks[b] && !types.contains(type, false))
                types.add(type);
        }
        return types;
    }

    /**
     * Bar slots needed to take needEatNum tiles of type off the board, counting the tiles that must
     * go first to uncover them. -1 when nothing is needed; Integer.MAX_VALUE when the board lacks
     * enough tiles of the type.
     */
    public int getNeedLength(int type, int needEatNum) {
        if (needEatNum <= 0)
            return -1;
        Array<IntArray> costs = new Array<IntArray>();
        for (int b = 0; b < outBlocks.length; b++) {
            if (outBlocks[b] || gameGroup.cellArray.get(b).getType() != type)
                continue;
            IntArray cost = new IntArray();
            java.util.Arrays.fill(visit, false);
            collect(b, cost);
            costs.add(cost);
        }
        if (costs.size < needEatNum)
            return Integer.MAX_VALUE;
        costs.sort((a, b) -> a.size - b.size);
        java.util.Arrays.fill(visit, false);
        int length = 0;
        for (int i = 0; i < needEatNum; i++) {
            IntArray cost = costs.get(i);
            for (int j = 0; j < cost.size; j++) {
                if (!visit[cost.get(j)]) {
                    visit[cost.get(j)] = true;
                    length++;
                }
            }
        }
        return length;
    }

    /** The block and every block still on the board that covers it, directly or not. */
    void collect(int block, IntArray out) {
        visit[block] = true;
        out.add(block);
        IntArray ups = upBlocks[block];
        for (int i = 0; i < ups.size; i++)
            if (!visit[ups.get(i)] && !outBlocks[ups.get(i)])
                collect(ups.get(i), out);
    }
}
