// Stand-in for the platform class com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;

import java.io.Serializable;

/** Base of the test suites of unit visibility along carrier rotations. */
public abstract class AbstractCarrierVisibilityBaseTestCase extends AbstractInventoryTestCase {

    protected AbstractCarrierVisibilityBaseTestCase() {
    }

    protected AbstractCarrierVisibilityBaseTestCase(String inName) {
        super(inName);
    }

    public Long createBargeVisit(Facility inFacility, String inCvId, String inVesName) {
        return createBargeVisit(null, inFacility, null, inCvId, inVesName);
    }

    /** The line is the test line operator TLO1; the voyages are new numbers. */
    public Long createBargeVisit(Serializable inNextCvGkey, Facility inFacility, Facility inNextFacility, String inCvId, String inVesName) {
        BaseArgoTestCase.VoyageIdProvider voyages = new BaseArgoTestCase.VoyageIdProvider();
        return createBargeVisit(inNextCvGkey, inFacility, inNextFacility, inCvId, inVesName, getTestLineOp1().getBzuId(),
                voyages.getNextVoyageId(), voyages.getNextVoyageId(), null);
    }

    public Long createBargeVisit(Serializable inNextCvGkey, Facility inFacility, Facility inNextFacility, String inCvId, String inVesName,
                                 String inLineId, String inIbVyg, String inObVyg) {
        return createBargeVisit(inNextCvGkey, inFacility, inNextFacility, inCvId, inVesName, inLineId, inIbVyg, inObVyg, null);
    }

    /** Puts the visit into the rotation just before or just after the other visit. */
    public void add(CarrierVisit inCv, ShiftOrderEnum inOrder, CarrierVisit inOther) {
        if (ShiftOrderEnum.BEFORE.equals(inOrder)) {
            CarrierVisit previous = inOther.findPreviousCv();
            if (previous != null) {
                previous.updateCvNextCv(inCv);
            }
            inCv.updateCvNextCv(inOther);
        } else {
            inCv.updateCvNextCv(inOther.getCvNextCv());
            inOther.updateCvNextCv(inCv);
        }
    }

    /** Takes the visit out of its place in the rotation and puts it before or after the other visit. */
    public void shift(CarrierVisit inCv, ShiftOrderEnum inOrder, CarrierVisit inOther) {
        CarrierVisit previous = inCv.findPreviousCv();
        if (previous != null) {
            previous.updateCvNextCv(inCv.getCvNextCv());
        }
        inCv.updateCvNextCv(null);
        add(inCv, inOrder, inOther);
    }

    /** Checks that the second visit follows the first in the rotation. */
    public void validateLink(final Serializable inCvGkey, Serializable inNextCvGkey) {
        final Serializable[] next = new Serializable[1];
        assertTrueResponseSuccess(sessionForCpx11().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit nextCv = CarrierVisit.hydrate(inCvGkey).getCvNextCv();
                next[0] = nextCv == null ? null : nextCv.getCvGkey();
            }
        }));
        assertEquals("next visit of " + inCvGkey, inNextCvGkey, next[0]);
    }
}
