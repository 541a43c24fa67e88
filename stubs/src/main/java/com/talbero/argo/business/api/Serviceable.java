// Stand-in for the platform class com.talbero.argo.business.api.Serviceable.
package com.talbero.argo.business.api;

/** An entity that services (events, holds) apply to. */
public interface Serviceable extends LogicalEntity {
}
