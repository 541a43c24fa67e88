// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaWidgetFactory.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.metafields.FieldUsage;

public interface ICarinaWidgetFactory {

    ICarinaWidget createCarinaWidget(FieldUsage inFieldUsage);
}
