// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.LovFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.metafields.FieldUsage;

/**
 * A combo box of the list of values of a key.
 */
public class LovFormWidget extends AbstractLovFormWidget {

    public LovFormWidget(FieldUsage inFieldUsage, LovKey inLovKey) {
        super(inFieldUsage, inLovKey);
    }
}
