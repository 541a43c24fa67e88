// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView.
package com.talbero.framework.ulc.server.application.view.table;

import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;

/**
 * A drawn table of entities.
 */
public interface IMetafieldTableView {

    ULCComponent getComponent();

    IMetafieldTableModel getModel();

    /** Shows the rows of the model. */
    void setModel(IMetafieldTableModel inModel);

    Serializable[] getSelectedPrimaryKeys();
}
