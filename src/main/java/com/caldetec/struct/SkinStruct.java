/*
 * Builds a catalogue of the drawable regions for one title's skins from a texture atlas, giving
 * each found region a sequential id starting at zero and mapping that id to its region name. A
 * skin is either one plain region or a group of numbered variant regions. initBoxUtil then adds
 * every plain skin's id and one randomly chosen variant id per group to the given BoxUtils.
 */
package com.caldetec.struct;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.managers.TitleManager;
import com.caldetec.utils.BoxUtils;

import java.util.Map;
import java.util.TreeMap;

public class SkinStruct {
    int size = 0;
    /**
     * Counts skins rather than regions: a skin with three variants adds 3 to size but only 1 here.
     */
    int canUseSize = 0;
    IntArray notRepeatArray = new IntArray();
    Array<IntArray> repeatArray = new Array<IntArray>();
    Map<Integer, String> drawableNameMap = new TreeMap<Integer, String>();

    public SkinStruct(int titleIndex, TextureAtlas textureAtlas) {
        int titleId = TitleManager.TITLE[titleIndex];
        for (int skinIndex = 0; skinIndex < TitleManager.getTitleSize(titleId); skinIndex++) {
            String region = "skin" + titleId + "+" + skinIndex;
            if (textureAtlas.findRegion(region) == null) {
                // No single region: collect the numbered variants of this skin
                IntArray intArray = null;
                // Stops at the first missing variant index, so any variants after a gap are never
                // registered.
                for (int imageIndex = 0;
                     imageIndex < TitleManager.getTitleSize(titleId);
                     imageIndex++) {
                    region = "skin" + titleId + "+" + skinIndex + "+" + imageIndex;
                    if (textureAtlas.findRegion(region) == null) {
                        break;
                    }

                    if (intArray == null) {
                        intArray = new IntArray();
                    }
                    drawableNameMap.put(size, region);
                    intArray.add(size);
                    size++;
                }
                // Stays null when variant 0 is absent, so that skin gets no id and is not counted.
                if (intArray != null) {
                    repeatArray.add(intArray);
                    canUseSize++;
                }
            } else {
                drawableNameMap.put(size, region);
                notRepeatArray.add(size);
                size++;
                canUseSize++;
            }
        }
    }

    public void initBoxUtil(BoxUtils<Integer> boxUtils) {
        for (int index = 0; index < notRepeatArray.size; index++) {
            boxUtils.add(notRepeatArray.get(index));
        }
        for (IntArray variants : repeatArray) {
            // MathUtils.random(int, int) includes both bounds, so every variant in the group can
            // be picked, and a new pick is made on each call.
            boxUtils.add(variants.get(MathUtils.random(0, variants.size - 1)));
        }
    }

    public int getSize() {
        return size;
    }

    public IntArray getNotRepeatArray() {
        return notRepeatArray;
    }

    public Array<IntArray> getRepeatArray() {
        return repeatArray;
    }

    public Map<Integer, String> getDrawableNameMap() {
        return drawableNameMap;
    }

    /**
     * Returns null for any id that was never assigned.
     */
    public String getDrawableName(int index) {
        return drawableNameMap.get(index);
    }
}
