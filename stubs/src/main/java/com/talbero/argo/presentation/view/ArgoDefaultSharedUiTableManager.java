// Stand-in for the platform class com.talbero.argo.presentation.view.ArgoDefaultSharedUiTableManager.
package com.talbero.argo.presentation.view;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

import java.io.Serializable;
import java.util.List;

/**
 * The argo table manager base: the table is the variform named by the attribute "variformId";
 * the rows' source entity is the first key of the attribute "source".
 */
public class ArgoDefaultSharedUiTableManager extends DefaultSharedUiTableManager {

    /** The columns of the table variform. */
    public static class VariformTableDefinition implements ITableDefinition {
        private final Form _form;

        public VariformTableDefinition(Form inForm) {
            _form = inForm;
        }

        public String getEntityName() {
            return _form.getEntityName();
        }

        public MetafieldId[] getColumns() {
            return getViewableFields(null).asMetafieldIdArray();
        }

        public MetafieldIdList getViewableFields(RequestContext inContext) {
            MetafieldIdList fields = new MetafieldIdList();
            for (FieldUsage usage : _form.getFieldUsages()) {
                fields.add(usage.getMetafieldId());
            }
            return fields;
        }
    }

    public VariformTableDefinition getTableDefinition() {
        Form form = new FormProvider().findForm((String) getAttribute("variformId"));
        return form == null ? null : new VariformTableDefinition(form);
    }

    /** The primary key of the entity the table is opened for, or null. */
    public Serializable getSourcePrimaryKey() {
        Object source = getAttribute("source");
        if (source instanceof List) {
            List keys = (List) source;
            return keys.isEmpty() ? null : (Serializable) keys.get(0);
        }
        if (source instanceof Serializable[]) {
            Serializable[] keys = (Serializable[]) source;
            return keys.length == 0 ? null : keys[0];
        }
        return (Serializable) source;
    }
}
