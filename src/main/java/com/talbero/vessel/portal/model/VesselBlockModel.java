/*
 * One block in the vessel hierarchy (vessel, block, section, stack, slot). It carries its own
 * properties plus its sections, read-only and in the order given.
 */
package com.talbero.vessel.portal.model;

import com.talbero.framework.util.ValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VesselBlockModel extends AbstractVesselModel {

    private List<VesselSectionModel> _sections;

    public VesselBlockModel(@NotNull ValueHolder inProperties, @NotNull List<VesselSectionModel> inSections) {
        super(inProperties);
        // The copy keeps getSections stable if the caller later edits inSections, and the wrapper
        // makes the returned list reject changes.
        _sections = Collections.unmodifiableList(new ArrayList<>(inSections));
    }

    @NotNull
    public List<VesselSectionModel> getSections() {
        return _sections;
    }
}
