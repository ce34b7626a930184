/*
 * Checks static helpers in StringUtils, StructUtils and MyMathUtils against fixed inputs. The last
 * test sets the default locale, reloads MyMathUtils through a separate class loader and calls it
 * by reflection, then restores the locale in a finally block so that later tests see the original
 * default.
 */
package com.caldetec.utils;

import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

public class UtilsTest {
    @Test
    public void cooldownTextIsMinutesAndSeconds() {
        // 599 seconds is 9 minutes 59 seconds, and each field is padded to two digits.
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
        // Values 9, 3 and 6 sorted ascending give keys 2, 3 and 1; copying keySet into a list
        // makes the check compare iteration order.
        assertEquals(Arrays.asList(2, 3, 1), new ArrayList<>(StructUtils.sortByValueSmaller(counts).keySet()));
    }

    @Test
    public void bonusStepsRoundUpAndEndAtTheirCount() {
        // The expectations fit four steps of 10, 15, 20 and 25: 7 rounds up to 10, 23 rounds up to
        // 25, 25 stays, and 26 or more gives -1.
        assertEquals(10, MyMathUtils.getBonudValue(7, 10, 5, 4));
        assertEquals(25, MyMathUtils.getBonudValue(23, 10, 5, 4));
        assertEquals(25, MyMathUtils.getBonudValue(25, 10, 5, 4));
        assertEquals(-1, MyMathUtils.getBonudValue(26, 10, 5, 4));
        assertEquals(-1, MyMathUtils.getBonudValue(30, 10, 5, 4));
    }

    @Test
    public void roundingReadsBackUnderACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        // A fresh class loader, so that MyMathUtils builds its format under this locale.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{MyMathUtils.class.getProtectionDomain().getCodeSource().getLocation(),
                Vector2.class.getProtectionDomain().getCodeSource().getLocation()},
                ClassLoader.getPlatformClassLoader())) {
            // Reflection is needed because the class from this loader is a different type from the
            // MyMathUtils this test was compiled against.
            Method getRound = fresh.loadClass(MyMathUtils.class.getName()).getMethod("getRound", float.class);
            assertEquals(3.14f, (Float) getRound.invoke(null, 3.14159f), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
