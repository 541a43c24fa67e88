package com.talbero.vessel.presentation;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.reference.Destination;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.inventory.business.cargo.CargoLot;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.moves.CarrierInventoryAudit;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.Flag;
import com.talbero.vessel.business.JobTestData;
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
import com.ulcjava.base.application.ULCComponent;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.JTable;
import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: the vessel tables, inspectors, monitor and table commands, for two visits, as the desktop runs them. */
public class VesselTablesTest {

    private static final String[] VISITS = {"VTA", "VTB"};
    /** The keys of each visit's rows, by visit id then by what they are. */
    private static final Map<String, Map<String, Serializable>> KEYS = new HashMap<String, Map<String, Serializable>>();

    @BeforeClass
    public static void twoVisits() {
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
        for (String id : VISITS) {
            KEYS.put(id, visitWithRows(id));
        }
    }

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
        final Serializable vvdKey = JobTestData.createVisit(inId);
        final Map<String, Serializable> keys = new HashMap<String, Serializable>();
        keys.put("vvd", vvdKey);
        JobTestData.inTx(new Runnable() {
            public void run() {
                try {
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
                keys.put("cv", cv.getPrimaryKey());
                LineOperator line = LineOperator.findOrCreateLineOperator(inId);
                save(new VesselVisitLine(), "vvlineVvd", vvd, "vvlineBizu", line, "vvlineInVoyNbr", inId + "-LIN");
                save(new VesselVisitBerthing(), "brthgVvd", vvd, "brthgSeq", 1L, "brthgQuay", Quay.findOrCreateQuay(cv.getCvFacility(), inId + "-Q"));
                Che crane = save(new Che(), "cheShortName", inId + "-QC", "chePowPkey", (long) inId.hashCode());
                VesselStatisticsByCrane stat = save(new VesselStatisticsByCrane(), "cstatVvd", vvd, "cstatCrane", crane, "cstatTotalMoves", 5L);
                save(new VesselStatisticsDelay(), "cdelayCraneStatistics", stat, "cdelayMinutes", 15L, "cdelayRemarks", inId + "-DLY");
                save(new VesselCraneActivity(), "vcaVvd", vvdKey, "vcaCrane", crane, "vcaRemarks", inId + "-VCA");
                save(new VesselStatisticsByLine(), "lstatVvd", vvd, "lstatLineBizu", line);
                save(new LateArrival(), "vvlateVvd", vvd, "vvlateUnitId", inId + "-LATE");
                UnitManager units = (UnitManager) Roastery.getBean("unitManager");
                UnitFacilityVisit ufv = units.createContainerizedUnit(null, cv.getCvFacility(), null, cv,
                        Container.findOrCreateContainer(inId + "U0000001", "22G1", DataSourceEnum.USER_LCL), null, line, UnitCategoryEnum.EXPORT);
                ufv.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
                Session session = HibernateApi.getInstance().getCurrentSession();
                session.save("EquipmentOrder", map("eqoVesselVisit", cv, "eqoCategory", UnitCategoryEnum.IMPORT, "eqoEqStatus", FreightKindEnum.FCL));
                session.flush();
                session.createSQLQuery("update inv_unit_facility_visit set ufv_departure_order = (select max(gkey) from inv_eq_base_order) where gkey = "
                        + ufv.getPrimaryKey()).executeUpdate();
                session.save("EdiBatch", map("edibatchCarrierVisit", cv));
                Map<String, Object> bl = map("blCarrierVisit", cv);
                session.save("BillOfLading", bl);
                Map<String, Object> blItem = map("blitemBl", bl);
                session.save("BlItem", blItem);
                save(new CargoLot(), "lotId", inId + "-LOT", "lotPosition", LocPosition.createVesselPosition(cv, "020202", null),
                        "lotVisitDetails", vvd, "lotBlitemInbound", blItem);
                units.createContainerizedUnit(null, cv.getCvFacility(), cv, null,
                        Container.findOrCreateContainer(inId + "U0000002", "22G1", DataSourceEnum.USER_LCL), "010203", line, UnitCategoryEnum.IMPORT);
                Hazards lllHazards = save(Hazards.createHazardsEntity());
                lllHazards.addHazardItem("3", inId + "1", null);
                LineLoadList lll = save(new LineLoadList(), "linellVesselVisit", cv, "linellCtrId", inId + "U0000001", "linellLineOperator", line,
                        "linellHazards", lllHazards);
                Hazards ldlHazards = save(Hazards.createHazardsEntity());
                ldlHazards.addHazardItem("8", inId + "2", null);
                LineDischargeList ldl = save(new LineDischargeList(), "linedlIbVesselVisit", cv, "linedlCtrId", inId + "U0000002",
                        "linedlLineOperator", line, "linedlHazards", ldlHazards);
                keys.put("lll", lll.getPrimaryKey());
                keys.put("ldl", ldl.getPrimaryKey());
                save(new LoadListDiscrepancy(), "loaddiscLoadList", lll, "loaddiscUfv", ufv, "loaddiscUnitId", inId + "U0000001",
                        "loaddiscFieldId", "GrossWeight");
                save(new DischargeListDiscrepancy(), "dldiscDischargeList", ldl, "dldiscUfv", ufv, "dldiscUnitId", inId + "U0000002",
                        "dldiscFieldId", "Category");
                keys.put("flag", save(new Flag(), "flagAppliedToClass", LogicalEntityEnum.VV, "flagAppliedToPrimaryKey", vvdKey,
                        "flagNote", inId + "-HOLD").getPrimaryKey());
                EventType eventType = save(new EventType(), "evnttypeId", inId + "-ARRIVE");
                save(new Event(), "evntEventType", eventType, "evntAppliedToPrimaryKey", vvdKey, "evntAppliedToClass", LogicalEntityEnum.VV,
                        "evntNote", inId + "-EVT", "evntAppliedDate", new Date());
                PointCall call = vvd.getCvdItinerary().addCarrierCall(inId + "P", "1", new String[]{inId + "D"});
                HibernateApi.getInstance().flush();
                keys.put("call", call.getPrimaryKey());
                save(new TbdUnit(), "tbduObCv", cv, "tbduLineOperator", line, "tbduCategory", UnitCategoryEnum.EXPORT);
                save(new CarrierInventoryAudit(), "ciaPrimaryCvGkey", cv.getPrimaryKey(), "ciaUnitId", inId + "U0000001",
                        "ciaResult", CarrierInventoryAuditResultEnum.UFV_FACILITY_UPDATE_FAILED);
                long pkey = 9000L + Math.abs(inId.hashCode() % 1000);
                save(new PointOfWork(), "pointofworkPkey", pkey, "pointofworkName", inId + "-POW");
                save(new WorkShift(), "workshiftPkey", pkey + 1, "workshiftVisit", cv.getCvId(), "workshiftOwnerPowPkey", pkey);
                save(new CraneActivity(), "craneactivityPositioningObjPkey", pkey + 1, "craneactivityAbsoluteStartTime", new Date(),
                        "craneactivityDuration", 60000L);
                keys.put("cme", save(new ChargeableMarineEvent(), "bexmVvdGkey", vvdKey, "bexmStatus", "QUEUED",
                        "bexmVvId", cv.getCvId()).getPrimaryKey());
    }

    private static Map<String, Object> map(Object... inKeysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < inKeysAndValues.length; i += 2) {
            map.put((String) inKeysAndValues[i], inKeysAndValues[i + 1]);
        }
        return map;
    }

    /** The command that opened a visit's inspector: the parent of the tables shown in it. */
    private static VariformUiCommand inspectorOf(Serializable inKey) {
        VariformUiCommand command = new VariformUiCommand("INSPECTOR_VESSEL_VISIT");
        command.setSource(Collections.singletonList(inKey));
        return command;
    }

    /** The rows of the first table in the component, each the text of its cells. */
    static List<String> rows(ULCComponent inComponent) {
        JTable table = find(inComponent.getPeer(), JTable.class);
        List<String> rows = new ArrayList<String>();
        for (int row = 0; table != null && row < table.getRowCount(); row++) {
            StringBuilder text = new StringBuilder();
            for (int column = 0; column < table.getColumnCount(); column++) {
                text.append(table.getValueAt(row, column)).append('|');
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static <T> T find(Component inComponent, Class<T> inClass) {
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
        ArgoVariformUiCommandTableViewController table = new ArgoVariformUiCommandTableViewController(inTableId);
        table.setAttribute("parent", inspectorOf(inParentKey));
        table.setAttribute("source", Collections.singletonList(inParentKey));
        return rows(table.getComponent());
    }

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
        List<String> failures = new ArrayList<String>();
        for (int i = 0; i < VISITS.length; i++) {
            String id = VISITS[i];
            for (String[] table : tables) {
                try {
                    List<String> rows = tableRows(table[0], KEYS.get(id).get("vvd"));
                    if (!rows.toString().contains(id + table[1]) || rows.toString().contains(VISITS[1 - i])) {
                        failures.add(table[0] + " " + rows);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    failures.add(table[0] + " " + e);
                }
            }
        }
        assertEquals(failures.toString(), 0, failures.size());
    }
}
