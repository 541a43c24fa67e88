package com.talbero.vessel.presentation.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Submission of Form for Advancing Vessel Visit through BizAction.
 */
public class VvdAdvanceVesselVisitSubmitFormCommand extends SubmitFormCommand {

    @NotNull
    @Override
    public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
        // The normal create runs first; the advance business action runs only when that create
        // produced a new primary key.
        BizResponse res = super.submit(inEntityName, inEntityGkey, inOutFieldChanges);
        Serializable vvdGkey = res.getCreatedPrimaryKey();
        if (vvdGkey != null) {
            BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
            req.setParameter("vvdGkey", vvdGkey);
            // Reuses the submitted field changes so the advance action sees the same values the
            // user entered, on the new gkey (also passed as "vvdGkey").
            CrudOperation crud = new CrudOperation(null, 2,
                    "VesselVisitDetails", inOutFieldChanges, new Object[]{vvdGkey});
            req.addCrudOperation(crud);
            // When the advance runs, its response replaces the create response, so the caller sees
            // only the advance result.
            return CrudDelegate.executeBizRequest(req, "vslAdvanceVesselVisit");
        }
        return res;
    }
}
