/*
 * Decides whether to show the undo hint from the match bar and a CellUpNum helper whose
 * getNeedLength result is compared with the free bar slots. isUndo tests the bar twice: once
 * without the most recently added cell, whose block is removed from CellUpNum and restored right
 * after, and once as a whole. canUndo splits a bar range into runs of equal type, then checks each
 * run and every type not in the bar with isFromThree. It reports false as soon as one of them can
 * be completed within the free slots.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.MatchBarGroup;

/**
 * 撤销提示2
 */
public class GameUndoBtnHint2 {
    GameScreen gameScreen;
    CellUpNum cellUpNum;
    final int canHint = 3;
    /**
     * Types seen in the bar range of the latest canUndo call; isProFromThree reads it as that call
     * left it.
     */
    Array<Integer>hasCalculateArray = new Array<Integer>();//记录算过的

    public GameUndoBtnHint2(GameScreen gameScreen,CellUpNum cellUpNum) {
        this.gameScreen = gameScreen;
        this.cellUpNum=cellUpNum;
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
        if (barGroupSize >= 3) {
            boolean canUndo1 = false;
            boolean canUndo2 = false;
            IntArray intArray = gameScreen.getGameGroup().matchBarGroup.addOrderArray;
            if(intArray.size>0&&barGroupSize>2){
                // The stored order value minus one is the block index passed to CellUpNum.
                int block=intArray.get(intArray.size-1)-1;
                // Removal and re-adding must be paired so CellUpNum is unchanged after the check.
                cellUpNum.removeLevelBlock(block);//暂时移除最后加入的格子
                // Checks indices 0 to size-2, which is the bar without its last cell.
                canUndo1 = canUndo(matchBarGroup, 0, barGroupSize - 2);
                cellUpNum.addLevelBlock(block);
            }
            // The whole bar is checked only when the first check fails, so the result is true only
            // when the check without the last cell fails and the full-bar check passes.
            if (!canUndo1) {
                canUndo2 = canUndo(matchBarGroup, 0, barGroupSize - 1);
            }
            return canUndo2==true;
        }
        return false;
    }

    /**
     * 缓冲区指定区间内的格子是否可以撤销
     *
     * @param matchBarGroup
     * @param start
     * @param end           结束下标（包括）
     * @return
     */
    private boolean canUndo(MatchBarGroup matchBarGroup, int start, int end) {
        // Free slots if only this range occupied the bar: barLen 7 and range 0..4 leave 2.
        int remainBuffNum = MatchBarGroup.barLen - (end - start + 1);//剩余可用格子
        int num = 0;
        int type = -1;
        hasCalculateArray.clear();
        for (int i = start; i <= end; i++) {
            CellGroup cellGroup = matchBarGroup.getMatchBarCellGroupArray().get(i);
            // Callers always pass start 0, so index 0 opens the first run.
            if (i == 0) {
                type = cellGroup.getType();
                hasCalculateArray.add(type);
                num++;
            } else {
                if (type == cellGroup.getType()) {
                    num++;
                } else {//不一样了，判断上一种结果
                    if (isFromThree(type, num, remainBuffNum))//哪个类型，需要减掉的个数。剩余可用格子
                        return false;
                    type = cellGroup.getType();
                    hasCalculateArray.add(type);
                    num = 1;
                }
            }
        }
        // Checks the last run; type stays -1 only for an empty range.
        if (type != -1 && isFromThree(type, num, remainBuffNum))//哪个类型，需要减掉的个数。剩余可用格子
            return false;
        // Each type absent from the bar range is tested as needing all three cells.
        if (remainBuffNum >= 3) {//剩余可用格子不少于3，至少3个一样
            Array<Integer> mapTypes = cellUpNum.getTypesArray();
            for (int i = 0; i < mapTypes.size; i++) {
                int currType = mapTypes.get(i);
                if (!hasCalculateArray.contains(currType, true)) {
                    if (isFromThree(currType, 0, remainBuffNum))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * @param currType      当前类型
     * @param currTypeNum   当前类型的数量
     * @param remainBuffNum 剩余可用格子
     * @return true: 不可以 false：可以
     */
    private boolean isFromThree(int currType, int currTypeNum, int remainBuffNum) {
        // Cells still needed for a group: 2 in the bar need 1, 4 need 2, and 0 need 3.
        int needEatNum = currTypeNum >= canHint ? canHint - (currTypeNum - canHint) : canHint - currTypeNum;//消除currType类型需要吃的个数
        int needLength = cellUpNum.getNeedLength(currType, needEatNum);//吃了这么多下次可以消除的类型所需长度
        // A needLength of -1 also counts as completable.
        return needLength == -1 || needLength <= remainBuffNum;
    }

    /**
     * Uses the same removal of the last-added block as isUndo, with the sense of isFromThree
     * reversed; every return after the removal re-adds the block first.
     */
    private boolean isProFromThree(int currType, int currTypeNum, int remainBuffNum) {
        IntArray intArray = gameScreen.getGameGroup().matchBarGroup.addOrderArray;
        // Nothing has been added to the bar yet, so there is no block to remove.
        if(intArray.size<=0){//首次开始游戏没消
            return false;
        }
        int block=intArray.get(intArray.size-1)-1;
        cellUpNum.removeLevelBlock(block);//暂时移除最后加入的格子
        if (isFromThree(currType,currTypeNum,remainBuffNum)){
            cellUpNum.addLevelBlock(block);
            return false;
        }else {
            if (remainBuffNum >= 3) {//剩余可用格子不少于3，至少3个一样
                Array<Integer> mapTypes = cellUpNum.getTypesArray();
                for (int i = 0; i < mapTypes.size; i++) {
                    int tmpCurrType = mapTypes.get(i);
                    // Relies on hasCalculateArray as filled by the latest canUndo call.
                    if (!hasCalculateArray.contains(tmpCurrType, true)) {
                        if (isFromThree(tmpCurrType, 0, remainBuffNum)){
                            cellUpNum.addLevelBlock(block);
                            return false;
                        }
                    }
                }
            }
        }
        cellUpNum.addLevelBlock(block);
        return  true;
    }
}
