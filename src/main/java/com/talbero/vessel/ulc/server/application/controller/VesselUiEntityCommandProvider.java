package com.talbero.vessel.ulc.server.application.controller;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the entity commands this module contributes; the registry maps each user action key to
 * a factory that builds a fresh command per invocation.
 */
public class VesselUiEntityCommandProvider implements IUiEntityCommandProvider {
    public VesselUiEntityCommandProvider() {
    }

    public void register(IUiEntityCommandRegistry inRegistry) {
        // The factory is keyed by the user action, so a second put under the same key competes
        // with this one in the registry.
        inRegistry.put(ArgoUserActions.VSL_INSPECT_VESSEL_VISIT, new AbstractUiEntityCommandFactory() {
            public IUiEntityCommand create() {
                return new AbstractUiEntityCommand(VesselPropertyKeys.INSPECT_VESSEL_VISIT, null, null, false) {
                    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                        // Opens the vessel visit inspector variform as a non-modal dialog parented
                        // to the invoking window, so the user can keep working in the window
                        // behind it.
                        VariformUiCommand command = new VariformUiCommand("INSPECTOR_VESSEL_VISIT");
                        command.setAttribute("destination", DestinationEnum.DIALOG);
                        command.setAttribute("modalDialog", false);
                        command.setParent(this.getParentWindow());
                        // The primary keys arrive unchanged from the caller and identify the
                        // vessel visit or visits shown in the details form.
                        command.execute("VesselVisitDetails", inPrimaryKeys);
                    }
                };
            }
        });
    }

    /**
     * Returns the vessel visit actions that this module registers besides inspect, which the views
     * add themselves; it registers no other, on an operational facility or not.
     */
    public static List getVvActions(boolean inIsOperationalFacility) {
        return new ArrayList();
    }
}
