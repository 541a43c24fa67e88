// Stand-in for the platform class com.talbero.inventory.business.api.VesselLoadListPoster.
package com.talbero.inventory.business.api;

import com.talbero.argo.LoadlistTransactionDocument;
import com.talbero.argo.LoadlistTransactionsDocument;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BizViolation;
import org.apache.xmlbeans.XmlObject;

/**
 * Posts a load list to the inventory (bean "vesselLoadListPoster"): each container of the list
 * becomes (or stays) a unit planned to leave on the vessel visit.
 */
public class VesselLoadListPoster {

    public void postToDomainModel(EdiPostingContext inContext, XmlObject inLoadList, CarrierVisit inCv) throws BizViolation {
        UnitManager manager = (UnitManager) Roastery.getBean(UnitManager.BEAN_ID);
        LoadlistTransactionsDocument.LoadlistTransactions transactions = ((LoadlistTransactionsDocument) inLoadList).getLoadlistTransactions();
        for (LoadlistTransactionDocument.LoadlistTransaction tran : transactions.getLoadlistTransactionArray()) {
            UnitCategoryEnum category = tran.getCategory() == null ? null : UnitCategoryEnum.getEnum(tran.getCategory());
            FreightKindEnum freightKind = tran.getFreightKind() == null ? null : FreightKindEnum.getEnum(tran.getFreightKind());
            EquipType type = tran.getContainerType() == null ? null : EquipType.findOrCreateEquipType(tran.getContainerType());
            manager.findOrCreatePreadvisedUnit(inContext.getFacility() != null ? inContext.getFacility() : inCv.getCvFacility(), tran.getContainerId(),
                    type, category != null ? category : UnitCategoryEnum.EXPORT, freightKind != null ? freightKind : FreightKindEnum.FCL, null,
                    null, inCv, inContext.getIncomingDataSource(), null).updateObCv(inCv);
        }
        inContext.throwIfAnyViolations();
    }
}
