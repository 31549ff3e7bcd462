/*
 * Wraps a HashMap keyed by each key's toString() text; a null key throws NullPointerException from
 * that call, and get gives null for text never put.
 */
package bandana.gameServer.tools;

import java.util.HashMap;

/**
 * A hash map whose keys are told apart by their toString() text, so that two objects built apart
 * with the same text, such as a supported order and the copy a support holds, share one entry.
 */
public class StringHashMap<K, V> {
	private HashMap<String, V> map = new HashMap<String, V>();

	public V put(K key, V value) {
		return map.put(key.toString(), value);
	}

	public V get(K key) {
		return map.get(key.toString());
	}

	public void clear() {
		map.clear();
	}
}
