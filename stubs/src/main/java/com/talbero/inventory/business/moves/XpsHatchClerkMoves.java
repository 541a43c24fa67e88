// Stand-in for the platform class com.talbero.inventory.business.moves.XpsHatchClerkMoves.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.portal.HatchClerkBizFacade;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hatch clerk's moves that go through the crane system, XPS (bean "xpsHatchClerkMoves"). The crane system is
 * a host that is not here: each move is carried out as requested, through the inventory, and what it is asked to
 * suggest comes from the plans the database holds.
 */
public class XpsHatchClerkMoves {

    /** invLoadThruXPS: loads each unit given (by id) onto the vessel visit at the slot given with it. */
    public void load(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        String[] ids = (String[]) inRequest.getParameterValue(InventoryBizMetafield.UNIT_DIGITS.getFieldId());
        String[] slots = (String[]) inRequest.getParameterValue(InventoryBizMetafield.UNIT_STOW_POS.getFieldId());
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null && !ids[i].isEmpty()) {
                HatchClerkBizFacade.load((Serializable) inRequest.getParameterValue(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId()), ids[i], slots[i]);
            }
        }
    }

    /** invDischargeMultiThruXPS: discharges each unit given (by id) from the vessel visit to the lane given with it (a yard slot; none: the apron). */
    public void discharge(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        String[] ids = (String[]) inRequest.getParameterValue(InventoryBizMetafield.UNIT_DIGITS.getFieldId());
        String[] lanes = (String[]) inRequest.getParameterValue(InventoryBizMetafield.RDT_LANE.getFieldId());
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null && !ids[i].isEmpty()) {
                HatchClerkBizFacade.discharge((Serializable) inRequest.getParameterValue(InventoryBizMetafield.UNIT_DISCH_VESSEL.getFieldId()), ids[i],
                        i < lanes.length ? lanes[i] : null);
            }
        }
    }

    /**
     * invRequestLoadPosFromXPS: the slots for the units given, taken in move order from the loads to the vessel
     * visit planned for units to be determined ("loadPos1", "tbdGkey1", ...; "result" 0).
     */
    public void requestLoadPositions(BizRequest inRequest, BizResponse inOutResponse) {
        String[] ids = (String[]) inRequest.getParameterValue(InventoryBizMetafield.UNIT_DIGITS.getFieldId());
        VisitDetails vvd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class,
                (Serializable) inRequest.getParameterValue(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId()));
        List planned = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, vvd.getCvdCv().getCvId()))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad))
                .addDqPredicate(PredicateFactory.isNotNull(MovesField.WI_TBD_UNIT))
                .addDqOrdering(Ordering.asc(MovesField.WI_MOVE_NUMBER)));
        Map<String, Object> positions = new HashMap<String, Object>();
        positions.put("result", Integer.valueOf(0));
        for (int i = 0; i < ids.length && i < planned.size(); i++) {
            WorkInstruction wi = (WorkInstruction) planned.get(i);
            positions.put("loadPos" + (i + 1), wi.getWiPosition().getPosSlot());
            positions.put("tbdGkey" + (i + 1), wi.getWiTbdUnit().getTbduGkey());
        }
        ValueObject row = new ValueObject("WorkInstruction");
        row.setFieldValue(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE, (Serializable) positions);
        inOutResponse.setQueryResult(new QueryResultImpl(Collections.singletonList(row)));
    }
}
