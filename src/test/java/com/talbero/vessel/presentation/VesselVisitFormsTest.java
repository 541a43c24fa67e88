/*
 * Tests the vessel visit forms by opening each one by form id through a VariformUiCommand, filling
 * its widgets by metafield id and pressing EXECUTE or SAVE. The results are then checked with HQL
 * run in separate transactions. visits() seeds one vessel with a visit at each of two facilities,
 * and most tests act on both visits (keys at index 2 and 4) to show that a form works for
 * whichever visit it is opened on. open() closes the Hibernate session before a form loads and
 * save() closes it after the press, so forms and queries read committed state. form, set, save,
 * query, one and cvOf are package-private statics.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.CarrierField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.ulc.server.application.controller.ArgoUiEntityCommandRegistry;
import com.talbero.argo.ulc.server.application.view.component.RouteWidget;
import com.talbero.extension.business.ExtensionInjection;
import com.talbero.external.argo.ICarrierVisitDivert;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.presentation.charting.jfree.CarinaChartUtilities;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.presentation.controller.VesselVisitStatusFormController;
import com.talbero.vessel.presentation.controller.VvdOnBoardChartController;
import com.talbero.vessel.ulc.server.application.controller.VesselUiEntityCommandProvider;
import com.talbero.vessel.web.VesselGuiMetafield;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCRootPane;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * Job 8: the vessel visit forms, each opened by its id through the form commands on two visits and
 * saved through the controller its definition names; the visit actions of the visit table.
 */
public class VesselVisitFormsTest {

    /**
     * Milliseconds in one hour (60 × 60 × 1000), used to place times relative to a base instant.
     */
    private static final long HOUR = 3600000L;

