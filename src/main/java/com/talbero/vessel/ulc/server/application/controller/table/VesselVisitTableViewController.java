/*
 * Configures the vessel visit table: its popup menu category, its create form, its actions and the
 * field copied to the clipboard. Creating a visit opens a form built by a vessel-visit form view
 * factory. When the user's scope has a level-3 coordinate, that form's facility widget is
 * pre-filled with it. `configureTableView` lets the superclass register its actions first, then
 * swaps the double-click behaviour for inspect and appends the vessel visit actions, ending with
 * unarchive.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.ulc.server.application.controller.VesselUiEntityCommandProvider;
import com.talbero.vessel.ulc.server.application.controller.form.CreateVesselVisitFormViewFactory;

import java.io.Serializable;
import java.util.List;

public class VesselVisitTableViewController extends ArgoDefaultVariformTableViewController {
	public VesselVisitTableViewController(String inTableVariformId, String inFormVariformId) {
		super(inTableVariformId, inFormVariformId);
	}

	/**
	 * Category name used to group this table's popup menu entries.
	 */
	protected String getPopupMenuGroupCategory() {
		return "Vessel";
	}

	/**
	 * Returns an anonymous create command that overrides both the form view factory and the view
	 * setup, leaving the rest of the command's behaviour to `ShowCreateFormCommand`.
	 */
	protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
		return new ShowCreateFormCommand(inFormId) {
			protected IMetafieldFormViewFactory createFormViewFactory(
					Form inForm,
					FormAction inFormAction) {
				return new CreateVesselVisitFormViewFactory(inForm, inFormAction);
			}

			@Override
			protected void configureView(IMetafieldFormView inFormView) {
				// The facility widget is fetched before the scope check, so it is looked up even
				// when no facility key exists.
				IFormWidget facilityWidget =
						inFormView.getForm().getFormWidget(VesselVisitField.VVD_FACILITY);
				UlcRequestContext context = VesselVisitTableViewController.this.getRequestContext();
				ScopeCoordinates scopeCoordinates = context.getUserContext().getScopeCoordinate();
				// The level-3 scope coordinate is used as the facility key; when it is null the
				// facility widget keeps whatever value the form gives it.
				Serializable facKey = scopeCoordinates.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_3);
				if (facKey != null) {
					facilityWidget.setValue(facKey);
				}
			}
		};
	}

	@Override
	protected void configureTableView(IMetafieldTableView inTableView) {
		// The superclass runs first so that its update and view double-click entries exist before
		// they are removed below.
		super.configureTableView(inTableView);

		// Inspect vessel visit from the context menu and on double-click, replacing update and view on double-click.
		TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
		tableLocations.add(TableLocation.CONTEXT_MENU);
		tableLocations.add(TableLocation.DOUBLE_CLICK);
		// Removal targets only the double-click location, so update and view stay wherever else
		// the superclass placed them.
		removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
		removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);
		addRegisteredActionElement(ArgoUserActions.VSL_INSPECT_VESSEL_VISIT, tableLocations);

		// Vessel visit actions
		tableLocations = new TableLocation.TableLocationList();
		tableLocations.add(TableLocation.CONTEXT_MENU);
		tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
		// The provider returns a raw list; each element is cast to `UserAction`, so an element of
		// any other type would throw a `ClassCastException` here.
		List vvActions = VesselUiEntityCommandProvider.getVvActions(true);
		for (final Object vvAction : vvActions) {
			final UserAction action = (UserAction) vvAction;
			addRegisteredActionElement(action, tableLocations);
		}

		// Unarchive as the last action of the list
		addRegisteredActionElement(ArgoUserActions.VSL_UNARCHIVE_VESSEL_VISIT, tableLocations);

		// Adds a separator tied to the inspect action in the context menu and drop-down pane, the
		// locations of the current list.
		addSeparator(ArgoUserActions.VSL_INSPECT_VESSEL_VISIT, tableLocations);
	}

	/**
	 * Compound path from the visit details to its carrier visit id; this is the value copied to
	 * the clipboard.
	 */
	protected MetafieldId getClipboardCopyMetafieldId() {
		return MetafieldIdFactory.valueOf("cvdCv.cvId");
	}
}
