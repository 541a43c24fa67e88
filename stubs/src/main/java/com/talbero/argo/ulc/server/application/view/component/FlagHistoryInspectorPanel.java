// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.FlagHistoryInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;
import org.hibernate.metadata.ClassMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The flags (holds and permissions) applied to an entity, when flags are mapped (the note of each flag found, one a line).
 */
public class FlagHistoryInspectorPanel extends AbstractInspectorPanel {

    private final Serializable _primaryKey;
    private final String _entityName;

    public FlagHistoryInspectorPanel(Serializable inPrimaryKey, String inEntityName) {
        _primaryKey = inPrimaryKey;
        _entityName = inEntityName;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(com.talbero.argo.ArgoPropertyKeys.FLAG_HISTORY);
    }

    protected ULCComponent createComponent() {
        final List<String> rows = new ArrayList<String>();
        ClassMetadata meta = HibernateApi.getInstance().getSessionFactory().getClassMetadata("com.talbero.services.business.rules.Flag");
        if (meta != null && Arrays.asList(meta.getPropertyNames()).containsAll(Arrays.asList("flagAppliedToPrimaryKey"))) {
            new PersistenceTemplate(FrameworkPresentationUtils.getUserContext()).invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    DomainQuery dq = QueryUtils.createDomainQuery("Flag")
                            .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("flagAppliedToPrimaryKey"), _primaryKey));
                    for (Object found : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
                        rows.add(String.valueOf(((Entity) found).getFieldValue(MetafieldIdFactory.valueOf("flagNote"))));
                    }
                }
            });
        }
        ULCBoxPane pane = new ULCBoxPane(true);
        for (String row : rows) {
            pane.add(ULCBoxPane.BOX_LEFT_TOP, new ULCLabel(row));
        }
        return pane;
    }
}
