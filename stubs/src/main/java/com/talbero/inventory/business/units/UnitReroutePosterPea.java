// Stand-in for the platform class com.talbero.inventory.business.units.UnitReroutePosterPea.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitReroutePoster;

import java.io.Serializable;
import java.util.Iterator;

/** Reroutes units: plans them out on another carrier visit, unless that visit is locked. */
public class UnitReroutePosterPea implements UnitReroutePoster {

    public void updateIntendedObCv(Unit inUnit, CarrierVisit inCv) {
        UnitFacilityVisit ufv = inUnit.getUnitActiveUfvNowActive();
        if (ufv != null) {
            ufv.setFieldValue(InventoryField.UFV_INTENDED_OB_CV, inCv);
        }
        if (inUnit.getUnitRouting() == null) {
            inUnit.updateUnitRouting(Routing.createEmptyRouting());
        }
        inUnit.getUnitRouting().setRtgDeclaredCv(inCv);
    }

    public void updateDeclaredObCv(Unit inUnit, CarrierVisit inCv) {
        updateIntendedObCv(inUnit, inCv);
        UnitFacilityVisit ufv = inUnit.getUnitActiveUfvNowActive();
        if (ufv != null) {
            ufv.updateObCv(inCv);
        }
    }

    /**
     * The intended (or declared) outbound visit reroutes the unit, unless that visit is locked;
     * any other change is set on the unit facility visit.
     */
    public void updateRouting(Serializable inUfvGkey, FieldChanges inChanges) throws BizViolation {
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        for (Iterator<FieldChange> it = inChanges.getIterator(); it.hasNext();) {
            FieldChange change = it.next();
            MetafieldId field = change.getMetafieldId();
            if (InventoryField.UFV_INTENDED_OB_CV.equals(field) || UnitField.UFV_DECLARED_OB_CV.equals(field)) {
                CarrierVisit cv = toCv(change.getNewValue());
                if (cv != null) {
                    cv.validateCvLocked();
                }
                updateIntendedObCv(ufv.getUfvUnit(), cv);
            } else {
                ufv.setFieldValue(field, change.getNewValue());
            }
        }
    }

    private static CarrierVisit toCv(Object inValue) {
        if (inValue == null || inValue instanceof CarrierVisit) {
            return (CarrierVisit) inValue;
        }
        return CarrierVisit.hydrate((Serializable) inValue);
    }

    /**
     * Applies the request's changes to each unit facility visit it updates (see updateRouting).
     */
    public void updateDetails(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext();) {
            CrudOperation crud = (CrudOperation) it.next();
            FieldChanges changes = crud.getFieldChanges();
            if (changes == null) {
                continue;
            }
            for (Object key : crud.getPrimaryKeys()) {
                updateRouting((Serializable) key, changes);
            }
        }
    }
}
