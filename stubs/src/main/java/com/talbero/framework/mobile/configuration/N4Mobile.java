// Stand-in for the platform class com.talbero.framework.mobile.configuration.N4Mobile.
package com.talbero.framework.mobile.configuration;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The mobile application: its request context (the current one when it is a web context, else
 * one made for the current user), entity values, lists of values and queries.
 */
public final class N4Mobile {

    private static final N4Mobile INSTANCE = new N4Mobile();

    private WebRequestContext _webContext;

    private N4Mobile() {
    }

    public static N4Mobile getInstance() {
        return INSTANCE;
    }

    public synchronized WebRequestContext getRequestContext() {
        RequestContext context = PresentationContextUtils.getRequestContext();
        if (context instanceof WebRequestContext) {
            return (WebRequestContext) context;
        }
        if (_webContext == null) {
            _webContext = new WebRequestContext(context == null ? null : context.getUserContext());
        }
        return _webContext;
    }

    public ValueObject getEntityFieldValues(String inEntityName, Serializable inPrimaryKey, MetafieldIdList inFields, boolean inKeepEntities) {
        return FrameworkPresentationUtils.loadFieldValues(getRequestContext().getUserContext(), inEntityName, inPrimaryKey, inFields, inKeepEntities);
    }

    /** The values of the query's fields in its first result row (an empty holder when none). */
    public ValueObject getEntityFieldValues(String inEntityName, DomainQuery inQuery) {
        ValueObject values = new ValueObject(inEntityName);
        QueryResult result = processQuery(inQuery);
        if (result != null && result.getTotalResultCount() > 0) {
            for (com.talbero.framework.metafields.MetafieldId field : inQuery.getValueFields()) {
                values.setFieldValue(field, result.getValue(0, field));
            }
        }
        return values;
    }

    /** The entries of the list of the key (empty when no factory knows it). */
    public Collection<LovValue> getLovValues(String inLovKey, String inFieldId) {
        WebRequestContext context = getRequestContext();
        Lov lov = context.getLovFactory() == null ? null : context.getLovFactory().fetchLov(LovKeyFactory.valueOf(inLovKey), context);
        return lov == null ? new ArrayList<LovValue>() : lov.getCollection(context, null);
    }

    public QueryResult processQuery(final DomainQuery inQuery) {
        final QueryResult[] result = new QueryResult[1];
        new PersistenceTemplate(getRequestContext().getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                result[0] = HibernateApi.getInstance().findValuesByDomainQuery(inQuery);
            }
        });
        return result[0];
    }
}
