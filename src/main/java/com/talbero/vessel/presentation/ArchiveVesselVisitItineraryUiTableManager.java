/*
 * Lists the calls of the itinerary that belongs to an archived vessel visit. The visit key is the
 * first entry of the parent command's source list. That key is used to read the archived visit's
 * itinerary key, and the itinerary key then filters the query built by the superclass.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.vessel.api.VesselVisitArchiveField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArchiveVesselVisitItineraryUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        query.addDqPredicate(PredicateFactory.eq(ArgoRefField.CALL_ITINERARY, getItineraryGkey()));
        // Rows come back in ascending order of call gkey.
        query.setOrderings(new Ordering[]{Ordering.asc(ArgoRefField.CALL_GKEY)});
        return query;
    }

    protected Serializable getItineraryGkey() {
        return (Serializable) FrameworkPresentationUtils.getEntityFieldValue("ArchiveVesselVisitDetails", getVvdGkey(), VesselVisitArchiveField.AR_VVD_ITINERARY);
    }

    protected Serializable getVvdGkey() {
        List<Serializable> gkeys = new ArrayList<Serializable>();
        Serializable vvdGkey = null;
        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand parentCommand = (VariformUiCommand) parent;
            gkeys = (List) parentCommand.getAttribute("source");
            // Only the first selected key is used. A null or empty source list leaves the key
            // null, and so does a parent that is not a VariformUiCommand.
            vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
        }
        return vvdGkey;
    }


}
