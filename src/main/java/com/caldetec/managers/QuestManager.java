/*
 * Picks the day's four quests from the global quest list and stores them in GameData's daily
 * slots. Each quest is reset and added to a BoxUtils pool a number of times set by its level.
 * Slots are then filled by drawing from the pool until four different titles are held. Finally
 * each slot is saved and reported for analytics, and the preferences are flushed once.
 */
package com.caldetec.managers;

import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import com.caldetec.utils.BoxUtils;

public class QuestManager {
    public QuestManager(StartScreen startScreen) {

    }

    public  void  setDailyQuest(){
        // Weighted pool: level 1 quests are added 5 times, level 2 three times, others twice;
        // then 4 quests with different titles are drawn from it.

        for (Quest dailyQuest : GlobalVariable.getInstance().allDailyQuests) {
            // Every quest is reset first, so the new Quest objects built from them below start
            // from a cleared state.
            dailyQuest.reset();
        }

        BoxUtils<Integer> integerBoxUtils = new BoxUtils<>();
        final int size = GlobalVariable.getInstance().allDailyQuests.size;
        for (int i = 0; i < size; i++) {
            int difficulty =  GlobalVariable.getInstance().allDailyQuests.get(i).getQuestLevel();
            int insertTime = 2;
            if(difficulty == 1){
                insertTime = 5;
            }else if (difficulty == 2){
                insertTime = 3;
            }
            for (int j = 0; j < insertTime; j++) {
                integerBoxUtils.add(i);
            }
        }
        integerBoxUtils.reset();

        for (int i = 0; i < 4; i++) {
            GameData.getInstance().dailyQuests[i] = null;
        }

        for (int i = 0; i < 4; i++) {
            int index = integerBoxUtils.randomGet();
            Quest updateQuest = GlobalVariable.getInstance().allDailyQuests.get(index);
            boolean isOK = true;
            for (int j = 0; j < i; j++) {
                // Only slots 0 to i-1 are compared; they were filled on earlier passes, so none of
                // them is null here.
                if(!updateQuest.getQuestTitle().equals(GameData.getInstance().dailyQuests[j].getQuestTitle())){
                    continue;
                }
                isOK = false;
                break;
            }
            if(isOK){
                // Each slot gets a new Quest built from the pooled one and its slot number.
                GameData.getInstance().dailyQuests[i] = new Quest(updateQuest,i);
            }else {
                // A repeated title retries the same slot, so the loop ends only once four distinct
                // titles have been drawn; the list must therefore hold at least four different
                // titles.
                i--;
            }
        }
        for (int i = 0; i < 4; i++) {
            // Each slot is written separately, and flushPrefs runs once after all four.
            GameData.getInstance().saveDailyQuests(i);
            PlatformManager.getInstance().outPut("Quest_" + GameData.getInstance().dailyQuests[i].getQuestLevel(),"show",GameData.getInstance().dailyQuests[i].getQuestTitle());
        }
        GameData.getInstance().flushPrefs();
    }
}
