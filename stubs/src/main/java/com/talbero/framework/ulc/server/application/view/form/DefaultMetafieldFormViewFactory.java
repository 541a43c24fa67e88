// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.form.widget.FormWidgets;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.util.Map;

/**
 * Builds a form view: createView() makes the view (subclasses may add widget factories to its
 * form), then the widgets are made, laid out by createLayout(), and configureView() runs.
 */
public class DefaultMetafieldFormViewFactory implements IMetafieldFormViewFactory {

    private final Form _form;
    private final FormAction _formAction;

    public DefaultMetafieldFormViewFactory(Form inForm, FormAction inFormAction) {
        _form = inForm;
        _formAction = inFormAction;
    }

    public Form getFormDefinition() {
        return _form;
    }

    public FormAction getFormAction() {
        return _formAction;
    }

    public IMetafieldFormView buildView() {
        IMetafieldFormView view = createView();
        MetafieldForm form = (MetafieldForm) view.getForm();
        form.createWidgets(new AbstractFormWidgetFactory() {
            public IFormWidget createFormWidget(FieldUsage inFieldUsage) {
                return DefaultMetafieldFormViewFactory.this.createFormWidget(inFieldUsage);
            }
        });
        if (FormAction.VIEW.equals(_formAction)) {
            for (IFormWidget widget : form.getFormWidgets().values()) {
                widget.setEnabled(false);
            }
        }
        ULCComponent content = createLayout().layout(form.getFormWidgets());
        ULCContainer messagePane = createMessagePane();
        if (messagePane != null) {
            ULCBoxPane both = new ULCBoxPane(true);
            both.add(ULCBoxPane.BOX_EXPAND_TOP, messagePane);
            both.add(ULCBoxPane.BOX_EXPAND_EXPAND, content);
            content = both;
        }
        ((MetafieldFormView) view).setContent(content);
        configureView(view);
        return view;
    }

    protected IMetafieldFormView createView() {
        return new MetafieldFormView(new MetafieldForm(_form));
    }

    /** The widget a field gets when no added factory makes one: as the metafield dictionary says. */
    protected IFormWidget createFormWidget(FieldUsage inFieldUsage) {
        return FormWidgets.createDefault(inFieldUsage);
    }

    /** The layout: by default every field with its label, one per row. */
    protected ILayoutStrategy createLayout() {
        return new NullSafeLayoutStrategy() {
            protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
                MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inOrderedFormWidgets);
                for (Object id : inOrderedFormWidgets.keySet()) {
                    panel.addFieldAndLabel((com.talbero.framework.metafields.MetafieldId) id);
                }
                return panel.getComponent();
            }
        };
    }

    /** A pane shown above the fields, or null (none) by default. */
    protected ULCContainer createMessagePane() {
        return null;
    }

    /** Runs once the widgets exist and are laid out; nothing by default. */
    protected void configureView(IMetafieldFormView inView) {
    }
}
