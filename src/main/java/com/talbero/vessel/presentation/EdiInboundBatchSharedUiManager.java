package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Send the API <code>argFindBatchesByCarrierVisitForInboundEdi</code> to populate this list.
 */
@SuppressWarnings({"unused", "serial"})
public class EdiInboundBatchSharedUiManager extends DefaultSharedUiTableManager {

    /**
     * Given no input criteria, list inbound EDI batches for a vessel visit.
     */
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {


        // Stays null when there is no parent command or its source is empty; the lookup below then
        // runs with a null key.
        Serializable vesselVisitGkey = null;
        Object parent = getAttribute("parent");
        UserContext userContext = FrameworkPresentationUtils.getUserContext();
        BizRequest request = new BizRequest(userContext);
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand parentCmd = (VariformUiCommand) parent;
            List<Serializable> gkeys = (List<Serializable>) parentCmd.getAttribute("source");
            vesselVisitGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
        }
        // get search criteria (carrier visit primary key)
        // field id traversing from the visit details to the carrier visit gkey
        MetafieldId cvGkeyId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
        // value of the "CV_GKEY" of this VesselVisitDetail
        Serializable visitGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", vesselVisitGkey, cvGkeyId);
        // The API reads the carrier visit gkey under the string form of CV_GKEY, so the parameter
        // name must match that field id.
        request.setParameter(ArgoField.CV_GKEY.toString(), visitGkey);
        // retrieve results
        BizResponse response = CrudDelegate.executeBizRequest(request, "argFindBatchesByCarrierVisitForInboundEdi");

        // Any inArgs passed in are not used; the result depends only on the parent command's
        // source.
        List<? extends ValueHolder> resultlist = response.getQueryResult().getRetrievedResults();

        return resultlist;
    }
}
