// Stand-in for the platform class com.talbero.argo.portal.store.ICarrierStoreHelper.
package com.talbero.argo.portal.store;

import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

/**
 * Finds the carrier bin store of a carrier mode and rebuilds the stores.
 */
public interface ICarrierStoreHelper {

    ICarrierBinStore getCarrierBinStore(CarrierModeEnum inCarrierMode);

    void rebuildCarrierStore(UserContext inUserContext, MessageCollector inOutMessageCollector);
}
