// Stand-in for the platform class com.talbero.argo.business.api.LogicalEntity.
package com.talbero.argo.business.api;

public interface LogicalEntity {
}
