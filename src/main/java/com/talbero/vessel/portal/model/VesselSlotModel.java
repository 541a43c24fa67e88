/*
 * Leaf of the vessel hierarchy: a slot with only its own properties.
 */
package com.talbero.vessel.portal.model;

import com.talbero.framework.util.ValueHolder;

import org.jetbrains.annotations.NotNull;

public class VesselSlotModel extends AbstractVesselModel {

    public VesselSlotModel(@NotNull ValueHolder inProperties) {
        super(inProperties);
    }
}
