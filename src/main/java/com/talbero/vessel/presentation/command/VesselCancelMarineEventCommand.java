/*
 * Asks for confirmation and, on Yes, cancels the selected chargeable marine events. It sends their
 * keys in one CrudOperation through the "invCancelEvent" API and shows messages from the response
 * at SEVERE level. Any other answer only sets a "nothing deleted" status bar message. The question
 * is shown without checking how many items are selected.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractNoUiCommand;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class VesselCancelMarineEventCommand extends AbstractNoUiCommand {
  public static final String BEAN_ID = "vesselCancelMarineEventCommand";

  @Override
  public Object execute(@Nullable final Map<String, Object> inArguments) {
    // The key held in title is passed as showQuestion's first argument and the one in prompt as
    // its second.
    PropertyKey title = FrameworkUiPropertyKeys.PROMPT__DELETE_ITEMS;
    PropertyKey prompt = FrameworkPropertyKeys.LABEL_ACTION_DELETE;
    AbstractCarinaOptionCommand processOptionCommand = new AbstractCarinaOptionCommand() {
      protected void safeExecute(ButtonType inOption) {
        // Calling equals on YES treats a null option, from a dialog closed without a choice, the
        // same as No.
        if (!ButtonType.YES.equals(inOption)) {
          PropertyKey message = FrameworkUiPropertyKeys.LABEL__NOTHING_DELETED;
          FrameworkPresentationUtils.setStatusBarMessage(message);
        } else {
          BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
          // Carries the entity name "ChargeableMarineEvent" and the selected keys as read when Yes
          // is pressed.
          CrudOperation crud = new CrudOperation(null, 2, "ChargeableMarineEvent", null, getSourceAsArray());
          request.addCrudOperation(crud);
          BizResponse response = CrudDelegate.executeBizRequest(request, "invCancelEvent");
          FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE,
                                                                    FrameworkUiPropertyKeys.FAILURE__UPDATE_VERBOSE,
                                                                    FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR);
        }
      }
    };
    OptionDialog.showQuestion(title, prompt, ButtonTypes.YES_NO, processOptionCommand);
    return null;
  }

}
