// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;

/**
 * An inspector panel showing the child table of one master entity.
 */
public abstract class AbstractChildTableViewInspectorPanel extends AbstractInspectorPanel {

    private final Serializable _masterPrimaryKey;
    private final PropertyKey _title;
    private final DefaultVariformChildTableViewController _controller;

    protected AbstractChildTableViewInspectorPanel(Serializable inMasterPrimaryKey, PropertyKey inTitle,
                                                   DefaultVariformChildTableViewController inController) {
        _masterPrimaryKey = inMasterPrimaryKey;
        _title = inTitle;
        _controller = inController;
        _controller.setMasterPrimaryKey(inMasterPrimaryKey);
    }

    /** The child table controller defined as a bean of that name. */
    protected static DefaultVariformChildTableViewController lookupChildTableViewController(String inBeanName) {
        return (DefaultVariformChildTableViewController) Roastery.getBean(inBeanName);
    }

    public Serializable getMasterPrimaryKey() {
        return _masterPrimaryKey;
    }

    public DefaultVariformChildTableViewController getChildTableViewController() {
        return _controller;
    }

    public String getInspectorName() {
        return _title == null ? null : ViewHelper.getTranslation(_title);
    }

    protected ULCComponent createComponent() {
        return _controller.getComponent();
    }
}
