/*
 * Round-trips a vessel visit through SNX. Each test builds a visit with its own complex, facility,
 * yard, line operator, vessel, class and service, exports it with SnxUtil and imports the XML back
 * with SnxImportHandler. inTx runs every step in its own transaction under the shared _uc, which
 * createVisit replaces with a context scoped to the new complex and facility, so every later step
 * of that test runs in that scope. One test changes the visit between export and import and
 * expects the exported values back; the other adds a berthing element before import and expects
 * its side to be recorded.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.snx.SnxImportHandler;
import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import org.jdom.Element;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** SNX export of a vessel visit, then its import through the SNX import handler. */
public class SnxVesselVisitTest {

    /**
     * Static and shared between tests: each createVisit call runs its own setup under whatever
     * context is current, then replaces it.
     */
    private static UserContext _uc = UserContextUtils.getSystemUserContext();

    private static <T> T inTx(Callable<T> inWork) {
        return new PersistenceTemplate<T>(_uc).throwIfError().invokeCallable(inWork);
    }

    /** A visit (with its complex, facility, yard, line, vessel and service, all named inId) seen from its facility's scope; returns its key. */
    private static Serializable createVisit(String inId) {
        Serializable[] keys = inTx(() -> {
            Complex cpx = new Complex();
            cpx.setCpxId(inId);
            HibernateApi.getInstance().save(cpx);
            Facility fcy = Facility.findOrCreateFacility(inId, inId, cpx, null);
            Yard yard = new Yard();
            yard.setYrdId(inId);
            yard.setYrdFacility(fcy);
            HibernateApi.getInstance().save(yard);
            LineOperator line = LineOperator.findOrCreateLineOperator(inId);
            Vessel ves = Vessel.createVessel(inId, inId, inId, inId, VesselClass.createVesselClass(inId, inId, VesselTypeEnum.CELL), line, null);
            CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary(inId, new ArrayList());
            CarrierService srv = CarrierService.findOrCreateCarrierService(inId, inId, LocTypeEnum.VESSEL, itin);
            VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(CarrierVisit.findOrCreateVesselVisit(fcy, inId), srv, itin,
                    ves, "IN1", "OUT1", "3", DataSourceEnum.USER_LCL, line, "4");
            return new Serializable[]{vvd.getPrimaryKey(), cpx.getPrimaryKey(), fcy.getPrimaryKey()};
        });
        // The coordinates leave the first level null and give the complex and facility keys; the
        // user id is the visit id in lower case, for example svvt.
        _uc = UserContextUtils.createUserContext(null, inId.toLowerCase(), new ScopeCoordinates(new Serializable[]{null, keys[1], keys[2]}));
        return keys[0];
    }

    @Test
    public void exportThenImportRestoresTheVisit() {
        Serializable vvdKey = createVisit("SVVT");
        Element snx = inTx(() -> SnxUtil.getSnxExport("VesselVisitDetails", new Serializable[]{vvdKey}));
        // The inbound voyage and in-call number are changed after the export, so the asserts below
        // can only pass if the import writes the exported values back. The out-call number is left
        // alone and checked as a control.
        inTx(() -> {
            VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdKey);
            vvd.setVvdIbVygNbr("CHANGED");
            vvd.setCvdInCallNumber("9");
            return null;
        });
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        inTx(() -> new SnxImportHandler().handle(_uc, mc, snx));
        assertFalse(mc.toCompactString(), mc.hasError());
        VesselVisitDetails back = inTx(() -> VesselVisitDetails.hydrate(vvdKey));
        assertEquals("IN1", back.getVvdIbVygNbr());
        assertEquals("3", back.getCvdInCallNumber());
        assertEquals("4", back.getCvdOutCallNumber());
    }

    @Test
    public void importRecordsAPortSideBerthing() {
        Serializable vvdKey = createVisit("SVVP");
        Element snx = inTx(() -> SnxUtil.getSnxExport("VesselVisitDetails", new Serializable[]{vvdKey}));
        // The exported root's first child is the visit element; berths and berthing are added in
        // the visit's own namespace.
        Element visit = (Element) snx.getChildren().get(0);
        Element berthing = new Element("berthing", visit.getNamespace()).setAttribute("quay-id", "SVVP").setAttribute("ship-side-to", "PORT");
        visit.addContent(new Element("berths", visit.getNamespace()).addContent(berthing));
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        inTx(() -> new SnxImportHandler().handle(_uc, mc, snx));
        assertFalse(mc.toCompactString(), mc.hasError());
        // String.valueOf compares the side's string form, whatever type the getter returns.
        assertEquals("PORT", String.valueOf(inTx(() -> VesselVisitDetails.hydrate(vvdKey).getVvdLastBerthingSideTo())));
    }
}