    @BeforeClass
    public static void signIn() {
        // Signs in as user "vvf" with empty scope coordinates, once before the tests of this
        // class.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(
                AuthenticationUtils.getAuthenticatedUserContext("vvf", "vvf", new ScopeCoordinates(new Serializable[0])));
    }

    /** One vessel's visits at two facilities: vessel, facility A, visit at A, facility B, visit at B. */
    private static Serializable[] visits(String inPrefix) {
        // The two facility ids are the prefix plus "A" and plus "B"; for example "VFAD" gives
        // "VFADA" and "VFADB". The tests use index 0 as the vessel, 1 and 3 as facilities, and 2
        // and 4 as visits.
        return VesselScreensTest.createVisits(inPrefix, inPrefix + "A", inPrefix + "B");
    }

    /** Opens the form by its id through the form commands (to create, or on the first key); answers its controller. */
    private static Object open(String inFormId, boolean inCreate, Serializable... inKeys) {
        return open(new VariformUiCommand(inFormId), inCreate, inKeys);
    }

    private static Object open(VariformUiCommand inCommand, boolean inCreate, Serializable... inKeys) {
        // Closing the session makes the form load the current committed data.
        HibernateApi.getInstance().closeCurrentSession();
        if (inCreate) {
            // With the formAction attribute set to CREATE, the form opens for a new record; the
            // keys are still passed, so a create form can apply to several visits (the event and
            // hold forms pass both).
            inCommand.setAttribute("formAction", FormAction.CREATE);
        }
        // The entity name is fixed to VesselVisitDetails, so this method suits visit keys only;
        // the event and discharge-list forms call execute directly with their own entity names.
        inCommand.execute("VesselVisitDetails", inKeys);
        // The command leaves the controller it built in its "controller" attribute. Callers cast
        // it to FormController, AbstractShowFormCommand (VSL006, VSL025) or a specific controller
        // class, depending on the form.
        return inCommand.getAttribute("controller");
    }

    static FormController form(String inFormId, boolean inCreate, Serializable... inKeys) {
        return (FormController) open(inFormId, inCreate, inKeys);
    }

    static void set(FormController inForm, String inFieldId, Object inValue) {
        inForm.getFormWidget(MetafieldIdFactory.valueOf(inFieldId)).setValue(inValue);
    }

    static void save(FormController inForm) {
        // FormController forms save through their EXECUTE button; the session is then closed so
        // the next query reads the database.
        inForm.getButton(FrameworkUserActions.EXECUTE).press();
        HibernateApi.getInstance().closeCurrentSession();
    }

    private static void save(AbstractShowFormCommand inForm) {
        // Show-form commands keep their Save button on the view, hence a second save overload.
        inForm.getView().getButton(FrameworkUserActions.SAVE).doClick();
        HibernateApi.getInstance().closeCurrentSession();
    }

    /** The rows the query (positional parameters) finds. */
    static List<Object> query(final String inHql, final Object... inParams) {
        final List<Object> rows = new ArrayList<Object>();
        JobTestData.inTx(new Runnable() {
            public void run() {
                // Parameters are bound by position from 0, in the order of the '?' marks in the
                // HQL.
                org.hibernate.Query q = HibernateApi.getInstance().getCurrentSession().createQuery(inHql);
                for (int i = 0; i < inParams.length; i++) {
                    q.setParameter(i, inParams[i]);
                }
                // The results are copied out of the transaction. A multi-column select yields
                // Object[] rows, as the header-forms test reads.
                rows.addAll(q.list());
            }
        });
        return rows;
    }

    static Object one(String inHql, Object... inParams) {
        List<Object> rows = query(inHql, inParams);
        // Returns null when the query finds nothing; the delete test relies on this to prove a row
        // is gone.
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Long cvOf(Serializable inVvd) {
        // Maps a visit details key to its carrier visit gkey, which the load-list fields and the
        // shift-form choices take.
        return (Long) one("select v.cvdCv.cvGkey from VesselVisitDetails v where v.cvdGkey = ?", inVvd);
    }

    /** Changes the visits in one transaction. */
    private static void change(final Serializable[] inVvds, final VisitChange inChange) {
        // Every visit is hydrated and changed inside one transaction, so all the changes commit
        // together.
        JobTestData.inTx(new Runnable() {
            public void run() {
                for (Serializable vvd : inVvds) {
                    inChange.apply(VesselVisitDetails.hydrate(vvd));
                }
            }
        });
    }

    private interface VisitChange {
        void apply(VesselVisitDetails inVvd);
    }

    @Test
    public void addVisitAfterAndBeforeCreatesTheVisitNextToTheSelectedOne() {
        Serializable[] k = visits("VFAD");
        // Adds a visit after the visit at facility A, placed at facility B, then a visit before
        // the visit at B, placed at A.
        FormController after = form("FORM_ADD_VISIT_AFTER", false, k[2]);
        set(after, "cvdCv.cvFacility", k[3]);
        set(after, "cvdCv.cvId", "VFAD-N1");
        save(after);
        VariformUiCommand addBefore = new VariformUiCommand("FORM_ADD_VISIT_BEFORE");
        addBefore.setAttribute("isBefore", Boolean.TRUE); // as the visit action opens it
        FormController before = (FormController) open(addBefore, false, k[4]);
        set(before, "cvdCv.cvFacility", k[1]);
        set(before, "cvdCv.cvId", "VFAD-P1");
        save(before);
        // The new N1 must be the next visit of the visit at A, and the new P1 must be the visit
        // whose next is the visit at B.
        assertEquals("VFAD-N1", one("select v.cvdCv.cvNextCv.cvId from VesselVisitDetails v where v.cvdGkey = ?", k[2]));
        assertEquals("VFAD-P1", one("select p.cvId from CarrierVisit p, VesselVisitDetails v where p.cvNextCv = v.cvdCv and v.cvdGkey = ?", k[4]));
    }

    @Test
    public void shiftLaterAndEarlierReorderTheRotationAndTheLastVisitIsRefused() {
        final Serializable[] k = visits("VFSH");
        final Long cvA = cvOf(k[2]);
        final Long cvB = cvOf(k[4]);
        // Links the rotation A → B by making B's carrier visit the next of A's.
        change(new Serializable[]{k[2]}, new VisitChange() {
            public void apply(VesselVisitDetails inVvd) {
                inVvd.getCvdCv().setCvNextCv(CarrierVisit.loadByGkey(cvB));
            }
        });
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for a buffer to capture the refusal message, and restored in
        // finally so a failure cannot leave it redirected.
        System.setOut(new PrintStream(shown, true));
        // The window count before opening lets the test prove that the refused shift opens no
        // form.
        int windows = ULCRootPane.getWindows().size();
        try {
            open("FORM_SHIFT_VISIT_LATER", false, k[4]);
        } finally {
            System.setOut(out);
        }
        assertTrue(shown.toString(), shown.toString().contains("This vessel visit cannot be shifted later."));
        assertEquals("no form window opens", windows, ULCRootPane.getWindows().size());

        FormController later = form("FORM_SHIFT_VISIT_LATER", false, k[2]);
        set(later, "carrierWithFacilityShiftLater", String.valueOf(cvB));
        set(later, "cvdETA", new Date(1900000000000L));
        save(later);
        // After A is shifted later past B, the order is B → A, so B's next is A's carrier visit.
        assertEquals(cvA, one("select v.cvdCv.cvNextCv.cvGkey from VesselVisitDetails v where v.cvdGkey = ?", k[4]));
        assertEquals(new Date(1900000000000L).getTime(), ((Date) one("select v.cvdETA from VesselVisitDetails v where v.cvdGkey = ?", k[2])).getTime());
        FormController earlier = form("FORM_SHIFT_VISIT_EARLIER", false, k[2]);
        set(earlier, "carrierWithFacilityShiftEarlier", String.valueOf(cvB));
        // Shifting A earlier, ahead of B, restores A → B, leaving B with no next visit.
        save(earlier);
        assertEquals(cvB, one("select v.cvdCv.cvNextCv.cvGkey from VesselVisitDetails v where v.cvdGkey = ?", k[2]));
        assertNull(one("select v.cvdCv.cvNextCv.cvGkey from VesselVisitDetails v where v.cvdGkey = ?", k[4]));
    }

    @Test
    public void deleteRemovesTheBargeVisitOrKeepsItCanceled() {
        Serializable[] k = visits("VFDL");
        // Both visits are made barge visits in the INBOUND phase before either is deleted.
        change(new Serializable[]{k[2], k[4]}, new VisitChange() {
            public void apply(VesselVisitDetails inVvd) {
                inVvd.setFieldValue(VesselVisitField.VVD_CLASSIFICATION, VesselClassificationEnum.BARGE);
                inVvd.getCvdCv().setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            }
        });
        // Saved with the defaults, the delete form removes the row; the form on the second visit
        // must open with retain unchecked.
        save(form("FORM_VESSEL_VISIT_DELETE", false, k[2]));
        FormController retain = form("FORM_VESSEL_VISIT_DELETE", false, k[4]);
        assertEquals(Boolean.FALSE, retain.getFormWidget(MetafieldIdFactory.valueOf("retainVesselVisit")).getValue());
        set(retain, "retainVesselVisit", Boolean.TRUE);
        save(retain);
        assertNull(one("select v.cvdGkey from VesselVisitDetails v where v.cvdGkey = ?", k[2]));
        // With retain checked, the visit stays and its phase becomes CANCELED.
        assertEquals(CarrierVisitPhaseEnum.CANCELED, one("select v.cvdCv.cvVisitPhase from VesselVisitDetails v where v.cvdGkey = ?", k[4]));
    }

    @Test
    public void divertHandsEachVisitToTheDivertOfTheChosenFacility() {
        Serializable[] k = visits("VFDV");
        final List<String> diverted = new ArrayList<String>();
        // Registers a stub divert extension that records complete diverts as "visitId>facilityId"
        // and partial ones as "partial visitId", so the assertion shows which of the two was
        // called and with what.
        ExtensionInjection.register(new ExtensionInjection(null, ICarrierVisitDivert.EXTENSION_TYPE, ICarrierVisitDivert.ENTITY_NAME,
                new ICarrierVisitDivert() {
                    public void completeCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                        diverted.add(inCarrierVisit.getCvId() + ">" + inToFacility.getFcyId());
                    }

                    public void partialCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                        diverted.add("partial " + inCarrierVisit.getCvId());
                    }
                }));
        try {
            for (int i : new int[]{2, 4}) {
                FormController divert = form("FORM_VESSEL_DIVERT", false, k[i]);
                set(divert, "divertFacility", String.valueOf(k[i == 2 ? 3 : 1]));
                save(divert);
            }
        } finally {
            // Unregistering in finally keeps the stub from reaching other tests, even after a
            // failure.
            ExtensionInjection.unregisterAll();
        }
        // Only complete diverts are expected, one per visit, in the order they were saved.
        assertEquals(Arrays.asList("VFDV-VFDVA>VFDVB", "VFDV-VFDVB>VFDVA"), diverted);
    }

    @Test
    public void advanceMovesThePhaseAndDepartingForTheNextFacilityCreatesTheNextVisit() {
        final Serializable[] k = visits("VFAV");
        // All times are placed relative to now: ETA three hours ago and ETD one hour ago.
        final long now = System.currentTimeMillis();
        change(new Serializable[]{k[2], k[4]}, new VisitChange() {
            public void apply(VesselVisitDetails inVvd) {
                inVvd.setFieldValue(ArgoField.CVD_E_T_A, new Date(now - 3 * HOUR));
                inVvd.setFieldValue(ArgoField.CVD_E_T_D, new Date(now - HOUR));
            }
        });
        // The visit at B is made WORKING, with an arrival, work started and ended, and facility A
        // as its next facility.
        change(new Serializable[]{k[4]}, new VisitChange() {
            public void apply(VesselVisitDetails inVvd) {
                inVvd.getCvdCv().setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
                inVvd.getCvdCv().setCvATA(new Date(now - 3 * HOUR));
                inVvd.getCvdCv().setCvNextFacility(Facility.loadByGkey(k[1]));
                inVvd.setFieldValue(VesselVisitField.VVD_TIME_START_WORK, new Date(now - 2 * HOUR));
                inVvd.setFieldValue(VesselVisitField.VVD_TIME_END_WORK, new Date(now - HOUR));
            }
        });
        FormController inbound = form("FORM_VSL_ADVANCE_VESSEL_VISIT", false, k[2]);
        // The advance form on the untouched visit must start at CREATED.
        assertEquals(CarrierVisitPhaseEnum.CREATED, inbound.getFormWidget(VesselVisitField.VVD_VISIT_PHASE).getValue());
        inbound.getFormWidget(VesselVisitField.VVD_VISIT_PHASE).setValue(CarrierVisitPhaseEnum.INBOUND);
        save(inbound);
        assertEquals(CarrierVisitPhaseEnum.INBOUND, one("select v.cvdCv.cvVisitPhase from VesselVisitDetails v where v.cvdGkey = ?", k[2]));

        FormController depart = form("FORM_VSL_ADVANCE_VESSEL_VISIT", false, k[4]);
        depart.getFormWidget(VesselVisitField.VVD_VISIT_PHASE).setValue(CarrierVisitPhaseEnum.DEPARTED);
        depart.getFormWidget(VesselVisitField.VVD_A_T_D).setValue(new Date(now));
        depart.getButton(FrameworkUserActions.EXECUTE).press(); // opens VSL011, the next visit's form
        List<ULCRootPane> windows = ULCRootPane.getWindows();
        // The button of the newly opened window is found by its component name "EXECUTE"; the
        // session is closed afterwards so the queries see the new visit.
        button(windows.get(windows.size() - 1).getContentPane().getPeer(), "EXECUTE").doClick();
        HibernateApi.getInstance().closeCurrentSession();
        assertEquals(CarrierVisitPhaseEnum.DEPARTED, one("select v.cvdCv.cvVisitPhase from VesselVisitDetails v where v.cvdGkey = ?", k[4]));
        // The next visit is expected at facility A (index 1), in INBOUND, with the departing
        // visit's id "VFAV-VFAVB".
        assertEquals(CarrierVisitPhaseEnum.INBOUND, one("select v.cvdCv.cvVisitPhase from VesselVisitDetails v where v.cvdCv.cvId = ?"
                + " and v.cvdCv.cvFacility.fcyGkey = ?", "VFAV-VFAVB", k[1]));
    }

    private static javax.swing.JButton button(java.awt.Container inContainer, String inName) {
        // Searches the children depth-first and never tests the given container itself; only a
        // JButton whose component name equals inName matches, and null is returned when none does.
        for (java.awt.Component component : inContainer.getComponents()) {
            if (component instanceof javax.swing.JButton && inName.equals(component.getName())) {
                return (javax.swing.JButton) component;
            }
            javax.swing.JButton found = component instanceof java.awt.Container ? button((java.awt.Container) component, inName) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recordEventFormRecordsTheMarineEventOnEachVisitAndTheEditFormChangesIt() {
        Serializable[] k = visits("VFEV");
        final Serializable[] type = new Serializable[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // The event type is created in its own transaction, and its key is handed out for
                // the form and the queries.
                type[0] = EventType.findOrCreateEventType("VFEV_PILOT", "Pilot", LogicalEntityEnum.VV).getPrimaryKey();
            }
        });
        // Opened in create mode with both visit keys, the record form is expected to record one
        // event on each visit.
        FormController record = form("FORM_RECORD_VESSEL_EVENT", true, k[2], k[4]);
        set(record, "evntEventType", type[0]);
        set(record, "evntNote", "pilot on board");
        save(record);
        // Ordered by the applied-to key; the next assertion proves this order is k[2], k[4], so
        // events.get(1) is the event of the visit at index 4.
        List<Object> events = query("select e.evntGkey from Event e where e.evntEventType.evnttypeGkey = ? and e.evntAppliedToClass = ?"
                + " and e.evntNote = ? order by e.evntAppliedToPrimaryKey", type[0], LogicalEntityEnum.VV, "pilot on board");
        assertEquals(Arrays.asList(k[2], k[4]), query("select e.evntAppliedToPrimaryKey from Event e where e.evntEventType.evnttypeGkey = ?"
                + " order by e.evntAppliedToPrimaryKey", type[0]));
        HibernateApi.getInstance().closeCurrentSession();
        VariformUiCommand edit = new VariformUiCommand("FORM_EDIT_VESSEL_VISIT_EVENT");
        // The edit form is opened on the Event entity itself, not on a visit.
        edit.execute("Event", new Serializable[]{(Serializable) events.get(1)});
        FormController editForm = (FormController) edit.getAttribute("controller");
        assertEquals("pilot on board", editForm.getFormWidget(MetafieldIdFactory.valueOf("evntNote")).getValue());
        set(editForm, "evntNote", "pilot off board");
        save(editForm);
        assertEquals("pilot off board", one("select e.evntNote from Event e where e.evntGkey = ?", events.get(1)));
    }

    @Test
    public void visitRowFormsSaveCraneStatisticBerthingLateArrivalAndHoldOnEachVisit() {
        final Serializable[] k = visits("VFRW");
        final Serializable[] ref = new Serializable[2];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // Creates a yard at facility A, a quay at A (ref[0]) and a hold flag type for
                // vessel visits (ref[1]).
                Facility fcy = Facility.loadByGkey(k[1]);
                Yard yard = new Yard();
                yard.setYrdId("VFRWY");
                yard.setYrdFacility(fcy);
                HibernateApi.getInstance().save(yard);
                ref[0] = Quay.findOrCreateQuay(fcy, "VFRWQ").getPrimaryKey();
                ref[1] = FlagType.findOrCreateFlagType("VFRW_HOLD", "Hold", FlagPurposeEnum.HOLD, false, LogicalEntityEnum.VV).getPrimaryKey();
            }
        });
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            // Each row form is opened in create mode on one visit, and the loop covers both
            // visits.
            FormController craneStat = form("FORM_VVD_CRANE_STATS", true, vvd);
            set(craneStat, "cstatTotalMoves", 42L);
            save(craneStat);
            FormController berthing = form("FORM_VVD_BERTHINGS", true, vvd);
            set(berthing, "brthgQuay", ref[0]);
            set(berthing, "brthgSeq", 1L);
            save(berthing);
            FormController late = form("FORM_VVD_LATE_ARRIVAL", true, vvd);
            set(late, "vvlateUnitId", "VFRU0000001");
            save(late);
        }
        // The hold form is opened on both visits at once and must place one flag on each.
        FormController hold = form("ADD_FLAG_FOR_VESSEL_VISIT", true, k[2], k[4]);
        set(hold, "flagFlagType", ref[1]);
        set(hold, "flagNote", "customs");
        save(hold);
        List<Serializable> both = Arrays.asList(k[2], k[4]);
        assertEquals(both, query("select c.cstatVvd.cvdGkey from VesselStatisticsByCrane c where c.cstatTotalMoves = 42 order by 1"));
        assertEquals(both, query("select b.brthgVvd.cvdGkey from VesselVisitBerthing b where b.brthgQuay.prtlGkey = ? order by 1", ref[0]));
        assertEquals(both, query("select l.vvlateVvd.cvdGkey from LateArrival l where l.vvlateUnitId = ? order by 1", "VFRU0000001"));
        // The flag's applied-to key is compared as Long values, built from the keys through
        // toString.
        assertEquals(Arrays.asList(Long.valueOf(k[2].toString()), Long.valueOf(k[4].toString())), query("select f.flagAppliedToPrimaryKey from Flag f"
                + " where f.flagFlagType.flgtypGkey = ? and f.flagAppliedToClass = ? and f.flagNote = ? order by 1", ref[1], LogicalEntityEnum.VV, "customs"));
    }

    @Test
    public void loadAndDischargeListEntriesAreSavedForEachVisit() {
        Serializable[] k = visits("VFLL");
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            // The container id is unique per visit: for example, visit key 123 gives
            // "VFLU000000123".
            String ctr = "VFLU000000" + vvd;
            FormController load = form("FORM_VSL_LOADLIST_CONTAINER", true, vvd);
            set(load, "linellVesselVisit", cvOf(vvd));
            set(load, "linellCtrId", ctr);
            save(load);
            // VSL039 creates the discharge-list entry for the same container.
            FormController discharge = form("VSL039", true, vvd);
            set(discharge, "linedlIbVesselVisit", cvOf(vvd));
            set(discharge, "linedlCtrId", ctr);
            save(discharge);
            Serializable entry = (Serializable) one("select l.linedlGkey from LineDischargeList l where l.linedlCtrId = ?", ctr);
            // The session is closed before the contents form is opened on the LineDischargeList
            // key, so the form loads the committed entry.
            HibernateApi.getInstance().closeCurrentSession();
            VariformUiCommand contents = new VariformUiCommand("FORM_VSL_LODL_CONTENTS");
            contents.execute("LineDischargeList", new Serializable[]{entry});
            // The contents form of a new entry shows 0.0 as the out-of-gauge top, as a Double.
            assertEquals(0., ((FormController) contents.getAttribute("controller")).getFormWidget(MetafieldIdFactory.valueOf("linedlOogTopCm")).getValue());
            assertEquals(cvOf(vvd), one("select l.linellVesselVisit.cvGkey from LineLoadList l where l.linellCtrId = ?", ctr));
            assertEquals(cvOf(vvd), one("select l.linedlIbVesselVisit.cvGkey from LineDischargeList l where l.linedlCtrId = ?", ctr));
        }
    }

    @Test
    public void visitCreateEditAndPortRotationFormsSaveTheVisit() {
        Serializable[] k = visits("VFED");
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            // VSL006 yields a show-form command; each visit gets an inbound voyage number
            // containing its own key.
            AbstractShowFormCommand edit = (AbstractShowFormCommand) open("VSL006", false, vvd);
            edit.getView().getForm().getFormWidget(VesselVisitField.VVD_IB_VYG_NBR).setValue("VFEDIB" + vvd);
            save(edit);
            assertEquals("VFEDIB" + vvd, one("select v.vvdIbVygNbr from VesselVisitDetails v where v.cvdGkey = ?", vvd));
        }
        AbstractShowFormCommand rotation = (AbstractShowFormCommand) open("VSL025", false, k[2]);
        // Builds an itinerary holding one point call "VFEDP" and passes it to the route widget as
        // if the user had edited the route; saving must store it as the visit's itinerary.
        ValueObject call = new ValueObject("PointCall");
        call.setFieldValue(ArgoCompoundField.CALL_POINT_ID, "VFEDP");
        ValueObject route = new ValueObject("CarrierItinerary");
        route.setFieldValue(CarrierField.ITIN_CALL_VAA, new ValueHolder[]{call});
        ((RouteWidget) rotation.getView().getForm().getFormWidget(CarrierField.CVD_ITIN_VAO)).routeEdited(route);
        save(rotation);
        assertEquals(Collections.singletonList("VFEDP"), query("select p.callPoint.pointId from PointCall p, VesselVisitDetails v"
                + " where p.callItinerary = v.cvdItinerary and v.cvdGkey = ?", k[2]));

        // VSL005 opened in create mode with no keys must create a visit from the fields set below.
        FormController create = form("VSL005", true);
        set(create, "vvdVessel", k[0]);
        set(create, "vesselCvdService", one("select v.cvdService.srvcGkey from VesselVisitDetails v where v.cvdGkey = ?", k[2]));
        set(create, "cvdCv.cvFacility", k[1]);
        set(create, "cvdCv.cvId", "VFED-NEW");
        set(create, "vvdIbVygNbr", "VFEDI9");
        save(create);
        assertEquals("VFEDI9", one("select v.vvdIbVygNbr from VesselVisitDetails v where v.cvdCv.cvId = ?", "VFED-NEW"));
    }

    @Test
    public void headerFormsShowTheVisitAndSaveItsFields() {
        Serializable[] k = visits("VFHD");
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            FormController status = form("VESSEL_VISIT_STATUS", false, vvd);
            // The status and crane forms are only checked for what they show; the timetable,
            // estimates and miscellaneous forms are each saved.
            assertEquals(CarrierVisitPhaseEnum.CREATED, status.getFormWidget(VesselVisitField.VVD_VISIT_PHASE).getValue());
            FormController cranes = form("FORM_VESSEL_CRANES", false, vvd);
            assertEquals(vvd, cranes.getFormWidget(MetafieldIdFactory.valueOf("vvdCraneStatsTableKey")).getValue());
            FormController timetable = form("FORM_VVD_TIMETABLE", false, vvd);
            set(timetable, "vvdTimeCargoCutoff", new Date(1800000000000L));
            save(timetable);
            FormController estimates = form("FORM_VVD_DETAILS_ESTIMATES", false, vvd);
            set(estimates, "vvFlexString01", "draft 12");
            save(estimates);
            FormController miscellaneous = form("FORM_VVD_DETAILS_MISCELLANEOUS", false, vvd);
            set(miscellaneous, "vvdNotes", "berth 7");
            save(miscellaneous);
            Object[] saved = (Object[]) one("select v.vvdTimeCargoCutoff, v.vvFlexString01, v.vvdNotes from VesselVisitDetails v where v.cvdGkey = ?", vvd);
            // The date is compared by getTime(), because Hibernate can return a java.sql.Timestamp
            // that does not equal the java.util.Date.
            assertEquals(Arrays.asList(1800000000000L, "draft 12", "berth 7"), Arrays.asList(((Date) saved[0]).getTime(), saved[1], saved[2]));
        }
    }

    @Test
    public void statusFormShowsTheTransitStatusRedWhenLateAndGreenWhenEarly() {
        // Three facilities; the test uses index 2, 4 and 6 as the visits at A, B and C.
        final Serializable[] k = VesselScreensTest.createVisits("VFTS", "VFTSA", "VFTSB", "VFTSC");
        final long departs = 1800000000000L;
        JobTestData.inTx(new Runnable() {
            public void run() { // A then B leave at departs; B is due a day before that (late), C two days after (early)
                VesselVisitDetails a = VesselVisitDetails.hydrate(k[2]), b = VesselVisitDetails.hydrate(k[4]), c = VesselVisitDetails.hydrate(k[6]);
                a.getCvdCv().setCvNextCv(b.getCvdCv());
                b.getCvdCv().setCvNextCv(c.getCvdCv());
                a.setFieldValue(ArgoField.CVD_E_T_D, new Date(departs));
                b.setFieldValue(ArgoField.CVD_E_T_D, new Date(departs));
                b.setFieldValue(ArgoField.CVD_E_T_A, new Date(departs - 24 * HOUR));
                c.setFieldValue(ArgoField.CVD_E_T_A, new Date(departs + 48 * HOUR));
            }
        });
        // B is due a day before A's departure, which shows "-1.0" in red; C is due two days after
        // B's departure, which shows "2.0" in green.
        Object[][] shown = {{k[4], "-1.0", java.awt.Color.red}, {k[6], "2.0", java.awt.Color.green}};
        for (Object[] visit : shown) {
            VesselVisitStatusFormController status = (VesselVisitStatusFormController) form("VESSEL_VISIT_STATUS", false, (Serializable) visit[0]);
            javax.swing.JLabel transit = (javax.swing.JLabel) ((ULCComponent) status.getTransitStatusWidget().getNativeComponent()).getPeer();
            // Checks that the transit label is really placed inside the form's window, not only
            // built.
            assertTrue(javax.swing.SwingUtilities.isDescendingFrom(transit, ((ULCRootPane) status.getAttribute("window")).getPeer()));
            assertEquals(Arrays.asList(visit[1], visit[2]), Arrays.asList(transit.getText(), transit.getForeground()));
        }
    }

    @Test
    public void onBoardChartCountsTheUnitsOnBoardByLengthAndLine() {
        final Serializable[] k = visits("VFOB");
        JobTestData.inTx(new Runnable() {
            public void run() {
                // Three units on A (two 20 ft of line L1, one 40 ft of L2) and one on B (40 ft of
                // L1).
                onBoard(k[2], "VFOU0000001", "VFOB20", EquipNominalLengthEnum.NOM20, "VFOBL1");
                onBoard(k[2], "VFOU0000002", "VFOB20", EquipNominalLengthEnum.NOM20, "VFOBL1");
                onBoard(k[2], "VFOU0000003", "VFOB40", EquipNominalLengthEnum.NOM40, "VFOBL2");
                onBoard(k[4], "VFOU0000004", "VFOB40", EquipNominalLengthEnum.NOM40, "VFOBL1");
            }
        });
        // The expected chart data maps each nominal length to a map of line id to unit count.
        Map<Object, Map<Object, Long>> onA = new HashMap<Object, Map<Object, Long>>();
        onA.put(EquipNominalLengthEnum.NOM20, Collections.<Object, Long>singletonMap("VFOBL1", 2L));
        onA.put(EquipNominalLengthEnum.NOM40, Collections.<Object, Long>singletonMap("VFOBL2", 1L));
        Map<Object, Map<Object, Long>> onB = Collections.<Object, Map<Object, Long>>singletonMap(EquipNominalLengthEnum.NOM40,
                Collections.<Object, Long>singletonMap("VFOBL1", 1L));
        VvdOnBoardChartController chartA = (VvdOnBoardChartController) form("FORM_VVD_ON_BOARD_CHART", false, k[2]);
        assertEquals(onA, chartA.getChartData(chartA));
        // The bar data set uses the display labels "20 ft" and "40 ft" as row keys, not the enum
        // values.
        assertEquals(new HashSet<Object>(Arrays.asList("20 ft", "40 ft")), new HashSet<Object>(chartA.createBarDataSet(chartA).getRowKeys()));
        VvdOnBoardChartController chartB = (VvdOnBoardChartController) form("FORM_VVD_ON_BOARD_CHART", false, k[4]);
        assertEquals(onB, chartB.getChartData(chartB));
        for (VvdOnBoardChartController chart : Arrays.asList(chartA, chartB)) { // the widget shows the chart drawn at its default size
            assertArrayEquals(CarinaChartUtilities.converToImageByteArrayForJpeg(chart.createBarChart(chart), 200, 85),
                    (byte[]) chart.getFormWidget(VesselGuiMetafield.VVD_ON_BOARD_CHART).getValue());
        }
    }

    /** A unit of the line in a container of the type (of the length) on board the visit. */
    private static void onBoard(Serializable inVvd, String inCtr, String inType, EquipNominalLengthEnum inLength, String inLine) {
        EquipType type = EquipType.findOrCreateEquipType(inType);
        // The nominal length is set on the type so that the chart can group units by it.
        type.setFieldValue(MetafieldIdFactory.valueOf("eqtypNominalLength"), inLength);
        CarrierVisit cv = VesselVisitDetails.hydrate(inVvd).getCvdCv();
        try {
            ((UnitManager) Roastery.getBean(UnitManager.BEAN_ID)).findOrCreateStowplanUnit(Container.findOrCreateContainer(inCtr, inType,
                    DataSourceEnum.TESTING), cv, LineOperator.findOrCreateLineOperator(inLine), cv.getCvFacility())
                    .setUfvLastKnownPosition(LocPosition.createVesselPosition(cv, "010182", null));
        } catch (BizViolation bv) {
            // BizViolation is checked, so it is wrapped to pass through Runnable.run().
            throw new IllegalStateException(bv);
        }
    }

    @Test
    public void visitActionsAreRegisteredAndOpenTheirFormOnTheSelectedVisit() {
        Serializable[] k = visits("VFAC");
        List actions = VesselUiEntityCommandProvider.getVvActions(true);
        // With true, exactly 13 visit actions are expected, and each must have a command in the
        // registry.
        assertEquals(13, actions.size());
        for (Object action : actions) {
            assertNotNull(action.toString(), ArgoUiEntityCommandRegistry.getInstance().create((UserAction) action));
        }
        assertNotNull(ArgoUiEntityCommandRegistry.getInstance().create(com.talbero.argo.presentation.util.ArgoUserActions.VSL_INSPECT_VESSEL_VISIT));
        // With false, the list drops the record-event action but keeps shift later.
        assertFalse(VesselUiEntityCommandProvider.getVvActions(false).contains(VesselUiEntityCommandProvider.VSL_RECORD_VESSEL_EVENT));
        assertTrue(VesselUiEntityCommandProvider.getVvActions(false).contains(VesselUiEntityCommandProvider.VSL_SHIFT_VISIT_LATER));
        HibernateApi.getInstance().closeCurrentSession();
        // Running the add-after command on a visit must open a window titled "Add Visit After".
        ArgoUiEntityCommandRegistry.getInstance().create(VesselUiEntityCommandProvider.VSL_ADD_VISIT_AFTER)
                .execute("VesselVisitDetails", new Serializable[]{k[2]});
        List<ULCRootPane> windows = ULCRootPane.getWindows();
        assertEquals("Add Visit After", windows.get(windows.size() - 1).getTitle());
    }
}
