/*
 * A key and a value, set by the constructor and read back through getKey and getValue.
 */
package com.caldetec.struct;

public class Pair<K, V> {
    K key;
    V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
