/*
 * Lists the calls of the itinerary that belongs to the selected vessel visit details. The key
 * passes through two steps: the parent command's first source gkey, then that entity's
 * VVD_ITINERARY, which becomes the CALL_ITINERARY filter. The helpers are protected, so a subclass
 * can change where either key comes from.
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
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the calls of the vessel visit's itinerary, by order of call
 */
public class VesselVisitItineraryUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        query.addDqPredicate(PredicateFactory.eq(ArgoRefField.CALL_ITINERARY, getItineraryGkey()));
        // setOrderings replaces whatever ordering the base query had with ascending call gkey
        // only.
        query.setOrderings(new Ordering[]{
                Ordering.asc(ArgoRefField.CALL_GKEY)
        });
        return query;
    }

    /**
     * Reads VVD_ITINERARY of the "VesselVisitDetails" entity named by getVvdGkey.
     */
    protected Serializable getItineraryGkey() {
        return (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails", getVvdGkey(), VesselVisitField.VVD_ITINERARY);
    }

    /**
     * Null without a parent command or when its source is null or empty.
     */
    protected Serializable getVvdGkey() {
        List<Serializable> gkeys = new ArrayList<Serializable>();
        Serializable vvdGkey = null;
        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand parentCommand = (VariformUiCommand) parent;
            gkeys = (List<Serializable>) parentCommand.getAttribute("source");
            vvdGkey = (gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null);
        }
        return vvdGkey;
    }
}
