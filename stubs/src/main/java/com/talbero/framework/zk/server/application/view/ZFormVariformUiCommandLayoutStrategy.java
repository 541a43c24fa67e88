// Stand-in for the platform class com.talbero.framework.zk.server.application.view.ZFormVariformUiCommandLayoutStrategy.
package com.talbero.framework.zk.server.application.view;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.zk.view.ZViewField;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;

/**
 * Draws a form controller's fields on a ZK page: a grid of label and value rows.
 */
public class ZFormVariformUiCommandLayoutStrategy {

    private FormController _formController;

    public void setFormController(FormController inFormController) {
        _formController = inFormController;
    }

    public FormController getFormController() {
        return _formController;
    }

    public HtmlBasedComponent createComponent() {
        Grid grid = new Grid();
        Rows rows = new Rows();
        grid.appendChild(rows);
        if (_formController != null) {
            for (ICarinaWidget widget : _formController.getFormWidgetsList()) {
                Row row = new Row();
                String labelKey = widget.getFieldUsage() == null ? null : widget.getFieldUsage().getLabelKey();
                row.appendChild(new Label(labelKey == null ? widget.getMetafieldId().getFieldId()
                        : FrameworkPresentationUtils.getTranslation(PropertyKeyFactory.valueOf(labelKey))));
                row.appendChild(new ZViewField(widget.getUiValue() == null ? "" : widget.getUiValue()));
                rows.appendChild(row);
            }
        }
        return grid;
    }
}
