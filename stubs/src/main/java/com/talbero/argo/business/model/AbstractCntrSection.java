// Stand-in for the platform class com.talbero.argo.business.model.AbstractCntrSection.
package com.talbero.argo.business.model;

import com.talbero.framework.persistence.HibernatingEntity;

public abstract class AbstractCntrSection extends HibernatingEntity {
}
