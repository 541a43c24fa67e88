/*
 * Checks the ship bin model facade bean's import of a binary ship file in two failure cases, using
 * an eight-byte array the import cannot read. Errors are read from a MessageCollector passed to
 * importBinaryShipFile. In the first case, vessel class VSBC is found or created in a committed
 * transaction first, and afterwards neither the class nor a lookup by class code may hold a model.
 * In the second case, the class id VSBNONE is never created.
 */
package com.talbero.vessel.portal;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.VesselClass;
import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ship bin model portal facade, reached as its bean. */
public class VesselShipBinModelBizFacadeTest {

    private static final UserContext UC = UserContextUtils.getSystemUserContext();

    @Test
    public void unreadableShipFileIsReportedAndLeavesNoModel() throws Exception {
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The class must exist before the import so that the failure comes from the file
                // and not from a missing class.
                VesselClass.findOrCreateVesselClass("VSBC", "VSBC", VesselTypeEnum.CELL);
            }
        });
        IVesselShipBinModelBizFacade facade = (IVesselShipBinModelBizFacade) Roastery.getBean("vesselShipBinModelBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        facade.importBinaryShipFile(UC, mc, new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, "VSBC");
        assertTrue(mc.hasError());
        try {
            // Both the class's own model link and a lookup by class code must come back empty
            // after the failed import.
            assertNull(VesselClass.findVesselClassById("VSBC").getVesclassBinModel());
            assertNull(ShipBinModel.findShipModelFromClassCode("VSBC")); // the half-built model is deleted
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    @Test
    public void shipFileForAnUnknownClassIsReported() throws Exception {
        IVesselShipBinModelBizFacade facade = (IVesselShipBinModelBizFacade) Roastery.getBean("vesselShipBinModelBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // No class VSBNONE is created, so the import must report an error for the class.
        facade.importBinaryShipFile(UC, mc, new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, "VSBNONE");
        assertTrue(mc.hasError());
    }
}
