/*
 * Plain data holder: the constructor sets four public counts, which any caller can read or change
 * later.
 */
package com.caldetec.GameHelp;

/**
 * The amounts one reward gives.
 */
public class GetReward {
    public int coinNumber;
    public int undoNumber;
    public int hintNumber;
    public int shuffleNumber;

    /**
     * Argument order matches the fields: coins, undo, hint, shuffle.
     */
    public GetReward(int coinNumber, int undoNumber, int hintNumber, int shuffleNumber) {
        this.coinNumber = coinNumber;
        this.undoNumber = undoNumber;
        this.hintNumber = hintNumber;
        this.shuffleNumber = shuffleNumber;
    }
}
