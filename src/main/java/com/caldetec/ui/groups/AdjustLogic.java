/*
 * Builds a graph from a GameGroup's cell layout that records which cells rest above each cell, and
 * counts how many distinct cells lie above a given one. init must run first. It allocates one
 * LevelBlockStruct per slot of hasCell, then links each occupied cell to the occupied cells that
 * overlap it in the next layer, or to the cell two layers up when none does. getUpNum walks those
 * links upward, and removeLevelBlockStruct drops a cell from the grid and from the link lists that
 * hold it.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.utils.Array;
import com.caldetec.GameHint.LevelBlockStruct;

import java.util.HashMap;

public class AdjustLogic {
    /**
     * Indexed [layer][row][column], with the same shape as gameGroup.hasCell. Slots become null
     * after removeLevelBlockStruct.
     */
    LevelBlockStruct [][][] blockStructs;
    HashMap<Integer, Array<LevelBlockStruct>> levelBlockStructHashMap = new HashMap<>();
    /**
     * Scratch list shared by all getUpNum calls, so one count must finish before the next starts.
     */
    private Array<Integer> countedIndices = new Array<>();
    public int getUpNum(int layer,int i,int j){
        countedIndices.clear();
        // Needs init to have run, and the slot at these coordinates must not have been nulled by
        // removeLevelBlockStruct.
        return recurrenceNum(blockStructs[layer][i][j].upCellGroups, 0);
    }

    public int getUpNum(LevelBlockStruct struct){
        countedIndices.clear();
        return recurrenceNum(struct.upCellGroups, 0);
    }

    /**
     * Counts distinct indices reachable upward. countedIndices holds those already counted and is cleared
     * by each public caller. A struct seen before is not counted again, but its upCellGroups are
     * still walked. Links built by init only point to higher layers, so the walk ends.
     */
    private int recurrenceNum(Array<LevelBlockStruct> upCellGroups, int num) {
        if(upCellGroups == null || upCellGroups.size <= 0){
            return num;
        }
        // Example: A links to B and C, and B links to C. B counts as 1, the walk into B counts C
        // as 2, and then C reached from A is already recorded, so the result is 2.
        for(LevelBlockStruct struct: upCellGroups){
            // contains with identity set to false compares by equals, which boxed Integer indices
            // need.
            if(!countedIndices.contains(struct.index, false)){
                countedIndices.add(struct.index);
                num++;
            }
            num = recurrenceNum(struct.upCellGroups, num);
        }
        return num;
    }

    public void init(GameGroup gameGroup){
        initLevelBlockStructs(gameGroup);

        levelBlockStructHashMap.clear();
        int layerNum = gameGroup.cellLayerNum;
        for(int i = 0; i < layerNum; i++){
            int offset = 0;
            int maxRowNum = gameGroup.hasCell[i].length;
            for(int j = 0; j < maxRowNum; j++){
                int maxColNum = gameGroup.hasCell[i][j].length;
                for(int k = 0; k < maxColNum; k++){
                    if(gameGroup.hasCell[i][j][k]){
                    // Layer parity picks which four next-layer cells overlap this one. Even layers
                    // check rows j-1 to j and columns k-1 to k, and odd layers check j to j+1 and
                    // k to k+1. Example for layer 0, row 3, column 4: (1, 2, 3), (1, 3, 3), (1, 2,
                    // 4) and (1, 3, 4).
                    if(i % 2 == 0){
                        offset = -1;
                    }else {
                        offset = 0;
                    }
                        // getLevelBlockStruct also writes the cell's current index into the
                        // struct, so each init refreshes the indices.
                        LevelBlockStruct struct = getLevelBlockStruct(i,j, k, gameGroup.cellLayerGroups[i].getCellGroup(j, k).getIndex());
                        boolean hasAdd = false;
                        if(i + 1 < gameGroup.cellLayerNum){
                            if(gameGroup.getHasCell(i + 1, j + offset, k + offset)){
                                struct.addCellGroup(getLevelBlockStruct(i + 1, j + offset, k + offset,
                                        gameGroup.cellLayerGroups[i + 1].getCellGroup(j + offset, k + offset).getIndex()));
                                hasAdd = true;
                            }
                            if(gameGroup.getHasCell(i + 1, j + 1 + offset, k + offset)){
                                struct.addCellGroup(getLevelBlockStruct(i + 1, j + 1 + offset, k  + offset,
                                        gameGroup.cellLayerGroups[i + 1].getCellGroup(j + 1 + offset, k + offset).getIndex()));
                                hasAdd = true;
                            }

                            if(gameGroup.getHasCell(i + 1, j + offset, k + 1 + offset)){
                                struct.addCellGroup(getLevelBlockStruct(i + 1, j + offset, k + 1 + offset,
                                        gameGroup.cellLayerGroups[i + 1].getCellGroup(j + offset, k + 1 + offset).getIndex()));
                                hasAdd = true;
                            }
                            if(gameGroup.getHasCell(i + 1, j + 1 + offset, k + 1 + offset)){
                                struct.addCellGroup(getLevelBlockStruct(i + 1, j + 1 + offset, k + 1+offset,
                                        gameGroup.cellLayerGroups[i + 1].getCellGroup(j + 1+ offset, k + 1 + offset).getIndex()));
                                hasAdd = true;
                            }
                            // With nothing directly above, the cell at the same row and column two
                            // layers up is linked instead, provided that layer has a CellGroup
                            // there.
                            if(!hasAdd){
                                if(i + 2 < gameGroup.cellLayerNum) {
                                    CellGroup cellGroup= gameGroup.cellLayerGroups[i + 2].getCellGroup(j, k);
                                    if(cellGroup != null){
                                        struct.addCellGroup(getLevelBlockStruct(i + 2, j, k, cellGroup.getIndex()));
                                    }
                                }
                            }
                        }
                    }

                }
            }
            System.out.println("//////////////////////////////////////////");
        }
    }

    /**
     * Replaces any earlier grid, so links from a previous init are discarded.
     */
    private void initLevelBlockStructs(GameGroup gameGroup){
        blockStructs = new LevelBlockStruct[gameGroup.cellLayerNum][][];
        int layerNum = gameGroup.cellLayerNum;
        for(int i = 0; i < layerNum; i++){
            int maxRowNum = gameGroup.hasCell[i].length;
            blockStructs[i] = new LevelBlockStruct[maxRowNum][];
            for(int j = 0; j < maxRowNum; j++){
                int maxColNum = gameGroup.hasCell[i][j].length;
                blockStructs[i][j] =  new LevelBlockStruct[maxColNum];
                for(int k = 0; k < maxColNum; k++){
                    blockStructs[i][j][k] = new LevelBlockStruct();
                }
            }
        }
    }

    /**
     * Returns null only when init has never allocated the grid.
     */
    private LevelBlockStruct getLevelBlockStruct(int level,int i, int j, int index){
        if(blockStructs != null){
            blockStructs[level][i][j].setIndex(index);
            return blockStructs[level][i][j];
        }
        return null;
    }

    /**
     * Nulls each slot whose struct has this index and, in every other struct, removes the first
     * link to it. The break matters because removeIndex shifts later entries while size was read
     * before the loop.
     */
    public void removeLevelBlockStruct(int index){
        if(blockStructs != null){
            int layerNum = blockStructs.length;
            for(int i = 0; i < layerNum; i++){
                int maxRowNum = blockStructs[i].length;
                for(int j = 0; j < maxRowNum; j++){
                    int maxColNum = blockStructs[i][j].length;
                    for(int k = 0; k < maxColNum; k++){
                        if(blockStructs[i][j][k] != null){
                            if(blockStructs[i][j][k].index == index){
                                blockStructs[i][j][k] = null;
                            }else {
                                int size = blockStructs[i][j][k].upCellGroups.size;
                                for(int v = 0; v < size; v++){
                                    if(blockStructs[i][j][k].upCellGroups.get(v).index == index){
                                        blockStructs[i][j][k].upCellGroups.removeIndex(v);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
