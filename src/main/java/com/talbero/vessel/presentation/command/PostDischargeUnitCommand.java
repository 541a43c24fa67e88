/*
 * With at least one row selected, asks the user to confirm posting the line discharge list. On Yes
 * it sends the selected primary keys in one CrudOperation to the "vslPostLineDischargeList" API
 * target and shows the response messages with the post error preface and title. With no selection
 * it does nothing and returns null.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselPropertyKeys;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class PostDischargeUnitCommand extends AbstractBaseCommand {
  public static final String BEAN_ID = "postDischargeUnitsCommand";

  public Object execute(@Nullable Map<String, Object> inArguments) {

    // An empty selection skips the dialog, so no request is ever sent for zero keys.
    if (getSourceAsArray().length > 0) {
      PropertyKey title = VesselPropertyKeys.POST_LINE_DISCHARGELIST;
      PropertyKey prompt = VesselPropertyKeys.PROMPT_POST_LINE_DISCHARGELIST;

      OptionDialog.showQuestion(prompt, title, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
        protected void safeExecute(ButtonType inOption) {
          // Calling equals on YES keeps a null option, from a dialog closed without a choice, from
          // posting.
          if (ButtonType.YES.equals(inOption)) {
            UserContext userContext = PresentationContextUtils.getRequestContext().getUserContext();
            CrudOperation co = new CrudOperation();
            // The keys are read again when Yes is pressed, not captured when the dialog opened.
            co.setPrimaryKeys(getSourceAsArray());
            BizRequest bizReq = new BizRequest(userContext);
            bizReq.addCrudOperation(co);
            bizReq.setApiTarget("vslPostLineDischargeList");

            BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);
            FrameworkPresentationUtils.displayMessagesIfNeeded(bizResp, MessageLevel.INFO,
                                                                       VesselPropertyKeys.POST_ERROR_PREFACE,
                                                                       VesselPropertyKeys.POST_ERROR_TITLE);
          }

        }
      });
    }
    return null;
  }
}
