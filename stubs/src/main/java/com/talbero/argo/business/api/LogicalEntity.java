// Stand-in for the platform class com.talbero.argo.business.api.LogicalEntity.
package com.talbero.argo.business.api;

/** An entity that events and flags can be recorded against. */
public interface LogicalEntity {
}
