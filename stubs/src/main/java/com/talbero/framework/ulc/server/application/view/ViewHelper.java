// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.ViewHelper.
package com.talbero.framework.ulc.server.application.view;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.util.Color;

import javax.swing.BorderFactory;
import java.io.Serializable;

/**
 * Desktop view helpers; the data ones hand on to FrameworkPresentationUtils.
 */
public final class ViewHelper {

    public static final Color ERROR_COLOR = Color.red;

    private ViewHelper() {
    }

    public static String getTranslation(PropertyKey inKey, Object... inArgs) {
        return FrameworkPresentationUtils.getTranslation(inKey, inArgs);
    }

    public static Object getEntityFieldValue(String inEntityName, Serializable inPrimaryKey, MetafieldId inField) {
        return FrameworkPresentationUtils.getEntityFieldValue(inEntityName, inPrimaryKey, inField);
    }

    public static ValueObject getEntityFieldValues(String inEntityName, Serializable inPrimaryKey, MetafieldIdList inFields,
                                                   boolean inKeepEntities) {
        return FrameworkPresentationUtils.getEntityFieldValues(inEntityName, inPrimaryKey, inFields, inKeepEntities);
    }

    public static boolean displayMessagesIfNeeded(BizResponse inResponse, MessageLevel inLevel, PropertyKey inPreface,
                                                  PropertyKey inTitle) {
        return FrameworkPresentationUtils.displayMessagesIfNeeded(inResponse, inLevel, inPreface, inTitle);
    }

    public static ULCContainer createTitledBorderPane(ULCComponent inComponent, PropertyKey inTitle) {
        return createTitledBorderPane(inComponent, getTranslation(inTitle));
    }

    /** The component in a pane framed by a titled border. */
    public static ULCContainer createTitledBorderPane(ULCComponent inComponent, String inTitle) {
        ULCBoxPane pane = new ULCBoxPane(1, 1);
        pane.getPeer().setBorder(BorderFactory.createTitledBorder(inTitle));
        pane.add(ULCBoxPane.BOX_EXPAND_EXPAND, inComponent);
        return pane;
    }
}
