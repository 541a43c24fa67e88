// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaLovWidget.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.key.LovKey;

/**
 * A widget that picks its value from a list of values.
 */
public interface ICarinaLovWidget extends ICarinaWidget {

    Lov getLov();

    void setLovKey(LovKey inLovKey);
}
