// Stand-in for the platform class com.talbero.framework.web.AbstractMobileProgram.
package com.talbero.framework.web;

import com.talbero.framework.mobile.components.menubar.MenuBarValueObject;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A mobile program: the page host calls these on page events. By default an event changes
 * nothing and reports no message; a program overrides the events it handles.
 */
public abstract class AbstractMobileProgram {

    public MessageCollector initAction(WebRequestContext inContext, String inPageId, Map<String, FieldChanges> inProgramData) {
        return MessageCollectorFactory.createMessageCollector();
    }

    public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
                                          Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
        return MessageCollectorFactory.createMessageCollector();
    }

    public MessageCollector commitAction(WebRequestContext inContext, String inPageId, String inButtonId, Map<String, FieldChanges> inProgramData) {
        return MessageCollectorFactory.createMessageCollector();
    }

    public MessageCollector navigateAction(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inSourcePageId,
                                           List inVariformList, String inTargetPageId, String inTargetProgramShortcut, String inSrcButtonId) {
        return MessageCollectorFactory.createMessageCollector();
    }

    /** The page title, after the program adjusted the bars; the title unchanged by default. */
    public String customizeMenuBarAction(WebRequestContext inContext, String inPageId, String inTitle, List inVariformIDs,
                                         List<MenuBarValueObject> inOutTitleBarItems, List<MenuBarValueObject> inOutMenuBarItems) {
        return inTitle;
    }

    public List getQueryResult(WebRequestContext inContext, String inVariTableId, Set inQueryFields, Map<String, FieldChanges> inProgramData) {
        return new ArrayList();
    }

    public MessageCollector selectedEntry(int inSelectedRowIndex, List inSelectedEntryKey, List<String> inVariformList,
                                          Map<String, FieldChanges> inProgramData) {
        return MessageCollectorFactory.createMessageCollector();
    }

    /** Shows the forms (comma-separated ids) on the page. */
    public void setVariformsOnPage(String inPageId, String inVariformIds) {
        N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, inVariformIds);
    }
}
