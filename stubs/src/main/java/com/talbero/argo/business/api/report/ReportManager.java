// Stand-in for the platform class com.talbero.argo.business.api.report.ReportManager.
package com.talbero.argo.business.api.report;

import com.talbero.argo.portal.reports.IReportableEntity;

/** Reporting services (bean bizReportManager). */
public interface ReportManager {

    IReportableEntity getReportableEntity(String inEntityName);
}
