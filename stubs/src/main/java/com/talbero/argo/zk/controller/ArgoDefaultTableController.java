// Stand-in for the platform class com.talbero.argo.zk.controller.ArgoDefaultTableController.
package com.talbero.argo.zk.controller;

import com.talbero.argo.presentation.view.ArgoDefaultSharedUiTableManager;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The controller of a table page: the rows are the primary keys its variform's query finds,
 * read again by refresh.
 */
public class ArgoDefaultTableController {

    private final String _variformId;
    private final List<Serializable> _rowKeys = new ArrayList<Serializable>();

    public ArgoDefaultTableController(String inVariformId) {
        _variformId = inVariformId;
    }

    public String getVariformId() {
        return _variformId;
    }

    public List<Serializable> getRowPrimaryKeys() {
        return Collections.unmodifiableList(_rowKeys);
    }

    public void refresh() {
        Form form = new FormProvider().findForm(_variformId);
        if (form == null) {
            throw new IllegalArgumentException("no table definition " + _variformId + " under variforms/");
        }
        final DomainQuery dq = (DomainQuery) new TableQueryFactory().createDomainQuery(form,
                new ArgoDefaultSharedUiTableManager.VariformTableDefinition(form));
        final List<Serializable> keys = new ArrayList<Serializable>();
        new PersistenceTemplate(FrameworkPresentationUtils.getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                keys.addAll(Arrays.asList(HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq)));
            }
        });
        _rowKeys.clear();
        _rowKeys.addAll(keys);
    }
}
