// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy.
package com.talbero.framework.ulc.server.application.view.form;

import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public interface ILayoutStrategy {

    /** Lays out the widgets (metafield id to IFormWidget, in form order) into one component. */
    ULCComponent layout(Map inOrderedFormWidgets);
}
