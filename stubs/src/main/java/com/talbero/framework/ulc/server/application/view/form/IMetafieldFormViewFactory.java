// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory.
package com.talbero.framework.ulc.server.application.view.form;

public interface IMetafieldFormViewFactory {

    /** Builds the view: its form's widgets, laid out, configured. */
    IMetafieldFormView buildView();
}
