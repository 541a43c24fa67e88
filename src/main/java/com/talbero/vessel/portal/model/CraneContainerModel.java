/*
 * Declares the keys under which a crane container's properties are supplied, and the movement
 * states a container can be in. An instance keeps no state of its own.
 */
package com.talbero.vessel.portal.model;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CraneContainerModel {

    public enum Property {
        // Container information
        CONTAINER_GKEY,
        CONTAINER_BLOCK_INDEX,
        CONTAINER_SECTION_INDEX,
        CONTAINER_STACK_INDEX,
        CONTAINER_SLOT_INDEX,
        CONTAINER_NAME,
        CONTAINER_MOVEMENT
    }

    public enum ContainerMovement {
        ABSENT,
        STOWED,
        LOADING,
        DISCHARGING
    }

    public CraneContainerModel(@NotNull Map<Property, Object> inProperties) {
        // Unused
    }
}
