/*
 * Tests the vessel visit tables, inspectors, monitor and table commands headlessly against two
 * visits, VTA and VTB, whose rows carry their visit id in their text. The two visits are built
 * once for the class and KEYS keeps their row keys by visit id and by kind; each test opens a
 * table, inspector or command for one visit and checks that its id shows while the other visit's
 * id does not. Tables and panels are read through their Swing peers, by walking the component tree
 * for tables, labels or icons. The archive tests build their own visits, VTC and VTD, and clone
 * rows with ArgoDatabasePurgeBean.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.cargo.CargoLot;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.moves.CarrierInventoryAudit;
import com.talbero.inventory.business.units.ChargeableEventManager;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.Flag;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.operation.ArchiveLineLoadList;
import com.talbero.vessel.business.operation.DischargeListDiscrepancy;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.operation.LoadListDiscrepancy;
import com.talbero.vessel.business.schedule.LateArrival;
import com.talbero.vessel.business.schedule.VesselCraneActivity;
import com.talbero.vessel.business.schedule.VesselStatisticsByCrane;
import com.talbero.vessel.business.schedule.VesselStatisticsByLine;
import com.talbero.vessel.business.schedule.VesselStatisticsDelay;
import com.talbero.vessel.business.schedule.VesselVisitBerthing;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitLine;
import com.talbero.vessel.presentation.command.VesselCancelMarineEventCommand;
import com.talbero.vessel.presentation.command.VesselRecordSrvEventCommand;
import com.talbero.vessel.presentation.command.VvdLineDischListDiscrepancyCommand;
import com.talbero.vessel.presentation.inspector.LineDischargeInspectorController;
import com.talbero.vessel.ulc.server.application.controller.form.ArchiveLineLoadListInspectorViewController;
import com.talbero.vessel.ulc.server.application.controller.form.LineDischargeListInspectorViewController;
import com.talbero.vessel.ulc.server.application.controller.form.LineLoadListInspectorViewController;
import com.talbero.vessel.ulc.server.application.controller.form.VesselMonitorViewController;
import com.talbero.vessel.ulc.server.application.controller.form.VvdInspectorViewController;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveLateArrivalInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVvdBerthingsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveVvdLinesInspectorPanel;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCRootPane;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the vessel tables (by their ids, through the managers their definitions name), inspectors, monitor and table
 * commands, for two visits, as the desktop runs them.
 */
public class VesselTablesTest {

    /**
     * Tests index these with i and 1 - i, so the other visit's id is the one that must not show.
     */
    private static final String[] VISITS = {"VTA", "VTB"};
    /** The keys of each visit's rows, by visit id then by what they are. */
    private static final Map<String, Map<String, Serializable>> KEYS = new HashMap<String, Map<String, Serializable>>();

    /**
     * Sets the ULC request context to JobTestData.UC before any visit is built, then builds both
     * visits once for all tests; the tests share these rows, and two commands change some of them
     * (a marine event's status, a unit's category).
     */
    @BeforeClass
    public static void twoVisits() {
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
        for (String id : VISITS) {
            KEYS.put(id, visitWithRows(id));
        }
    }

    /**
     * Arguments alternate field name and value; an odd count throws ArrayIndexOutOfBoundsException
     * at the last name and a non-String name a ClassCastException. Returns the entity as its own
     * type so calls can nest.
     */
    private static <T extends Entity> T save(T inEntity, Object... inFieldsAndValues) {
        for (int i = 0; i < inFieldsAndValues.length; i += 2) {
            inEntity.setFieldValue(MetafieldIdFactory.valueOf((String) inFieldsAndValues[i]), inFieldsAndValues[i + 1]);
        }
        HibernateApi.getInstance().save(inEntity);
        return inEntity;
    }

