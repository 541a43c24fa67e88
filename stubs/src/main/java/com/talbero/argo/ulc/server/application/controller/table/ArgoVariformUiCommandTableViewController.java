// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;

/**
 * A variform table opened by a variform UI command, which names the table after construction
 * (setTableVariformId); refresh reads the rows again.
 */
public class ArgoVariformUiCommandTableViewController extends VariformTableViewController {

    private String _variformId;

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

    public Form getTable() {
        Form form = new FormProvider().findForm(_variformId);
        if (form == null) {
            throw new IllegalArgumentException("no table definition " + _variformId + " under variforms/");
        }
        return form;
    }
}
