// Stand-in for the platform class com.talbero.argo.business.api.Serviceable.
package com.talbero.argo.business.api;

public interface Serviceable extends LogicalEntity {
}
