/*
 * Header form limited to the miscellaneous field group, which both getGroupSet and getGroupKey
 * name.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class VesselVisitMiscellaneousFormController extends VesselVisitHeaderFormController {

	public Set<PropertyKey> getGroupSet() {
		Set<PropertyKey> groupSet = new HashSet<PropertyKey>();
		groupSet.add(ArgoPropertyKeys.FIELD_GROUP_MISCELLANEOUS);
		return groupSet;
	}

	/**
	 * Returns an empty ValueObject for the entity class whatever the variform id or gkey is.
	 */
	protected ValueObject getFlexFields(String inVariformId, String inEntityClass, Serializable inGkey) {
		return new ValueObject(inEntityClass);
	}

	@Override
	public PropertyKey getGroupKey() {
		return ArgoPropertyKeys.FIELD_GROUP_MISCELLANEOUS;

	}
}
