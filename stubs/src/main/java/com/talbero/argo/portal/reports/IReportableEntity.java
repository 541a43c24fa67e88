// Stand-in for the platform class com.talbero.argo.portal.reports.IReportableEntity.
package com.talbero.argo.portal.reports;

import java.util.Map;

/**
 * An entity that reports may show, with its reportable fields by name.
 */
public interface IReportableEntity {

    String getDisplayName();

    Map<String, IReportableField> getAllReportableFields();
}
