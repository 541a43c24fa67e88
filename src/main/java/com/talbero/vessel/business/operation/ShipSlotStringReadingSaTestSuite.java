/*
 * Imports a binary ship file into a vessel class, creates a vessel visit for it, and checks how
 * the visit's details turn user slot strings into internal slot strings. Each test reads its ship
 * file, opens a session to create the visit and assert the translations, then closes the session.
 * It then deletes the ship's bins and reloads the visit by key in a fresh session to assert
 * translations again. The ship class name is kept in a field so tearDown can delete that ship's
 * bins after each test, including one that failed.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.portal.VesselShipBinModelBizFacade;

import java.io.Serializable;

import junit.framework.TestCase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ShipSlotStringReadingSaTestSuite extends BaseShipBinModelTest{


    public ShipSlotStringReadingSaTestSuite(String inTestname){
        super(inTestname);
    }

    /**
     * Debug logging for the ship bin model reader is turned on so import details appear in the
     * test output.
     */
    protected void setUp() throws Exception {
        super.setUp();
        _userContext = getTestUserContextAtOpr1();
        Logger.getLogger(ShipBinModelReader.class.getName()).setLevel(Level.DEBUG);

        LOGGER.debug("User Context" + _userContext);
    }

    /**
     * Bins are deleted after the superclass teardown, and only when a test has set the class name.
     */
    protected void tearDown() throws Exception {
        LOGGER.debug("Start to tear down");

        super.tearDown();
        if (_shipClassName != null) {
            deleteBins(_userContext, _shipClassName);
        }
    }

    public void testShipSlotNameReadingByC10() throws BizViolation {
        // Create a ship, delete it after exiting
        String shipFileLocation = "testdata/APL.C10.Adams.nsd";
        // Bins already stored under this name are deleted before the import, so the read does not
        // meet them.
        _shipClassName = "C10";
        deleteBins(_userContext, _shipClassName);
        // The import runs before the test session is opened; the session is started only to create
        // the visit.
        doShipModelReading(_userContext, "testdata/APL.C10.Adams.nsd", _shipClassName);
        startHibernateAtYard1111();
        // Create vessel visit from above ship model then test ship slot name reading with C10

        Facility threadFacility = ContextHelper.getThreadFacility();
        assertNotNull(threadFacility);
        // The visit is built on the class just imported; its key is kept so the same visit can be
        // reloaded after the session closes.
        CarrierVisit carrierVisit = BaseArgoTestCase.createTestVesselVisit(_shipClassName, "POPEYE", threadFacility);
        Serializable visitKey = carrierVisit.getPrimaryKey();

        // Each pair is a fixed expectation for this ship file; a different file or a change to the
        // translation changes these strings.
        String internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("110382");
        assertEquals("A01103.1", internalSlotString);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("210104");
        assertEquals("B02101.2", internalSlotString);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("710382");
        assertEquals("A07103.1", internalSlotString);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("840508");
        assertEquals("B08405.4", internalSlotString);

        // The session is closed before the bins are deleted, and a fresh one is opened so the
        // visit is read again by key rather than reused.
        endHibernate();

        deleteBins(_userContext, _shipClassName);
        // Reopen hibernate, load carrier visit entity
        startHibernateAtYard1111();
        carrierVisit = (CarrierVisit) _hibernateApi.get(CarrierVisit.class, visitKey);

        // These checks run after the ship's bins are deleted, so they test the reloaded visit
        // without them.
        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("010182");
        assertEquals("A00101.1", internalSlotString);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("210104");
        assertEquals("B02101.2", internalSlotString);

        endHibernate();
    }

    /**
     * Uses a second ship file and also asserts that some user strings do not produce a given
     * internal string.
     */
    public void testShipSlotNameReadingAltTierNaming() throws BizViolation {
        // Create a ship, delete it after exiting
        String shipFileLocation = "testdata/XXX.APL.XXX.nsd";
        _shipClassName = "APL";
        deleteBins(_userContext, _shipClassName);
        doShipModelReading(_userContext, "testdata/XXX.APL.XXX.nsd", _shipClassName);
        startHibernateAtYard1111();
        // Create vessel visit from above ship model then test ship slot name reading with APL

        Facility threadFacility = ContextHelper.getThreadFacility();
        assertNotNull(threadFacility);
        CarrierVisit carrierVisit = BaseArgoTestCase.createTestVesselVisit(_shipClassName, "POPEYE", threadFacility);
        Serializable visitKey = carrierVisit.getPrimaryKey();

        String internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("010174");
        assertEquals("A00101.2", internalSlotString);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("210104");
        assertEquals("B02101.2", internalSlotString);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("710372");
        // assertFalse only rules out one result; this string may translate to anything else, null
        // included.
        assertFalse("A07103.1".equals(internalSlotString));

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("710382");
        assertEquals("A07103.1", internalSlotString);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("840508");
        assertEquals("B08405.4", internalSlotString);

        endHibernate();

        deleteBins(_userContext, _shipClassName);
        // Reopen hibernate, load carrier visit entity
        startHibernateAtYard1111();
        carrierVisit = (CarrierVisit) _hibernateApi.get(CarrierVisit.class, visitKey);

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("010172");
        assertFalse("A00101.1".equals(internalSlotString));

        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("010182");
        assertEquals("A00101.1", internalSlotString);




        internalSlotString = carrierVisit.getCvCvd().userSlotString2InternalSlotString("210104");
        assertEquals("B02101.2", internalSlotString);

        endHibernate();
    }



    /**
     * Fails the test rather than throwing when the import raises a BizViolation or reports any
     * SEVERE message.
     */
    private void doShipModelReading(UserContext inUserContext, String inShipFileLocation, String inShipClassName) {
        try {
            byte[] shipFile = ArgoUtils.loadBinaryFileFromDisk(inShipFileLocation);
            // An empty file fails at once, before any vessel class is created.
            assertFalse("Ship file is empty.", shipFile.length == 0);

            // The vessel class is found or created in its own transaction, with the class name as
            // both name arguments and the cell type, before the import uses that name; its gkey is
            // kept in _vcGkey.
            PersistenceTemplate pt = new PersistenceTemplate(_userContext);
            pt.invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    VesselClass vc = VesselClass.findOrCreateVesselClass(inShipClassName, inShipClassName, VesselTypeEnum.CELL);
                    TestCase.assertNotNull(vc);
                    _vcGkey = vc.getVesclassGkey();
                }
            });

            VesselShipBinModelBizFacade vesselShipBinFacadeImpl = new VesselShipBinModelBizFacade();
            MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
            // Messages are collected instead of thrown; only the SEVERE level fails the test, so
            // warnings pass.
            vesselShipBinFacadeImpl.importBinaryShipFile(inUserContext, messageCollector, shipFile, inShipClassName);
            assertTrue("Importing binary ship file into N4 failed." + messageCollector.toString(),
                       !messageCollector.containsMessageLevel(MessageLevel.SEVERE));
        } catch (BizViolation inBizViolation) {
            LOGGER.error("doShipModelReadingByMerging:" + inBizViolation.getMessage());
            // Asserting false turns the caught violation into a test failure that carries its
            // text.
            assertTrue("Importing binary ship file into N4 failed." + inBizViolation.toString(), false);
        }
    }

    private static final Logger LOGGER = Logger.getLogger(ShipSlotStringReadingSaTestSuite.class);

    private UserContext _userContext;

    private String _shipClassName;

    private Serializable _vcGkey;
    
}
