/*
 * Decides whether undo should be offered by checking the match bar for a type that can still be
 * completed to a group of three within the free bar slots. Board cells still present are grouped
 * by type into sorted arrays of AdjustLogic.getUpNum values. isCan rebuilds this map and sums the
 * smallest values for the cells a run still needs. isUndo walks runs of equal type in the bar and
 * answers false as soon as one run, or any type with at least three board cells, fits the free
 * slots.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.AdjustLogic;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.MatchBarGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 是否可撤销提示
 */
public class GameUndoBtnHint {
    GameScreen gameScreen;
    /**
     * Size of a matching group.
     */
    public final int canHint = 3;
    AdjustLogic adjustLogic;
    HashMap<Integer, Array<Integer>> typeHashMap;

    public GameUndoBtnHint(GameScreen gameScreen) {
        adjustLogic = new AdjustLogic();
        typeHashMap = new HashMap<Integer, Array<Integer>>();
        this.gameScreen = gameScreen;
        // isUndo runs init again so the up counts reflect the current board.
        adjustLogic.init(gameScreen.getGameGroup());
    }

    /**
     * 类型数组 实现快排
     */
    //初始化类型数组
    protected void initHashMap() {
        // Rebuilt on each call, so the map matches the board at the moment isCan runs.
        typeHashMap.clear();
        Iterator<CellGroup> iterator = gameScreen.getGameGroup().remainCellArray.iterator();
        while (iterator.hasNext()) {
            CellGroup cellGroup = iterator.next();
            // Skips cells whose hasCell flag is cleared at their layer and grid spot.
            if (cellGroup != null && gameScreen.getGameGroup().hasCell[cellGroup.layerIndex][cellGroup.getIndexX()][cellGroup.getIndexY()]) {
                int num = adjustLogic.getUpNum(cellGroup.layerIndex, cellGroup.getIndexX(), cellGroup.getIndexY());
                int type = cellGroup.getType();
                Array<Integer> iArray = typeHashMap.get(type);
                if (iArray == null) {
                    iArray = new Array<Integer>();
                    iArray.add(num);
                    typeHashMap.put(type, iArray);
                } else {
                    iArray.add(num);
                    // Each add after the first re-sorts the array, so every array stays ascending
                    // and index 0 holds the smallest value.
                    iArray.sort();//快排数组便于查询
                }
            }
        }
    }

    /**
     * 是否可以撤销
     * 算法：已经在缓冲区进过三个（减完3个后可用格子）一样 不可以撤销
     * 不是三个的话回固定化有那几个一定要减掉、 减掉后（算下压不压）如何 不可以撤销
     * 未消除的的格子里使缓冲区格子数+3 超过减掉格子数 不可以撤销
     * 其他均可以撤销
     *
     * @return true：可以撤销 False:不可以撤销
     */
    public boolean isUndo() {
        MatchBarGroup matchBarGroup = gameScreen.getGameGroup().matchBarGroup;
        int barGroupSize = matchBarGroup.getMatchBarCellGroupArray().size;//缓冲区的个数
        adjustLogic.init(gameScreen.getGameGroup());
        // With fewer than three bar cells the method returns true.
        if (barGroupSize >= 3) {//至少3个，才有撤销提示
            // E.g. barLen 7 with 4 cells in the bar leaves 3 free slots.
            int remainBuffNum = MatchBarGroup.barLen - barGroupSize;//剩余可用格子
            int num = 0;
            int type = -1;
            for (int i = 0; i < barGroupSize; i++) {
                CellGroup cellGroup = matchBarGroup.getMatchBarCellGroupArray().get(i);
                // Taken while type is still -1, which starts the first run; a different type
                // closes the previous run and checks it.
                if (i < barGroupSize && type == -1) {
                    type = cellGroup.getType();
                    num++;
                } else if (type == cellGroup.getType()) {
                    num++;
                } else {
                    if (isCan(num, type, remainBuffNum))//哪个类型，需要减掉的个数。剩余可用格子
                        return false;
                    num = 1;
                    type = cellGroup.getType();
                }
            }
            // Checks the last run, which the loop never closes.
            if (isCan(num, type, remainBuffNum))//哪个类型，需要减掉的个数。剩余可用格子
                return false;
            if (remainBuffNum >= 3) {//剩余可用格子不少于3，至少3个一样
                // typeHashMap was filled by the isCan calls above, which run at least once here.
                Set<Integer> keys = typeHashMap.keySet();
                Iterator<Integer> it = keys.iterator();
                while (it.hasNext()) {
                    Integer key = it.next();
                    Array<Integer> iArray = typeHashMap.get(key);
                    if (iArray == null || iArray.size >= 3) {
                        int count = 0;
                        for (int i = 0; i < canHint; i++) {//前3个
                            count += iArray.get(i);
                        }
                        // Adds the three cells themselves to the summed up counts; e.g. up counts
                        // 0, 1, 1 give 5, which fits only with 5 or more free slots.
                        count += canHint;
                        if (count <= remainBuffNum) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * @param currTNum      当前类型缓冲区个数
     * @param currType      当前类型
     * @param remainBuffNum 剩余可用格子
     * @return true: 不可以 false：可以
     */
    private boolean isCan(int currTNum, int currType, int remainBuffNum) {
        // Cells still needed: a run of 2 needs 1, and a run of 4 needs 2 (3 - (4 - 3)).
        int num = currTNum < 3 ? 3 - currTNum : 3 - (currTNum - 3);
        initHashMap();
        Array<Integer> iArray = typeHashMap.get(currType);
        if (iArray != null && iArray.size > 0) {
            // Starts at 1 and adds the smallest up counts; e.g. one needed cell with up count 0
            // gives 1, so with 3 free slots the result is true (cannot undo).
            int count = 1;
            for (int i = 0; i < num; i++) {//前3个
                count += iArray.get(i);
            }
            if (count <= remainBuffNum) {
                return true;
            }
        } else {
            // No board cell of this type remains; the method logs and returns false.
            System.out.println("this is error: ");
        }
        return false;
    }

    /**
     * Pairs a cell with a count passed as layerN.
     */
    private class CellTypeStruct {
        public CellGroup cellGroup;
        public int cellGroupNum;

        public CellTypeStruct() {
        }

        public CellTypeStruct(CellGroup cellGroup, int layerN) {
            this.cellGroup = cellGroup;
            this.cellGroupNum = layerN;
        }
    }
}
