/*
 * Holds the containers of one crane stowage sample as a read-only set. Its properties are keyed by
 * the sample time.
 */
package com.talbero.vessel.portal.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CraneStowageModel {

    public enum Property {
        // Time of sample
        CARGO_SAMPLE_EPOCH_TIME
    }

    private Set<CraneContainerModel> _containers;

    public CraneStowageModel(@NotNull Map<Property, Object> inProperties, @NotNull Set<CraneContainerModel> inContainers) {
        // Copying into a new HashSet detaches this set from the caller's. The same container
        // instance passed twice is kept once.
        _containers = Collections.unmodifiableSet(new HashSet<>(inContainers));
    }

    @NotNull
    public Set<CraneContainerModel> getContainers() {
        return _containers;
    }
}
