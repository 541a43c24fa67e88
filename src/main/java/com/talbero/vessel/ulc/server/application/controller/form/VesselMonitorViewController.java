/*
 * Builds an inspector window for one vessel visit, keyed by the primary key of its visit details.
 * defineFields lists the fields to load, obtainFreshValues fetches them into _values, and
 * getTitle, configureInspectorView and fillCenterPane read from _values, so the fetch must come
 * before them. Only the centre pane gets content, an operations chart, while the left and right
 * panes stay empty. Sub-panels are added according to the user's privileges, and the Actions menu
 * lists only vessel visit actions granted under the "VSL015" security cell.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.ControllerHelper;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.ulc.server.application.view.component.CvOpsChartPanelController;
import com.talbero.inventory.ulc.server.application.view.component.LoadListInspectorPanel;
import com.talbero.inventory.ulc.server.application.view.component.OnBoardInspectorPanel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.ulc.server.application.controller.VesselUiEntityCommandProvider;
import com.talbero.vessel.ulc.server.application.view.component.CraneInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineStatsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VesselOnBoardChartInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VvdCraneDelaysInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.VvdTimetableInspectorPanel;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCFiller;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Controller for VV inspector
 */
public class VesselMonitorViewController extends AbstractArgoInspectorViewController {
  /**
   * Primary key handed to the chart, every sub-panel and each action menu item.
   */
  private Serializable _vvdPrimaryKey;
  /**
   * Built by defineFields and then used as the field list of obtainFreshValues.
   */
  private MetafieldIdList _fields;
  /**
   * Null until obtainFreshValues runs; title, clipboard text and chart label all read from it.
   */
  private ValueHolder _values;

