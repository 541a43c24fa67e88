// Stand-in for the platform class com.talbero.argo.business.pea.ReportManagerPea.
package com.talbero.argo.business.pea;

import com.talbero.argo.business.api.report.ReportManager;
import com.talbero.argo.portal.reports.IReportableEntity;
import com.talbero.argo.portal.reports.IReportableField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import org.hibernate.metadata.ClassMetadata;

import java.util.Map;
import java.util.TreeMap;

/** Reporting (bean bizReportManager): an entity's reportable fields are its mapped properties. */
public class ReportManagerPea implements ReportManager {

    public IReportableEntity getReportableEntity(final String inEntityName) {
        final Map<String, IReportableField> fields = new TreeMap<String, IReportableField>();
        Map all = HibernateApi.getInstance().getSessionFactory().getAllClassMetadata();
        for (Object o : all.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String name = (String) entry.getKey();
            if (name.equals(inEntityName) || name.endsWith("." + inEntityName)) {
                for (String prop : ((ClassMetadata) entry.getValue()).getPropertyNames()) {
                    final MetafieldId id = MetafieldIdFactory.valueOf(prop);
                    fields.put(prop, new IReportableField() {
                        public MetafieldId getMetafieldId() {
                            return id;
                        }
                    });
                }
            }
        }
        return new IReportableEntity() {
            public String getDisplayName() {
                return inEntityName;
            }

            public Map<String, IReportableField> getAllReportableFields() {
                return fields;
            }
        };
    }
}
