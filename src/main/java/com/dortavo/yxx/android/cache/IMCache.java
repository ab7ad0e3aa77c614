/*
 * Keeps a map from id to item for the logged-in user. refresh fills a fresh map through the
 * subclass's load and then swaps the reference in one assignment.
 */
package com.dortavo.yxx.android.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Items of the logged-in user kept in memory by id, in the server's order. refresh loads them
 * anew from the server and replaces the whole map at once.
 */
public abstract class IMCache<T> {
	/**
	 * volatile, so a thread reading after a swap sees the whole new map; readers never see a
	 * half-filled one.
	 */
	private volatile Map<String, T> map = new LinkedHashMap<String, T>();

	/**
	 * The key view of the map current at the call; a later refresh or clear does not change a set
	 * already handed out.
	 */
	public Set<String> keys() {
		return map.keySet();
	}

	public T get(String id) {
		return map.get(id);
	}

	public void refresh() throws Exception {
		Map<String, T> m = new LinkedHashMap<String, T>();
		// If load throws, the assignment below is skipped and the previous map stays in use.
		load(m);
		map = m;
	}

	/** Empties the map, so that the next user's first use loads that user's own items. */
	public void clear() {
		map = new LinkedHashMap<String, T>();
	}

	protected abstract void load(Map<String, T> m) throws Exception;
}
