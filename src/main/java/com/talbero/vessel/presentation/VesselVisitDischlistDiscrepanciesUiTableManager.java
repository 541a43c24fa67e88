/*
 * Lists discharge list discrepancies for the carrier visit behind the selected visit details.
 * createQuery maps the parent's first source gkey to that carrier visit gkey. It filters on that
 * key and also stores it in the request context under the DISCHARGE_DISC_VESSEL_VISIT name.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.List;

public class VesselVisitDischlistDiscrepanciesUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        Serializable gkey = null;

        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand visitLinesCommand = (VariformUiCommand) parent;
            List<Serializable> gkeys = (List<Serializable>) visitLinesCommand.getAttribute("source");
            // Stays null without a parent command or with a null or empty source.
            gkey = (gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null);

        }

        DomainQuery dq = (DomainQuery) super.createQuery();
        // This query does not ask for a total row count.
        dq.setRequireTotalCount(false);

        MetafieldId cvGkeyFieldId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
        Serializable cvGkey = (Serializable)  FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", gkey, cvGkeyFieldId);
        // Stored before the query returns, so request-scoped code reads the same key that the
        // predicate below uses.
        getRequestContext().setAttribute(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString(), cvGkey);

        dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, cvGkey));

        return dq;
    }

}
