/*
 * JUnit 3 tests of SNX import and export for Vessel entities. testSnxVesselImport removes any
 * vessel with the id from snxTestVessel01.xml and imports that file, checking each field. It then
 * imports snxTestVessel02.xml and checks that the same vessel now holds the changed values. The
 * other two tests build random vessels with the fewest or the most fields through RandomEntity,
 * with several fields fixed in advance, and pass them to the base class's verify helpers together
 * with a predicate on the vessel id. Each import happens between sessions: the Hibernate session
 * is closed with endHibernate first, and a new one is opened to read the result.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.test.RandomEntity;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.util.LogUtils;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class SnxVesselSaTestSuite extends BaseArgoTestCase {

    public SnxVesselSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * The suite is built from the class, so every public test method is run.
     */
    public static Test suite() {
        return new TestSuite(SnxVesselSaTestSuite.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Framework logging is set to WARN for each test; tearDown sets it to ERROR after the base
        // class has cleaned up.
        LogUtils.setFrameworkLogLevel(Level.WARN);
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        LogUtils.setFrameworkLogLevel(Level.ERROR);
    }

    public void testSnxVesselImport() {
        Document snxDocument = loadDocumentFromClasspath("snxTestVessel01.xml");

        // The id comes from the "id" attribute of the "vessel" child, looked up in that element's
        // own namespace. The same id is used to find the vessel after both imports.
        Element vesselElement = snxDocument.getRootElement().getChild("vessel");
        String VESSEL_ID = vesselElement.getAttributeValue("id", vesselElement.getNamespace());

        LOGGER.info("importing: " + VESSEL_ID);

        // clean out any old vessel to start clean test
        startHibernateAtFcy111();
        Vessel vessel = Vessel.findVesselById(VESSEL_ID);
        // SNX and NEWO are the owners expected after the first and the second import, so both line
        // operators are created before anything is imported.
        LineOperator.findOrCreateLineOperator("SNX");
        LineOperator.findOrCreateLineOperator("NEWO");
        // The old vessel is deleted only if it exists, so the first import always creates the
        // vessel rather than updating it.
        if (vessel != null) {
            ArgoUtils.carefulDelete(vessel);
        }
        endHibernate();

        // import the vessel
        importSnxFromFile("snxTestVessel01.xml", getTestUserContextAtFcy111());
        startHibernateAtFcy111();
        vessel = Vessel.findVesselById(VESSEL_ID);
        // The vessel is logged as XML before the checks, so a failing assertion can be compared
        // with what was exported.
        exportVessel(vessel);
        assertEquals("wrong value for lloyds id", "SNX333", vessel.getVesLloydsId());
        assertEquals("wrong value for vessel name", "SNX VESSEL", vessel.getVesName());
        assertEquals("wrong value for vessel class", "SNXCL", vessel.getVesVesselClass().getVesclassId());
        assertEquals("wrong value for owner", "SNX", vessel.getVesOwner().getBzuId());
        assertEquals("wrong value for captain", "CAPTAIN", vessel.getVesCaptain());
        assertEquals("wrong value for radio call sign", "SNXR", vessel.getVesRadioCallSign());
        assertEquals("wrong value for country id", "IN", vessel.getVesCountry().getCntryCode());
        assertEquals("wrong value for unit system", UnitSystemEnum.SI, vessel.getVesUnitSystem());
        assertEquals("wrong value for temperature units", TempUnitEnum.CELSIUS, vessel.getVesTemperatureUnits());
        assertEquals("wrong value for notes", "notes", vessel.getVesNotes());
        assertEquals("wrong value for stowage scheme", StowageSchemeEnum.ISO, vessel.getVesStowageScheme());
        assertEquals("wrong value for documentation number", "DOC_NBR_1", vessel.getVesDocumentationNbr());
        assertEquals("wrong value for service registry number", "SERV_REGR1", vessel.getVesServiceRegistryNbr());
        endHibernate();

        // re-import the vessel with changed values
        importSnxFromFile("snxTestVessel02.xml", getTestUserContextAtFcy111());
        startHibernateAtFcy111();
        vessel = Vessel.findVesselById(VESSEL_ID);
        exportVessel(vessel);
        assertEquals("wrong value for lloyds id", "SNX333", vessel.getVesLloydsId());
        assertEquals("wrong value for vessel name", "SNX VESSEL", vessel.getVesName());
        assertEquals("wrong value for vessel class", "NEWC", vessel.getVesVesselClass().getVesclassId());
        assertEquals("wrong value for owner", "NEWO", vessel.getVesOwner().getBzuId());
        assertEquals("wrong value for captain", "new captain", vessel.getVesCaptain());
        assertEquals("wrong value for radio call sign", "SNXR", vessel.getVesRadioCallSign());
        assertEquals("wrong value for country id", "US", vessel.getVesCountry().getCntryCode());
        assertEquals("wrong value for unit system", UnitSystemEnum.BRITISH, vessel.getVesUnitSystem());
        assertEquals("wrong value for temperature units", TempUnitEnum.FAHRENHEIT, vessel.getVesTemperatureUnits());
        assertEquals("wrong value for notes", "different notes", vessel.getVesNotes());
        assertEquals("wrong value for stowage scheme", StowageSchemeEnum.RUSSIAN, vessel.getVesStowageScheme());
        assertEquals("wrong value for documentation number", "DOC_NBR_2", vessel.getVesDocumentationNbr());
        assertEquals("wrong value for service registry number", "SERV_REGR2", vessel.getVesServiceRegistryNbr());
        endHibernate();
    }

    public void testVesselWithMinProperties() {
        startHibernateAtYard1111();
        // These values are given to RandomEntity as defaults, so the random vessel uses them for
        // type, owner, unit system, temperature units and stowage scheme.
        FieldChanges defaultValues = new FieldChanges();
        defaultValues.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.CELL);
        defaultValues.setFieldChange(VesselField.VES_OWNER, LineOperator.findOrCreateLineOperator("MAT"));
        defaultValues.setFieldChange(VesselField.VES_UNIT_SYSTEM, UnitSystemEnum.BRITISH);
        defaultValues.setFieldChange(VesselField.VES_TEMPERATURE_UNITS, TempUnitEnum.CELSIUS);
        defaultValues.setFieldChange(VesselField.VES_STOWAGE_SCHEME, StowageSchemeEnum.ISO);

        Entity entity = new RandomEntity(defaultValues).getEntityWithMinChanges("Vessel");
        Vessel vsl = (Vessel) entity;
        assertNotNull(vsl);

        // The verify helper uses this id predicate to find the vessel again after its own export
        // and import.
        PredicateIntf predicate = PredicateFactory.conjunction()
        		.add(PredicateFactory.eq(VesselField.VES_ID, vsl.getVesId()));
        verifySnxImportWithMinProperties(entity, predicate);
        endHibernate();
    }

    public void testVesselWithMaxProperties() {
        startHibernateAtYard1111();
        FieldChanges defaultValues = new FieldChanges();
        defaultValues.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.CELL);
        defaultValues.setFieldChange(VesselField.VES_OWNER, LineOperator.findOrCreateLineOperator("MAT"));
        defaultValues.setFieldChange(VesselField.VES_UNIT_SYSTEM, UnitSystemEnum.BRITISH);
        defaultValues.setFieldChange(VesselField.VES_TEMPERATURE_UNITS, TempUnitEnum.CELSIUS);
        defaultValues.setFieldChange(VesselField.VES_STOWAGE_SCHEME, StowageSchemeEnum.ISO);
        // The max-properties vessel also fixes the country, here to US, which the minimal variant
        // leaves unset.
        defaultValues.setFieldChange(VesselField.VES_COUNTRY, RefCountry.findCountry("US"));
        Entity entity = new RandomEntity(defaultValues).getEntityWithMaxChanges("Vessel");
        Vessel vsl = (Vessel) entity;
        assertNotNull(vsl);

        PredicateIntf predicate = PredicateFactory.conjunction()
        		.add(PredicateFactory.eq(VesselField.VES_ID, vsl.getVesId()));

        verifySnxImportWithAllProperties(entity, predicate);
        endHibernate();
    }

    private void exportVessel(Vessel inVessel) {
        // Exports the single vessel by its gkey under the "Vessel" entity name and logs the XML
        // with pretty printing turned on.
        Element e = exportEntityViaSnx("Vessel", new Serializable[] { inVessel.getVesGkey() });
        LOGGER.info(XmlUtil.toString(e, true));
    }

    private static final Logger LOGGER = Logger.getLogger(SnxVesselSaTestSuite.class);
}
