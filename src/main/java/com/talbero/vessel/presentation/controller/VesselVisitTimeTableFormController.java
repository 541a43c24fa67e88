/*
 * Links the vessel visit header form to the timetable field group, both as its group key and as
 * the only member of its group set.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.HashSet;
import java.util.Set;

/**
 * Header form controller for the timetable field group.
 */

public class VesselVisitTimeTableFormController extends VesselVisitHeaderFormController {

    public Set<PropertyKey> getGroupSet() {
        // A new set is built on each call, so callers may change it freely.
        Set<PropertyKey> groupSet  = new HashSet<PropertyKey>();
        groupSet.add(ArgoPropertyKeys.FIELD_GROUP_TIMETABLE);
        return groupSet;
    }

    @Override
    public PropertyKey getGroupKey() {
        return ArgoPropertyKeys.FIELD_GROUP_TIMETABLE;
    }
}
