// Stand-in for the platform class com.talbero.argo.portal.reports.IReportableField.
package com.talbero.argo.portal.reports;

import com.talbero.framework.metafields.MetafieldId;

/**
 * A field that reports may show.
 */
public interface IReportableField {

    MetafieldId getMetafieldId();
}
