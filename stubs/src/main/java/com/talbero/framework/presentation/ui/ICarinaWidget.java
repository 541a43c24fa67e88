// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaWidget.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener;

/**
 * The editor of one form field, independent of the UI toolkit.
 */
public interface ICarinaWidget {

    MetafieldId getMetafieldId();

    FieldUsage getFieldUsage();

    Object getValue();

    void setValue(Object inValue);

    /** Sets the value; value listeners are told only when inFireEvent. */
    void setValue(Object inValue, boolean inFireEvent);

    /** The value as the user sees it. */
    String getUiValue();

    void setEnabled(boolean inEnabled);

    void setRequired(boolean inRequired);

    void setVisible(boolean inVisible);

    void requestFocus();

    void addFormValueListener(ICarinaFormValueListener inListener);

    void addEventListener(ICarinaEventListener inListener);

    /** Tells the event listeners that the named event (such as "onChange") happened. */
    void fireEvent(String inEventName);

    /** The toolkit component that draws the widget. */
    Object getNativeComponent();
}
