/*
 * Builds vessel desktop pieces directly, without a client, and checks what they answer. Covered
 * are lists of values from the context's factory and from VesselLovFactory, the generate-stats
 * command, the visit-lines form controller, the holds-and-perms table manager and the two
 * load-list icon generators. The static createVisits fixture, which the form and list tests also
 * use, saves one vessel with a visit at each named facility and answers their keys in a fixed
 * layout. Writes and reads run in transactions opened by inTx under the system user, and list
 * labels are read through the request context held in _context.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.view.IconId;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.ServicesField;
import com.talbero.services.business.rules.Flag;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselCompoundField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.presentation.command.VesselGenerateStatsCommand;
import com.talbero.vessel.presentation.controller.VesselVisitLinesFormController;
import com.talbero.vessel.presentation.form.ArchiveLineLoadListIconGenerator;
import com.talbero.vessel.presentation.form.LineLoadListIconGenerator;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** Job 8: desktop screens built headless (lists of values, commands, form controllers, table managers, icon generators). */
public class VesselScreensTest {

    /**
     * Request context of the system user, used for list-of-values lookups and their labels.
     */
    private final RequestContext _context = new RequestContext(UserContextUtils.getSystemUserContext());

    private static void inTx(final Runnable inWork) {
        // Runs the work in a transaction under the system user; each call is a transaction of its
        // own.
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                inWork.run();
            }
        });
    }

    /**
     * Saves all given entities in one transaction, in argument order.
     */
    private static void save(final Entity... inEntities) {
        inTx(new Runnable() {
            public void run() {
                for (Entity entity : inEntities) {
                    HibernateApi.getInstance().save(entity);
                }
            }
        });
    }

    /**
     * One vessel with a visit (id prefix-facility) at each of the facilities, in one complex; answers the vessel's key,
     * then each facility's key followed by its visit's key.
     */
    static Serializable[] createVisits(final String inPrefix, final String... inFacilities) {
        // One slot for the vessel, then two per facility. For ("VST", "VSTH", "VSTN") the keys are
        // the vessel, VSTH, visit VST-VSTH, VSTN and visit VST-VSTN.
        final Serializable[] keys = new Serializable[1 + 2 * inFacilities.length];
        inTx(new Runnable() {
            public void run() {
                // The operator and the complex take the prefix as their id, and every facility
                // below is found or made in this one complex.
                Operator opr = new Operator();
                opr.setOprId(inPrefix);
                HibernateApi.getInstance().save(opr);
                Complex cpx = new Complex();
                cpx.setCpxId(inPrefix);
                cpx.setCpxOperator(opr);
                HibernateApi.getInstance().save(cpx);
                // The vessel, its class, line operator, itinerary and service all take the prefix
                // as their ids.
                Vessel ves = Vessel.createVessel(inPrefix, inPrefix, inPrefix, inPrefix, VesselClass.createVesselClass(inPrefix, inPrefix,
                        VesselTypeEnum.CELL), LineOperator.findOrCreateLineOperator(inPrefix), null);
                CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary(inPrefix, new ArrayList());
                CarrierService srv = CarrierService.findOrCreateCarrierService(inPrefix, inPrefix, LocTypeEnum.VESSEL, itin);
                keys[0] = ves.getPrimaryKey();
                for (int i = 0; i < inFacilities.length; i++) {
                    // Found or created, so an existing facility with that id is reused.
                    Facility fcy = Facility.findOrCreateFacility(inFacilities[i], inFacilities[i], cpx, null);
                    keys[1 + 2 * i] = fcy.getPrimaryKey();
                    keys[2 + 2 * i] = VesselVisitDetails.createVesselVisitDetails(CarrierVisit.findOrCreateVesselVisit(fcy, inPrefix + "-"
                            + inFacilities[i]), srv, itin, ves, "I" + i, "O" + i, "1", DataSourceEnum.USER_LCL).getPrimaryKey();
                }
            }
        });
        return keys;
    }

    private List<String> labels(Lov inLov) {
        List<String> labels = new ArrayList<String>();
        // getCollection is called with no filter, and each entry's label is taken through the
        // request context.
        for (Object value : inLov.getCollection(_context, null)) {
            labels.add(((LovValue) value).getLabel(_context));
        }
        return labels;
    }

    @Test
    public void lovFactoryListsVesselClassesFromTheDatabase() {
        VesselClass vesselClass = new VesselClass();
        vesselClass.setFieldValue(VesselField.VESCLASS_ID, "VST1");
        vesselClass.setFieldValue(VesselField.VESCLASS_NAME, "Screens class");
        save(vesselClass);
        Lov lov = _context.getLovFactory().fetchLov(LovKeyFactory.valueOf("vesselLov.vesselClass"), _context);
        // Vessel class labels read as the id and then the name in brackets.
        assertTrue(labels(lov).contains("VST1 (Screens class)"));
    }

    @Test
    public void lovFactoryAnswersEnumKeysAndNothingForUnknownOrParentlessKeys() {
        // An enum-backed key answers a non-empty list straight from VesselLovFactory.
        Lov lov = new VesselLovFactory().fetchLov(LovKeyFactory.valueOf("vesselLov.vesselClassification"), _context);
        assertFalse(labels(lov).isEmpty());
        // A key that needs parent values answers null when asked with no parent, and so does an
        // unknown key.
        assertNull(new VesselLovFactory().fetchLov(LovKeyFactory.valueOf("vesselLov.vvdLines"), _context));
        assertNull(new VesselLovFactory().fetchLov(LovKeyFactory.valueOf("vesselLov.noSuchList"), _context));
    }

    @Test
    public void nextCarrierVisitsListTheVesselsNotYetDepartedVisitsAtOtherFacilities() {
        Serializable[] keys = createVisits("VST", "VSTH", "VSTN");
        HashMap<String, Serializable> parent = new HashMap<String, Serializable>();
        // The parent values are the vessel and the facility VSTH, keyed by field id.
        parent.put(VesselField.VES_GKEY.getFieldId(), keys[0]);
        parent.put(ArgoField.FCY_GKEY.getFieldId(), keys[1]);
        ParentDependentLovKey key = new ParentDependentLovKey(VesselLovFactory.NEXT_CARRIER_VISITS.getKey(), parent);
        // Only the vessel's visit at the other facility, VSTN, is offered.
        assertEquals(Collections.singletonList("VST-VSTN (VSTN)"), labels(_context.getLovFactory().fetchLov(key, _context)));
        parent.put(ArgoField.FCY_GKEY.getFieldId(), keys[3]);
        // With the facility and nextFcyGkey both set to VSTN, the factory is expected to answer
        // null.
        parent.put("nextFcyGkey", keys[3]);
        assertNull(new VesselLovFactory().fetchLov(new ParentDependentLovKey(VesselLovFactory.NEXT_CARRIER_VISITS.getKey(), parent), _context));
    }

    @Test
    public void generateStatsCommandRunsOnTheSelectedVisitAndHandsBackAFailure() {
        VesselGenerateStatsCommand command = (VesselGenerateStatsCommand) Roastery.getBean(VesselGenerateStatsCommand.BEAN_ID);
        // Index 2 of the array that createVisits answers is the new visit's key.
        command.setSource(Collections.singletonList(createVisits("VSC", "VSCF")[2]));
        // A null answer means the command ran without a failure.
        assertNull(command.execute(null));
        // With a key that no visit made here carries, execute must answer a non-null result.
        command.setSource(Collections.<Serializable>singletonList(-930L));
        assertNotNull(command.execute(null));
    }

    @Test
    public void linesFormCreatesTheLineOnItsParentsVisit() {
        final Serializable[] keys = createVisits("VSL", "VSLF");
        final Serializable[] line = new Serializable[1];
        inTx(new Runnable() {
            public void run() {
                line[0] = LineOperator.findOrCreateLineOperator("VSL2").getPrimaryKey();
            }
        });
        // The parent command carries the visit as its source, which the new line is expected to
        // attach to.
        VariformUiCommand parent = new VariformUiCommand("FORM_EDIT_VESSEL_VISIT");
        parent.setAttribute("source", Collections.singletonList(keys[2]));
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("variformId", "FORM_VVD_LINES");
        attributes.put("parent", parent);
        VesselVisitLinesFormController controller = new VesselVisitLinesFormController();
        // Executing with the variform id and the parent builds the controller's widgets, so they
        // can be set afterwards.
        controller.execute(attributes);
        controller.getFormWidget(VesselField.VVLINE_BIZU).setValue(line[0]);
        controller.getFormWidget(VesselField.VVLINE_IN_VOY_NBR).setValue("VSL2I"); // required by VesselVisitLine.validateChanges
        // Saves through the create/update command, as the form's save would.
        controller.getCreateUpdateDataCommand().execute(null);
        final DomainQuery query = QueryUtils.createDomainQuery("VesselVisitLine")
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_VVD, keys[2]))
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_BIZU, line[0]));
        final int[] count = new int[1];
        inTx(new Runnable() {
            public void run() {
                count[0] = HibernateApi.getInstance().findCountByDomainQuery(query);
            }
        });
        // Exactly one line of that operator exists on the visit.
        assertEquals(1, count[0]);
    }

    @Test
    public void holdsPermsManagerListsTheVisitsFlagsNewestFirst() {
        // All three flags point at the same key, but one is applied to another class (RO), so only
        // the two VV flags should come back.
        Flag older = flag(LogicalEntityEnum.VV, 910001L);
        Flag otherClass = flag(LogicalEntityEnum.RO, 910001L);
        Flag newer = flag(LogicalEntityEnum.VV, 910001L);
        // Saved in this order, so newer is made after older.
        save(older, otherClass, newer);
        VesselVisitHoldsPermsUiTableManager manager =
                (VesselVisitHoldsPermsUiTableManager) Roastery.getBean(VesselVisitHoldsPermsUiTableManager.BEAN_ID);
        manager.setAttribute("variformId", "TABLE_VESSEL_VISIT_HOLDS_PERMS_INSPECTOR");
        // Without a parent command there is no visit key and no query.
        assertNull(manager.createQuery());
        VariformUiCommand parent = new VariformUiCommand("FORM_EDIT_VESSEL_VISIT");
        // The parent's source gives the key that the query filters flags on.
        parent.setAttribute("source", Collections.<Serializable>singletonList(910001L));
        manager.setAttribute("parent", parent);
        final DomainQuery query = (DomainQuery) manager.createQuery();
        final List<Object> keys = new ArrayList<Object>();
        inTx(new Runnable() {
            public void run() {
                for (Object found : HibernateApi.getInstance().findEntitiesByDomainQuery(query)) {
                    keys.add(((Entity) found).getPrimaryKey());
                }
            }
        });
        // The newer flag comes first, then the older one, and the RO flag is left out.
        assertEquals(Arrays.<Object>asList(newer.getPrimaryKey(), older.getPrimaryKey()), keys);
    }

    private static Flag flag(LogicalEntityEnum inAppliedTo, Long inKey) {
        // The flag is not saved here; callers save it.
        Flag flag = new Flag();
        flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_CLASS, inAppliedTo);
        flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, inKey);
        return flag;
    }

    @Test
    public void loadListIconsStackThePictureAndEachPositiveOverlayOnly() {
        ValueObject row = new ValueObject("LineLoadList");
        // Picture id 7 names the equipment image; the front overhang of 12 cm is positive and the
        // top overhang of 0 is not.
        row.setFieldValue(VesselCompoundField.LINELL_CTR_EQ_TYPE_PICT_ID, 7L);
        row.setFieldValue(VesselField.LINELL_OOG_FRONT_CM, 12L);
        row.setFieldValue(VesselField.LINELL_OOG_TOP_CM, 0L);
        LineLoadListIconGenerator generator = new LineLoadListIconGenerator();
        // The picture comes first, then one overlay for each positive overhang, so the zero top
        // overhang adds none.
        assertEquals(Arrays.asList(IconId.getInstance("/images/equipment/eq_7.png"), IconId.getInstance("/images/equipment/oog_front.png")),
                generator.getIcons(MetafieldIdFactory.valueOf("linellCtrEqTypePictId"), row));
        // A row with no values gives no icons.
        assertTrue(generator.getIcons(VesselField.LINELL_OOG_TOP_CM, new ValueObject("LineLoadList")).isEmpty());
    }

    @Test
    public void archivedLoadListIconsTakeThePictureOfTheRowsEquipmentType() {
        inTx(new Runnable() {
            public void run() {
                // Equipment type VSTQ gets picture id 12, which is read back through the row's
                // type id.
                EquipType.findOrCreateEquipType("VSTQ").setFieldValue(ArgoRefField.EQTYP_PICT_ID, 12L);
            }
        });
        ValueObject row = new ValueObject("ArchiveLineLoadList");
        row.setFieldValue(VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID, "VSTQ");
        row.setFieldValue(VesselArchiveField.AR_LINELL_OOG_BACK_CM, 5L);
        ArchiveLineLoadListIconGenerator generator = new ArchiveLineLoadListIconGenerator();
        // Expects the picture of type VSTQ, then the back overlay for the 5 cm overhang.
        assertEquals(Arrays.asList(IconId.getInstance("/images/equipment/eq_12.png"), IconId.getInstance("/images/equipment/oog_back.png")),
                generator.getIcons(VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID, row));
        row.setFieldValue(VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID, "VSTX");
        // For the type id VSTX the generator answers no icons, even though the back overhang is
        // still set.
        assertTrue(generator.getIcons(VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID, row).isEmpty());
    }
}
