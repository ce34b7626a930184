package com.caldetec.data;

public class MyEnum {

    public enum BtnType {
        normalBtn
    }

    public enum GameState {
        gaming, pause
    }

    public enum Prop {
        undo, hint, shuffle
    }

    public enum ThemeType {
        tile, bg
    }

    public enum CoinRewardPanelType {
        levelPass, dailyAward, quest
    }

    /**
     * GameData.watchVideoEndTime has eight slots indexed by ordinal(): the states that have a
     * cooldown (WatchButton and the rewards in BaseScreen) come first.
     */
    public enum RewardVideoState {
        gameWatchVideo, freeCoinVideo, propClaimVideo, levelPassVideo, failReviveVideo, getTheme,
        dailyAwardGameVideo, gameAddBlock, questClaimVideo, finishQuestAward
    }
}
