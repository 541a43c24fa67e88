/*
 * Mirrors the discharge-list command for the load list: a yes/no question whose YES answer sends
 * the source keys to "vslUpdateLineLoadListToUnits", then refreshes the "LoadListDiscrepancy" view
 * and shows any messages from the response. The callback uses the enclosing command's user context
 * and source, plus a load-discrepancy value kept in the parent command's request context.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.argo.presentation.ui.event.CustomQueryResultUIEvent;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.IRichUiRequestContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.event.EntityUiEvent;
import com.talbero.framework.ulc.server.application.event.IUiEventManager;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;

public class VvdLineLoadListDiscrepancyCommand extends AbstractBaseCommand {

  public static String BEAN_ID = "vvdLineLoadListDiscrepancyCommand";

  public Object execute(Map<String, Object> inAttributes) {
    PropertyKey title = VesselPropertyKeys.APPLY_LINE_LOADLIST;
    PropertyKey prompt = VesselPropertyKeys.PROMPT_UPDATE_LOADLIST_TO_UNITS;
    // The callback acts only on YES; any other answer leaves data and view untouched.
    OptionDialog.showQuestion(prompt, title, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
      protected void safeExecute(ButtonType inOption) {
        if (ButtonType.YES.equals(inOption)) {
          UserContext userContext = VvdLineLoadListDiscrepancyCommand.this.getRequestContext().getUserContext();
          CrudOperation co = new CrudOperation();
          // The operation carries only primary keys, from this command's source, which name the
          // entities the API target updates.
          co.setPrimaryKeys(VvdLineLoadListDiscrepancyCommand.this.getSourceAsArray());
          BizRequest bizReq = new BizRequest(userContext);
          bizReq.addCrudOperation(co);
          bizReq.setApiTarget("vslUpdateLineLoadListToUnits");
          // The parent must be a VariformUiCommand, otherwise the cast throws; its request-context
          // attribute keyed by the field name is forwarded as a parameter under that name.
          bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), (Serializable) ((VariformUiCommand) VvdLineLoadListDiscrepancyCommand.this.getParent()).getRequestContext().getAttribute(VesselVisitField.LOADDISC_VESSEL_VISIT.toString()));
          BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);
          refreshTableView();
          FrameworkPresentationUtils.displayMessagesIfNeeded(bizResp, MessageLevel.INFO, VesselPropertyKeys.APPLY_DISCREPANCY_ERROR_PREFACE, VesselPropertyKeys.APPLY_DISCREPANCY_ERROR_TITLE);
        }
      }
    });
    // Runs unconditionally on each call, independent of the dialog answer.
    CustomQueryResultUIEvent.sendEvent(this);
    return null;
  }


  /**
   * Any exception while getting the rich request context's event manager is logged as a warning,
   * and the REFRESH event is then not published.
   */
  private void refreshTableView() {
    IUiEventManager uiEventManager = null;
    try {
      uiEventManager = ((IRichUiRequestContext) PresentationContextUtils.getRequestContext()).getUiEventManager();
    } catch (Exception e) {
      LOGGER.warn("UiEventManager is null if Zk");
    }
    if (uiEventManager != null) {
      EntityUiEvent entityEvent = new EntityUiEvent(this, FrameworkUserActions.REFRESH, "LoadListDiscrepancy", new Serializable[0]);
      uiEventManager.publishEvent(entityEvent);
    }
  }

  private static final Logger LOGGER = Logger.getLogger(VvdLineLoadListDiscrepancyCommand.class);
}
