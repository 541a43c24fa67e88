/*
 * Top of the vessel hierarchy: the vessel's own properties from the base class plus its blocks,
 * read-only and in the order given.
 */
package com.talbero.vessel.portal.model;

import com.talbero.framework.util.ValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VesselModel extends AbstractVesselModel {

    private List<VesselBlockModel> _blocks;

    public VesselModel(@NotNull ValueHolder inProperties, @NotNull List<VesselBlockModel> inBlocks) {
        super(inProperties);

        // The copy detaches the list from inBlocks, and the wrapper makes getBlocks' result reject
        // changes.
        _blocks = Collections.unmodifiableList(new ArrayList<>(inBlocks));
    }

    @NotNull
    public List<VesselBlockModel> getBlocks() {
        return _blocks;
    }
}
