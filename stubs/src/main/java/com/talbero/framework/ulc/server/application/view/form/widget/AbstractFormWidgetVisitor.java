// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidgetVisitor.
package com.talbero.framework.ulc.server.application.view.form.widget;

/**
 * Visits form widgets by kind; every visit does nothing unless overridden.
 */
public abstract class AbstractFormWidgetVisitor {

    public void visit(AbstractFormWidget inFormWidget) {
    }

    public void visit(AbstractLovFormWidget inFormWidget) {
    }
}
