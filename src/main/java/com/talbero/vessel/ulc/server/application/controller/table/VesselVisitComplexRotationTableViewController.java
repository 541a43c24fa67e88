/*
 * Table view controller that keeps the inherited variform table configuration but switches off
 * sorting. Its configuration reports every column as not sortable, whatever the table model or
 * metafield.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;
import com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Vessel Visit Complex Rotation TableViewController
 *
 */
public class VesselVisitComplexRotationTableViewController extends ArgoVariformUiCommandTableViewController {
	@NotNull
	protected DefaultMetafieldTableViewConfiguration getMetafieldTableViewConfiguration(ITableDefinition inTableDef) {
		// An anonymous subclass of the framework's variform table configuration, bound to this
		// controller and the given table definition.
		return new VariformTableViewController.VariformMetafieldTableViewConfiguration(this, inTableDef) {
			// Returns false for every column, including a null metafield, so no column of this
			// table can be sorted.
			protected boolean isColumnSortable(IMetafieldTableModel inTableModel, @Nullable Metafield inMetafield) {
				return false;
			}
		};
	}
}
