/*
 * Base for the vessel hierarchy models. It wraps one ValueHolder of properties and answers field
 * lookups and the primary key from it.
 */
package com.talbero.vessel.portal.model;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class AbstractVesselModel {

    private ValueHolder _vesselModelProperties;

    public AbstractVesselModel(ValueHolder inVesselModelProperties) {
        _vesselModelProperties = inVesselModelProperties;
    }

    @Nullable
    public Object getVesselModelProperty(MetafieldId inMetafieldId) {

        // A null id, a null holder or an absent field all give null, so a null result doesn't tell
        // which case applied.
        if(inMetafieldId != null && _vesselModelProperties != null) {
            if(_vesselModelProperties.isFieldPresent(inMetafieldId)) {
                return _vesselModelProperties.getFieldValue(inMetafieldId);
            }
        }
        return null;
    }

    @Nullable
    public Serializable getPrimaryKey() {
        return _vesselModelProperties.getEntityPrimaryKey();
    }
}
