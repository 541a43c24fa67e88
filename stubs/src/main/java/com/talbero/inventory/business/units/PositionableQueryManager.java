// Stand-in for the platform class com.talbero.inventory.business.units.PositionableQueryManager.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.TimeFrame;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.spatial.BinField;

import java.io.Serializable;
import java.util.List;

/** Queries of what is positioned in bins: unit facility visits, and work instructions that move units into bins. */
public class PositionableQueryManager {

    private static final MetafieldId UFV_POS_BIN_GKEY = MetafieldIdFactory.getCompoundMetafieldId(
            MetafieldIdFactory.valueOf("ufvLastKnownPosition.posBin"), BinField.ABN_GKEY);
    private static final MetafieldId WI_POS_BIN_GKEY = MetafieldIdFactory.getCompoundMetafieldId(
            MetafieldIdFactory.valueOf("wiPosition.posBin"), BinField.ABN_GKEY);

    private PositionableQueryManager() {
    }

    /** Unit facility visits positioned in the bins (departed ones only when asked). */
    public static DomainQuery getUfvsDq(List<Serializable> inBinGkeys, boolean inIncludeDeparted) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqPredicate(inBins(UFV_POS_BIN_GKEY, inBinGkeys));
        if (!inIncludeDeparted) {
            dq.addDqPredicate(PredicateFactory.ne(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.DEPARTED));
        }
        return dq;
    }

    /** Work instructions that move units into the bins (completed ones only when asked). */
    public static DomainQuery getWisDq(List<Serializable> inBinGkeys, boolean inIncludeComplete) {
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction").addDqPredicate(inBins(WI_POS_BIN_GKEY, inBinGkeys));
        if (!inIncludeComplete) {
            dq.addDqPredicate(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE));
        }
        return dq;
    }

    /**
     * Keeps the instructions of the time frame: planned ones only for PLANNED, all not yet complete
     * for CURRENT; and only moves onto vessels when asked.
     */
    public static DomainQuery decorateWiDqForTimeFrame(DomainQuery inDq, TimeFrame inTimeFrame, boolean inOnVessel) {
        if (TimeFrame.PLANNED.equals(inTimeFrame)) {
            inDq.addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.PLANNED));
        } else {
            inDq.addDqPredicate(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE));
        }
        if (inOnVessel) {
            inDq.addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL));
        }
        return inDq;
    }

    /** In the bins; no bins, no match. */
    private static PredicateIntf inBins(MetafieldId inField, List<Serializable> inBinGkeys) {
        if (inBinGkeys == null || inBinGkeys.isEmpty()) {
            return PredicateFactory.conjunction().add(PredicateFactory.isNull(inField)).add(PredicateFactory.isNotNull(inField));
        }
        return PredicateFactory.in(inField, inBinGkeys.toArray(new Serializable[inBinGkeys.size()]));
    }
}
