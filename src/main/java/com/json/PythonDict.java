/*
 * On writing, the entries are walked and each goes to writeItem, which recurses into PythonArray
 * elements. On reading, the children are walked and toValue turns each JSON node into Long,
 * Double, Boolean, String, a nested PythonDict or a PythonArray.
 */
package com.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object read and written the way a script would: integer literals read as Long, decimals
 * as Double, arrays as PythonArray and objects as PythonDict. Values are written back as plain
 * JSON, with no class tags.
 */
public class PythonDict extends LinkedHashMap<String, Object> implements Json.Serializable {

    @Override
    public void write(Json json) {
        // Being a LinkedHashMap, the keys are written in the order they were read or put.
        for (Map.Entry<String, Object> entry : entrySet()) {
            writeItem(json, entry.getKey(), entry.getValue());
        }
    }

    /**
     * A null name means an array element. Arrays are opened and closed by hand and their items
     * recursed into, so nested arrays stay plain JSON arrays.
     */
    static void writeItem(Json json, String name, Object value) {
        if (value instanceof PythonArray) {
            if (name == null) {
                json.writeArrayStart();
            } else {
                json.writeArrayStart(name);
            }
            for (Object item : (PythonArray) value) {
                writeItem(json, null, item);
            }
            json.writeArrayEnd();
        } else if (name == null) {
            // Giving the value's own class as the known type keeps Json from adding a class tag; a
            // null value is written as JSON null.
            json.writeValue(value, value == null ? null : value.getClass());
        } else {
            json.writeValue(name, value);
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        for (JsonValue child = jsonData.child; child != null; child = child.next) {
            put(child.name, toValue(child));
        }
    }

    static Object toValue(JsonValue value) {
        switch (value.type()) {
            case object:
                PythonDict dict = new PythonDict();
                // The Json argument is unused by read, so null is passed.
                dict.read(null, value);
                return dict;
            case array:
                PythonArray array = new PythonArray();
                for (JsonValue child = value.child; child != null; child = child.next) {
                    array.add(toValue(child));
                }
                return array;
            case stringValue:
                return value.asString();
            // Integer literals such as 3 come back as Long and decimals such as 3.5 as Double.
            case doubleValue:
                return value.asDouble();
            case longValue:
                return value.asLong();
            case booleanValue:
                return value.asBoolean();
            default:
                // A JSON null, for example, ends up here, and read still puts its key with a null
                // value.
                return null;
        }
    }
}
