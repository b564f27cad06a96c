package common.collection;

import androidx.collection.ArrayMap;

/**
 * The extra fields of an analytics dot: an ArrayMap.
 */
public class ExtMap<K, V> extends ArrayMap<K, V> {
}
