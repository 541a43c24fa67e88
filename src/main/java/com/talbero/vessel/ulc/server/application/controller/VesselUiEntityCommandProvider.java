/*
 * Registers the vessel visit commands of this module in an entity command registry: an inspect
 * command, and one command for each visit action that getVvActions(true) returns. Three static
 * maps, filled once in the static block, decide what each action does. It can open a form on the
 * visits, open a form in create mode, or run a command bean looked up in Roastery by id. Each
 * registered command calls executeVvAction, which makes that choice at run time from the same
 * maps. An action is only registered if it is put into one of the maps.
 */
package com.talbero.vessel.ulc.server.application.controller;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.presentation.command.VesselExtractEventsCommand;
import com.talbero.vessel.presentation.command.VesselGenerateStatsCommand;
import com.talbero.vessel.variform.VesselVariforms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VesselUiEntityCommandProvider implements IUiEntityCommandProvider {

    /**
     * Each action is the registry key of its command, and action.getText() is passed as the first
     * constructor argument of that command in register.
     */
    public static final UserAction VSL_ADVANCE_VESSEL_VISIT = new UserAction("VSL_ADVANCE_VESSEL_VISIT");
    public static final UserAction VSL_SHIFT_VISIT_EARLIER = new UserAction("VSL_SHIFT_VISIT_EARLIER");
    public static final UserAction VSL_SHIFT_VISIT_LATER = new UserAction("VSL_SHIFT_VISIT_LATER");
    public static final UserAction VSL_ADD_VISIT_BEFORE = new UserAction("VSL_ADD_VISIT_BEFORE");
    public static final UserAction VSL_ADD_VISIT_AFTER = new UserAction("VSL_ADD_VISIT_AFTER");
    public static final UserAction VSL_DIVERT_VESSEL_VISIT = new UserAction("VSL_DIVERT_VESSEL_VISIT");
    public static final UserAction VSL_DELETE_VESSEL_VISIT = new UserAction("VSL_DELETE_VESSEL_VISIT");
    public static final UserAction VSL_RECORD_VESSEL_EVENT = new UserAction("VSL_RECORD_VESSEL_EVENT");
    public static final UserAction VSL_ADD_HOLD_PERMISSION = new UserAction("VSL_ADD_HOLD_PERMISSION");
    public static final UserAction VSL_ADD_CRANE_STATISTIC = new UserAction("VSL_ADD_CRANE_STATISTIC");
    public static final UserAction VSL_CREATE_SERVICE_ORDER = new UserAction("VSL_CREATE_SERVICE_ORDER");
    public static final UserAction VSL_GENERATE_STATISTICS = new UserAction("VSL_GENERATE_STATISTICS");
    public static final UserAction VSL_EXTRACT_EVENTS = new UserAction("VSL_EXTRACT_EVENTS");

    /** The form each visit action opens on the first selected visit. */
    private static final Map<UserAction, String> VV_ACTION_FORMS = new LinkedHashMap<UserAction, String>();
    /** The form each visit action opens to create for the selected visits (all of them, when it is multi-select). */
    private static final Map<UserAction, String> VV_ACTION_CREATE_FORMS = new LinkedHashMap<UserAction, String>();
    /** The command bean each visit action runs on the selected visits. */
    private static final Map<UserAction, String> VV_ACTION_COMMANDS = new LinkedHashMap<UserAction, String>();
    /** The visit actions of a visit at an operational facility only. */
    private static final List<UserAction> OPERATIONAL_VV_ACTIONS = Arrays.asList(VSL_RECORD_VESSEL_EVENT, VSL_ADD_HOLD_PERMISSION,
            VSL_ADD_CRANE_STATISTIC, VSL_CREATE_SERVICE_ORDER, VSL_GENERATE_STATISTICS, VSL_EXTRACT_EVENTS);
    /**
     * Actions whose command is built with the last AbstractUiEntityCommand argument set to true;
     * all other visit actions pass false, as the inspect command does. Crane statistics and
     * service orders are operational actions that are not in this list.
     */
    private static final List<UserAction> MULTI_SELECT_VV_ACTIONS = Arrays.asList(VSL_RECORD_VESSEL_EVENT, VSL_ADD_HOLD_PERMISSION,
            VSL_GENERATE_STATISTICS, VSL_EXTRACT_EVENTS);

    static {
        // The maps are LinkedHashMaps, so this insertion order is the order in which getVvActions
        // returns the actions and register adds them.
        VV_ACTION_FORMS.put(VSL_ADVANCE_VESSEL_VISIT, VesselVariforms.FORM_VSL_ADVANCE_VESSEL_VISIT);
        VV_ACTION_FORMS.put(VSL_SHIFT_VISIT_EARLIER, VesselVariforms.FORM_SHIFT_VISIT_EARLIER);
        VV_ACTION_FORMS.put(VSL_SHIFT_VISIT_LATER, VesselVariforms.FORM_SHIFT_VISIT_LATER);
        VV_ACTION_FORMS.put(VSL_ADD_VISIT_BEFORE, VesselVariforms.FORM_ADD_VISIT_BEFORE);
        VV_ACTION_FORMS.put(VSL_ADD_VISIT_AFTER, VesselVariforms.FORM_ADD_VISIT_AFTER);
        VV_ACTION_FORMS.put(VSL_DIVERT_VESSEL_VISIT, VesselVariforms.FORM_VESSEL_DIVERT);
        VV_ACTION_FORMS.put(VSL_DELETE_VESSEL_VISIT, VesselVariforms.FORM_VESSEL_VISIT_DELETE);
        // An action put here gets formAction CREATE in executeVvAction. An action should be in
        // only one of the three maps, since executeVvAction checks the command map first and the
        // form map second.
        VV_ACTION_CREATE_FORMS.put(VSL_RECORD_VESSEL_EVENT, VesselVariforms.FORM_RECORD_VESSEL_EVENT);
        VV_ACTION_CREATE_FORMS.put(VSL_ADD_HOLD_PERMISSION, VesselVariforms.ADD_FLAG_FOR_VESSEL_VISIT);
        VV_ACTION_CREATE_FORMS.put(VSL_ADD_CRANE_STATISTIC, VesselVariforms.FORM_VVD_CRANE_STATS);
        VV_ACTION_CREATE_FORMS.put(VSL_CREATE_SERVICE_ORDER, "FORM_VSL_CREATE_SERVICE_ORDER");
        // Only the bean ids are stored; the beans are fetched from Roastery each time the action
        // runs.
        VV_ACTION_COMMANDS.put(VSL_GENERATE_STATISTICS, VesselGenerateStatsCommand.BEAN_ID);
        VV_ACTION_COMMANDS.put(VSL_EXTRACT_EVENTS, VesselExtractEventsCommand.BEAN_ID);
    }

    public VesselUiEntityCommandProvider() {
    }

    /**
     * Puts the inspect command first, then one factory per visit action. Each factory builds a new
     * command on every create() call.
     */
    public void register(IUiEntityCommandRegistry inRegistry) {
        inRegistry.put(ArgoUserActions.VSL_INSPECT_VESSEL_VISIT, new AbstractUiEntityCommandFactory() {
            public IUiEntityCommand create() {
                // The anonymous command opens the vessel visit inspector form as a non-modal
                // dialog owned by the caller's parent window, with the selected primary keys as
                // its input.
                return new AbstractUiEntityCommand(VesselPropertyKeys.INSPECT_VESSEL_VISIT, null, null, false) {
                    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                        VariformUiCommand command = new VariformUiCommand("INSPECTOR_VESSEL_VISIT");
                        command.setAttribute("destination", DestinationEnum.DIALOG);
                        command.setAttribute("modalDialog", false);
                        command.setParent(this.getParentWindow());
                        command.execute("VesselVisitDetails", inPrimaryKeys);
                    }
                };
            }
        });
        // Passing true skips the facility filter, so every key of the three maps is registered.
        // The cast on the next line is needed because getVvActions returns a raw List.
        for (Object vvAction : getVvActions(true)) {
            // The action is final so that the anonymous factory and command can capture it.
            final UserAction action = (UserAction) vvAction;
            inRegistry.put(action, new AbstractUiEntityCommandFactory() {
                public IUiEntityCommand create() {
                    return new AbstractUiEntityCommand(action.getText(), null, null, MULTI_SELECT_VV_ACTIONS.contains(action)) {
                        public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                            executeVvAction(action, getParentWindow(), inPrimaryKeys);
                        }
                    };
                }
            });
        }
    }

    /**
     * Opens the form of the visit action on the selected visits (adding before marks the form with
     * "isBefore"), or runs its command bean on them.
     */
    private static void executeVvAction(UserAction inAction, Object inParentWindow, Serializable[] inVvdGkeys) {
        // Picks the command in this order: a bean from the command map, else a form from the form
        // map, else a form from the create-form map. For example, VSL_GENERATE_STATISTICS gets the
        // VesselGenerateStatsCommand bean, VSL_SHIFT_VISIT_LATER gets FORM_SHIFT_VISIT_LATER, and
        // VSL_RECORD_VESSEL_EVENT gets FORM_RECORD_VESSEL_EVENT.
        AbstractBaseCommand command = VV_ACTION_COMMANDS.containsKey(inAction) ? (AbstractBaseCommand) Roastery.getBean(VV_ACTION_COMMANDS.get(inAction))
                : new VariformUiCommand(VV_ACTION_FORMS.containsKey(inAction) ? VV_ACTION_FORMS.get(inAction) : VV_ACTION_CREATE_FORMS.get(inAction));
        // Every selected visit key is passed on as the source, in selection order.
        command.setSource(Arrays.asList(inVvdGkeys));
        command.setAttribute("parentWindow", inParentWindow);
        if (VV_ACTION_CREATE_FORMS.containsKey(inAction)) {
            command.setAttribute("formAction", FormAction.CREATE);
        }
        // Only adding before is marked. Adding after sets no attribute and differs only in its
        // form.
        if (VSL_ADD_VISIT_BEFORE.equals(inAction)) {
            command.setAttribute("isBefore", Boolean.TRUE);
        }
        // Form commands run against VesselVisitDetails with the keys. Bean commands get their
        // input only from the source and attributes set above, and are executed with null.
        if (command instanceof VariformUiCommand) {
            ((VariformUiCommand) command).execute("VesselVisitDetails", inVvdGkeys);
        } else {
            command.execute(null);
        }
    }

    /**
     * Returns the vessel visit actions that this module registers besides inspect, which the views
     * add themselves: the schedule actions on any facility, and on an operational facility also
     * those of its operations (events, holds, crane statistics, service orders, statistics).
     */
    public static List getVvActions(boolean inIsOperationalFacility) {
        // A new list is built on each call, so callers may change it without touching the maps.
        List<UserAction> actions = new ArrayList<UserAction>();
        for (Map<UserAction, String> group : Arrays.asList(VV_ACTION_FORMS, VV_ACTION_CREATE_FORMS, VV_ACTION_COMMANDS)) {
            for (UserAction action : group.keySet()) {
                // With true, all 13 actions are returned: 7 form, 4 create-form and 2 command
                // actions. With false, the 6 operational ones are dropped. That covers every
                // create-form and command action, which leaves the 7 schedule actions from
                // VV_ACTION_FORMS.
                if (inIsOperationalFacility || !OPERATIONAL_VV_ACTIONS.contains(action)) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }
}
