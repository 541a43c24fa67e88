// Stand-in for the platform class com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid.
package com.talbero.framework.mobile.components.fieldgrid;

/**
 * The grid of one form's fields on a mobile page.
 */
public class UIFieldGrid {

    private final String _variformId;

    public UIFieldGrid(String inVariformId) {
        _variformId = inVariformId;
    }

    public String getVariformId() {
        return _variformId;
    }
}
