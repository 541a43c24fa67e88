/*
 * Static helpers that send line load list and line discharge list changes, together with their
 * hazards, to named business APIs through the inherited executeBizRequest. Each one builds a
 * BizRequest for the given user context and puts one CrudOperation in it, holding a new
 * FieldChanges built from the supplied changes. The response is returned without being checked.
 * The update variants also pass the target gkey as the primaryKey parameter, and the create
 * variants pass none.
 */
package com.talbero.vessel.presentation;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;

import java.io.Serializable;

/**
 * @see CrudDelegate
 */
@SuppressWarnings({"unused", "serial"})
public class VesselDelegate extends CrudDelegate {

    public static BizResponse createLineLoadListAndHazards(UserContext inUserContext, FieldChanges inChanges) {
        BizRequest request = new BizRequest(inUserContext);
        CrudOperation co = new CrudOperation();
        co.setFieldChanges(new FieldChanges(inChanges));
        request.addCrudOperation(co);
        request.setUserContext(inUserContext);

        // Failures are not examined here, so callers must check the returned BizResponse.
        BizResponse response = executeBizRequest(request, "vslCreateLineLoadListAndHazards");
        return response;
    }

    public static BizResponse updateLineLoadListAndHazards(UserContext inUserContext, FieldChanges inChanges, Serializable inLllGkey) {
        BizRequest request = new BizRequest(inUserContext);
        // The gkey names the existing load list to change. It travels as a request parameter, not
        // inside the field changes.
        request.setParameter("primaryKey", inLllGkey);
        CrudOperation co = new CrudOperation();
        co.setFieldChanges(new FieldChanges(inChanges));
        request.addCrudOperation(co);
        request.setUserContext(inUserContext);

        BizResponse response = executeBizRequest(request, "vslUpdateLineLoadListAndHazards");
        return response;
    }

    public static BizResponse createLineDischargeListAndHazards(UserContext inUserContext, FieldChanges inChanges) {
        BizRequest request = new BizRequest(inUserContext);
        CrudOperation co = new CrudOperation();
        co.setFieldChanges(new FieldChanges(inChanges));
        request.addCrudOperation(co);
        request.setUserContext(inUserContext);

        BizResponse response = executeBizRequest(request, "vslCreateLineDischargeListAndHazards");
        return response;
    }

    public static BizResponse updateLineDischargeListAndHazards(UserContext inUserContext, FieldChanges inChanges, Serializable inLdlGkey) {
        BizRequest request = new BizRequest(inUserContext);
        // As in the load list update, the discharge list gkey travels as the primaryKey parameter.
        request.setParameter("primaryKey", inLdlGkey);
        CrudOperation co = new CrudOperation();
        co.setFieldChanges(new FieldChanges(inChanges));
        request.addCrudOperation(co);
        request.setUserContext(inUserContext);

        BizResponse response = executeBizRequest(request, "vslUpdateLineDischargeListAndHazards");
        return response;
    }
}
