/*
 * One section in the vessel hierarchy, between block and stack. It holds its own properties and
 * its stacks, read-only and in the order given.
 */
package com.talbero.vessel.portal.model;

import com.talbero.framework.util.ValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VesselSectionModel extends AbstractVesselModel {

    private List<VesselStackModel> _stacks;

    public VesselSectionModel(@NotNull ValueHolder inProperties, @NotNull List<VesselStackModel> inStacks) {
        super(inProperties);
        // The copy keeps getStacks unchanged by later edits to inStacks, and the wrapper makes the
        // returned list reject changes.
        _stacks = Collections.unmodifiableList(new ArrayList<>(inStacks));
    }

    @NotNull
    public List<VesselStackModel> getStacks() {
        return _stacks;
    }
}
