package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.business.reference.EntitySetUse;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.utils.GenericUtils;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/*
 * Tests for vessel operations: updating and creating vessels and vessel classes,
 * checking duplicate identity rules, and looking up a vessel by its Lloyd's identifier.
 */
public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

    /**
     * Random suffixes keep ids distinct between runs, so a class or vessel left by an earlier run
     * does not collide with the one setUp creates. The ids can still repeat by chance, because
     * only values below 999999 are drawn.
     */
    private String _vesclassId = "VC" + new Random().nextInt(999999);
    /**
     * This value is fixed rather than random, because the duplicate Lloyd's test sends the same
     * literal "LY12" and the lookup test searches for this field. Both depend on the vessel from
     * setUp carrying it.
     */
    private String _lloydsId = "LY12";
    private String _radiocallsign = "RC" + new Random().nextInt(999999);
    private String _vesId = "VL" + new Random().nextInt(999999);

    private UserContext _user;
    /**
     * This is the gkey of the operator's entity set, used as the scope of every class and vessel
     * this suite creates or updates.
     */
    private Long _oprScopeKey;
    private final static String USER = "-system-";
    private CrudBizDelegate _delegate = CrudDelegate.getBizDelegate();

    public VesselOperationSaTestSuite(String inS) {
        super(inS);
    }

    public static void main(String[] inArgs) {
        TestRunner.run(suite());
    }

    public static Test suite() {
        return new TestSuite(VesselOperationSaTestSuite.class);
    }

    /**
     * Sets up all of the required tests
     *
     * @see AbstractInventoryTestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        // The entity set and its use are looked up or created inside a Hibernate session opened as
        // this user. The session closes before any delegate call, so the delegate requests run
        // outside it.
        _user = getTestUserContextAtYrd1111();
        startHibernateWithUser(_user);

        // The find-or-create calls let setUp run before every test without piling up sets or uses
        // under the same name.
        EntitySet entitySet = EntitySet.findOrCreateEntitySet("OPR1 Set", getOpr1());
        EntitySetUse esu = EntitySetUse.findOrCreateEntitySetUse("Group", entitySet, ScopeEnum.YARD, getYrd1111().getYrdGkey());
        _oprScopeKey = esu.getEnstuEntitySet().getEnsetGkey();

        endHibernate();

        // The business unit is created first, because the vessel built next names a line business
        // unit as owner. The vessel class also has to exist before the vessel that refers to it.
        createBizUnit();
        createVesselClass();
        createVessel();
    }

    public void testUpdateVesselClass() {
        String name = "The Cruiser";
        // Gkeys are read inside a short session and then passed by value. Each delegate request
        // then runs outside the test's own session.
        startHibernateWithUser(_user);
        Long vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VESCLASS_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VESCLASS_NAME, "The Cruiser");
        changes.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.BULK);
        // A successful response only confirms the update was accepted. The changed name and type
        // are not read back.
        BizResponse br = _delegate.requestUpdate(_user, "VesselClass", vesClassGkey, changes);
        assertTrueResponseSuccess(br);
    }

    public void testUpdateVessel() {
        String name = "The Insider";
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VES_NAME, "The Insider");
        changes.setFieldChange(VesselField.VES_IS_ACTIVE, Boolean.FALSE);
        startHibernateWithUser(_user);
        Vessel test = getVessel();
        Long vesGkey = test.getVesGkey();
        endHibernate();
        BizResponse br = _delegate.requestUpdate(_user, "Vessel", vesGkey, changes);
        assertTrueResponseSuccess(br);
    }

   public void testCreateDuplicateLloydsId() {
       Long vesClassGkey;
       String testVesId;
       startHibernateWithUser(_user);
       vesClassGkey = getVesselClass().getVesclassGkey();
       endHibernate();

       // A fresh id and call sign make the Lloyd's code the only field that clashes with the
       // vessel from setUp. That way a DUPLICATE_LLOYDS_CODE message is not masked by another
       // duplicate check.
       testVesId = "VL" + new Random().nextInt(999999);
       String testRadiocallsign = "RC" + new Random().nextInt(999999);

       FieldChanges changes = new FieldChanges();
       changes.setFieldChange(VesselField.VES_ID, testVesId);
       changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
       changes.setFieldChange(VesselField.VES_LLOYDS_ID, "LY12");
       changes.setFieldChange(VesselField.VES_NAME, " Ocean Commander");
       changes.setFieldChange(VesselField.VES_VESSEL_CLASS, vesClassGkey);
       changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
       changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
       changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,testRadiocallsign);
       changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
       changes.setFieldChange(VesselField.VES_IS_ACTIVE, Boolean.TRUE);
       changes.setFieldChange(VesselField.VES_NOTES, "RORO Type");
       changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
       changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
       changes.setFieldChange(VesselField.VES_CHANGED,GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
       changes.setFieldChange(VesselField.VES_CHANGER, "XXXX");
       changes.setFieldChange(VesselField.VES_DOCUMENTATION_NBR,"UT00123");
       changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
       changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
       changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

       // The create is expected to be refused, and the assertion looks only for the Lloyd's-code
       // message.
       BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
       assertTrue("Allows creating duplicate lloyds code for Vessel record", br.containsMessage(VesselPropertyKeys.DUPLICATE_LLOYDS_CODE));
    }

    public void testCreateDuplicateRadioCallSign() {
        String testVesId;
        Long vesClassGkey;
        startHibernateWithUser(_user);
        vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();
        // The call sign reuses the value from setUp while the id is fresh, so the radio call sign
        // is the clashing field.
        testVesId = "VL" + new Random().nextInt(999999);

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VES_ID, testVesId);
	    changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        // The Lloyd's id differs from the setUp vessel's, so it does not trigger the Lloyd's-code
        // check.
        changes.setFieldChange(VesselField.VES_LLOYDS_ID, "XXXX");
        changes.setFieldChange(VesselField.VES_NAME, "Ocean Commander");
        changes.setFieldChange(VesselField.VES_VESSEL_CLASS,vesClassGkey);
        changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
        changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
        changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,_radiocallsign);
        changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
        changes.setFieldChange(VesselField.VES_IS_ACTIVE, Boolean.TRUE);
        changes.setFieldChange(VesselField.VES_NOTES, "RORO Type");
        changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
        changes.setFieldChange(VesselField.VES_CHANGED,GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CHANGER, "XXXX");
        changes.setFieldChange(VesselField.VES_DOCUMENTATION_NBR,"UT00123");
        changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
        changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
        changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

        BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
        assertTrue("Allows creating duplicate radio callsign for Vessel record", br.containsMessage(VesselPropertyKeys.DUPLICATE_RADIO_CALL_SIGN));
    }

    public void testCreateDuplicateVesselClassIdentity() {
        FieldChanges changes = new FieldChanges();
        // The class id equals the one setUp created, in the same scope, so the framework's
        // natural-key check should reject the create.
        changes.setFieldChange(VesselField.VESCLASS_ID, _vesclassId);
        changes.setFieldChange(VesselField.VESCLASS_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VESCLASS_NAME, "STANDARD");
        changes.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.PSNGR);
        changes.setFieldChange(VesselField.VESCLASS_IS_ACTIVE, Boolean.TRUE);
        changes.setFieldChange(VesselField.VESCLASS_IS_SELF_SUSTAINING, Boolean.FALSE);
        changes.setFieldChange(VesselField.VESCLASS_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VESCLASS_CREATOR, "argo");
        changes.setFieldChange(VesselField.VESCLASS_CHANGED,GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VESCLASS_CHANGER, "argo");

        // This call goes through the static CrudDelegate.requestCreate rather than the _delegate
        // instance that the vessel tests use.
        BizResponse br = CrudDelegate.requestCreate(_user, "VesselClass", null, changes);
        assertTrue("Allows Creation of Duplicate Vessel Class Identity", br.containsMessage(FrameworkPropertyKeys.CRUD__DUPLICATE_NATURAL_KEY));
    }

    public void testCreateDuplicateVesselIdentity() {
        startHibernateWithUser(_user);
        Long vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();

        FieldChanges changes = new FieldChanges();
        // The vessel id matches setUp's vessel, while the Lloyd's id differs from setUp's. The
        // natural-key rule is expected to be what rejects it.
        changes.setFieldChange(VesselField.VES_ID, _vesId);
        changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VES_LLOYDS_ID, "LOY11");
        changes.setFieldChange(VesselField.VES_NAME, " Ocean Commander");
        changes.setFieldChange(VesselField.VES_VESSEL_CLASS,vesClassGkey);
        changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
        changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
        changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,"RCS001");
        changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
        changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
        changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
        changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
        changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

        BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
        assertTrue("Allows creating duplicate VesselIdentity for Vessel record", br.containsMessage(FrameworkPropertyKeys.CRUD__DUPLICATE_NATURAL_KEY));
    }

    public void testCreateVessel() {
        startHibernateWithUser(_user);
        Long vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();

        FieldChanges changes = new FieldChanges();
        // The id is the same as setUp's vessel, so this create also expects the duplicate natural
        // key message, not a success.
        changes.setFieldChange(VesselField.VES_ID, _vesId);
        changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VES_LLOYDS_ID, "LOY111");
        changes.setFieldChange(VesselField.VES_NAME, " Ocean Commander2");
        changes.setFieldChange(VesselField.VES_VESSEL_CLASS,vesClassGkey);
        changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
        changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
        changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,"RCS001");
        changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
        changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
        changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
        changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
        changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

        BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
        assertTrue("Allows creating duplicate VesselIdentity for Vessel record", br.containsMessage(FrameworkPropertyKeys.CRUD__DUPLICATE_NATURAL_KEY));
   }

    public void testFindVesselsByLloydsId() {
        startHibernateWithUser(_user);
        // The lookup needs an open session, so the session is only ended after the null check.
        Vessel ves = getVesselFinder().findVesselByLloydsId(_lloydsId);
        assertTrue("Fails to find the vessel by lloyds id", ves != null);
        endHibernate();
    }
}
