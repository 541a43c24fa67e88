// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController.
package com.talbero.framework.ulc.server.application.controller.form.widget;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.ulc.server.application.controller.form.CreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * The table of the children of one master entity: rows whose parent field holds the master's
 * primary key. New children are made with the form of inFormVariformId.
 */
public class DefaultVariformChildTableViewController extends DefaultVariformTableViewController {

    /** Creates a child with its parent field set to the master's primary key. */
    public static class ParentAwareCreateFormDataCommand extends CreateFormDataCommand {

        private final DefaultVariformChildTableViewController _controller;

        public ParentAwareCreateFormDataCommand(DefaultVariformChildTableViewController inController, IMetafieldFormView inView,
                                                ULCRootPane inWindow) {
            super(inView, inWindow);
            _controller = inController;
        }

        protected BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
            if (_controller.getParentField() != null) {
                inChanges.setFieldChange(_controller.getParentField(), _controller.getMasterPrimaryKey());
            }
            BizResponse response = super.submitChanges(inEntityName, inPrimaryKey, inChanges);
            _controller.refresh();
            return response;
        }
    }

    private final String _formVariformId;
    private final MetafieldId _parentField;
    private Serializable _masterPrimaryKey;

    public DefaultVariformChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inParentField) {
        super(inTableVariformId);
        _formVariformId = inFormVariformId;
        _parentField = inParentField;
    }

    public String getFormVariformId() {
        return _formVariformId;
    }

    public MetafieldId getParentField() {
        return _parentField;
    }

    public Serializable getMasterPrimaryKey() {
        return _masterPrimaryKey;
    }

    public void setMasterPrimaryKey(Serializable inMasterPrimaryKey) {
        _masterPrimaryKey = inMasterPrimaryKey;
        refresh();
    }

    protected DataQuery createQuery() {
        DomainQuery dq = (DomainQuery) super.createQuery();
        if (_parentField != null) {
            dq.addDqPredicate(PredicateFactory.eq(_parentField, _masterPrimaryKey));
        }
        return dq;
    }
}
