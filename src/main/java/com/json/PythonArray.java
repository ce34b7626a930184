package com.json;

import com.badlogic.gdx.utils.Array;

/**
 * A JSON array as PythonDict reads it. Elements are Long, Double, Boolean, String, PythonArray or
 * PythonDict. It is not Json.Serializable; PythonDict writes it as a plain JSON array.
 */
public class PythonArray extends Array<Object> {
}
