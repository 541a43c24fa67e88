// Stand-in for the platform class com.talbero.framework.web.AbstractMobileProgram.
package com.talbero.framework.web;

import com.talbero.framework.mobile.components.menubar.MenuBarValueObject;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.web.context.WebRequestContext;

import com.talbero.framework.metafields.MetafieldId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A mobile program: the page host calls these on page events. By default an event changes
 * nothing and reports no message; a program overrides the events it handles.
 */
public abstract class AbstractMobileProgram {

    private String _shortcut;
    private Map<String, String> _staticVariforms = new HashMap<String, String>();
    private Map<String, String> _variformButtonMap = new HashMap<String, String>();
    private Map<String, String> _focusedFields;
    private Map<String, String> _funcKeyMap = new HashMap<String, String>();
    private Map<String, String> _variforms = new HashMap<String, String>();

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

    /** The program's shortcut key (a bean property). */
    public String getShortcut() {
        return _shortcut;
    }

    public void setShortcut(String inShortcut) {
        _shortcut = inShortcut;
    }

    /** The forms each page starts with, by page id (a bean property). */
    public Map<String, String> getStaticVariforms() {
        return _staticVariforms;
    }

    public void setStaticVariforms(Map<String, String> inStaticVariforms) {
        _staticVariforms = inStaticVariforms;
    }

    /** The forms a button opens, by button field id (a bean property). */
    public Map<String, String> getVariformButtonMap() {
        return _variformButtonMap;
    }

    public void setVariformButtonMap(Map<String, String> inVariformButtonMap) {
        _variformButtonMap = inVariformButtonMap;
    }

    /** The field that takes the focus, by form id; null until set. */
    public Map<String, String> getFocusedFields() {
        return _focusedFields;
    }

    public void setFocusedFields(Map<String, String> inFocusedFields) {
        _focusedFields = inFocusedFields;
    }

    /** The access key of each button, by button field id (a bean property). */
    public Map<String, String> getFuncKeyMap() {
        return _funcKeyMap;
    }

    public void setFuncKeyMap(Map<String, String> inFuncKeyMap) {
        _funcKeyMap = inFuncKeyMap;
    }

    /** The forms of each page, by page id (a bean property). */
    public Map<String, String> getVariforms() {
        return _variforms;
    }

    public void setVariforms(Map inVariforms) {
        _variforms = inVariforms;
    }

    /** Shows on the page the forms the button opens. */
    public void setButtonBasedVariformsOnPage(String inPageId, MetafieldId inButton) {
        setVariformsOnPage(inPageId, _variformButtonMap.get(inButton.getFieldId()));
    }

    /** Shows the table to pick one entry from (on the "duplicates" page). */
    public void initPageForSingleSelection(String inVaritableId) {
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("duplicates", inVaritableId);
    }

    /** Shows the forms (comma-separated ids) on the page. */
    public void setVariformsOnPage(String inPageId, String inVariformIds) {
        N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, inVariformIds);
    }
}
