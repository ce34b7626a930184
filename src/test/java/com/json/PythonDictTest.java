/*
 * Round-trip tests for PythonDict and PythonArray through the Json that json() configures. One
 * test reads a level resource, checks the parsed types and pretty-prints it back. The other builds
 * a dict from boxed values, an int matrix and a nested dict, then reads it back. Both require the
 * written text to contain no "class" field.
 */
package com.json;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

public class PythonDictTest {
    static Json json() {
        // Set up as EditScreen and MyGame set up theirs.
        Json json = new Json();
        // OutputType.json writes standard JSON, with every name quoted.
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreDeprecated(true);
        json.setIgnoreUnknownFields(true);
        return json;
    }

    @Test
    public void levelFileReadsAndWritesBackUnchanged() throws Exception {
        Json json = json();
        String text = new FileHandle(new File(getClass().getResource("/editor/level.txt").toURI())).readString();
        PythonDict level = json.fromJson(PythonDict.class, text);

        // Whole numbers read back as Long, so the check uses 2L, and fractions are compared
        // through doubleValue.
        assertEquals(2L, level.get("type"));
        assertEquals(-12.5, ((Number) level.get("hv")).doubleValue(), 0);
        assertEquals(Boolean.TRUE, level.get("bottomIsJi"));
        PythonArray layer = (PythonArray) level.get("1");
        assertEquals(3, layer.size);
        assertEquals(-1L, ((PythonArray) layer.get(0)).get(0));
        assertNull(level.get("2"));

        String out = json.prettyPrint(level);
        assertFalse(out, out.contains("class"));
        // Rereading the pretty-printed text gives an equal dict, so formatting the output loses
        // nothing.
        assertEquals(level, json.fromJson(PythonDict.class, out));
    }

    @Test
    public void writesBoxedValuesAndIntMatricesBare() {
        Json json = json();
        PythonDict out = new PythonDict();
        // Integer, Long, Float and Boolean values go in; on reading back, both integer kinds
        // return as Long and the float as some Number.
        out.put("type", 3);
        out.put("bottomMaxn", 21L);
        out.put("hv", 1.5f);
        out.put("bottomIsJi", false);
        // The int matrix reads back as a PythonArray of PythonArrays, so element [1][1] is 5L.
        out.put("0", new int[][] {{1, -1}, {3, 5}});
        PythonDict inner = new PythonDict();
        inner.put("name", "a");
        out.put("p", inner);

        String text = json.toJson(out);
        assertFalse(text, text.contains("class"));
        PythonDict back = json.fromJson(PythonDict.class, text);
        assertEquals(3L, back.get("type"));
        assertEquals(21L, back.get("bottomMaxn"));
        assertEquals(1.5, ((Number) back.get("hv")).doubleValue(), 0);
        assertEquals(Boolean.FALSE, back.get("bottomIsJi"));
        assertEquals(5L, ((PythonArray) ((PythonArray) back.get("0")).get(1)).get(1));
        assertEquals("a", ((PythonDict) back.get("p")).get("name"));
    }
}
