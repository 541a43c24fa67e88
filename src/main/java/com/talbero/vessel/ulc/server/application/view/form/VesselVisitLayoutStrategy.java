/*
 * Builds the vessel visit form from a map of form widgets keyed by metafield id. safeLayout stacks
 * an upper pane above a three-tab pane; the upper pane holds the vessel and voyage fields on the
 * left and the schedule fields on the right. Every pane reads its widgets from the same map by
 * field id. Flex fields come from a fixed list of sixteen ids and are appended to a pane only when
 * the current request's metafield dictionary marks them as custom and gives them that pane's group
 * name. Dictionary lookups go through the current ULC request context, so layout has to run while
 * a request is active.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.LeftRightLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.SingleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.web.VesselGuiMetafield;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

import java.util.Map;

/**
 * Only safeLayout is overridden from NullSafeLayoutStrategy; every other method is a private
 * helper reached from it.
 */
public class VesselVisitLayoutStrategy extends NullSafeLayoutStrategy {

  /**
   * The upper pane is built before the tab pane, and both receive the same widget map; the caller
   * gets the outer panel's ULC component rather than the panel object.
   */
  protected ULCComponent safeLayout(final Map inOrderedFormWidgets) {
    TopBottomLayoutPanel panel = new TopBottomLayoutPanel();
    panel.setTopPanel(createUpperPane(inOrderedFormWidgets));
    panel.setBottomPanel(createTabPane(inOrderedFormWidgets));
    return panel.getComponent();
  }

  private AbstractLayoutPanel createUpperPane(final Map inWidgets) {
    LeftRightLayoutPanel panel = new LeftRightLayoutPanel();
    panel.setLeftPanel(createLeftTopPane(inWidgets));
    panel.setRightPanel(createRightTopPane(inWidgets));
    return panel;
  }

