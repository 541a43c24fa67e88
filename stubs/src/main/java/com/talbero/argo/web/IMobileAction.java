// Stand-in for the platform class com.talbero.argo.web.IMobileAction.
package com.talbero.argo.web;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

/**
 * What a button of a mobile page does, given the page's variforms and the program data so far.
 */
public interface IMobileAction {

    MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
                                   Map<String, FieldChanges> inProgramData, String inSrcButtonId);
}
