// Stand-in for the platform class com.talbero.argo.presentation.ILogicalEntityLov.
package com.talbero.argo.presentation;

import com.talbero.framework.metafields.entity.EntityId;

/**
 * A list of values over one logical entity.
 */
public interface ILogicalEntityLov {

    EntityId getEntityId();
}