    /** A visit with a line, berthing, crane and line statistics, late arrival, load and discharge list rows with hazards and
     * discrepancies, a hold, an event, a port call, units, a crane discharge and a chargeable marine event, all marked by its id. */
    private static Map<String, Serializable> visitWithRows(final String inId) {
        // The visit is created in its own transaction; its rows are added in a second one, and
        // keys collects the keys later tests need.
        final Serializable vvdKey = JobTestData.createVisit(inId);
        final Map<String, Serializable> keys = new HashMap<String, Serializable>();
        keys.put("vvd", vvdKey);
        JobTestData.inTx(new Runnable() {
            public void run() {
                try {
                    // BizViolation is checked, so it is rethrown unchecked to leave Runnable.run.
                    addRows(inId, VesselVisitDetails.hydrate(vvdKey), keys);
                } catch (BizViolation e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return keys;
    }

    private static void addRows(String inId, VesselVisitDetails vvd, Map<String, Serializable> keys) throws BizViolation {
        Serializable vvdKey = vvd.getPrimaryKey();
        CarrierVisit cv = vvd.getCvdCv();
        LineOperator line = LineOperator.findOrCreateLineOperator(inId);
        // The captain's name carries the id, for the inspector's -CPT marker.
        vvd.setFieldValue(MetafieldIdFactory.valueOf("vvdInVesselCaptain"), inId + "-CPT");
        save(new VesselVisitLine(), "vvlineVvd", vvd, "vvlineBizu", line, "vvlineInVoyNbr", inId + "-LIN");
        // A berthing at a quay named id-Q, the marker the berthings table is checked for.
        save(new VesselVisitBerthing(), "brthgVvd", vvd, "brthgSeq", 1L, "brthgQuay", Quay.findOrCreateQuay(cv.getCvFacility(), inId + "-Q"));
        // The crane's short name is id-QC and its chePowPkey the id's hashCode.
        Che crane = save(new Che(), "cheShortName", inId + "-QC", "chePowPkey", (long) inId.hashCode());
        // A crane statistic with five total moves and a 15-minute delay under it; the delay's
        // id-DLY remark is what the monitor is checked for.
        VesselStatisticsByCrane stat = save(new VesselStatisticsByCrane(), "cstatVvd", vvd, "cstatCrane", crane, "cstatTotalMoves", 5L);
        save(new VesselStatisticsDelay(), "cdelayCraneStatistics", stat, "cdelayMinutes", 15L, "cdelayRemarks", inId + "-DLY");
        // vcaVvd takes the visit key, not the entity.
        save(new VesselCraneActivity(), "vcaVvd", vvdKey, "vcaCrane", crane, "vcaRemarks", inId + "-VCA");
        save(new VesselStatisticsByLine(), "lstatVvd", vvd, "lstatLineBizu", line);
        save(new LateArrival(), "vvlateVvd", vvd, "vvlateUnitId", inId + "-LATE");
        UnitManager units = (UnitManager) Roastery.getBean("unitManager");
        // An export unit in the yard (S40_YARD) going out on this visit, container id plus
        // U0000001, e.g. VTAU0000001.
        UnitFacilityVisit ufv = units.createContainerizedUnit(null, cv.getCvFacility(), null, cv,
                Container.findOrCreateContainer(inId + "U0000001", "22G1", DataSourceEnum.USER_LCL), null, line, UnitCategoryEnum.EXPORT);
        ufv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
        Session session = HibernateApi.getInstance().getCurrentSession();
        // The equipment order is saved by entity name as a map of property values.
        session.save("EquipmentOrder", map("eqoVesselVisit", cv, "eqoCategory", UnitCategoryEnum.IMPORT, "eqoEqStatus", FreightKindEnum.FCL));
        // The flush writes the order before the SQL below reads the largest order gkey.
        session.flush();
        // max(gkey) picks the order just saved, the largest key at this point, and the update
        // links the export unit to it as its departure order.
        session.createSQLQuery("update inv_unit_facility_visit set ufv_departure_order = (select max(gkey) from inv_eq_base_order)"
                + " where gkey = :ufv").setParameter("ufv", ufv.getPrimaryKey()).executeUpdate(); // the booking is read by queries only
        session.save("EdiBatch", map("edibatchCarrierVisit", cv));
        // The bill of lading map itself is the item's blitemBl value, which links the item to it.
        Map<String, Object> bl = map("blCarrierVisit", cv);
        session.save("BillOfLading", bl);
        Map<String, Object> blItem = map("blitemBl", bl);
        session.save("BlItem", blItem);
        // A cargo lot at vessel position 020202 on this visit, tied to the BL item as inbound; its
        // id-LOT is the onboard cargo marker.
        save(new CargoLot(), "lotId", inId + "-LOT", "lotPosition", LocPosition.createVesselPosition(cv, "020202", null),
                "lotVisitDetails", vvd, "lotBlitemInbound", blItem);
        // An import unit on board, arriving on this visit in slot 010203, container id plus
        // U0000002.
        UnitFacilityVisit onBoard = units.createContainerizedUnit(null, cv.getCvFacility(), cv, null,
                Container.findOrCreateContainer(inId + "U0000002", "22G1", DataSourceEnum.USER_LCL), "010203", line, UnitCategoryEnum.IMPORT);
        // The hazards entity is saved and then given an item whose second value is the id plus 1,
        // e.g. VTA1, the text the load list hazards table is checked for.
        Hazards lllHazards = save(Hazards.createHazardsEntity());
        lllHazards.addHazardItem("3", inId + "1", null);
        LineLoadList lll = save(new LineLoadList(), "linellVesselVisit", cv, "linellCtrId", inId + "U0000001", "linellLineOperator", line,
                "linellHazards", lllHazards);
        Hazards ldlHazards = save(Hazards.createHazardsEntity());
        // Here the second value is the id plus 2, e.g. VTB2, the discharge list hazards marker.
        ldlHazards.addHazardItem("8", inId + "2", null);
        LineDischargeList ldl = save(new LineDischargeList(), "linedlIbVesselVisit", cv, "linedlCtrId", inId + "U0000002",
                "linedlLineOperator", line, "linedlHazards", ldlHazards);
        keys.put("lll", lll.getPrimaryKey());
        keys.put("unit2", onBoard.getUfvUnit().getPrimaryKey());
        keys.put("ldl", ldl.getPrimaryKey());
        // A GrossWeight discrepancy on the load list row and the export unit.
        save(new LoadListDiscrepancy(), "loaddiscLoadList", lll, "loaddiscUfv", ufv, "loaddiscUnitId", inId + "U0000001",
                "loaddiscFieldId", "GrossWeight");
        // A Category discrepancy on the on-board unit whose line category is TRANSSHIP; the
        // discrepancy command test applies it.
        keys.put("dldisc", save(new DischargeListDiscrepancy(), "dldiscDischargeList", ldl, "dldiscUfv", onBoard, "dldiscUnitId",
                inId + "U0000002", "dldiscFieldId", "Category", "dldiscLineCategory", UnitCategoryEnum.TRANSSHIP).getPrimaryKey());
        // A hold flag on the visit, addressed by LogicalEntityEnum.VV and the visit key, with the
        // note id-HOLD.
        save(new Flag(), "flagAppliedToClass", LogicalEntityEnum.VV, "flagAppliedToPrimaryKey", vvdKey, "flagNote", inId + "-HOLD");
        // Event type id-ARRIVE, applied to the visit with the note id-EVT.
        EventType eventType = save(new EventType(), "evnttypeId", inId + "-ARRIVE");
        save(new Event(), "evntEventType", eventType, "evntAppliedToPrimaryKey", vvdKey, "evntAppliedToClass", LogicalEntityEnum.VV,
                "evntNote", inId + "-EVT", "evntAppliedDate", new Date());
        // A carrier call at port id plus P with one destination id plus D, e.g. VTAP and VTAD; the
        // flush gives the call a key to keep.
        PointCall call = vvd.getCvdItinerary().addCarrierCall(inId + "P", "1", new String[]{inId + "D"});
        HibernateApi.getInstance().flush();
        keys.put("call", call.getPrimaryKey());
        save(new TbdUnit(), "tbduObCv", cv, "tbduLineOperator", line, "tbduCategory", UnitCategoryEnum.EXPORT);
        save(new CarrierInventoryAudit(), "ciaPrimaryCvGkey", cv.getPrimaryKey(), "ciaUnitId", inId + "U0000001",
                "ciaResult", CarrierInventoryAuditResultEnum.UFV_FACILITY_UPDATE_FAILED);
        // The id's hashCode modulo 1000 lies between -999 and 999, so with abs the point-of-work
        // key lies between 9000 and 9999; the shift takes that key plus one and the crane activity
        // is positioned on the shift key.
        long pkey = 9000L + Math.abs(inId.hashCode() % 1000);
        save(new PointOfWork(), "pointofworkPkey", pkey, "pointofworkName", inId + "-POW");
        // The shift's visit is the carrier visit id and its owner the point of work named id-POW,
        // the marker checked in the crane activities table.
        save(new WorkShift(), "workshiftPkey", pkey + 1, "workshiftVisit", cv.getCvId(), "workshiftOwnerPowPkey", pkey);
        save(new CraneActivity(), "craneactivityPositioningObjPkey", pkey + 1, "craneactivityAbsoluteStartTime", new Date(),
                "craneactivityDuration", 60000L);
        // A QUEUED chargeable marine event for the visit; the cancel test changes only VTA's.
        keys.put("cme", save(new ChargeableMarineEvent(), "bexmVvdGkey", vvdKey, "bexmStatus", "QUEUED",
                "bexmVvId", cv.getCvId()).getPrimaryKey());
    }

    /**
     * Alternating keys and values into a HashMap; a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... inKeysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < inKeysAndValues.length; i += 2) {
            map.put((String) inKeysAndValues[i], inKeysAndValues[i + 1]);
        }
        return map;
    }

    /** The command that opened a visit's inspector: the parent of the tables shown in it. */
    private static VariformUiCommand inspectorOf(Serializable inKey) {
        // The INSPECTOR_VESSEL_VISIT command with the given key as its one-element source.
        VariformUiCommand command = new VariformUiCommand("INSPECTOR_VESSEL_VISIT");
        command.setSource(Collections.singletonList(inKey));
        return command;
    }

    /** The rows of the first table in the component, each the text of its cells. */
    static List<String> rows(ULCComponent inComponent) {
        // The first JTable found depth-first in the peer; with none the loop's null check returns
        // an empty list.
        JTable table = find(inComponent.getPeer(), JTable.class);
        List<String> rows = new ArrayList<String>();
        for (int row = 0; table != null && row < table.getRowCount(); row++) {
            StringBuilder text = new StringBuilder();
            for (int column = 0; column < table.getColumnCount(); column++) {
                // Each cell's value, null printed as null, followed by |, so a one-column row
                // reads like VTAD|.
                text.append(table.getValueAt(row, column)).append('|');
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /**
     * Depth-first: the component itself if it matches, else the first match among its children in
     * order, else null.
     */
    static <T> T find(Component inComponent, Class<T> inClass) {
        if (inClass.isInstance(inComponent)) {
            return inClass.cast(inComponent);
        }
        if (inComponent instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) inComponent).getComponents()) {
                T found = find(child, inClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows a table shows when opened by its id from a visit's inspector. */
    private static List<String> tableRows(String inTableId, Serializable inParentKey) {
        // The parent and source attributes are set before getComponent builds the table.
        ArgoVariformUiCommandTableViewController table = new ArgoVariformUiCommandTableViewController(inTableId);
        table.setAttribute("parent", inspectorOf(inParentKey));
        table.setAttribute("source", Collections.singletonList(inParentKey));
        return rows(table.getComponent());
    }

    /**
     * Opens each of the 21 tables from each visit; the rows must contain the visit id plus the
     * table's marker and nothing with the other visit's id, and an empty marker checks the id
     * alone.
     */
    @Test
    public void visitTablesListEachVisitsOwnRowsThroughTheirManagers() {
        String[][] tables = {{"TABLE_VVD_LINES", "-LIN"}, {"TABLE_VVD_BERTHINGS", "-Q"}, {"TABLE_VVD_CRANE_STATS", "-QC"},
                {"TABLE_VVD_CRANE_ACTIVITIES", "-POW"}, {"TABLE_VVD_VESSEL_CRANE_ACTIVITY", "-VCA"}, {"TABLE_VVD_CRANE_ACTIVITY", "-QC"},
                {"TABLE_VVD_LINE_STATS", ""}, {"TABLE_VVD_LATE_ARRIVALS", "-LATE"}, {"TABLE_VVD_BKG_DISCREPANCIES", "U0000001"},
                {"TABLE_VVD_LOADLIST_DISCREPANCIES", "U0000001"}, {"TABLE_VVD_DISCHLIST_DISCREPANCIES", "U0000002"},
                {"TABLE_VES_VISIT_LOADLIST", "U0000001"}, {"TABLE_VES_VISIT_TBDLOADLIST", ""}, {"TABLE_VES_VISIT_INBOUND_EDI", ""},
                {"TABLE_COMPLEX_ROTATION", ""}, {"TABLE_PORT_ROTATION_POINT_CALL", "P"}, {"TABLE_VESSEL_VISIT_EVENTS_INSPECTOR", "-ARRIVE"},
                {"VESSEL_ONBOARD_UNITS", "U0000002"}, {"VESSEL_ONBOARD_CARGO", "-LOT"}, {"DIVERT_VESSEL_ERRORS", "U0000001"},
                {"TABLE_VESSEL_VISIT_HOLDS_PERMS_INSPECTOR", "-HOLD"}};
        for (int i = 0; i < VISITS.length; i++) {
            for (String[] table : tables) {
                String rows = tableRows(table[0], KEYS.get(VISITS[i]).get("vvd")).toString();
                // The failure message is the table id followed by its rows.
                assertTrue(table[0] + rows, rows.contains(VISITS[i] + table[1]) && !rows.contains(VISITS[1 - i]));
            }
        }
    }

    /** The text an inspector's sub panels show, by panel name: labels and table cells. */
    private static Map<String, String> panels(AbstractArgoInspectorViewController inInspector) {
        // show builds the inspector before its sub panels are read; the LinkedHashMap keeps the
        // panels in order for failure messages.
        inInspector.show();
        Map<String, String> panels = new LinkedHashMap<String, String>();
        for (AbstractInspectorPanel panel : inInspector.getSubPanels()) {
            panels.put(panel.getInspectorName(), text(panel.getComponent().getPeer()));
        }
        return panels;
    }

    /**
     * Labels give their text and tables every cell row by row, each followed by a space; other
     * containers give their children's text in order, and other components add nothing.
     */
    static String text(Component inComponent) {
        StringBuilder text = new StringBuilder();
        if (inComponent instanceof JLabel) {
            text.append(((JLabel) inComponent).getText()).append(' ');
        } else if (inComponent instanceof JTable) {
            JTable table = (JTable) inComponent;
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    text.append(table.getValueAt(row, column)).append(' ');
                }
            }
        } else if (inComponent instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) inComponent).getComponents()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }

    /**
     * Tables opened from a row instead of a visit: a port call's destinations (exactly one, the id
     * plus D), the load list row's hazards and the discharge list row's hazards.
     */
    @Test
    public void rowTablesListTheSelectedRowsChildren() {
        for (int i = 0; i < VISITS.length; i++) {
            Map<String, Serializable> keys = KEYS.get(VISITS[i]);
            assertEquals(Collections.singletonList(VISITS[i] + "D|"), tableRows("TABLE_SHOW_POINT_CALL_DESTINATIONS", keys.get("call")));
            assertTrue(tableRows("TABLE_VSL_LOADLIST_HAZARDS", keys.get("lll")).toString().contains(VISITS[i] + "1"));
            // The discharge list hazards table is created once through
            // LineDischargeInspectorController, with the row as source, before it is opened by its
            // id.
            LineDischargeInspectorController inspector = new LineDischargeInspectorController();
            inspector.setAttribute("source", Collections.singletonList(keys.get("ldl")));
            inspector.createComponent("TABLE_VSL_LDLIST_HAZARDS", new HashMap<String, Object>());
            assertTrue(tableRows("TABLE_VSL_LDLIST_HAZARDS", keys.get("ldl")).toString().contains(VISITS[i] + "2"));
        }
    }

    @Test
    public void inspectorsAndMonitorOpenWithTheirPanelsFilled() {
        for (int i = 0; i < VISITS.length; i++) {
            Map<String, Serializable> keys = KEYS.get(VISITS[i]);
            assertFilled(VISITS[i], VISITS[1 - i], panels(new VvdInspectorViewController(keys.get("vvd"))), "-LIN", "-CPT", "U0000001",
                    "U0000002", "-LATE", "-Q", "-QC", "-POW", "-HOLD", "-EVT", "-LOT");
            assertFilled(VISITS[i], VISITS[1 - i], panels(new VesselMonitorViewController(keys.get("vvd"))), "-DLY", "U0000001", "U0000002",
                    "-QC", "-POW");
            // The list inspectors are checked for the id plus 1 and the id plus 2, the hazard
            // values of their rows.
            assertFilled(VISITS[i], VISITS[1 - i], panels(new LineLoadListInspectorViewController(keys.get("lll"))), "1");
            assertFilled(VISITS[i], VISITS[1 - i], panels(new LineDischargeListInspectorViewController(keys.get("ldl"))), "2");
        }
    }

    /** Every panel shows something (the EDI batch panels, which have no batches here, and the chart, which draws no text, aside), the visit's marked rows among them. */
    private static void assertFilled(String inId, String inOtherId, Map<String, String> inPanels, String... inMarkers) {
        // A panel passes if its name contains EDI or Chart, or its text is not blank.
        for (Map.Entry<String, String> panel : inPanels.entrySet()) {
            assertTrue(panel.getKey(), panel.getKey().contains("EDI") || panel.getKey().contains("Chart") || !panel.getValue().trim().isEmpty());
        }
        for (String marker : inMarkers) {
            // Markers are looked for in all panels' text together, so each may show in any panel.
            assertTrue(inId + marker + " in " + inPanels, inPanels.values().toString().contains(inId + marker));
        }
        // No panel's text may contain the other visit's id.
        assertFalse(inPanels.toString(), inPanels.values().toString().contains(inOtherId));
    }

    /**
     * Cancels VTA's marine event and checks that its status is the cancelled constant while VTB's
     * stays QUEUED.
     */
    @Test
    public void cancelMarineEventCancelsTheSelectedEventOnly() {
        VesselCancelMarineEventCommand command = (VesselCancelMarineEventCommand) Roastery.getBean(VesselCancelMarineEventCommand.BEAN_ID);
        command.setSource(Collections.singletonList(KEYS.get(VISITS[0]).get("cme")));
        command.execute(null); // headless, the question's first answer (yes) is taken
        assertEquals(ChargeableEventManager.STATUS_CANCELLED, valueOf(ChargeableMarineEvent.class, KEYS.get(VISITS[0]).get("cme"), "bexmStatus"));
        assertEquals("QUEUED", valueOf(ChargeableMarineEvent.class, KEYS.get(VISITS[1]).get("cme"), "bexmStatus"));
    }

    /** A field's value on the entity, as it stands in the database. */
    private static Object valueOf(final Class inClass, final Serializable inKey, final String inField) {
        // Reads the entity by class and key in a new transaction, so the check sees what the
        // command wrote.
        final Object[] value = new Object[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                value[0] = ((Entity) HibernateApi.getInstance().get(inClass, inKey)).getFieldValue(MetafieldIdFactory.valueOf(inField));
            }
        });
        return value[0];
    }

    /**
     * With both visits selected, the command opens a form; the newest root pane is taken as that
     * form and its first combo box must be named evntEventType.
     */
    @Test
    public void recordServiceEventOpensTheEventFormForTheSelectedVisits() {
        VesselRecordSrvEventCommand command = (VesselRecordSrvEventCommand) Roastery.getBean(VesselRecordSrvEventCommand.BEAN_ID);
        command.setSource(Arrays.asList(KEYS.get(VISITS[0]).get("vvd"), KEYS.get(VISITS[1]).get("vvd")));
        command.execute(null);
        List<ULCRootPane> windows = ULCRootPane.getWindows();
        // The last window in the list is taken as the one the command just opened.
        JComboBox eventType = find(windows.get(windows.size() - 1).getContentPane().getPeer(), JComboBox.class);
        assertEquals("evntEventType", eventType.getName());
    }

    /** Archives a visit with a line, berthing, late arrival and port call (as the purge does), a crane activity and a load list row of it. */
    private static Serializable[] archivedVisit(final String inId) {
        final Serializable vvdKey = JobTestData.createVisit(inId);
        // Holds the visit key, the archived visit key and the archived load list row key, in that
        // order.
        final Serializable[] key = {vvdKey, null, null};
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdKey);
                CarrierVisit cv = vvd.getCvdCv();
                save(new LateArrival(), "vvlateVvd", vvd, "vvlateUnitId", inId + "-LATE");
                // A port call with no destinations, so the archived itinerary has a call at the id
                // plus P, e.g. VTCP.
                vvd.getCvdItinerary().addCarrierCall(inId + "P", "1", new String[0]);
                // The visit is cloned and saved first, so its archive can be set on the archived
                // line and berthing rows.
                HibernatingEntity archive = (HibernatingEntity) ArgoDatabasePurgeBean.cloneArchiveObject(vvd);
                HibernateApi.getInstance().save(archive);
                key[1] = archive.getPrimaryKey();
                // Each row is saved live, cloned and the clone saved with a field set: arVvlineVvd
                // and arBrthgVvd take the archived visit, while the crane activity clone gets only
                // the crane name id-QC.
                save((Entity) ArgoDatabasePurgeBean.cloneArchiveObject(save(new VesselVisitLine(), "vvlineVvd", vvd, "vvlineInVoyNbr",
                        inId + "-LIN")), "arVvlineVvd", archive);
                save((Entity) ArgoDatabasePurgeBean.cloneArchiveObject(save(new VesselVisitBerthing(), "brthgVvd", vvd, "brthgSeq", 1L,
                        "brthgQuay", Quay.findOrCreateQuay(cv.getCvFacility(), inId + "-Q"))), "arBrthgVvd", archive);
                save((Entity) ArgoDatabasePurgeBean.cloneArchiveObject(save(new VesselCraneActivity(), "vcaVvd", vvdKey)), "arVcaCraneName",
                        inId + "-QC");
                // The load list clone is saved without a link to the archived visit; its key is
                // kept for the archived load list inspector.
                key[2] = save((Entity) ArgoDatabasePurgeBean.cloneArchiveObject(save(new LineLoadList(), "linellVesselVisit", cv, "linellCtrId",
                        inId + "U0000009", "linellLineOperator", LineOperator.findOrCreateLineOperator(inId)))).getPrimaryKey();
            }
        });
        return key;
    }

    /**
     * Two archived visits: the VSLA001 and VSLA009 tables, opened with no parent, list both; each
     * archive's itinerary, crane activity, lines, berthings and late arrival views show its own
     * markers only, and its archived load list inspector shows its id.
     */
    @Test
    public void archivedVisitTablesListTheArchivedRows() {
        String[] ids = {"VTC", "VTD"};
        Serializable[][] keys = {archivedVisit(ids[0]), archivedVisit(ids[1])};
        String all = tableRows("VSLA001", null) + " " + tableRows("VSLA009", null);
        for (int i = 0; i < ids.length; i++) {
            // id plus | matches a cell ending in the id, e.g. VTC|; id plus U0000009 matches the
            // archived load list container.
            assertTrue(all, all.contains(ids[i] + "|") && all.contains(ids[i] + "U0000009"));
            // The late arrival panel takes the live visit key, the other views the archived visit
            // key.
            String rows = Arrays.asList(tableRows("TABLE_ARCHIVED_VVD_ITINERARY", keys[i][1]),
                    tableRows("TABLE_ARCHIVE_VVD_CRANE_ACTIVITY", keys[i][1]), rows(new ArchiveVvdLinesInspectorPanel(keys[i][1]).getComponent()),
                    rows(new ArchiveVvdBerthingsInspectorPanel(keys[i][1]).getComponent()),
                    rows(new ArchiveLateArrivalInspectorPanel(keys[i][0]).getComponent())).toString();
            for (String marker : new String[]{"P|", "-QC", "-LIN", "-Q", "-LATE"}) {
                assertTrue(rows, rows.contains(ids[i] + marker));
            }
            assertFalse(rows, rows.contains(ids[1 - i]));
            String shown = text(new ArchiveLineLoadListInspectorViewController(keys[i][2]).show().getPeer());
            // The id is followed by a space, the separator text() puts after each label or cell.
            assertTrue(shown, shown.contains(ids[i] + " ") && !shown.contains(ids[1 - i]));
        }
    }

    /**
     * An archived load list row whose equipment type has basic length BASIC40 must draw an icon 88
     * wide.
     */
    @Test
    public void archivedLoadListInspectorDrawsTheContainerOfItsEquipmentType() {
        final Serializable[] key = new Serializable[1];
        JobTestData.inTx(() -> {
            EquipType.findOrCreateEquipType("VT40").setEqtypBasicLength(EquipBasicLengthEnum.BASIC40);
            key[0] = save(new ArchiveLineLoadList(), "arLinellCtrId", "VTEU0000040", "arLinellCtrEquipTypeId", "VT40").getPrimaryKey();
        });
        assertEquals(88, iconWidth(new ArchiveLineLoadListInspectorViewController(key[0]).show().getPeer())); // a 40 foot box
    }

    /** The width of the first icon the component shows, else -1. */
    private static int iconWidth(Component inComponent) {
        // A label with an icon gives that icon's width; otherwise children are searched in order
        // and, once a width is found, later children are not searched; -1 if none has one.
        if (inComponent instanceof JLabel && ((JLabel) inComponent).getIcon() != null) {
            return ((JLabel) inComponent).getIcon().getIconWidth();
        }
        int width = -1;
        if (inComponent instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) inComponent).getComponents()) {
                width = width < 0 ? iconWidth(child) : width;
            }
        }
        return width;
    }

    /**
     * Runs the discharge list discrepancy command with both visits' discrepancies selected and
     * VTA's inspector as parent; only VTA's on-board unit becomes TRANSSHIP, while VTB's stays
     * IMPORT.
     */
    @Test
    public void dischargeListDiscrepancyCommandUpdatesTheUnitOfTheSelectedRowOnTheOpenedVisit() {
        VariformUiCommand inspector = inspectorOf(KEYS.get(VISITS[0]).get("vvd"));
        tableRows("TABLE_VVD_DISCHLIST_DISCREPANCIES", KEYS.get(VISITS[0]).get("vvd")); // its manager names the visit to the command
        VvdLineDischListDiscrepancyCommand command = (VvdLineDischListDiscrepancyCommand) Roastery.getBean(VvdLineDischListDiscrepancyCommand.BEAN_ID);
        // The parent is VTA's inspector, the visit the command acts on.
        command.setParent(inspector);
        command.setSource(Arrays.asList(KEYS.get(VISITS[0]).get("dldisc"), KEYS.get(VISITS[1]).get("dldisc")));
        command.execute(null); // headless, the question's first answer (yes) is taken
        assertEquals(UnitCategoryEnum.TRANSSHIP, valueOf(Unit.class, KEYS.get(VISITS[0]).get("unit2"), "unitCategory"));
        assertEquals(UnitCategoryEnum.IMPORT, valueOf(Unit.class, KEYS.get(VISITS[1]).get("unit2"), "unitCategory"));
    }
}
