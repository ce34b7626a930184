/*
 * Picks and saves the player's test group (A, B or C) into the static ABManager.currentAB. The
 * group is reassigned only when the saved version is older than gameCode; then the new version is
 * saved and prefs are flushed. getCurrentABString reads the static field, so it is meaningful only
 * after initCurrentAB.
 */
package com.caldetec.tilegame;

import com.caldetec.data.GameData;
import com.caldetec.managers.ABManager;

public class ABTestManager {


    public int initCurrentAB() {
        ABManager.currentAB = GameData.getInstance().getCurrentAB();
        if(GameData.getInstance().getCurrentVersion()<GameData.getInstance().gameCode) {
            GameData.getInstance().saveCurrentVersion(GameData.getInstance().gameCode);
            // A or B is chosen only when both stored values are -1; any other upgraded install is
            // moved to C, replacing its saved group.
            if (ABManager.currentAB == -1 && GameData.getInstance().getToday() == -1) {
                if (getRandom(2, 0) == 0) {
                    ABManager.currentAB = ABManager._REAL_A_;
                    GameData.getInstance().saveCurrentAB(ABManager.currentAB);
                } else {
                    ABManager.currentAB = ABManager._REAL_B_;
                    GameData.getInstance().saveCurrentAB(ABManager.currentAB);
                }
            } else {
                ABManager.currentAB = ABManager.C;
                GameData.getInstance().saveCurrentAB(ABManager.currentAB);
            }
            GameData.getInstance().flushPrefs();
        }else{
            ABManager.currentAB = GameData.getInstance().getCurrentAB();
        }
        return ABManager.currentAB;
    }


    private int getRandom(int upper, int lower) {
        // With (2, 0) this truncates Math.random()*2, giving 0 or 1 with equal odds.
        return (int) (Math.random() * (upper - lower) + lower);
    }

    public String getCurrentABString(){
        if(ABManager.currentAB == ABManager._REAL_A_){
            return "A";
        }else if(ABManager.currentAB == ABManager._REAL_B_){
            return "B";
        }else{
            return "C";
        }
    }

}