  /**
   * Creates a new {@code VesselMonitorViewController} instance with the given
   * {@code inVvdPrimaryKey} as the primary key of the associated entity.
   *
   * @param inVvdPrimaryKey The primary key of the entity for which this inspector
   *                        panel will display information.
   */
  public VesselMonitorViewController(Serializable inVvdPrimaryKey) {
    _vvdPrimaryKey = inVvdPrimaryKey;
    // The view uses id "VSL016", while action security is checked against "VSL015".
    _view = new ArgoInspectorView("VSL016") {
      @Override
      protected SimpleInspectorPaneBuilder createPaneBuilder(int inWhichPane) {
        return new SimpleInspectorPaneBuilder(null, false);
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  protected String getTitle() {
    // The visit id is passed as the single argument of the CV_MONITOR translation.
    return ViewHelper.getTranslation(InventoryPropertyKeys.CV_MONITOR, new Object[]{_values.getFieldValue(VesselVisitField.VVD_ID)});
  }

  protected void configureInspectorView() {
    super.configureInspectorView();
    // String.valueOf turns a missing id into the text "null" instead of throwing.
    setClipboardCopyString(String.valueOf(_values.getFieldValue(VesselVisitField.VVD_ID)));
  }

  /**
   * {@inheritDoc}
   */
  protected void defineFields() {
    // A new list on each call keeps repeated calls from adding fields twice.
    _fields = new MetafieldIdList();
    addField(VesselVisitField.VVD_ID);
    addField(VesselVisitField.VVD_VESSEL_NAME);         // Name
    addField(VesselVisitField.VVD_LINE_OP);
    addField(VesselVisitField.VVD_SERVICE_ID);
    addField(VesselVisitField.VVD_VISIT_PHASE);         // Status
    addField(VesselVisitField.VVD_GKEY);
    addField(VesselVisitField.VVD_VISIT_NBR);
    addField(VesselVisitField.VVD_COMPLEX); // Complex
    addField(VesselVisitField.VVD_FACILITY_ID); // Facility
    addField(VesselVisitField.VVD_NEXT_FACILITY_ID);
    addField(VesselVisitField.VVD_IB_VYG_NBR);
    addField(VesselVisitField.VVD_OB_VYG_NBR);
    addField(VesselVisitField.VVD_OUT_CALL_NUMBER);
    addField(VesselVisitField.VVD_ESTMC_LOAD);
    addField(VesselVisitField.VVD_ESTMC_DISCHARGE);
    addField(VesselVisitField.VVD_ESTMC_RESTOW);
    addField(VesselVisitField.VVD_ESTMC_SHIFT);
    addField(VesselVisitField.VVD_ESTMC_BBKLOAD);
    addField(VesselVisitField.VVD_ESTMC_BBKDISCH);
    addField(VesselVisitField.VVD_ITINERARY);
    addField(VesselVisitField.VVD_E_T_A);               // ETA | ATA
    addField(VesselVisitField.VVD_E_T_D);               // ETD | ATD
    addField(VesselVisitField.VVD_A_T_A);               // ETA | ATA
    addField(VesselVisitField.VVD_A_T_D);               // ETD | ATD
    // The published times and port timings come from VesselField, and the fields above from
    // VesselVisitField.
    addField(VesselField.VVD_PUBLISHED_ETA);
    addField(VesselField.VVD_PUBLISHED_ETD);
    addField(VesselField.VVD_TIME_EMPTY_PICKUP);
    addField(VesselField.VVD_TIME_BEGIN_RECEIVE);
    addField(VesselField.VVD_TIME_CARGO_CUTOFF);
    addField(VesselField.VVD_TIME_HAZ_CUTOFF);
    addField(VesselField.VVD_TIME_REEFER_CUTOFF);
    addField(VesselField.VVD_TIME_LABOR_ON_BOARD);
    addField(VesselField.VVD_TIME_LABOR_OFF_BOARD);
    addField(VesselField.VVD_TIME_OFF_PORT_ARRIVE);
    addField(VesselField.VVD_TIME_OFF_PORT_DEPART);
    addField(VesselField.VVD_TIME_PILOT_ON_BOARD);
    addField(VesselField.VVD_TIME_PILOT_OFF_BOARD);
    addField(VesselField.VVD_TIME_START_WORK);
    addField(VesselField.VVD_TIME_END_WORK);
  }

  private void addField(MetafieldId inField) {
    _fields.add(inField);
  }

  /**
   * {@inheritDoc}
   */
  protected void fillPanes() {
    // Clearing first keeps a refresh from stacking new components on the old ones.
    _view.clearPanes();
    fillLeftPane();
    fillCenterPane();
    fillRightPane();
  }

  /**
   * Leaves the left inspector pane empty.
   */
  private void fillLeftPane() {
  }

  private void fillCenterPane() {
    // The label joins name, outbound voyage and id; for example "ALPHA", "012" and "ALP012" give
    // "ALPHA v012 (ALP012)", and a missing value shows as "null".
    CvOpsChartPanelController controller = new CvOpsChartPanelController(_vvdPrimaryKey,
                    String.valueOf(_values.getFieldValue(VesselVisitField.VVD_VESSEL_NAME) +
                            " v" + _values.getFieldValue(VesselVisitField.VVD_OB_VYG_NBR) +
                            " (" + _values.getFieldValue(VesselVisitField.VVD_ID) + ")"));
    // The chart and then a 10-pixel-high filler go to the same pane position in that order,
    // leaving a gap below the chart.
    _view.addComponent(1, 2, ULCBoxPane.BOX_EXPAND_TOP, controller.getPanel().getComponent());
    _view.addComponent(1, 2, ULCBoxPane.BOX_EXPAND_TOP, new ULCFiller(0, 10));
  }

  private void fillRightPane() {
  }

  /**
   * {@inheritDoc}
   */
  protected void createSubPanels() {
    // The user context is read once and used for all three privilege checks; the crane stats
    // privilege controls both crane panels.
    UserContext uc = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
    if (ArgoPrivs.INSPECT_VVD_CRANE_STATS.isAllowed(uc)) {
      addSubPanel(new VvdCraneDelaysInspectorPanel(_vvdPrimaryKey));
    }
    addSubPanel(new OnBoardInspectorPanel(_vvdPrimaryKey));
    addSubPanel(new VesselOnBoardChartInspectorPanel(_vvdPrimaryKey));
    addSubPanel(new LoadListInspectorPanel(_vvdPrimaryKey));
    addSubPanel(new VvdTimetableInspectorPanel(_vvdPrimaryKey));
    if (ArgoPrivs.INSPECT_VVD_CRANE_STATS.isAllowed(uc)) {
      addSubPanel(new CraneInspectorPanel(_vvdPrimaryKey));
    }
    if (ArgoPrivs.INSPECT_VVD_LINE_STATS.isAllowed(uc)) {
      addSubPanel(new LineStatsInspectorPanel(_vvdPrimaryKey));
    }
  }


  /**
   * {@inheritDoc}
   */
  protected void obtainFreshValues() {
    // Depends on _fields, so defineFields must have run before this.
    _values = ViewHelper.getEntityFieldValues("VesselVisitDetails", _vvdPrimaryKey, _fields, false);
  }


  /**
   * Creates menu items for the Actions menu for each Action that is
   * applicable for the CV corresponding to {@code _vvdPrimaryKey}.
   */
  protected void createActionsMenuItems() {
    // Get actions specific to this vessel visit
    List vvActions = VesselUiEntityCommandProvider.getVvActions(true);
    // Add actions as menu items to the Actions menu
    for (Iterator iterator = vvActions.iterator(); iterator.hasNext(); ) {
      UserAction userAction = (UserAction) iterator.next();
      // Checks if there is a security cell for specified action in Security Profile.
      boolean isGranted = isGrantedBySecurity(userAction);
      // Actions with no grant in the security profile are left out of the menu.
      if (isGranted) {
        addToActionsMenu(userAction);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  protected boolean isGrantedBySecurity(UserAction inAction) {
    // Checks the action against the "VSL015" cell, not the view id used to build the inspector.
    return ControllerHelper.isGrantedBySecurity(inAction, "VSL015");
  }

  /**
   * {@inheritDoc}
   */
  protected void addToActionsMenu(UserAction inUserAction) {
    // Each menu item is tied to the "VesselVisitDetails" entity and this visit's key, so running
    // it acts on this visit.
    addToActionsMenu(null, inUserAction, "VesselVisitDetails", _vvdPrimaryKey);
  }
}
