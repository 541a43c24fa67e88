package com.talbero.vessel.business.operation;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.LogUtils;
import com.talbero.vessel.business.atoms.VesselTypeEnum;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/*
 * SNX import tests for Vessel Class.
 */
public class SnxVesselClassSaTestSuite extends BaseArgoTestCase {

	/**
	 * Passes the JUnit test name to the base test case.
	 */
	public SnxVesselClassSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Builds the suite by reflection, so every public method whose name starts with "test" is run.
	 */
	public static Test suite() {
		return (new TestSuite(SnxVesselClassSaTestSuite.class));
	}


	/**
	 * Framework logging drops to WARN for each test so only the exported XML and real problems
	 * reach the log.
	 */
	protected void setUp() throws Exception {
		super.setUp();
// turn logging levels to WARNs only for the framework classes
		LogUtils.setFrameworkLogLevel(Level.WARN);
	}

	/**
	 * Puts the framework log level back to ERROR after each test so the quieter setting does not
	 * leak into other suites.
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
//		 reset the framework log level to ERROR
		LogUtils.setFrameworkLogLevel(Level.ERROR);
	}


	public void testSnxVesselClassImport() {
		// Delete any existing vessel class with this id before importing it.
		final String CLASS_ID = "CELL";
		// The delete runs in its own transaction before the import, so a class left by an earlier
		// run cannot turn this create into an update.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				VesselClass vslclass = VesselClass.findVesselClassById(CLASS_ID);
				ArgoUtils.carefulDelete(vslclass);
			}
		});

		// The file is expected to define class "CELL" with the values checked in
		// verifyVesselClassValues.
		importSnxFromFile("snxTestVesselClass01.xml", getTestUserContextAtYrd1111());
		// A fresh Hibernate session is needed to read what the import committed.
		startHibernateAtYard1111();
		// Find the new class, and do a few field value checks.
		VesselClass vesclass = VesselClass.findVesselClassById(CLASS_ID);
		assertNotNull(vesclass);
		// Also export it and log the result
		exportVesselClass(vesclass);
		verifyVesselClassValues(vesclass);
		// Ends the session opened above, even though the checks are already done.
		endHibernate();
	}

	public void testSnxVesselClassImportForTypeTanker() {
		// Delete any existing vessel class with this id before importing it.
		final String CLASS_ID = "TANKER";
		// Same pre-delete as the CELL test, keyed on "TANKER".
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				VesselClass vslclass = VesselClass.findVesselClassById(CLASS_ID);
				ArgoUtils.carefulDelete(vslclass);
			}
		});

		// This file must carry name "TANKER-CLASS" and vessel type TANKER.
		importSnxFromFile("snxTestVesselClass02.xml", getTestUserContextAtYrd1111());
		startHibernateAtYard1111();
		// Find the new class, and do a few field value checks.
		VesselClass vesclass = VesselClass.findVesselClassById(CLASS_ID);
		assertNotNull(vesclass);
		// Also export it and log the result
		exportVesselClass(vesclass);
		assertEquals("wrong value for Name", "TANKER-CLASS", vesclass.getVesclassName());
		assertEquals("wrong value for VesselType", VesselTypeEnum.TANKER, vesclass.getVesclassVesselType());
		endHibernate();
	}



	/**
	 * Each expected number is the literal value in snxTestVesselClass01.xml, so this method and
	 * that file have to change together.
	 */
	private void verifyVesselClassValues(VesselClass inVslClass) {
		assertEquals("wrong value for Name", "CELL-CLASS", inVslClass.getVesclassName());
		assertEquals("wrong value for VesselType", VesselTypeEnum.CELL, inVslClass.getVesclassVesselType());
		assertTrue("wrong value for  IsSelfSustaining", inVslClass.getVesclassIsSelfSustaining());
		assertEquals("wrong value for LoaCm", new Long(1L), inVslClass.getVesclassLoaCm());
		assertEquals("wrong value for BeamCm", new Long(2L), inVslClass.getVesclassBeamCm());
		assertEquals("wrong value for BaysForward", new Long(3L), inVslClass.getVesclassBaysForward());
		assertEquals("wrong value for BaysAft", new Long(9L), inVslClass.getVesclassBaysAft());
		assertEquals("wrong value for BowOverhangCm", new Long(4L), inVslClass.getVesclassBowOverhangCm());
		assertEquals("wrong value for SternOverhangCm", new Long(5L), inVslClass.getVesclassSternOverhangCm());
		assertEquals("wrong value for BridgeToBowCm", new Long(6L), inVslClass.getVesclassBridgeToBowCm());

		assertEquals("wrong value for GrossRegTon", new Double(7.0), inVslClass.getVesclassGrossRegTon());
		assertEquals("wrong value for NetRegTon", new Double(6.0), inVslClass.getVesclassNetRegTon());
		assertEquals("wrong value for Notes", "CELL CLASS", inVslClass.getVesclassNotes());
	}

	/**
	 * Exports by primary key through the "VesselClass" SNX exporter and only logs the XML; nothing
	 * about the output is asserted.
	 */
	private void exportVesselClass(VesselClass inVesClass) {
		Element e = exportEntityViaSnx("VesselClass", new Serializable[]{inVesClass.getVesclassGkey()});
		LOGGER.info(XmlUtil.toString(e, true));
	}


	private static final Logger LOGGER = Logger.getLogger(SnxVesselClassSaTestSuite.class);
}
