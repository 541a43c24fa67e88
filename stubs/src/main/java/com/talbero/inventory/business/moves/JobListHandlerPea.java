// Stand-in for the platform class com.talbero.inventory.business.moves.JobListHandlerPea.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.portal.IJobListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The job list of a crane: the work instructions to or from the vessel visit that are queued at the
 * crane's point of work, in move order, of the stages asked for.
 */
public class JobListHandlerPea implements IJobListHandler {

    private static final MetafieldId WI_POS_LOC_ID = MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION, MovesField.POS_LOC_ID);
    private static final MetafieldId WI_POW_PKEY = MetafieldIdFactory.valueOf("wiWorkQueue.wqPow.pointofworkPkey");

    public IJobListResult getJobList(UserContext inUserContext, Map inChe, String inVesselVisitId, boolean inIncludePlanned,
                                     boolean inIncludeActive, boolean inIncludeComplete) {
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, inVesselVisitId))
                        .add(PredicateFactory.eq(WI_POS_LOC_ID, inVesselVisitId)))
                .addDqPredicate(PredicateFactory.eq(WI_POW_PKEY, inChe.get("chePowPkey")));
        List<WorkInstruction> wis = new ArrayList<WorkInstruction>();
        for (Object o : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
            WorkInstruction wi = (WorkInstruction) o;
            WiMoveStageEnum stage = wi.getWiMoveStage();
            boolean complete = WiMoveStageEnum.COMPLETE.equals(stage);
            boolean planned = stage == null || WiMoveStageEnum.PLANNED.equals(stage);
            if (complete ? inIncludeComplete : planned ? inIncludePlanned : inIncludeActive) {
                wis.add(wi);
            }
        }
        Collections.sort(wis, new Comparator<WorkInstruction>() {
            public int compare(WorkInstruction inA, WorkInstruction inB) {
                double a = inA.getWiMoveNumber() == null ? 0.0 : inA.getWiMoveNumber();
                double b = inB.getWiMoveNumber() == null ? 0.0 : inB.getWiMoveNumber();
                return Double.compare(a, b);
            }
        });
        final List<ValueObject> jobs = new ArrayList<ValueObject>();
        for (WorkInstruction wi : wis) {
            jobs.add(toJob(wi));
        }
        return new IJobListResult() {
            public List<ValueObject> getCurrentJobList() {
                return jobs;
            }
        };
    }

    /** The instruction's move and its unit (or to-be-determined unit) as the job list shows them. */
    private static ValueObject toJob(WorkInstruction inWi) {
        ValueObject job = new ValueObject("WorkInstruction", inWi.getWiGkey());
        job.setFieldValue(MovesField.WI_MOVE_KIND, inWi.getWiMoveKind());
        job.setFieldValue(MovesField.WI_MOVE_STAGE, inWi.getWiMoveStage());
        job.setFieldValue(MovesField.WI_POSITION, inWi.getWiPosition());
        job.setFieldValue(MovesField.WI_TWIN_WITH, inWi.getWiTwinWith());
        job.setFieldValue(MovesField.WI_IS_TANDEM_WITH_NEXT, Boolean.TRUE.equals(inWi.getWiIsTandemWithNext()));
        job.setFieldValue(MovesField.WI_IS_TANDEM_WITH_PREVIOUS, Boolean.TRUE.equals(inWi.getWiIsTandemWithPrevious()));
        job.setFieldValue(MovesField.WI_EC_STATE_FETCH, inWi.getWiEcStateFetch());
        TbdUnit tbd = inWi.getWiTbdUnit();
        if (tbd != null) {
            job.setFieldValue(InventoryField.TBDU_GKEY, tbd.getTbduGkey());
            job.setFieldValue(InventoryField.TBDU_EQUIP_TYPE, tbd.getTbduEquipType());
            job.setFieldValue(InventoryField.TBDU_STOW_FACTOR, tbd.getTbduStowFactor());
        }
        UnitFacilityVisit ufv = inWi.getWiUfv();
        if (ufv != null) {
            job.setFieldValue(InventoryField.UNIT_ID, ufv.getPrimaryEqId());
            job.setFieldValue(UnitField.UFV_POS_NAME, ufv.getUfvLastKnownPosition() == null ? null : String.valueOf(ufv.getUfvLastKnownPosition()));
            job.setFieldValue(UnitField.UFV_PRIMARY_EQ_NOMINAL_LENGTH, ufv.getUfvUnit().getPrimaryEq() == null
                    || ufv.getUfvUnit().getPrimaryEq().getEqEquipType() == null ? null : ufv.getUfvUnit().getPrimaryEq().getEqEquipType().getEqtypNominalLength());
        }
        return job;
    }
}
