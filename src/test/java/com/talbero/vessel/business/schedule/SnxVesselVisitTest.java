package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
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
     * Starts as the system user. It is replaced after setup by a context scoped to the new complex
     * and facility, and inTx always uses the current value.
     */
    private static UserContext _uc = UserContextUtils.getSystemUserContext();

    /**
     * Each call runs the work in its own transaction and rethrows any error.
     */
    private static <T> T inTx(Callable<T> inWork) {
        return new PersistenceTemplate<T>(_uc).throwIfError().invokeCallable(inWork);
    }

    @Test
    public void exportThenImportRestoresTheVisit() {
        Serializable[] keys = inTx(() -> {
            Complex cpx = new Complex();
            cpx.setCpxId("SVVT");
            HibernateApi.getInstance().save(cpx);
            Facility fcy = Facility.findOrCreateFacility("SVVT", "SVVT", cpx, null);
            LineOperator line = LineOperator.findOrCreateLineOperator("SVVT");
            Vessel ves = Vessel.createVessel("SVVT", "SVVT", "SVVT", "SVVT", VesselClass.createVesselClass("SVVT", "SVVT", VesselTypeEnum.CELL), line, null);
            CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary("SVVT", new ArrayList());
            CarrierService srv = CarrierService.findOrCreateCarrierService("SVVT", "SVVT", LocTypeEnum.VESSEL, itin);
            VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(CarrierVisit.findOrCreateVesselVisit(fcy, "SVVT"), srv, itin,
                    ves, "IN1", "OUT1", "3", DataSourceEnum.USER_LCL, line, "4");
            return new Serializable[]{vvd.getPrimaryKey(), cpx.getPrimaryKey(), fcy.getPrimaryKey()};
        });
        // Scope coordinates: an empty first level, then the complex and facility keys. Export and
        // import both run under this scope.
        _uc = UserContextUtils.createUserContext(null, "svvt", new ScopeCoordinates(new Serializable[]{null, keys[1], keys[2]}));
        Element snx = inTx(() -> SnxUtil.getSnxExport("VesselVisitDetails", new Serializable[]{keys[0]}));
        // These fields are changed after the export so the import has to restore them. Expected:
        // IN1 and 3.
        inTx(() -> {
            VesselVisitDetails vvd = VesselVisitDetails.hydrate(keys[0]);
            vvd.setVvdIbVygNbr("CHANGED");
            vvd.setCvdInCallNumber("9");
            return null;
        });
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        inTx(() -> new SnxImportHandler().handle(_uc, mc, snx));
        // The compact message string becomes the failure text.
        assertFalse(mc.toCompactString(), mc.hasError());
        VesselVisitDetails back = inTx(() -> VesselVisitDetails.hydrate(keys[0]));
        assertEquals("IN1", back.getVvdIbVygNbr());
        assertEquals("3", back.getCvdInCallNumber());
        // The out call number was not changed. It must come through the round trip unchanged.
        assertEquals("4", back.getCvdOutCallNumber());
    }
}
