// Stand-in for the platform class com.talbero.argo.business.vessel.VesselUtils.
package com.talbero.argo.business.vessel;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

/** Vessel helpers of argo. */
public final class VesselUtils {

    private VesselUtils() {
    }

    /** Fails when the changes set the field to a carrier visit (or its key) that is locked. */
    public static void validateCvLocked(FieldChanges inChanges, MetafieldId inCvField) throws BizViolation {
        if (inChanges == null || !inChanges.hasFieldChange(inCvField)) {
            return;
        }
        Object value = inChanges.getFieldChange(inCvField).getNewValue();
        CarrierVisit cv = value instanceof CarrierVisit ? (CarrierVisit) value
                : value instanceof Serializable ? (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, (Serializable) value) : null;
        if (cv != null) {
            cv.validateCvLocked();
        }
    }
}
