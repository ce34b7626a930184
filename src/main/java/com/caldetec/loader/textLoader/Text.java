package com.caldetec.loader.textLoader;

/**
 * A text file's content, as an AssetManager asset (see TextLoader).
 */
public class Text {
    private final String string;

    public Text(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
