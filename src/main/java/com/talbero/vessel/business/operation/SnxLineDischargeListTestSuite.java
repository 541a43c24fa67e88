/*
 * Tests the SNX round trip for a line discharge list. setUp creates reference data and ends its
 * session. Each test then imports an XML file, opens its own session at yard 1111, finds the
 * resulting discharge list by container id and inbound vessel visit, asserts its fields and
 * exports it back through SNX, logging the XML. The flex-field test reads the gkey in one session
 * and reloads the record in a second session, so the values it checks are the persisted ones
 * rather than objects left over from the first session.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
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

public class SnxLineDischargeListTestSuite extends BaseArgoTestCase{


    /**
     * JUnit 3 style constructor; the test method name is passed up to the base test case so each
     * test method runs as its own instance.
     */
    public SnxLineDischargeListTestSuite(String inS) {
		super(inS);

	}

	/**
	 * TestSuite built from the class picks up every public void method whose name starts with
	 * "test", so new checks only need that prefix.
	 */
	public static Test suite() {
		return new TestSuite(SnxLineDischargeListTestSuite.class);
	}

    @Override
     protected void setUp() throws Exception{
        super.setUp();
        // Framework logging drops to WARN for the test run; tearDown sets it to ERROR rather than
        // back to the earlier level.
        LogUtils.setFrameworkLogLevel(Level.WARN);
        // Reference data is created at yard 1111 before any import. The ids match those asserted
        // later: the line operator, the container operator, the inbound and outbound vessel
        // visits, the ports KAH and ADL, equipment type 2200, the commodity, both agents and the
        // consignee.
        startHibernateAtYard1111();
        LineOperator.findOrCreateLineOperator("LDLLINEOPR");
        LineOperator.findOrCreateLineOperator("LDLCTROPR");
        CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(),"LDLIBVSL");
        CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(),"LDLOBVSL");
        RoutingPoint.resolveRoutingPointFromPortCode("KAH");
        RoutingPoint.resolveRoutingPointFromPortCode("ADL");
        EquipType.findOrCreateEquipType("2200");
        Commodity.findOrCreateCommodity("LDLCMDY");
        Agent.findOrCreateAgent("LDLAGNT1");
        Agent.findOrCreateAgent("LDLAGNT2");
        Shipper.findOrCreateShipper("LDLCONS", "LDLCONS");
        // The setup session is ended here, so each test starts with no open session and opens its
        // own after importing.
        endHibernate();
     }



	@Override
     protected  void tearDown()throws Exception{
        super.tearDown();
        // Base teardown runs first, then the log level is raised to ERROR for whatever runs next.
        LogUtils.setFrameworkLogLevel(Level.ERROR);
     }


    /**
     * Imports the first test file and checks that every mapped field of the resulting discharge
     * list arrived with its expected value.
     */
    public void testSnxLineDischargeListImport(){
        final String UNIT_NBR = "LDLUNIT1";
        final String VESSEL_ID = "LDLIBVSL";
        // The import runs outside any session, under the yard 1111 test user context; the session
        // is opened only afterwards to read the result.
        importSnxFromFile("snxTestLineDischargeList01.xml",getTestUserContextAtYrd1111());
        startHibernateAtYard1111();
        Facility facility = Facility.findFacility("FCY111");
        CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(facility,"LDLIBVSL");
        // The discharge list is keyed by container id plus inbound vessel visit; a null result
        // means the import produced no record for that pair, and the assertion stops the test
        // there.
        LineDischargeList ldl = LineDischargeList.findLindDischargeListByCtrIdAndCv("LDLUNIT1",vesselVisit);
        assertNotNull(ldl);
        // Export only logs the XML; it runs before verification, so the exported form is logged
        // even when a later assertion fails.
        exportLineDischargeList(ldl);
        verifyLineDischargeListValues(ldl);
        endHibernate();
    }

    /**
     * Asserts each field of the list against its expected literal; the entity references are
     * checked by their ids, which are the ones setUp created.
     */
    private void verifyLineDischargeListValues(LineDischargeList inDischargeList) {
        assertEquals("wrong value for Action Code",EdiActionCodeEnum.O, inDischargeList.getLinedlActionCode());
        ScopedBizUnit line = inDischargeList.getLinedlLineOperator();
        assertNotNull(line);
        assertEquals("wrong value for Line Id","LDLLINEOPR", line.getBzuId());
        assertEquals("wrong value for Sender Id","LDLSENDER",inDischargeList.getLinedlSenderId());
        Complex cpx = inDischargeList.getLinedlComplex();
        assertNotNull(cpx);
        assertEquals("wrong value for complex Id","CPX11", cpx.getCpxId());
        EquipType eType = inDischargeList.getLinedlCtrEquipType();
        assertNotNull(eType);
        assertEquals("wrong value for Equipment Type", "2200", eType.getEqtypId());
        // Category and freight kind are stored as enums, so the text values in the file must map
        // to IMPORT and FCL.
        assertEquals("wrong value for category",UnitCategoryEnum.IMPORT,inDischargeList.getLinedlCtrCategory());
        assertEquals("wrong value for Freight Kind", FreightKindEnum.FCL, inDischargeList.getLinedlCtrFreightKind());
        ScopedBizUnit ctrOpr = inDischargeList.getLinedlCtrOperator();
        assertNotNull(ctrOpr);
        assertEquals("wrong value for Container Operator Id","LDLCTROPR", ctrOpr.getBzuId());
        assertEquals("wrong value for Stow Position","LDLSTOWPOS", inDischargeList.getLinedlStowPosition());
        CarrierVisit obCv = inDischargeList.getLinedlObVesselVisit();
        assertNotNull(obCv);
        // The outbound carrier is checked both for VESSEL mode and for the visit id created in
        // setUp, so a visit of another mode with the same id would fail.
        assertEquals("wrong value for Intended OB Mode", LocTypeEnum.VESSEL, obCv.getCvCarrierMode());
        assertEquals("wrong value for OB carrier Visit Id", "LDLOBVSL",obCv.getCvId());
        RoutingPoint rp = inDischargeList.getLinedlPOL();
        assertNotNull(rp);
        assertEquals("wrong value for Port Of Load ","KAH",rp.getPointId());
        rp = inDischargeList.getLinedlPOD();
        assertNotNull(rp);
        assertEquals("wrong value for Port Of Discharge ","ADL",rp.getPointId());
        assertEquals("wrong value for BL Number","LDLBLNBR",inDischargeList.getLinedlBlNbr());
        Commodity cmdy = inDischargeList.getLinedlCommodity();
        assertNotNull(cmdy);
        assertEquals("wrong value for Commodity Code", "LDLCMDY",cmdy.getCmdyId());
        ScopedBizUnit agent = inDischargeList.getLinedlAgent1();
        assertNotNull(agent);
        assertEquals("wrong value for Agent1", "LDLAGNT1", agent.getBzuId());
        agent = inDischargeList.getLinedlAgent2();
        assertEquals("wrong value for Agent2", "LDLAGNT2",agent.getBzuId());
        assertNotNull(agent);
        ScopedBizUnit consignee = inDischargeList.getLinedlConsigneeBzu();
        assertNotNull(consignee);
        assertEquals("wrong value for consignee","LDLCONS", consignee.getBzuId());
        // A delta of 0.0 makes this an exact comparison, so the stored weight must be exactly
        // 2000.0 kg.
        assertEquals("wrong value for Gross wieght",2000.0, inDischargeList.getLinedlCtrGrossWeightKg().doubleValue(),0.0);

        // One hazard item is looked up per IMDG class, and each item's number type is checked: UN
        // for the first and third, NA for the second.
        Hazards hazards = inDischargeList.getLinedlHazards();
        HazardItem item1 =  hazards.findHazardItem(ImdgClass.IMDG_12);
        HazardItem item2 =  hazards.findHazardItem(ImdgClass.IMDG_41);
        HazardItem item3 =  hazards.findHazardItem(ImdgClass.IMDG_61);
        HazardsNumberTypeEnum item1_hazNumType = item1.getHzrdiNbrType();
        assertNotNull(item1_hazNumType);
        assertEquals("Wrong Hazard Number Type", HazardsNumberTypeEnum.UN, item1_hazNumType);
        HazardsNumberTypeEnum item2_hazNumType = item2.getHzrdiNbrType();
        assertNotNull(item2_hazNumType);
        assertEquals("Wrong Hazard Number Type", HazardsNumberTypeEnum.NA, item2_hazNumType);
        HazardsNumberTypeEnum item3_hazNumType = item3.getHzrdiNbrType();
        assertNotNull(item3_hazNumType);
        assertEquals("Wrong Hazard Number Type", HazardsNumberTypeEnum.UN, item3_hazNumType);
        assertEquals("wrong value for Seal Number 1","LDLSEAL1",inDischargeList.getLinedlSealNbr1());
        assertEquals("wrong value for Seal Number 2","LDLSEAL2",inDischargeList.getLinedlSealNbr2());
        assertEquals("wrong value for Seal Number 3","LDLSEAL3",inDischargeList.getLinedlSealNbr3());
        assertEquals("wrong value for Seal Number 4","LDLSEAL4",inDischargeList.getLinedlSealNbr4());
        // Reefer values are in Celsius and compared exactly: 12 required, within limits of 5 to
        // 15.
        assertEquals("wrong value for temp required",12.0,inDischargeList.getLinedlTempRequiredC().doubleValue(),0.0);
        assertEquals("wrong value for min temp required",5.0,inDischargeList.getLinedlTempLimitMinC().doubleValue(),0.0);
        assertEquals("wrong value for max temp required",15.0,inDischargeList.getLinedlTempLimitMaxC().doubleValue(),0.0);
        // Out-of-gauge distances are whole centimetres, compared as longs: back 12, front 13, left
        // 14, right 15, top 16.
        assertEquals("wrong value for Oog Back",12L,inDischargeList.getLinedlOogBackCm().longValue());
        assertEquals("wrong value for Oog Front",13L,inDischargeList.getLinedlOogFrontCm().longValue());
        assertEquals("wrong value for Oog Left",14L,inDischargeList.getLinedlOogLeftCm().longValue());
        assertEquals("wrong value for Oog Right",15L,inDischargeList.getLinedlOogRightCm().longValue());
        assertEquals("wrong value for Oog Top",16L,inDischargeList.getLinedlOogTopCm().longValue());
    }

    /**
     * Imports the second test file and checks all unit and UFV flex strings and the UFV flex dates
     * after reloading the record in a fresh session.
     */
    public void testSnxFlexFields(){
        final String UNIT_NBR = "LDLUNIT1";
        final String VESSEL_ID = "LDLIBVSL";
        importSnxFromFile("snxTestLineDischargeList02.xml",getTestUserContextAtYrd1111());
        // The gkey is declared outside the first session so it outlives endHibernate and can be
        // used for the reload.
        Serializable lineGkey = null;
        startHibernateAtYard1111();
        Facility facility = Facility.findFacility("FCY111");
        CarrierVisit vesselVisit = CarrierVisit.findVesselVisit(facility,"LDLIBVSL");
        LineDischargeList ldl = LineDischargeList.findLindDischargeListByCtrIdAndCv("LDLUNIT1",vesselVisit);
        assertNotNull(ldl);
        lineGkey= ldl.getLinedlGkey();
        endHibernate();
        startHibernateAtYard1111();
        // Loading by class and gkey in the new session gives a freshly read instance; the cast is
        // needed because load returns a plain Object.
        LineDischargeList ldl1 = (LineDischargeList)HibernateApi.getInstance().load(LineDischargeList.class,lineGkey);
        // Unit flex strings 1 to 15 each hold "LDLUNITFLEX" followed by their own number, so a
        // value written to the wrong slot fails here.
        assertEquals("wrong value for UNIT FLEX1","LDLUNITFLEX1", ldl1.getLinedlUnitFlexString01());
        assertEquals("wrong value for UNIT FLEX2","LDLUNITFLEX2", ldl1.getLinedlUnitFlexString02());
        assertEquals("wrong value for UNIT FLEX3","LDLUNITFLEX3", ldl1.getLinedlUnitFlexString03());
        assertEquals("wrong value for UNIT FLEX4","LDLUNITFLEX4", ldl1.getLinedlUnitFlexString04());
        assertEquals("wrong value for UNIT FLEX5","LDLUNITFLEX5", ldl1.getLinedlUnitFlexString05());
        assertEquals("wrong value for UNIT FLEX6","LDLUNITFLEX6", ldl1.getLinedlUnitFlexString06());
        assertEquals("wrong value for UNIT FLEX7","LDLUNITFLEX7",ldl1.getLinedlUnitFlexString07());
        assertEquals("wrong value for UNIT FLEX8","LDLUNITFLEX8", ldl1.getLinedlUnitFlexString08());
        assertEquals("wrong value for UNIT FLEX9","LDLUNITFLEX9", ldl1.getLinedlUnitFlexString09());
        assertEquals("wrong value for UNIT FLEX10","LDLUNITFLEX10", ldl1.getLinedlUnitFlexString10());
        assertEquals("wrong value for UNIT FLEX11","LDLUNITFLEX11",ldl1.getLinedlUnitFlexString11());
        assertEquals("wrong value for UNIT FLEX12","LDLUNITFLEX12", ldl1.getLinedlUnitFlexString12());
        assertEquals("wrong value for UNIT FLEX13","LDLUNITFLEX13", ldl1.getLinedlUnitFlexString13());
        assertEquals("wrong value for UNIT FLEX14","LDLUNITFLEX14", ldl1.getLinedlUnitFlexString14());
        assertEquals("wrong value for UNIT FLEX15","LDLUNITFLEX15", ldl1.getLinedlUnitFlexString15());


        // UFV flex strings 1 to 10 follow the same pattern, using the "LDLUFVFLEX" prefix.
        assertEquals("wrong value for UFV FLEX1","LDLUFVFLEX1", ldl1.getLinedlUfvFlexString01());
        assertEquals("wrong value for UFV FLEX2","LDLUFVFLEX2", ldl1.getLinedlUfvFlexString02());
        assertEquals("wrong value for UFV FLEX3","LDLUFVFLEX3", ldl1.getLinedlUfvFlexString03());
        assertEquals("wrong value for UFV FLEX4","LDLUFVFLEX4", ldl1.getLinedlUfvFlexString04());
        assertEquals("wrong value for UFV FLEX5","LDLUFVFLEX5", ldl1.getLinedlUfvFlexString05());
        assertEquals("wrong value for UFV FLEX6","LDLUFVFLEX6", ldl1.getLinedlUfvFlexString06());
        assertEquals("wrong value for UFV FLEX7","LDLUFVFLEX7",ldl1.getLinedlUfvFlexString07());
        assertEquals("wrong value for UFV FLEX8","LDLUFVFLEX8", ldl1.getLinedlUfvFlexString08());
        assertEquals("wrong value for UFV FLEX9","LDLUFVFLEX9", ldl1.getLinedlUfvFlexString09());
        assertEquals("wrong value for UFV FLEX10","LDLUFVFLEX10", ldl1.getLinedlUfvFlexString10());

        // The expected timestamps are built in the thread complex's time zone, so the check
        // depends on how that complex is configured.
        TimeZone tz = ContextHelper.getThreadComplex().getTimeZone();

        // The eight UFV flex dates step by one day, from day 19 through day 26, each at 19:12:00,
        // which also catches dates stored in the wrong slot.
        assertTimestamp("wrong value for UFV FLEX DATE 01",2007,4,19,19,12,0,tz,ldl1.getLinedlUfvFlexDate01());
        assertTimestamp("wrong value for UFV FLEX DATE 02",2007,4,20,19,12,0,tz,ldl1.getLinedlUfvFlexDate02());
        assertTimestamp("wrong value for UFV FLEX DATE 03",2007,4,21,19,12,0,tz,ldl1.getLinedlUfvFlexDate03());
        assertTimestamp("wrong value for UFV FLEX DATE 04",2007,4,22,19,12,0,tz,ldl1.getLinedlUfvFlexDate04());
        assertTimestamp("wrong value for UFV FLEX DATE 05",2007,4,23,19,12,0,tz,ldl1.getLinedlUfvFlexDate05());
        assertTimestamp("wrong value for UFV FLEX DATE 06",2007,4,24,19,12,0,tz,ldl1.getLinedlUfvFlexDate06());
        assertTimestamp("wrong value for UFV FLEX DATE 07",2007,4,25,19,12,0,tz,ldl1.getLinedlUfvFlexDate07());
        assertTimestamp("wrong value for UFV FLEX DATE 08",2007,4,26,19,12,0,tz,ldl1.getLinedlUfvFlexDate08());

        // Export runs while the second session is still open; endHibernate follows it.
        exportLineDischargeList(ldl1);
        endHibernate();

    }

    /**
     * Exports a single entity by passing the entity name and an array holding only its gkey, then
     * logs the resulting XML at INFO. Both callers invoke it while a session is open.
     */
    private void exportLineDischargeList(LineDischargeList inDischargeList) {
        Element e = exportEntityViaSnx("LineDischargeList",new Serializable[]{inDischargeList.getLinedlGkey()});
        LOGGER.info(XmlUtil.toString(e, true));

    }

        private static final Logger LOGGER = Logger.getLogger(SnxLineDischargeListTestSuite.class);


}