  /**
   * Five fixed fields come first, then any custom flex fields whose group is "VisitVoyage".
   * getFlexFieldsIdList builds a new array on each call.
   */
  private AbstractLayoutPanel createLeftTopPane(final Map inWidgets) {
    MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inWidgets);
    panel.setTitle(VesselPropertyKeys.VVD_VESSEL_VOYAGE);
    panel.addFieldAndLabel(VesselVisitField.VVD_VESSEL);
    panel.addFieldAndLabel(VesselGuiMetafield.VESSEL_CVD_SERVICE);
    panel.addFieldAndLabel(VesselVisitField.VVD_IB_VYG_NBR);
    panel.addFieldAndLabel(VesselVisitField.VVD_OB_VYG_NBR);
    panel.addFieldAndLabel(VesselVisitField.VVD_BIZU);
    addFlexFieldsToFieldLayoutPanel(inWidgets, panel, getFlexFieldsIdList(), "VisitVoyage");
    return panel;
  }

  private AbstractLayoutPanel createRightTopPane(final Map inWidgets) {
    MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inWidgets);
    panel.setTitle(VesselPropertyKeys.VVD_SCHEDULE);
    // The customs id field is added only when the dictionary knows its metafield and the metafield
    // is not hidden. This lookup strips the left-most node of the id, whereas the flex field
    // lookups below use the right-most node.
    final IMetafieldDictionary iMetafieldDictionary = UlcRequestContextFactory.currentUlcRequestContext().getIMetafieldDictionary();
    final Metafield metafield = iMetafieldDictionary.findMetafield(VesselVisitField.VVD_CUSTOMS_ID.
            getMfidExcludeLeftMostNode());
    if (metafield != null && !metafield.isHidden()) {
      panel.addFieldAndLabel(VesselVisitField.VVD_CUSTOMS_ID);
    }
    panel.addFieldAndLabel(VesselVisitField.VVD_FACILITY);
    panel.addFieldAndLabel(VesselVisitField.VVD_OUT_CALL_NUMBER);
    // The next facility field is optional: it is placed only if the map is non-null and holds a
    // widget for it. The neighbouring fields are added with no such check.
    if (inWidgets != null && inWidgets.containsKey(VesselVisitField.VVD_NEXT_FACILITY)) {
      panel.addFieldAndLabel(VesselVisitField.VVD_NEXT_FACILITY);
    }
    panel.addFieldAndLabel(VesselVisitField.VVD_CLASSIFICATION);

    return panel;
  }

  /**
   * Tabs are added in the order timing, estimates, miscellaneous; each tab wraps a pane built from
   * the same widget map.
   */
  private AbstractLayoutPanel createTabPane(final Map inWidgets) {
    TabLayoutPanel tabPane = new TabLayoutPanel();
    tabPane.addTab(new TabPanel(ArgoPropertyKeys.TIMING, createSchedulePane(inWidgets)));
    tabPane.addTab(new TabPanel(VesselPropertyKeys.ESTIMATES, createMoveCountPane(inWidgets)));
    tabPane.addTab(new TabPanel(VesselPropertyKeys.MISCELLANEOUS, createMiscPane(inWidgets)));
    return tabPane;
  }

  /**
   * Eight fixed captain, customs voyage and flag fields come first, followed by flex fields whose
   * group is "Miscellaneous".
   */
  private AbstractLayoutPanel createMiscPane(final Map inWidgets) {
    MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inWidgets);
    panel.addFieldAndLabel(VesselField.VVD_IN_VESSEL_CAPTAIN);
    panel.addFieldAndLabel(VesselField.VVD_OUT_VESSEL_CAPTAIN);
    panel.addFieldAndLabel(VesselField.VVD_IN_CUSTOMS_VOY_NBR);
    panel.addFieldAndLabel(VesselField.VVD_OUT_CUSTOMS_VOY_NBR);
    panel.addFieldAndLabel(VesselField.VVD_STACKING_STRATEGY);
    panel.addFieldAndLabel(VesselField.VVD_IS_COMMON_CARRIER);
    panel.addFieldAndLabel(VesselField.VVD_IS_DRAY_OFF);
    panel.addFieldAndLabel(VesselField.VVD_IS_NO_CLIENT_ACCESS);
    addFlexFieldsToFieldLayoutPanel(inWidgets, panel, getFlexFieldsIdList(), "Miscellaneous");
    return panel;
  }

  /**
   * The title is the notes widget's own label text, turned into a property key. The map must be
   * non-null and must contain a notes widget, because widget.getLabel() would otherwise throw a
   * NullPointerException.
   */
  private AbstractLayoutPanel createNotesPane(final Map inWidgets) {
    SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inWidgets);
    IFormWidget widget = (IFormWidget)inWidgets.get(VesselField.VVD_NOTES);
    panel.setTitle(PropertyKeyFactory.valueOf(widget.getLabel().getText()));
    panel.setFieldWithoutLabel(VesselField.VVD_NOTES);
    return panel;
  }

  /**
   * Calls alternate left and right, so each consecutive pair fills one row: eight rows from
   * published ETA/ETD down to first availability and first free day. Transit status and Timetable
   * flex fields follow, and the notes pane sits beneath the whole grid.
   */
  private AbstractLayoutPanel createSchedulePane(final Map inWidgets) {
    TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
    widgetPanel.addLeftFieldAndLabel(VesselField.VVD_PUBLISHED_ETA);
    widgetPanel.addRightFieldAndLabel(VesselField.VVD_PUBLISHED_ETD);
    widgetPanel.addLeftFieldAndLabel(VesselField.VVD_TIME_OFF_PORT_ARRIVE);
    widgetPanel.addRightFieldAndLabel(VesselField.VVD_TIME_OFF_PORT_DEPART);
    widgetPanel.addLeftFieldAndLabel(VesselField.VVD_TIME_PILOT_ON_BOARD);
    widgetPanel.addRightFieldAndLabel(VesselField.VVD_TIME_PILOT_OFF_BOARD);
    widgetPanel.addLeftFieldAndLabel(VesselField.VVD_TIME_LABOR_ON_BOARD);
    widgetPanel.addRightFieldAndLabel(VesselField.VVD_TIME_LABOR_OFF_BOARD);
    widgetPanel.addLeftFieldAndLabel(VesselField.VVD_TIME_EMPTY_PICKUP);
    widgetPanel.addRightFieldAndLabel(VesselField.VVD_TIME_BEGIN_RECEIVE);
    widgetPanel.addLeftFieldAndLabel(VesselField.VVD_TIME_CARGO_CUTOFF);
    widgetPanel.addRightFieldAndLabel(VesselField.VVD_TIME_REEFER_CUTOFF);
    widgetPanel.addLeftFieldAndLabel(VesselField.VVD_TIME_HAZ_CUTOFF);
    widgetPanel.addRightFieldAndLabel(ArgoField.CVD_TIME_DISCHARGE_COMPLETE);
    widgetPanel.addLeftFieldAndLabel(ArgoField.CVD_TIME_FIRST_AVAILABILITY);
    widgetPanel.addRightFieldAndLabel(ArgoField.CVD_INBOUND_FIRST_FREE_DAY);

    // a negative transit status is shown in the error colour, otherwise in green
    IFormWidget formWidget = (IFormWidget)inWidgets.get(VesselBizMetafield.TRANSIT_STATUS);
    if (formWidget != null) {
      ULCLabel label = formWidget.getLabel();
      // The widget value must be a Double or null, or the cast throws. For example, -2.0 is shown
      // in the error colour, while 0.0 or null falls through to green.
      if (formWidget.getValue() != null && (Double)formWidget.getValue() < 0.0) {
        formWidget.getComponent().setForeground(ViewHelper.ERROR_COLOR);
      }
      else {
        formWidget.getComponent().setForeground(ColorHelper.convertColorFromArbitraryString("green"));
      }
      // The label taken from the widget is passed explicitly. Transit status is added only when
      // the map has a widget for it, so the row is simply absent otherwise.
      widgetPanel.addRightFieldAndLabel(VesselBizMetafield.TRANSIT_STATUS, label, null);
    }

    // Timetable flex fields span both columns. Unlike the single-column helper, this path does not
    // check that a widget exists in the map or that the metafield id is non-null.
    addFlexFieldsToMultipleFieldLayoutPanel(widgetPanel, getFlexFieldsIdList(), "Timetable");

    // The notes pane is created after the grid is filled and placed below it in a top/bottom
    // panel, which becomes the content of the timing tab.
    AbstractLayoutPanel notePanel = createNotesPane(inWidgets);
    TopBottomLayoutPanel panel = new TopBottomLayoutPanel();
    panel.setTopPanel(widgetPanel);
    panel.setBottomPanel(notePanel);

    return panel;
  }

  /**
   * Six estimated move counts are followed by their total field and then any "Estimates" flex
   * fields.
   */
  private AbstractLayoutPanel createMoveCountPane(final Map inWidgets) {
    MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inWidgets);
    panel.addFieldAndLabel(VesselVisitField.VVD_ESTMC_LOAD);
    panel.addFieldAndLabel(VesselVisitField.VVD_ESTMC_DISCHARGE);
    panel.addFieldAndLabel(VesselVisitField.VVD_ESTMC_RESTOW);
    panel.addFieldAndLabel(VesselVisitField.VVD_ESTMC_SHIFT);
    panel.addFieldAndLabel(VesselVisitField.VVD_ESTMC_BBKLOAD);
    panel.addFieldAndLabel(VesselVisitField.VVD_ESTMC_BBKDISCH);
    panel.addFieldAndLabel(VesselGuiMetafield.VVD_EST_MOVE_COUNT_TOTAL);
    addFlexFieldsToFieldLayoutPanel(inWidgets, panel, getFlexFieldsIdList(), "Estimates");
    return panel;
  }

  /**
   * Each id is looked up by its right-most node. A field is added only when its metafield exists,
   * is custom, has exactly the requested group, has a non-null id and has a widget in the map.
   * Because the comparison is inGroupId.equals(groupId), a metafield with no group never matches.
   * For example, a custom VV_FLEX_STRING03 with group "Miscellaneous" and a widget present appears
   * only in the miscellaneous tab.
   */
  private void addFlexFieldsToFieldLayoutPanel(Map inWidgets, MultipleFieldLayoutPanel inPanel, MetafieldId[] inFlexFieldsIdList, String inGroupId) {
    IMetafieldDictionary metafieldDictionary = UlcRequestContextFactory.currentUlcRequestContext().getIMetafieldDictionary();
    for (final MetafieldId inMetafieldId : inFlexFieldsIdList) {
      Metafield metafield = metafieldDictionary.findMetafield(inMetafieldId.getMfidRightMostNode());
      if (metafield != null && metafield.isCustomField()) {
        String groupId = metafield.getGroupId();
        if (inGroupId.equals(groupId) && metafield.getMetafieldId() != null && inWidgets != null &&
            inWidgets.containsKey(metafield.getMetafieldId())) {
          inPanel.addFieldAndLabel(metafield.getMetafieldId());
        }
      }
    }
  }

  /**
   * The lookup and the custom-and-group test are the same as in addFlexFieldsToFieldLayoutPanel,
   * but no widget map is consulted. Every matching field is added as a row spanning both columns
   * of the schedule grid.
   */
  private void addFlexFieldsToMultipleFieldLayoutPanel(TwoColumnMultipleFieldLayoutPanel inWidgetPanel, MetafieldId[] inFlexFieldsIdList, String inGroupId) {
    IMetafieldDictionary metafieldDictionary = UlcRequestContextFactory.currentUlcRequestContext().getIMetafieldDictionary();
    for (final MetafieldId inMetafieldId : inFlexFieldsIdList) {
      Metafield metafield = metafieldDictionary.findMetafield(inMetafieldId.getMfidRightMostNode());
      if (metafield != null && metafield.isCustomField()) {
        String groupId = metafield.getGroupId();
        if (inGroupId.equals(groupId)) {
          inWidgetPanel.addSpanBothColumnsFieldAndLabel(metafield.getMetafieldId());
        }
      }
    }
  }

  /**
   * Both helpers walk this array in order, so within a group the flex fields appear in this
   * sequence: the eight string fields before the eight date fields.
   */
  private MetafieldId[] getFlexFieldsIdList() {
    MetafieldIdList vvdFlexFields = new MetafieldIdList();
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING01);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING02);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING03);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING04);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING05);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING06);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING07);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_STRING08);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE01);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE02);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE03);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE04);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE05);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE06);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE07);
    vvdFlexFields.add(VesselVisitField.VV_FLEX_DATE08);
    return vvdFlexFields.asMetafieldIdArray();
  }
}
