// Stand-in for the platform class com.talbero.argo.business.api.IEdiExporter.
package com.talbero.argo.business.api;

import com.talbero.argo.business.portal.EdiExtractDao;

/** Builds the XML of an outgoing EDI message into the extract. */
public interface IEdiExporter {

    void produceXml(EdiExtractDao inOutExtractDao);
}
