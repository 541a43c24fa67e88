package com.talbero.vessel.ulc.server.application.view.form.inspector;

import com.talbero.argo.ulc.server.application.view.form.inspector.DefaultArgoInspectorVariformUiCommandLayoutStrategy;
import com.talbero.framework.presentation.FrameworkPresentationUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link DefaultArgoInspectorVariformUiCommandLayoutStrategy} that excludes specific
 * table variforms from being rendered.
 */
public class VesselVisitInspectorVariformUiCommandLayoutStrategy extends DefaultArgoInspectorVariformUiCommandLayoutStrategy {
    /**
     * Map Variform label to table variform Id
     */
    private static final Map<String, String> VARIFORM_PANEL_LABEL_MAP = new HashMap<String, String>() {{
        put("Holds/Perms", "TABLE_VESSEL_VISIT_HOLDS_PERMS_INSPECTOR");
    }};

    /**
     * Set of excluded variform Ids that should not be rendered
     */
    private static Set<String> EXCLUDE_VARIFORM_ID_SET = new HashSet<String>() {{
        add("TABLE_VESSEL_VISIT_HOLDS_PERMS_INSPECTOR");
    }};

    @Override
    public void refreshCurrentInspection() {
        // Header views are disposed before fields and values are rebuilt, so the header is then
        // populated from the refreshed values.
        disposeAndClearHeaderViews();
        populateFields();
        getController().refreshValues();
        populateHeader();

        int selectedIndex = getInspectionsList().getSelectedIndex();
        // The size and non-negative checks keep a cleared selection (-1) or a stale index from
        // being used against the list model.
        if (getInspectionsList().getModel() != null && getInspectionsList().getModel().getSize() > selectedIndex && selectedIndex >= 0) {
            String selectedVariformId = VARIFORM_PANEL_LABEL_MAP.get(getInspectionsList().getSelectedValue());
            // The variform id comes from the label shown in the list, so labels absent from the
            // map are refreshed as ordinary inspections.
            boolean isTableVariform = selectedVariformId != null && FrameworkPresentationUtils.doesVariformIdBelongToTable(selectedVariformId);
            if (!isTableVariform || !EXCLUDE_VARIFORM_ID_SET.contains(selectedVariformId)) {
                super.refreshCurrentInspection();
            }
        }
    }
}
