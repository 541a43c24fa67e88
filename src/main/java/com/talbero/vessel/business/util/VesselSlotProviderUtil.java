/*
 * Answers whether a position is taken, first by looking for units whose facility visit is at that
 * position and then by looking for work instructions that are not yet complete and whose target
 * position has the same slot and location id. The two compound metafield ids let the domain query
 * filter on fields of the work instruction's position.
 */
package com.talbero.vessel.business.util;

import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.moves.WorkInstruction;

import java.util.List;

/**
 * This class is for providing misc utility methods
 */
public class VesselSlotProviderUtil {
    /**
     * Compound paths from a work instruction to its position's slot and location id, built once
     * and reused by every query.
     */
    private static final MetafieldId WI_POS_SLOT = MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION,
            MovesField.POS_SLOT
    );
    private static final MetafieldId WI_POS_LOC_ID = MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION,
            MovesField.POS_LOC_ID
    );

    /**
     * Checks whether a unit is at the position or an incomplete work instruction targets it.
     */
    public static boolean isSlotAlreadyOccupied(LocPosition inPos) {
        if (!getUf().findAllUfvByPosition(inPos).isEmpty()) {
            return true;
        } else {
            // Runs only when no unit is at the position; a planned move that is not COMPLETE
            // counts as occupying the slot even before its unit arrives there.
            DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                    .addDqPredicate(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE))
                    .addDqPredicate(PredicateFactory.eq(WI_POS_SLOT, inPos.getPosSlot()))
                    .addDqPredicate(PredicateFactory.eq(WI_POS_LOC_ID, inPos.getPosLocId()));
            List<WorkInstruction> wiList = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            return !wiList.isEmpty();

        }

    }


    /**
     * Looks up the unitFinder bean on every call.
     */
    private static UnitFinder getUf() {
        return (UnitFinder) Roastery.getBean("unitFinder");
    }

}
