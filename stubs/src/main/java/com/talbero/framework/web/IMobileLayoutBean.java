// Stand-in for the platform class com.talbero.framework.web.IMobileLayoutBean.
package com.talbero.framework.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.layout.MobilePanel;

import java.util.List;
import java.util.Map;

/**
 * Lays out a mobile program's forms and pages.
 */
public interface IMobileLayoutBean {

    /** The panel of one form's fields, or null for the default layout. */
    MobilePanel getFormLayoutStrategy(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap, UIFieldGrid inUIFieldGrid);

    /** The forms of a page in display order, or null for the default. */
    List getPageLayoutStrategy(String inPageId, List inVariformNames);
}
