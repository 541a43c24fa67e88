package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoArchiveField;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.vessel.VesselArchiveField;

import java.io.Serializable;
import java.util.List;

/**
 * List and table manager class (DefaultSharedUiTableManager) used by the vessel crane activities part of some archive
 * view forms.
 */
@SuppressWarnings({"unused", "serial"})
public class ArchiveVesselVisitVesselCraneActivitiesUiTableManager extends DefaultSharedUiTableManager {

    // Lists the crane activities of the archived visit, matched by the visit's original gkey
    // rather than the archive record's own gkey.
    @Override
    public DataQuery createQuery() {
        DomainQuery dataQuery = (DomainQuery) super.createQuery();

        // original gkey of the archived visit
        Serializable visitGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("ArchiveVisitDetails",
                getMasterPrimaryKey(),
                ArgoArchiveField.AR_CVD_ORIGINAL_GKEY);
        // The activities reference the visit by its original gkey, so the archive key from the
        // source cannot be used directly here.
        dataQuery.addDqPredicate(PredicateFactory.eq(VesselArchiveField.AR_VCA_VVD, visitGkey));

        return dataQuery;
    }

    // Prefers this manager's own source; only when that yields nothing is the parent command's
    // source used. Only the first gkey of either list counts.
    private Serializable getMasterPrimaryKey() {
        List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
        Serializable cvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
        if (cvdGkey == null) {
            // This manager may start with no source of its own; in that case the master primary key
            // is taken from the source of the parent command.
            Object parent = getAttribute("parent");
            if (parent != null && parent instanceof VariformUiCommand) {
                VariformUiCommand parentCommand = (VariformUiCommand) parent;  // This cmd is the one that called this one
                gkeys = (List<Serializable>) parentCommand.getAttribute("source");
                cvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
            }
        }

        return cvdGkey;

    }

}
