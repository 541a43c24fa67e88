// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.ulcjava.base.application.ULCComponent;

/**
 * An inspector panel showing the table of a table view controller.
 */
public abstract class AbstractTableViewInspectorPanel extends AbstractInspectorPanel {

    private ITableViewController _controller;

    protected abstract ITableViewController createTableViewController();

    public ITableViewController getTableViewController() {
        if (_controller == null) {
            _controller = createTableViewController();
        }
        return _controller;
    }

    protected ULCComponent createComponent() {
        return getTableViewController().getComponent();
    }

    public void refresh() {
        getTableViewController().refresh();
    }
}
