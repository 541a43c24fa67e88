// Stand-in for the platform class com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid.
package com.talbero.framework.mobile.components.fieldgrid;

public class UIFieldGrid {
}
