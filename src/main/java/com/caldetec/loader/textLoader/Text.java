package com.caldetec.loader.textLoader;

/**
 * The asset type Assets registers TextLoader for. Nothing in the game loads one or reads its
 * content, so it holds none.
 */
public class Text {
}
