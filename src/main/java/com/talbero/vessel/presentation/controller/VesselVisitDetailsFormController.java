/*
 * Restricts the vessel visit header form to the estimates field group, which is both the only
 * entry in the group set and the group key.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.HashSet;
import java.util.Set;

public class VesselVisitDetailsFormController extends VesselVisitHeaderFormController {

	public Set<PropertyKey> getGroupSet() {
		// A new set is built on each call, holding only the estimates group.
		Set<PropertyKey> groupSet = new HashSet<PropertyKey>();
		groupSet.add(ArgoPropertyKeys.FIELD_GROUP_ESTIMATES);
		return groupSet;
	}

	@Override
	public PropertyKey getGroupKey() {
		return ArgoPropertyKeys.FIELD_GROUP_ESTIMATES;
	}
}
