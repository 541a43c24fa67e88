/*
 * JUnit tests that import line load list records from SNX XML files, read them back through
 * Hibernate, check the imported fields, then export each record via SNX and log the XML. Before
 * each test, setUp finds or creates the reference data the imports rely on: line and container
 * operators, the vessel visit, two routing points, an equipment type, a commodity, a shipper and a
 * special stow. It does this in its own Hibernate session at yard 1111. Each test imports a file,
 * then opens a new session, finds the record by container id and vessel visit, and runs its checks
 * and export before closing that session.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.business.reference.SpecialStow;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.LogUtils;
import com.talbero.inventory.business.atoms.HazardsNumberTypeEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;

import java.io.Serializable;
import java.util.TimeZone;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * For Junit test. Core scenario tests:
 * - test lineloadlist import and export
 * - test flex fields import and export
 */
public class SnxLineLoadListTestSuite extends BaseArgoTestCase {

	/**
	 * Passes the JUnit test name through to the base test case.
	 */
	public SnxLineLoadListTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Builds the suite from the public test methods of this class, so both the import test and the
	 * flex field test run.
	 */
	public static Test suite() {
		return new TestSuite(SnxLineLoadListTestSuite.class);
	}


	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Framework logging is lowered to WARN while a test runs; tearDown sets it to ERROR
		// afterwards.
		LogUtils.setFrameworkLogLevel(Level.WARN);
		// This session only prepares reference rows; the ids created here are the ones the verify
		// code later compares against, such as LLLLINEOPR, LLLCTROPR, KAH, ADL, 2200 and LLLCMDY.
		startHibernateAtYard1111();
		LineOperator.findOrCreateLineOperator("LLLLINEOPR");
		LineOperator.findOrCreateLineOperator("LLLCTROPR");
		// Both tests later look this vessel visit up again by the same id LLLIBVSL.
		CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "LLLIBVSL");
		RoutingPoint.resolveRoutingPointFromPortCode("KAH");
		RoutingPoint.resolveRoutingPointFromPortCode("ADL");
		EquipType.findOrCreateEquipType("2200");
		Commodity.findOrCreateCommodity("LLLCMDY");
		Shipper.findOrCreateShipper("LLLCONS", "LLLCONS");
	   SpecialStow.findOrCreateSpecialStow("LLLSPLSTW");
		// Closes the setup session before the test body runs, since each test opens its own
		// session after importing.
		endHibernate();
	}

	@Override
	protected void tearDown() throws Exception {
		// Runs the base teardown first, then sets framework logging to ERROR.
		super.tearDown();
		LogUtils.setFrameworkLogLevel(Level.ERROR);
	}



	//TEST 1 - import LineLoadList, check values, and export
	public void testSnxLineDischargeListImport() {
		final String UNIT_NBR = "LLLUNIT1";
		final String VESSEL_ID = "LLLIBVSL";

		// The import runs before this test opens any session, under the yard 1111 test user
		// context.
		importSnxFromFile("snxTestLineLoadList01.xml", getTestUserContextAtYrd1111());

		// Verify that LineLoadList was created and the data looks right
		startHibernateAtYard1111();
		Facility facility = Facility.findFacility("FCY111");
		CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(facility,VESSEL_ID);
		// The record is looked up by container id plus vessel visit; the following assert fails
		// the test if the import produced no matching record.
		LineLoadList lll = LineLoadList.findLindLoadListByCtrIdAndCv(UNIT_NBR,vesselVisit);
		assertNotNull(lll);

		// Export runs before the value checks, so the exported XML is already logged even when a
		// later assert fails.
		exportLineLoadList(lll);
		verifyLineLoadListValues(lll);

		// The record is read and exported only inside this session, which is closed here.
		endHibernate();
	}


	/**
	 * Checks the fields of the imported record one by one. Reference entities are compared by
	 * their ids, so most of them must match the rows prepared in setUp.
	 */
	private void verifyLineLoadListValues(LineLoadList inLineLoadList) {
		// Verify the imported values on the lineloadlist

		assertEquals("wrong value for Action Code", EdiActionCodeEnum.O, inLineLoadList.getLinellActionCode());

    // The line operator, the container operator and the consignee all come back as ScopedBizUnit
    // and are compared by business unit id.
    ScopedBizUnit line = inLineLoadList.getLinellLineOperator();
		assertNotNull(line);
		assertEquals("wrong value for Line Id", "LLLLINEOPR", line.getBzuId());


		assertEquals("wrong value for Sender Id", "LLLSENDER", inLineLoadList.getLinellSenderId());

    Complex cpx = inLineLoadList.getLinellComplex();
    assertNotNull(cpx);
    assertEquals("wrong value for complex Id", "CPX11", cpx.getCpxId());


		EquipType eType = inLineLoadList.getLinellCtrEquipType();
		assertNotNull(eType);
		assertEquals("wrong value for Equipment Type", "2200", eType.getEqtypId());

		assertEquals("wrong value for category", UnitCategoryEnum.EXPORT, inLineLoadList.getLinellCtrCategory());

		assertEquals("wrong value for Freight Kind", FreightKindEnum.FCL, inLineLoadList.getLinellCtrFreightKind());

		assertEquals("wrong value for Order Nbr", "LLLODR", inLineLoadList.getLinellOrderNbr());


    ScopedBizUnit ctrOpr = inLineLoadList.getLinellCtrOperator();
		assertNotNull(ctrOpr);
		assertEquals("wrong value for Container Operator Id", "LLLCTROPR", ctrOpr.getBzuId());

    SpecialStow sp = inLineLoadList.getLinellSpecialStow();
    assertNotNull(sp);
    assertEquals("wrong value for Special Stow", "LLLSPLSTW", sp.getStwId());


		RoutingPoint rp = inLineLoadList.getLinellPOL();
		assertNotNull(rp);
		assertEquals("wrong value for Port Of Load ", "KAH", rp.getPointId());

		rp = inLineLoadList.getLinellPOD();
		assertNotNull(rp);
		assertEquals("wrong value for Port Of Discharge ", "ADL", rp.getPointId());


		Commodity cmdy = inLineLoadList.getLinellCommodity();
		assertNotNull(cmdy);
		assertEquals("wrong value for Commodity Code",  "LLLCMDY", cmdy.getCmdyId());

    ScopedBizUnit consignee = inLineLoadList.getLinellConsigneeBzu();
    assertNotNull(consignee);
    assertEquals("wrong value for consignee",  "LLLCONS", consignee.getBzuId());


		// Numeric values are compared with a delta of 0.0, so the gross weight must be exactly
		// 2200.0 kg.
		assertEquals("wrong value for Gross wieght", 2200.0, inLineLoadList.getLinellCtrGrossWeightKg().doubleValue(), 0.0);


		// Three hazard items are looked up by IMDG class and each one's number type is checked.
		// The first and third must be UN, and the second must be NA.
		Hazards hazards = inLineLoadList.getLinellHazards();
		HazardItem item1 = hazards.findHazardItem(ImdgClass.IMDG_12);
		HazardItem item2 = hazards.findHazardItem(ImdgClass.IMDG_41);
		HazardItem item3 = hazards.findHazardItem(ImdgClass.IMDG_61);

		HazardsNumberTypeEnum item1_hazNumType = item1.getHzrdiNbrType();
		assertNotNull(item1_hazNumType);
		assertEquals("Wrong Hazard Number Type", HazardsNumberTypeEnum.UN, item1_hazNumType);
		HazardsNumberTypeEnum item2_hazNumType = item2.getHzrdiNbrType();
		assertNotNull(item2_hazNumType);
		assertEquals("Wrong Hazard Number Type", HazardsNumberTypeEnum.NA, item2_hazNumType);
		HazardsNumberTypeEnum item3_hazNumType = item3.getHzrdiNbrType();
		assertNotNull(item3_hazNumType);
		assertEquals("Wrong Hazard Number Type", HazardsNumberTypeEnum.UN, item3_hazNumType);

		assertEquals("wrong value for Seal Number 1", "LLLSEAL1", inLineLoadList.getLinellSealNbr1());

		assertEquals("wrong value for Seal Number 2", "LLLSEAL2", inLineLoadList.getLinellSealNbr2());

		assertEquals("wrong value for Seal Number 3", "LLLSEAL3", inLineLoadList.getLinellSealNbr3());

		assertEquals("wrong value for Seal Number 4", "LLLSEAL4", inLineLoadList.getLinellSealNbr4());

		// Temperatures are read in Celsius and compared exactly: 22.0 required, 15.0 minimum, 25.0
		// maximum.
		assertEquals("wrong value for temp required", 22.0, inLineLoadList.getLinellTempRequiredC().doubleValue(), 0.0);

		assertEquals("wrong value for min temp required", 15.0, inLineLoadList.getLinellTempLimitMinC().doubleValue(), 0.0);

		assertEquals("wrong value for max temp required", 25.0, inLineLoadList.getLinellTempLimitMaxC().doubleValue(), 0.0);

		// Out-of-gauge values are in centimetres and compared as longs: back 22, front 23, left
		// 24, right 25, top 26.
		assertEquals("wrong value for Oog Back", 22l, inLineLoadList.getLinellOogBackCm().longValue());

		assertEquals("wrong value for Oog Front", 23l, inLineLoadList.getLinellOogFrontCm().longValue());

		assertEquals("wrong value for Oog Left", 24l, inLineLoadList.getLinellOogLeftCm().longValue());

		assertEquals("wrong value for Oog Right", 25l, inLineLoadList.getLinellOogRightCm().longValue());

		assertEquals("wrong value for Oog Top", 26l, inLineLoadList.getLinellOogTopCm().longValue());


	}



	// TEST 2 - import lineloadlist and check flex fields
	public void testSnxFlexFields() {

		final String UNIT_NBR = "LLLUNIT1";
		final String VESSEL_ID = "LLLIBVSL";

		// Imports the second file and finds the record with the same container id and vessel visit
		// used by the first test.
		importSnxFromFile("snxTestLineLoadList02.xml", getTestUserContextAtYrd1111());

		// Verify that LineLoadList was created
		Serializable lineGkey = null;
		startHibernateAtYard1111();
		Facility facility = Facility.findFacility("FCY111");
		CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(facility,VESSEL_ID);
		LineLoadList lll = LineLoadList.findLindLoadListByCtrIdAndCv(UNIT_NBR,vesselVisit);
		assertNotNull(lll);
		// Only the gkey is carried past endHibernate, so the entity from this session is not
		// touched once that session closes.
		lineGkey = lll.getLinellGkey();
		endHibernate();

		// Now reload and test the values -- make sure values persisted
		startHibernateAtYard1111();
		LineLoadList lll1 = (LineLoadList) HibernateApi.getInstance().load(LineLoadList.class, lineGkey);

		// Unit flex strings 01 to 15 must each equal LLLUNITFLEX followed by the field number
		// without leading zero; for example, field 07 holds LLLUNITFLEX7.
		assertEquals("wrong value for UNIT FLEX1", "LLLUNITFLEX1", lll1.getLinellUnitFlexString01());

		assertEquals("wrong value for UNIT FLEX2", "LLLUNITFLEX2", lll1.getLinellUnitFlexString02());

		assertEquals("wrong value for UNIT FLEX3", "LLLUNITFLEX3", lll1.getLinellUnitFlexString03());

		assertEquals("wrong value for UNIT FLEX4", "LLLUNITFLEX4", lll1.getLinellUnitFlexString04());

		assertEquals("wrong value for UNIT FLEX5", "LLLUNITFLEX5", lll1.getLinellUnitFlexString05());

		assertEquals("wrong value for UNIT FLEX6", "LLLUNITFLEX6", lll1.getLinellUnitFlexString06());

		assertEquals("wrong value for UNIT FLEX7", "LLLUNITFLEX7", lll1.getLinellUnitFlexString07());

		assertEquals("wrong value for UNIT FLEX8", "LLLUNITFLEX8", lll1.getLinellUnitFlexString08());

		assertEquals("wrong value for UNIT FLEX9", "LLLUNITFLEX9", lll1.getLinellUnitFlexString09());

		assertEquals("wrong value for UNIT FLEX10", "LLLUNITFLEX10", lll1.getLinellUnitFlexString10());

		assertEquals("wrong value for UNIT FLEX11", "LLLUNITFLEX11", lll1.getLinellUnitFlexString11());

		assertEquals("wrong value for UNIT FLEX12", "LLLUNITFLEX12", lll1.getLinellUnitFlexString12());

		assertEquals("wrong value for UNIT FLEX13", "LLLUNITFLEX13", lll1.getLinellUnitFlexString13());

		assertEquals("wrong value for UNIT FLEX14", "LLLUNITFLEX14", lll1.getLinellUnitFlexString14());

		assertEquals("wrong value for UNIT FLEX15", "LLLUNITFLEX15", lll1.getLinellUnitFlexString15());



		// UFV flex strings 01 to 10 follow the same pattern with the LLLUFVFLEX prefix.
		assertEquals("wrong value for UFV FLEX1", "LLLUFVFLEX1", lll1.getLinellUfvFlexString01());

		assertEquals("wrong value for UFV FLEX2", "LLLUFVFLEX2", lll1.getLinellUfvFlexString02());

		assertEquals("wrong value for UFV FLEX3", "LLLUFVFLEX3", lll1.getLinellUfvFlexString03());

		assertEquals("wrong value for UFV FLEX4", "LLLUFVFLEX4", lll1.getLinellUfvFlexString04());

		assertEquals("wrong value for UFV FLEX5", "LLLUFVFLEX5", lll1.getLinellUfvFlexString05());

		assertEquals("wrong value for UFV FLEX6", "LLLUFVFLEX6", lll1.getLinellUfvFlexString06());

		assertEquals("wrong value for UFV FLEX7", "LLLUFVFLEX7", lll1.getLinellUfvFlexString07());

		assertEquals("wrong value for UFV FLEX8", "LLLUFVFLEX8", lll1.getLinellUfvFlexString08());

		assertEquals("wrong value for UFV FLEX9", "LLLUFVFLEX9", lll1.getLinellUfvFlexString09());

		assertEquals("wrong value for UFV FLEX10", "LLLUFVFLEX10", lll1.getLinellUfvFlexString10());

		// The complex's time zone is passed to every timestamp assert below, together with the
		// expected year, month, day, hour, minute and second.
		TimeZone tz = ContextHelper.getThreadComplex().getTimeZone();

		// Flex dates 01 to 08 expect consecutive days, each one day after the previous, all at the
		// same time of day.
		assertTimestamp("wrong value for UFV FLEX DATE 01", 2007,4,19,19,12,0, tz, lll1.getLinellUfvFlexDate01());

		assertTimestamp("wrong value for UFV FLEX DATE 02", 2007,4,20,19,12,0, tz, lll1.getLinellUfvFlexDate02());

		assertTimestamp("wrong value for UFV FLEX DATE 03", 2007,4,21,19,12,0, tz, lll1.getLinellUfvFlexDate03());

		assertTimestamp("wrong value for UFV FLEX DATE 04", 2007,4,22,19,12,0, tz, lll1.getLinellUfvFlexDate04());

		assertTimestamp("wrong value for UFV FLEX DATE 05", 2007,4,23,19,12,0, tz, lll1.getLinellUfvFlexDate05());

		assertTimestamp("wrong value for UFV FLEX DATE 06", 2007,4,24,19,12,0, tz, lll1.getLinellUfvFlexDate06());

		assertTimestamp("wrong value for UFV FLEX DATE 07", 2007,4,25,19,12,0, tz, lll1.getLinellUfvFlexDate07());

		assertTimestamp("wrong value for UFV FLEX DATE 08", 2007,4,26,19,12,0, tz, lll1.getLinellUfvFlexDate08());


		// This record is exported after its checks, while the session that loaded it is still
		// open.
		exportLineLoadList(lll1);

		endHibernate();
	}




	// Utility functions

	private void exportLineLoadList(LineLoadList inLineLoadList) {
		// Exports by gkey through the generic SNX export under the entity name LineLoadList; both
		// callers invoke it inside an open Hibernate session. The returned element is
		// pretty-printed into the log.
		Element e = exportEntityViaSnx("LineLoadList", new Serializable[]{inLineLoadList.getLinellGkey()});

		// Log the exported XML for visual inspection.
		LOGGER.info(XmlUtil.toString(e, true));
	}


	/**
	 * Log4J logger for outputting stuff.
	 */
	private static final Logger LOGGER = Logger.getLogger(SnxLineLoadListTestSuite.class);

}
