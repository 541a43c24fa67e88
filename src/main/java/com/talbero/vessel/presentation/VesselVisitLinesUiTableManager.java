/*
 * Shows the lines of one vessel visit and changes what deleting them does. createQuery filters on
 * the parent command's first source gkey. getEntityDeleteCommand hands back a nested delete
 * command. Its show method first asks the vessel business facade whether bills of lading refer to
 * the selected lines. If so, a yes/no question replaces the delete form, and the lines are deleted
 * directly only on Yes. Otherwise, the normal delete form is shown.
 */
package com.talbero.vessel.presentation;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.portal.IVesselBizFacade;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This class is used to implement presentation logic for vessel visit line details.
 * Deleting a line that has bills of lading asks the user for confirmation first.
 */

public class VesselVisitLinesUiTableManager extends DefaultSharedUiTableManager {

    /**
     * Restricts the lines to the vessel visit selected in the parent command.
     */
    @Override
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand visitLinesCommand = (VariformUiCommand) parent;
            List<Serializable> gkeys = (List<Serializable>) visitLinesCommand.getAttribute("source");
            // The parent's source list must be non-null and hold at least one gkey here; only the
            // first one is used.
            query.addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_VVD, gkeys.get(0)));
        }
        return query;
    }

    /**
     * Overridden to check shared Line BOL Association
     */
    protected IEntityCommand getEntityDeleteCommand(String inFormId, Map inArgs) {
        // A new command is built for each call, carrying only the form id.
        return new VesselVisitLineDeleteFormCommand(inFormId);
    }

    /**
     * Static nested class, so it holds no reference to the table manager.
     */
    private static class VesselVisitLineDeleteFormCommand extends ShowDeleteFormCommand {

        VesselVisitLineDeleteFormCommand(String inFormId) {
            super(inFormId);
        }

        @Override
        protected void show(Form inForm, Serializable[] inPrimaryKeys) {
            UserContext userContext = FrameworkPresentationUtils.getUserContext();
            MessageCollector mc = MessageCollectorFactory.createMessageCollector();
            // The facade is looked up by bean name from the application context on each show.
            IVesselBizFacade vesBizFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
            // All selected primary keys are passed in one call.
            if (vesBizFacade.findBillingOfLadingForCarrierVisitLine(userContext, mc, inPrimaryKeys)) {
                OptionDialog.showQuestion(VesselPropertyKeys.PROMPT_VESSEL_SHARED_LINE_ASSOCIATION, getTitleMessage(), ButtonTypes.YES_NO,
                        new AbstractCarinaOptionCommand() {
                            // Runs after the user answers; inPrimaryKeys is captured from the
                            // enclosing show call.
                            protected void safeExecute(final ButtonType inOption) {
                                if (ButtonType.YES.equals(inOption)) {
                                    // On Yes, the base command's delete command removes the
                                    // "VesselVisitLine" rows without showing the delete form; No
                                    // does nothing.
                                    VesselVisitLineDeleteFormCommand.this.getDeleteCommand().execute("VesselVisitLine", inPrimaryKeys);
                                }
                            }
                        });
            } else {
                // No bills of lading found, so the usual delete form is shown.
                super.show(inForm, inPrimaryKeys);
            }
        }
    }
}
