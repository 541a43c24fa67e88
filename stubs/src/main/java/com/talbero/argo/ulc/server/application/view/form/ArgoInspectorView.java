// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView.
package com.talbero.argo.ulc.server.application.view.form;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.ULCTabbedPane;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The view of an argo inspector (named by its variform id): three header panes of labelled
 * values, an actions button, and a tab per sub panel below.
 */
public class ArgoInspectorView {

    public static final int PANE_COUNT = 3;
    private final String _variformId;
    private final ULCBoxPane[] _panes = new ULCBoxPane[PANE_COUNT];
    private final ULCLabel[] _titles = new ULCLabel[PANE_COUNT];
    private final ULCButton _actionsButton = new ULCButton(ViewHelper.getTranslation(ArgoPropertyKeys.INSPECTOR_ACTIONS));
    private final ULCTabbedPane _subPanels = new ULCTabbedPane();
    private ULCBorderLayoutPane _component;
    private String _title;

    public ArgoInspectorView(String inVariformId) {
        _variformId = inVariformId;
        for (int i = 0; i < PANE_COUNT; i++) {
            _titles[i] = new ULCLabel();
            _panes[i] = new ULCBoxPane(2, 0);
        }
    }

    public String getVariformId() {
        return _variformId;
    }

    /** The builder whose component heads a pane; none by default. */
    protected SimpleInspectorPaneBuilder createPaneBuilder(int inWhichPane) {
        return null;
    }

    public ULCComponent getComponent() {
        if (_component == null) {
            ULCBoxPane header = new ULCBoxPane(PANE_COUNT + 1, 1);
            for (int i = 0; i < PANE_COUNT; i++) {
                ULCBoxPane column = new ULCBoxPane(true);
                column.add(ULCBoxPane.BOX_LEFT_TOP, _titles[i]);
                SimpleInspectorPaneBuilder builder = createPaneBuilder(i);
                if (builder != null) {
                    column.add(ULCBoxPane.BOX_EXPAND_TOP, builder.getComponent());
                }
                column.add(ULCBoxPane.BOX_EXPAND_TOP, _panes[i]);
                header.add(ULCBoxPane.BOX_EXPAND_TOP, column);
            }
            header.add(ULCBoxPane.BOX_LEFT_TOP, _actionsButton);
            _component = new ULCBorderLayoutPane();
            _component.add(header, ULCBorderLayoutPane.NORTH);
            _component.add(_subPanels, ULCBorderLayoutPane.CENTER);
        }
        return _component;
    }

    public void setTitle(String inTitle) {
        _title = inTitle;
    }

    public String getTitle() {
        return _title;
    }

    public ULCButton getActionsButton() {
        return _actionsButton;
    }

    public void clearPanes() {
        for (int i = 0; i < PANE_COUNT; i++) {
            _panes[i].removeAll();
            _titles[i].setText("");
        }
    }

    public void setPaneTitle(int inPane, PropertyKey inTitle) {
        _titles[inPane].setText(ViewHelper.getTranslation(inTitle));
    }

    public ULCLabel addFieldToPane(int inPane, MetafieldId inField, ValueHolder inValues, boolean inShowLabel) {
        return addFieldToPane(inPane, inField, inValues, inShowLabel, true);
    }

    /** Adds a row (the field's name, when asked, and its value); answers the value's label. */
    public ULCLabel addFieldToPane(int inPane, MetafieldId inField, ValueHolder inValues, boolean inShowLabel,
                                   boolean inShowEmpty) {
        Object value = inValues == null ? null : inValues.getFieldValue(inField);
        ULCLabel valueLabel = new ULCLabel(value == null ? "" : String.valueOf(value));
        if (value == null && !inShowEmpty) {
            return valueLabel;
        }
        _panes[inPane].add(ULCBoxPane.BOX_LEFT_TOP,
                new ULCLabel(inShowLabel ? MetafieldPresentationUtils.getFieldLongName(null, inField) : ""));
        _panes[inPane].add(ULCBoxPane.BOX_LEFT_TOP, valueLabel);
        return valueLabel;
    }

    public void addCenteredString(int inPane, String inText) {
        _panes[inPane].add(2, ULCBoxPane.BOX_CENTER_TOP, new ULCLabel(inText));
    }

    public void addComponent(int inPane, int inSpan, int inAlignment, ULCComponent inComponent) {
        _panes[inPane].add(inSpan, inAlignment, inComponent);
    }

    public void addFillerRow(int inPane) {
        _panes[inPane].add(2, ULCBoxPane.BOX_EXPAND_TOP, new ULCFiller(0, 6));
    }

    /**
     * Adds to the pane the flex fields of the form (fields whose id names a flex field) with their
     * values on the entity; the group names the pane's section.
     */
    public void addFlexFieldsByGroup(String inVariformId, String inEntityName, Serializable inPrimaryKey, int inPane,
                                     PropertyKey inGroup) {
        List<MetafieldId> flexFields = getFlexFieldIds(inVariformId);
        if (flexFields.isEmpty()) {
            return;
        }
        addCenteredString(inPane, ViewHelper.getTranslation(inGroup));
        for (MetafieldId field : flexFields) {
            Object value = ViewHelper.getEntityFieldValue(inEntityName, inPrimaryKey, field);
            _panes[inPane].add(ULCBoxPane.BOX_LEFT_TOP, new ULCLabel(MetafieldPresentationUtils.getFieldLongName(null, field)));
            _panes[inPane].add(ULCBoxPane.BOX_LEFT_TOP, new ULCLabel(value == null ? "" : String.valueOf(value)));
        }
    }

    public void addSubPanel(String inName, ULCComponent inComponent) {
        _subPanels.addTab(inName, inComponent);
    }

    /** The ids of the fields of the form whose id names a flex field. */
    public static List<MetafieldId> getFlexFieldIds(String inVariformId) {
        List<MetafieldId> ids = new ArrayList<MetafieldId>();
        Form form = new FormProvider().findForm(inVariformId);
        if (form != null) {
            for (FieldUsage usage : form.getFieldUsages()) {
                if (usage.getMetafieldId().getFieldId().contains("Flex")) {
                    ids.add(usage.getMetafieldId());
                }
            }
        }
        return ids;
    }
}
