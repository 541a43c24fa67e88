// Stand-in for the platform class com.talbero.argo.business.api.report.ReportManager.
package com.talbero.argo.business.api.report;

public interface ReportManager {
}
