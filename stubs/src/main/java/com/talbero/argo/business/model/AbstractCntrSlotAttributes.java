// Stand-in for the platform class com.talbero.argo.business.model.AbstractCntrSlotAttributes.
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

public abstract class AbstractCntrSlotAttributes extends HibernatingEntity {
}
