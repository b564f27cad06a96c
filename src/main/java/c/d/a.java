package c.d;

import common.collection.ExtMap;

/**
 * Short name of the dot's extra-field map (an androidx ArrayMap).
 */
public class a<K, V> extends ExtMap<K, V> {
}
