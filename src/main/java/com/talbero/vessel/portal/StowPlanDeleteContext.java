/*
 * Carries the inputs of a stowplan delete: unit gkeys, six keep and extension flags fixed at
 * construction, and a gkey map. The map grows through addElementToDeleteGkeysMap and is read back
 * as an unmodifiable view.
 */
package com.talbero.vessel.portal;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StowPlanDeleteContext {

	/**
	 * Starts empty, with a capacity hint of 3; addElementToDeleteGkeysMap is the only method that
	 * writes to it.
	 */
	private final Map<String, List<Serializable>> _deleteGkeysMap = new HashMap<>(3);
	/**
	 * Stored as given, not copied, so changes to the caller's array show through getUfvGkeys.
	 */
	private final Serializable[] _ufvGkeys;
	private final boolean _isKeepUfvs;
	private final boolean _isKeepBls;
	private final boolean _isKeepHazards;
	private final boolean _isKeepIdo;
	private final boolean _isKeepVetoFlag;
	private final boolean _hasPropertySourceExtension;

	public StowPlanDeleteContext(Serializable[] inUfvGkeys, boolean inIsKeepUfvs, boolean inIsKeepBls, boolean inIsKeepHazards, boolean inIsKeepIdo, boolean inIsKeepVetoFlag, final boolean inHasPropertySourceExtension) {
		_ufvGkeys = inUfvGkeys;
		_isKeepUfvs = inIsKeepUfvs;
		_isKeepBls = inIsKeepBls;
		_isKeepHazards = inIsKeepHazards;
		_isKeepIdo = inIsKeepIdo;
		_isKeepVetoFlag = inIsKeepVetoFlag;
		_hasPropertySourceExtension = inHasPropertySourceExtension;
	}

	public Map<String, List<Serializable>> getDeleteGkeysMap() {
		// The view is read-only but live, so entries added later appear in it; the List values are
		// returned as stored, not wrapped.
		return Collections.unmodifiableMap(_deleteGkeysMap);
	}

	public void addElementToDeleteGkeysMap(Map<String, List<Serializable>> inMap) {
		// putAll replaces an existing key's list instead of merging: adding {"A":[1]} and then
		// {"A":[2]} leaves A mapped to [2]. A null map throws NullPointerException.
		_deleteGkeysMap.putAll(inMap);
	}

	public Serializable[] getUfvGkeys() {
		// Returns the same array instance, so a caller can change the stored keys.
		return _ufvGkeys;
	}

	public boolean isKeepUfvs() {
		return _isKeepUfvs;
	}

	public boolean isKeepBls() {
		return _isKeepBls;
	}

	public boolean isKeepHazards() {
		return _isKeepHazards;
	}

	public boolean isKeepIdo() {
		return _isKeepIdo;
	}

	public boolean isKeepVetoFlag() {
		return _isKeepVetoFlag;
	}

	public boolean isHasPropertySourceExtension() {
		return _hasPropertySourceExtension;
	}
}
