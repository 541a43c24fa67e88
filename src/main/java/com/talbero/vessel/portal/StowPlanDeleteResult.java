/*
 * Holds a map from names to lists of gkeys and exposes it only through a read-only view.
 */
package com.talbero.vessel.portal;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StowPlanDeleteResult {

	private final Map<String, List<Serializable>> _deleteGkeysMap;

	/**
	 * Kept by reference, so later changes by its creator show through the view; a null map makes
	 * getDeleteGkeysMap throw NullPointerException.
	 */
	public StowPlanDeleteResult(Map<String, List<Serializable>> inDeleteGkeysMap) {
		_deleteGkeysMap = inDeleteGkeysMap;
	}

	public Map<String, List<Serializable>> getDeleteGkeysMap() {
		return Collections.unmodifiableMap(_deleteGkeysMap);
	}
}
