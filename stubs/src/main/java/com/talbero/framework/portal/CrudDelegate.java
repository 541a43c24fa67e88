// Stand-in for the platform class com.talbero.framework.portal.CrudDelegate.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;

/**
 * Static entry to the request delegate.
 */
public class CrudDelegate {

    private static final CrudBizDelegate DELEGATE = new CrudBizDelegate();

    protected CrudDelegate() {
    }

    public static CrudBizDelegate getBizDelegate() {
        return DELEGATE;
    }

    /** Runs the request on the bean method its API target names (see BizPortalBizDelegate). */
    public static BizResponse executeBizRequest(BizRequest inRequest, String inApiTarget) {
        inRequest.setApiTarget(inApiTarget);
        return DELEGATE.processBizRequest(inRequest);
    }

    public static BizResponse processBizRequest(BizRequest inRequest) {
        return DELEGATE.processBizRequest(inRequest);
    }

    public static BizResponse requestCreate(UserContext inUserContext, String inEntityName, Object inKey, FieldChanges inChanges) {
        return DELEGATE.requestCreate(inUserContext, inEntityName, inKey, inChanges);
    }

    public static BizResponse requestUpdate(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
        return DELEGATE.requestUpdate(inUserContext, inEntityName, inPrimaryKey, inChanges);
    }

    public static BizResponse requestDelete(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey) {
        return DELEGATE.requestDelete(inUserContext, inEntityName, inPrimaryKey);
    }

    /** Runs the domain query; the values are the response's query result. */
    public static BizResponse doDomainQuery(UserContext inUserContext, DomainQuery inQuery) {
        return DELEGATE.doDomainQuery(inUserContext, inQuery);
    }

    /** Runs the finder API the query names, with the query as the request's data query. */
    public static BizResponse doFinderQuery(UserContext inUserContext, FinderQuery inQuery) {
        BizRequest request = new BizRequest(inUserContext);
        request.setDataQuery(inQuery);
        return executeBizRequest(request, inQuery.getFinderApiName());
    }

    public static ValueHolder retrieveValueObjectForEntity(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey, String[] inFieldIds) {
        return DELEGATE.retrieveValueObjectForEntity(inUserContext, inEntityName, inPrimaryKey, inFieldIds);
    }
}
