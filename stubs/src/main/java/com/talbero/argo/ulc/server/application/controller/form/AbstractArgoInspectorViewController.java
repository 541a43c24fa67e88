// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController.
package com.talbero.argo.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.controller.ArgoUiEntityCommandRegistry;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the controllers of argo inspectors. Opening one runs, in order: defineFields,
 * obtainFreshValues, getTitle, configureInspectorView, fillPanes, createSubPanels,
 * createActionsMenuItems. The subclass makes the view (_view) in its constructor.
 */
public abstract class AbstractArgoInspectorViewController {

    /** One entry of the actions menu: an entity command for the entity. */
    public static final class ActionsMenuItem {
        private final UserAction _parentAction;
        private final UserAction _action;
        private final String _entityName;
        private final Serializable _primaryKey;

        ActionsMenuItem(UserAction inParentAction, UserAction inAction, String inEntityName, Serializable inPrimaryKey) {
            _parentAction = inParentAction;
            _action = inAction;
            _entityName = inEntityName;
            _primaryKey = inPrimaryKey;
        }

        public UserAction getParentAction() {
            return _parentAction;
        }

        public UserAction getAction() {
            return _action;
        }

        /** Runs the command registered for the action on the entity. */
        public void execute() {
            IUiEntityCommand command = ArgoUiEntityCommandRegistry.getInstance().create(_action);
            if (command == null) {
                throw new IllegalStateException("No entity command is registered for " + _action);
            }
            command.execute(_entityName, new Serializable[]{_primaryKey});
        }
    }

    protected ArgoInspectorView _view;
    private final List<AbstractInspectorPanel> _subPanels = new ArrayList<AbstractInspectorPanel>();
    private final List<ActionsMenuItem> _actionsMenu = new ArrayList<ActionsMenuItem>();
    private String _clipboardCopyString;

    protected abstract String getTitle();

    protected abstract void defineFields();

    protected abstract void obtainFreshValues();

    protected abstract void fillPanes();

    protected abstract void createSubPanels();

    /** Gives the view its title; the subclass may do more. */
    protected void configureInspectorView() {
        _view.setTitle(getTitle());
    }

    /** Adds no actions by default. */
    protected void createActionsMenuItems() {
    }

    protected boolean isGrantedBySecurity(UserAction inAction) {
        return true;
    }

    /** Adds the action for the inspected entity; the subclass names the entity. */
    protected void addToActionsMenu(UserAction inAction) {
    }

    protected void addToActionsMenu(UserAction inParentAction, UserAction inAction, String inEntityName, Serializable inPrimaryKey) {
        _actionsMenu.add(new ActionsMenuItem(inParentAction, inAction, inEntityName, inPrimaryKey));
    }

    public List<ActionsMenuItem> getActionsMenuItems() {
        return Collections.unmodifiableList(_actionsMenu);
    }

    protected void addSubPanel(AbstractInspectorPanel inPanel) {
        _subPanels.add(inPanel);
        _view.addSubPanel(inPanel.getInspectorName(), inPanel.getComponent());
    }

    public List<AbstractInspectorPanel> getSubPanels() {
        return Collections.unmodifiableList(_subPanels);
    }

    protected void setClipboardCopyString(String inText) {
        _clipboardCopyString = inText;
    }

    public String getClipboardCopyString() {
        return _clipboardCopyString;
    }

    /** The values of the flex fields of the form on the entity. */
    protected ValueObject getFlexFields(String inVariformId, String inEntityName, Serializable inPrimaryKey) {
        MetafieldIdList fields = new MetafieldIdList();
        for (MetafieldId field : ArgoInspectorView.getFlexFieldIds(inVariformId)) {
            fields.add(field);
        }
        return ViewHelper.getEntityFieldValues(inEntityName, inPrimaryKey, fields, false);
    }

    /** Builds the inspector and answers its component. */
    public ULCComponent show() {
        defineFields();
        obtainFreshValues();
        configureInspectorView();
        fillPanes();
        createSubPanels();
        createActionsMenuItems();
        return _view.getComponent();
    }

    /** Builds the inspector and shows it in a dialog of its own; answers the dialog. */
    public ULCDialog showViewInNewDialog() {
        ULCComponent component = show();
        ULCDialog dialog = new ULCDialog(null, _view.getTitle(), false);
        dialog.setContentPane(component);
        dialog.setVisible(true);
        return dialog;
    }

    /** Reads the values again and fills the panes with them. */
    public void refresh() {
        obtainFreshValues();
        fillPanes();
    }
}
