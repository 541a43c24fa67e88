// Stand-in for the platform class com.talbero.framework.presentation.view.AbstractSharedUiTableManager.
package com.talbero.framework.presentation.view;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.util.ValueHolder;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies a table's rows to any UI: by default the query of the table form definition named by
 * attribute "variformId"; a manager may give its own rows (createCustomModel) or delete command.
 * Attributes such as "parent" and "source" say where the table is shown.
 */
public abstract class AbstractSharedUiTableManager {

    private final Map<String, Object> _attributes = new HashMap<String, Object>();

    public DataQuery createQuery() {
        final Form form = new FormProvider().findForm((String) getAttribute("variformId"));
        if (form == null) {
            return null;
        }
        return new TableQueryFactory().createDomainQuery(form, new ITableDefinition() {
            public String getEntityName() {
                return form.getEntityName();
            }

            public MetafieldId[] getColumns() {
                List<MetafieldId> columns = new ArrayList<MetafieldId>();
                for (FieldUsage field : form.getFieldUsages()) {
                    columns.add(field.getMetafieldId());
                }
                return columns.toArray(new MetafieldId[columns.size()]);
            }
        });
    }

    /** Rows made by the manager instead of by the query; null (the query's rows) by default. */
    public List<? extends ValueHolder> createCustomModel(Map inArgs) throws BizViolation {
        return null;
    }

    protected IEntityCommand getEntityDeleteCommand(String inFormId, Map inArgs) {
        return new ShowDeleteFormCommand(inFormId);
    }

    /** Whether the current user may take the action on this table's view (attribute "variformId"). */
    public boolean isGrantedBySecurity(UserAction inAction) {
        return ControllerHelper.isGrantedBySecurity(inAction, (String) getAttribute("variformId"));
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }

    public RequestContext getRequestContext() {
        return PresentationContextUtils.getRequestContext();
    }
}
