/*
 * Lists carrier inventory audit rows whose result is UFV_FACILITY_UPDATE_FAILED, limited to the
 * carrier visits of the selected vessel visit. The visit key is the parent command's first source
 * gkey. It feeds a subquery of carrier visit gkeys, and each row's primary carrier visit gkey must
 * be in that set. Without a key, the base query is returned unfiltered.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.InvField;
import com.talbero.inventory.business.atoms.CarrierInventoryAuditResultEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VesselVisitDivertErrorsSharedUITableManager extends DefaultSharedUiTableManager {

    public VesselVisitDivertErrorsSharedUITableManager() {
        super();
    }

    @Override
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        // getBaseEntityGkey is evaluated twice, here and again for the subquery argument.
        if (getBaseEntityGkey() !=null) {
            query.addDqPredicate(PredicateFactory.eq(InvField.CIA_RESULT, CarrierInventoryAuditResultEnum.UFV_FACILITY_UPDATE_FAILED));
            query.addDqPredicate(PredicateFactory.subQueryIn(getCvGkeyQuery(getBaseEntityGkey()), InvField.CIA_PRIMARY_CV_GKEY));
        }

        return query;
    }

    /**
     * Returns the first source gkey of the parent command, or null. The empty default list covers
     * the case of no parent command.
     */
    private Serializable getBaseEntityGkey() {
        List<Serializable> gkeys = new ArrayList<Serializable>();
        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand parentCommand = (VariformUiCommand) parent;
            gkeys = (List<Serializable>) parentCommand.getAttribute("source");
        }
        return (gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null);
    }

    /**
     * Selects only CV_GKEY of carrier visits whose CV_CVD equals the given key, for use in the IN
     * subquery.
     */
    private DomainQuery getCvGkeyQuery(Serializable inVvdGkey) {
        DomainQuery cvGkey = QueryUtils.createDomainQuery("CarrierVisit")
                .addDqField(ArgoField.CV_GKEY)
                .addDqPredicate(PredicateFactory.eq(ArgoField.CV_CVD, inVvdGkey));
        return cvGkey;
    }
}
