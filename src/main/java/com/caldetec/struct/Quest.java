/*
 * Quest holds one task: its title, level, target count, current and old progress, a claimed flag
 * and the coin, hint, shuffle and undo amounts it grants. reset turns the randomProp string into
 * those rewards, randomly choosing which item rewards to grant, and also clears progress. The copy
 * constructor builds a daily instance from a template by copying its fixed fields and then calling
 * reset. setCompleteNum stores progress only once GameData reports at least 5 games solved, and
 * logs a completion event through PlatformManager when the target is hit. canGet and getProgress
 * read progress against needCompleteNum.
 */
package com.caldetec.struct;

import com.badlogic.gdx.math.MathUtils;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;

public class Quest {
    public int index;
    String questTitle;
    String  questDescription;
    int questLevel;
    /**
     * Comma-separated reward spec read by reset: coin amount, how many of the three item rewards
     * to grant, and the amount for each granted item.
     */
    String randomProp;
    int coinReward;
    int hintReward;
    int shuffleReward;
    int undoReward;
    int needCompleteNum;
    int completeNum;
    /**
     * Equals completeNum after construction and reset; setCompleteNum leaves it alone, so
     * afterwards only setOldCompleteNum moves it.
     */
    int oldCompleteNum;
    /**
     * Set once the reward is claimed; canGet returns false from then until reset clears it.
     */
    boolean hasGet;

    public int dailyIndex;

    public Quest(){
    }

    /**
     * Keeps the given progress as both current and old count but does not call reset, so coin and
     * item rewards stay 0 until reset runs.
     */
    public Quest(int index, String questTitle, String questDescription, int questLevel, String randomProp,int  needCompleteNum,int completeNum) {
        this.index = index;
        this.questTitle = questTitle;
        this.questDescription = questDescription;
        this.questLevel = questLevel;
        this.randomProp = randomProp;
        this.needCompleteNum = needCompleteNum;
        this.completeNum = completeNum;
        this.oldCompleteNum = completeNum;
    }

    public Quest(String questTitle, String questDescription, int coinReward, int hintReward, int shuffleReward, int undoReward,int  needCompleteNum) {
    }

    /**
     * Copies the template's fixed fields, starts progress at 0 and rolls a fresh reward set
     * through reset, so two copies of one template can grant different items.
     */
    public Quest(Quest q,int dailyIndex){
        this.index = q.getIndex();
        this.questTitle = q.getQuestTitle();
        this.questDescription = q.getQuestDescription();
        this.questLevel = q.getQuestLevel();
        this.randomProp = q.getRandomProp();
        this.needCompleteNum = q.getNeedCompleteNum();
        this.completeNum = 0;
        this.oldCompleteNum = this.completeNum;
        this.dailyIndex = dailyIndex;
        reset();
    }

