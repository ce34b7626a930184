package com.caldetec.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

public class UtilsTest {
    @Test
    public void cooldownTextIsMinutesAndSeconds() {
        assertEquals("09:59", StringUtils.timeToString(599));
        assertEquals("01:05", StringUtils.timeToString(65));
        assertEquals("00:00", StringUtils.timeToString(0));
    }

    @Test
    public void sortByValueSmallerIteratesFromTheSmallestCount() {
        Map<Integer, Integer> counts = new TreeMap<>();
        counts.put(1, 9);
        counts.put(2, 3);
        counts.put(3, 6);
        assertEquals(Arrays.asList(2, 3, 1), new ArrayList<>(StructUtils.sortByValueSmaller(counts).keySet()));
    }
}
