/*
 * One stack in the vessel hierarchy, between section and slot. It holds its own properties and its
 * slots, read-only and in the order given.
 */
package com.talbero.vessel.portal.model;

import com.talbero.framework.util.ValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VesselStackModel extends AbstractVesselModel {

    private List<VesselSlotModel> _slots;

    public VesselStackModel(@NotNull ValueHolder inProperties, @NotNull List<VesselSlotModel> inSlots) {
        super(inProperties);
        // The copy detaches the list from inSlots, and the wrapper makes getSlots' result reject
        // changes.
        _slots = Collections.unmodifiableList(new ArrayList<>(inSlots));
    }

    @NotNull
    public List<VesselSlotModel> getSlots() {
        return _slots;
    }
}
