/*
 * Opens form "SRV022" as a create form on VesselVisitDetails, with an order LOV key and the
 * command's source passed both as the base entity gkey array and as the form command's source;
 * execute always returns null.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.variforms.FormAction;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class VesselRecordSrvEventCommand extends AbstractBaseCommand {
    public static final String BEAN_ID = "vesselRecordSrvEventCommand";

    @Override
    public Object execute(@Nullable Map<String, Object> inArguments) {
        VariformUiCommand variformUiCommand = new VariformUiCommand("SRV022");
        variformUiCommand.setAttribute("baseEntityName", "VesselVisitDetails");
        variformUiCommand.setAttribute("ORDER_LOV_KEY", "ordersLov.cvsrvOrdrNbr");
        variformUiCommand.setAttribute("formAction", FormAction.CREATE);
        variformUiCommand.setAttribute("baseEntityGkey", getSourceAsArray());
        // Every attribute and the source are set before the form command's execute is called.
        variformUiCommand.setSource(getSource());
        variformUiCommand.execute();
        return null;
    }
}
