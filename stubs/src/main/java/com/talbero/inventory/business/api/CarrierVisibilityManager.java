// Stand-in for the platform class com.talbero.inventory.business.api.CarrierVisibilityManager.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.inventory.business.units.CarrierVisibilityContext;
import com.talbero.inventory.business.units.ShiftOrderEnum;

import java.util.Date;

/**
 * Keeps the complex rotation of carrier visits (each visit's next visit) and the visibility of
 * units along it (bean "carrierVisibilityManager"). The methods that could start a background
 * job return its name; they run at once here, so they return null.
 */
public class CarrierVisibilityManager {

    /** Runs the propagation when the visit takes part in a rotation. */
    public void propagateVisibility(CarrierVisibilityContext inContext) {
        CarrierVisit cv = inContext.getCarrierVisit();
        if (cv != null && (cv.getCvNextCv() != null || cv.findPreviousCv() != null)) {
            inContext.getPropagateVisibility().propagate();
        }
    }

    /** Puts the new visit into the rotation right before or after the selected one. */
    public String add(CarrierVisit inNewCv, ShiftOrderEnum inOrder, CarrierVisit inSelectedCv) {
        if (ShiftOrderEnum.AFTER.equals(inOrder)) {
            inNewCv.updateCvNextCv(inSelectedCv.getCvNextCv());
            inSelectedCv.updateCvNextCv(inNewCv);
        } else {
            CarrierVisit previous = inSelectedCv.findPreviousCv();
            if (previous != null) {
                previous.updateCvNextCv(inNewCv);
            }
            inNewCv.updateCvNextCv(inSelectedCv);
        }
        return null;
    }

    /** Takes the visit out of its rotation, joining its previous visit to its next one. */
    public void removeCvFromComplexRotation(CarrierVisit inCv) {
        CarrierVisit previous = inCv.findPreviousCv();
        if (previous != null) {
            previous.updateCvNextCv(inCv.getCvNextCv());
        }
        inCv.updateCvNextCv(null);
    }

    /** Moves the visit before or after another one of the rotation, with its new times of arrival and departure. */
    public String shift(CarrierVisit inCv, ShiftOrderEnum inOrder, CarrierVisit inOtherCv, Date inEta, Date inEtd) {
        removeCvFromComplexRotation(inCv);
        add(inCv, inOrder, inOtherCv);
        if (inCv.getCvCvd() != null) {
            inCv.getCvCvd().setFieldValue(MetafieldIdFactory.valueOf("cvdETA"), inEta);
            inCv.getCvCvd().setFieldValue(MetafieldIdFactory.valueOf("cvdETD"), inEtd);
        }
        return null;
    }
}
