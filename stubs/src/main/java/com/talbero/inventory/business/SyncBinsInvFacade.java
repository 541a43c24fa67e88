// Stand-in for the platform class com.talbero.inventory.business.SyncBinsInvFacade.
package com.talbero.inventory.business;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.spatial.business.model.AbstractBin;

import java.io.Serializable;
import java.util.List;

/**
 * Points the positions of units and work instructions on a carrier at the bins of its bin model:
 * the bin is the model's descendant whose internal name is the position's slot.
 */
public class SyncBinsInvFacade {

    /** Sets the bin of the last known position of each unit facility visit of the carrier. */
    public void doSyncBinsOnUfvs(UserContext inUserContext, MessageCollector inCollector, LocTypeEnum inLocType, Serializable inCvGkey,
                                 String inModelId, List<Serializable> inUfvGkeys, Serializable inModelBinGkey) {
        AbstractBin model = (AbstractBin) HibernateApi.getInstance().load(AbstractBin.class, inModelBinGkey);
        for (Serializable gkey : inUfvGkeys) {
            UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(gkey);
            syncBin(ufv.getUfvLastKnownPosition(), inLocType, model);
        }
    }

    /** Sets the bin of the position of each work instruction of the carrier. */
    public void doSyncWIsOnSlotNames(UserContext inUserContext, MessageCollector inCollector, LocTypeEnum inLocType, Serializable inCvGkey,
                                     String inModelId, List<Serializable> inWiGkeys, Serializable inModelBinGkey) {
        AbstractBin model = (AbstractBin) HibernateApi.getInstance().load(AbstractBin.class, inModelBinGkey);
        for (Serializable gkey : inWiGkeys) {
            syncBin(WorkInstruction.hydrate(gkey).getWiPosition(), inLocType, model);
        }
    }

    private static void syncBin(LocPosition inPosition, LocTypeEnum inLocType, AbstractBin inModel) {
        if (inPosition != null && inLocType.equals(inPosition.getPosLocType()) && inPosition.getPosSlot() != null) {
            inPosition.setPosBin(inModel.findDescendantBinFromInternalSlotString(inPosition.getPosSlot(), null));
        }
    }
}
