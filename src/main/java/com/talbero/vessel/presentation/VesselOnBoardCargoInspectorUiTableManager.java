/*
 * Builds the table query for cargo lots on board a vessel visit. It takes the base query, keeps
 * only lots whose position location type is VESSEL, and finds the visit's key. It looks first at
 * this manager's own "source" attribute and then at the parent command's attribute. It reads that
 * visit's carrier visit and further limits the rows to lots whose inbound bill-of-lading item
 * belongs to a bill with that carrier visit.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

import java.io.Serializable;
import java.util.List;

public class VesselOnBoardCargoInspectorUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        DomainQuery dq = (DomainQuery) super.createQuery();

        // Crude way to get the vesselGkey
        dq.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("lotPosition.posLocType"), LocTypeEnum.VESSEL));
        List<Serializable> keys = (List<Serializable>) getAttribute("source");
        // Only the first element of "source" is used; a null or empty list gives a null key and
        // moves on to the parent lookup.
        Serializable vvdGkey = (keys == null || keys.isEmpty()) ? null : keys.get(0);
        if(vvdGkey == null) {
            Object parent = this.getAttribute("parent");
            // The fallback only runs when the parent is a VariformUiCommand, whose own "source"
            // list is read the same way.
            if(parent != null && parent instanceof VariformUiCommand) {
                VariformUiCommand grandParent = (VariformUiCommand) parent;
                keys = (List<Serializable>) grandParent.getAttribute("source");
                vvdGkey = (keys == null || keys.isEmpty()) ? null : keys.get(0);
            }
        }
        // Reads the carrier-visit field of the VesselVisitDetails record with the found key; that
        // value becomes the second filter.
        Serializable cv = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", vvdGkey, ArgoField.CVD_CV);

        dq.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("lotBlitemInbound.blitemBl.blCarrierVisit"), cv));
        return dq;
    }    
}
