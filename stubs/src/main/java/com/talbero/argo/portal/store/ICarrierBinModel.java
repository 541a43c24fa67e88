// Stand-in for the platform class com.talbero.argo.portal.store.ICarrierBinModel.
package com.talbero.argo.portal.store;

import com.talbero.yard.portal.store.IStoreBin;
import com.talbero.yard.portal.yardbinstore.response.YardSlot;

import java.util.Collection;

/**
 * The bin model of one carrier visit: its blocks, slots and named bins.
 */
public interface ICarrierBinModel {

    Collection<Object> getBlocks();

    YardSlot findCarrierSlot(String inSlotId);

    IStoreBin findYardStoreBin(String inName);
}
