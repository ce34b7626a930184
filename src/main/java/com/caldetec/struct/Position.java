/*
 * An integer x and y; set changes both and returns the same object, so calls can chain.
 */
package com.caldetec.struct;

public class Position {
    public int x;
    public int y;

    public Position() {
    }

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Position set(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
