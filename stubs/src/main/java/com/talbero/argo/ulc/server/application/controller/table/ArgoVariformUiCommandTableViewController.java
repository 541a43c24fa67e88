// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.presentation.view.AbstractSharedUiTableManager;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A variform table opened by a variform UI command, which names the table after construction
 * (setTableVariformId) and hands on its attributes (such as "parent" and "source"); refresh reads
 * the rows again. When the table's definition names a table manager (a bean), the manager, given
 * the table id and these attributes, makes the rows (createCustomModel) or the query.
 */
public class ArgoVariformUiCommandTableViewController extends VariformTableViewController {

    private String _variformId;
    private final Map<String, Object> _attributes = new HashMap<String, Object>();

    public ArgoVariformUiCommandTableViewController() {
        this(null);
    }

    public ArgoVariformUiCommandTableViewController(String inTableVariformId) {
        super(inTableVariformId);
        _variformId = inTableVariformId;
    }

    public void setTableVariformId(String inTableVariformId) {
        _variformId = inTableVariformId;
    }

    public String getTableVariformId() {
        return _variformId;
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Form getTable() {
        Form form = new FormProvider().findForm(_variformId);
        if (form == null) {
            throw new IllegalArgumentException("no table definition " + _variformId + " under variforms/");
        }
        return form;
    }

    /** The table manager the definition names, holding the table id and this table's attributes; null when it names none. */
    protected AbstractSharedUiTableManager getTableManager() {
        String name = getTable().getControllerName();
        if (name == null || !Roastery.getBeanFactory().containsBean(name)) {
            return null;
        }
        Object bean = Roastery.getBean(name);
        if (!(bean instanceof AbstractSharedUiTableManager)) {
            return null;
        }
        AbstractSharedUiTableManager manager = (AbstractSharedUiTableManager) bean;
        manager.getAttributes().putAll(_attributes);
        manager.setAttribute("variformId", _variformId);
        return manager;
    }

    protected DataQuery createQuery() {
        AbstractSharedUiTableManager manager = getTableManager();
        return manager == null ? super.createQuery() : manager.createQuery();
    }

    /** The rows the table manager makes, else those of the query. */
    protected void readRows(ITableDefinition inDefinition, List<Object[]> outRows, List<Serializable> outKeys) {
        AbstractSharedUiTableManager manager = getTableManager();
        List custom;
        try {
            custom = manager == null ? null : manager.createCustomModel(_attributes);
        } catch (BizViolation e) {
            throw new IllegalStateException("cannot read the rows of " + _variformId + ": " + e.getMessage(), e);
        }
        if (custom == null) {
            super.readRows(inDefinition, outRows, outKeys);
        } else {
            addValueRows(custom, inDefinition.getColumns(), outRows, outKeys);
        }
    }
}