    /**
     * randomProp must hold at least three integer fields, or split/parseInt throw. Every branch
     * assigns all three item rewards, so nothing from an earlier roll survives.
     */
    public void reset(){
        this.completeNum = 0;
        this.oldCompleteNum = this.completeNum;
        hasGet = false;
        String[] props = randomProp.split(",");
        coinReward = Integer.parseInt(props[0]);
        int count = Integer.parseInt(props[1]);
        int amount = Integer.parseInt(props[2]);
        // Amount 0 zeroes every item reward whatever the count says.
        if(amount!=0){
            if(count==3){
                hintReward = amount;
                shuffleReward = amount;
                undoReward = amount;
            }else if(count==2){
                int r = MathUtils.random(2);
                if(r==0){
                    hintReward = amount;
                    r = MathUtils.random(1);
                    if(r==0){
                        shuffleReward = amount;
                        undoReward = 0;
                    }else{
                        shuffleReward = 0;
                        undoReward = amount;
                    }
                }else if(r==1){
                    shuffleReward = amount;
                    r = MathUtils.random(1);
                    if(r==0){
                        hintReward = amount;
                        undoReward = 0;
                    }else{
                        hintReward = 0;
                        undoReward = amount;
                    }
                }else{
                    undoReward = amount;
                    r = MathUtils.random(1);
                    if(r==0){
                        hintReward = amount;
                        shuffleReward = 0;
                    }else{
                        hintReward = 0;
                        shuffleReward = amount;
                    }
                }
            }else{
                // Any count other than 2 or 3, including 1 or 0, grants exactly one item, chosen
                // evenly.
                int r = MathUtils.random(2);
                if(r==0){
                    hintReward = amount;
                    shuffleReward = 0;
                    undoReward = 0;
                }else if (r==1){
                    hintReward = 0;
                    shuffleReward = amount;
                    undoReward = 0;
                }else{
                    hintReward = 0;
                    shuffleReward = 0;
                    undoReward = amount;
                }
            }
        }else{
            hintReward = 0;
            shuffleReward = 0;
            undoReward = 0;
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestTitle() {
        return questTitle;
    }

    public void setQuestTitle(String questTitle) {
        this.questTitle = questTitle;
    }

    public String getQuestDescription() {
        return questDescription;
    }

    public void setQuestDescription(String questDescription) {
        this.questDescription = questDescription;
    }

    public int getQuestLevel() {
        return questLevel;
    }

    public void setQuestLevel(int questLevel) {
        this.questLevel = questLevel;
    }

    public String getRandomProp() {
        return randomProp;
    }

    public void setRandomProp(String randomProp) {
        this.randomProp = randomProp;
    }

    public int getCoinReward() {
        return coinReward;
    }

    public void setCoinReward(int coinReward) {
        this.coinReward = coinReward;
    }

    public int getHintReward() {
        return hintReward;
    }

    public void setHintReward(int hintReward) {
        this.hintReward = hintReward;
    }

    public int getShuffleReward() {
        return shuffleReward;
    }

    public void setShuffleReward(int shuffleReward) {
        this.shuffleReward = shuffleReward;
    }

    public int getUndoReward() {
        return undoReward;
    }

    public void setUndoReward(int undoReward) {
        this.undoReward = undoReward;
    }

    public int getNeedCompleteNum() {
        return needCompleteNum;
    }

    public void setNeedCompleteNum(int needCompleteNum) {
        this.needCompleteNum = needCompleteNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        // Until gameSolved reaches 5 the call is dropped and progress is not stored. The event
        // fires only when the value changes and lands exactly on the target: with target 5, going
        // from 4 to 5 logs, but 4 to 6 or setting 5 again does not.
        if(GameData.getInstance().gameSolved>=5){
            if(this.completeNum!=completeNum&&completeNum == needCompleteNum){
                PlatformManager.getInstance().outPut("Quest_"+questLevel,"complete",questTitle);
            }
            this.completeNum = completeNum;
        }
    }

    public void setOldCompleteNum(int oldCompleteNum) {
        this.oldCompleteNum = oldCompleteNum;
    }

    public int getOldCompleteNum() {
        return oldCompleteNum;
    }

    /**
     * The event test uses the passed old value, not the new one. It fires when that old value
     * equals the target and differs from the stored count. The stored count then becomes
     * completeNum, under the same gameSolved gate.
     */
    public void setCompleteNum(int oldCompleteNum,int completeNum) {
        if(GameData.getInstance().gameSolved>=5){
            if(this.completeNum!=oldCompleteNum&&oldCompleteNum == needCompleteNum){
                PlatformManager.getInstance().outPut("Quest_"+questLevel,"complete",questTitle);
            }
            this.completeNum = completeNum;
        }
    }

    public boolean isHasGet() {
        return hasGet;
    }

    public void setHasGet(boolean hasGet) {
        this.hasGet = hasGet;
    }

    public int getDailyIndex() {
        return dailyIndex;
    }

    public void setDailyIndex(int dailyIndex) {
        this.dailyIndex = dailyIndex;
    }

    /**
     * Claimable once progress meets or passes the target and the reward has not been taken.
     */
    public boolean canGet(){
        return !hasGet && completeNum>=needCompleteNum;
    }

    public float getProgress(){
        // Float division, then clamped: 3 of 5 gives 0.6 and 7 of 5 gives 1. With a target of 0,
        // positive progress gives 1 and zero progress gives NaN.
        return Math.min(1,(float)completeNum/needCompleteNum);
    }
}
