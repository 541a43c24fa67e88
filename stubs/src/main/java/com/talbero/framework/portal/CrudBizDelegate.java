// Stand-in for the platform class com.talbero.framework.portal.CrudBizDelegate.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

/**
 * The request delegate with the plain create, update, delete and read requests.
 */
public class CrudBizDelegate extends BizPortalBizDelegate {

    public BizResponse requestCreate(UserContext inUserContext, String inEntityName, Object inKey, FieldChanges inChanges) {
        return processCrud(inUserContext, new CrudOperation(inKey, CrudOperation.CREATE, inEntityName, inChanges, null));
    }

    public BizResponse requestUpdate(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
        return processCrud(inUserContext, new CrudOperation(null, CrudOperation.UPDATE, inEntityName, inChanges, new Object[]{inPrimaryKey}));
    }

    public BizResponse requestDelete(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey) {
        return processCrud(inUserContext, new CrudOperation(null, CrudOperation.DELETE, inEntityName, null, new Object[]{inPrimaryKey}));
    }

    public BizResponse doDomainQuery(UserContext inUserContext, final DomainQuery inQuery) {
        return runInUnitOfWork(new BizRequest(inUserContext), new Work() {
            public void run(BizRequest inRequest, BizResponse inOutResponse) {
                inOutResponse.setQueryResult(HibernateApi.getInstance().findValuesByDomainQuery(inQuery));
            }
        });
    }

    /** The values of the named fields (Hibernate property paths) of one entity; null when there is no such entity. */
    public ValueHolder retrieveValueObjectForEntity(UserContext inUserContext, final String inEntityName, final Serializable inPrimaryKey,
                                                    final String[] inFieldIds) {
        BizResponse response = runInUnitOfWork(new BizRequest(inUserContext), new Work() {
            public void run(BizRequest inRequest, BizResponse inOutResponse) {
                Entity entity = inPrimaryKey == null ? null
                        : (Entity) HibernateApi.getInstance().get(HiberCache.entityName2EntityClass(inEntityName), inPrimaryKey);
                if (entity != null) {
                    ValueObject values = new ValueObject(inEntityName, inPrimaryKey);
                    for (String fieldId : inFieldIds) {
                        values.setFieldValue(MetafieldIdFactory.valueOf(fieldId), entity.getFieldValue(MetafieldIdFactory.valueOf(fieldId)));
                    }
                    inOutResponse.setResult(values);
                }
            }
        });
        return (ValueHolder) response.getResult();
    }

    private BizResponse processCrud(UserContext inUserContext, CrudOperation inOperation) {
        BizRequest request = new BizRequest(inUserContext);
        request.addCrudOperation(inOperation);
        request.setApiTarget(PROCESS_CRUD);
        return processBizRequest(request);
    }
}
