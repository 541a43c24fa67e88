// Stand-in for the platform class com.talbero.argo.portal.store.ICarrierBinStore.
package com.talbero.argo.portal.store;

import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

/**
 * Caches the bin models of the active carrier visits of one carrier mode.
 */
public interface ICarrierBinStore {

    CarrierModeEnum getCarrierMode();

    ICarrierBinModel getCarrierBinModel(Long inCvGkey);

    ICarrierBinModel addNewCarrierBinModelOnVisitPhaseChange(UserContext inUserContext, Long inCvGkey, Long inAbnGkey);

    ICarrierBinModel removeCarrierBinModelOnVisitPhaseChange(Long inCvGKey);

    long getSize();

    void resetActiveCarrierBinModels(UserContext inUserContext, MessageCollector inOutMessageCollector);
}
