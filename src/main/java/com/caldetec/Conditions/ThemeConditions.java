package com.caldetec.Conditions;

/**
 * How a theme is unlocked: by solved levels (levelUnlock, -1 = no level condition) and/or by
 * coins (coinUnlockNum, -1 = not for sale). TitleManager also passes whether the level alone
 * unlocks the theme; nothing reads that.
 */
public class ThemeConditions {
    public int levelUnlock;
    public int coinUnlockNum;

    public ThemeConditions(int levelUnlock, int coinUnlockNum, boolean onlyLevelUnlock) {
        this.levelUnlock = levelUnlock;
        this.coinUnlockNum = coinUnlockNum;
    }
}
