// Stand-in for the platform class com.talbero.inventory.business.api.VesselDischargeListPoster.
package com.talbero.inventory.business.api;

import com.talbero.argo.DischlistTransactionDocument;
import com.talbero.argo.DischlistTransactionsDocument;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BizViolation;
import org.apache.xmlbeans.XmlObject;

/**
 * Posts a discharge list to the inventory (bean "vesselDischargeListPoster"): each container of the list
 * becomes (or stays) a unit arriving on the vessel visit.
 */
public class VesselDischargeListPoster {

    public void postToDomainModel(EdiPostingContext inContext, XmlObject inDischargeList, CarrierVisit inCv) throws BizViolation {
        UnitManager manager = (UnitManager) Roastery.getBean(UnitManager.BEAN_ID);
        DischlistTransactionsDocument.DischlistTransactions transactions = ((DischlistTransactionsDocument) inDischargeList).getDischlistTransactions();
        for (DischlistTransactionDocument.DischlistTransaction tran : transactions.getDischlistTransactionArray()) {
            UnitCategoryEnum category = tran.getCategory() == null ? null : UnitCategoryEnum.getEnum(tran.getCategory());
            FreightKindEnum freightKind = tran.getFreightKind() == null ? null : FreightKindEnum.getEnum(tran.getFreightKind());
            EquipType type = tran.getContainerType() == null ? null : EquipType.findOrCreateEquipType(tran.getContainerType());
            manager.findOrCreatePreadvisedUnit(inContext.getFacility() != null ? inContext.getFacility() : inCv.getCvFacility(), tran.getContainerId(),
                    type, category != null ? category : UnitCategoryEnum.IMPORT, freightKind != null ? freightKind : FreightKindEnum.FCL, null,
                    inCv, null, inContext.getIncomingDataSource(), null).updateActualIbCv(inCv);
        }
        inContext.throwIfAnyViolations();
    }
}
