// Stand-in for the platform class com.talbero.spatial.business.model.BinCopier.
package com.talbero.spatial.business.model;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;

import java.io.Serializable;

/** Merges one bin model into another. */
public class BinCopier {

    /**
     * Lets the source prepare the target (doBeforeMergeProcessing), then hands every bin owned by
     * the source over to the target and rebuilds the ancestors of the moved bins.
     */
    public void mergeBinIntoOtherBin(UserContext inUserContext, Serializable inFromBinGkey, Serializable inToBinGkey,
                                     IBinOwnedEntitiesFilter inOwnedEntitiesFilter, MessageCollector inOutMessageCollector) {
        HibernateApi api = HibernateApi.getInstance();
        AbstractBin from = (AbstractBin) api.load(AbstractBin.class, inFromBinGkey);
        AbstractBin to = (AbstractBin) api.load(AbstractBin.class, inToBinGkey);
        from.doBeforeMergeProcessing(to);
        for (AbstractBin child : from.findOwnedBins(null)) {
            child.setAbnParentBin(to);
            api.update(child);
        }
        api.flush();
        AbstractBin.generateBinAncestorsForAllDescendants(inToBinGkey, inOutMessageCollector);
    }
}
