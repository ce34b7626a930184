package com.caldetec.struct;

import com.caldetec.data.Constants;
import com.caldetec.data.GameData;

/**
 * The chests on the theme-unlock bar (thresholds Constants.unlockNeedValue): which of this round
 * are open, and openBoxIndex, the chest the last win opened (-1 = none). Saved as JSON by GameData.
 */
public class BoxOpenState {
    public int openBoxIndex = -1;
    public boolean[] hasOpen = new boolean[Constants.unlockNeedValue.length];

    /**
     * Opens the first closed chest whose threshold GameData.unlockValue has reached; an opened
     * chest counts toward the "Treasure Hunter" quest. Once the last one is open, the round starts
     * again: the flags clear and its threshold is taken off the value.
     */
    public void openBox() {
        openBoxIndex = -1;
        for (int i = 0; i < hasOpen.length; i++) {
            if (!hasOpen[i] && GameData.getInstance().unlockValue >= Constants.unlockNeedValue[i]) {
                hasOpen[i] = true;
                openBoxIndex = i;
                Quest quest = GameData.getInstance().getCorrespondingQuest("Treasure Hunter");
                if (quest != null) {
                    quest.setCompleteNum(quest.getCompleteNum() + 1);
                    GameData.getInstance().saveDailyQuests(quest);
                }
                break;
            }
        }
        int last = hasOpen.length - 1;
        if (hasOpen[last]) {
            for (int i = 0; i < hasOpen.length; i++) {
                hasOpen[i] = false;
            }
            GameData.getInstance().saveUnlockValueInValue(-Constants.unlockNeedValue[last]);
        }
        GameData.getInstance().updateBoxOpenState();
        GameData.getInstance().flushPrefs();
    }
}
