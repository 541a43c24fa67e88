// Stand-in for the platform class com.talbero.framework.presentation.FrameworkFormSubmissionUtils.
package com.talbero.framework.presentation;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;

import java.io.Serializable;

public final class FrameworkFormSubmissionUtils {

    private FrameworkFormSubmissionUtils() {
    }

    /** Runs the named API on the entity with the changes, for the current user. */
    public static BizResponse submitThroughApi(String inApiName, String inEntityName, Serializable inEntityGkey, FieldChanges inChanges) {
        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        request.addCrudOperation(new CrudOperation(null, 2, inEntityName, inChanges, new Object[]{inEntityGkey}));
        return CrudDelegate.executeBizRequest(request, inApiName);
    }
}
