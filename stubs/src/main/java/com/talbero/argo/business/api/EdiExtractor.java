// Stand-in for the platform class com.talbero.argo.business.api.EdiExtractor.
package com.talbero.argo.business.api;

import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

/** Selects and extracts the records of an outgoing EDI message. */
public interface EdiExtractor {

    void select(EdiExtractDao inEdiExtractDao) throws BizViolation;

    void extractTransaction(EdiExtractDao inEdiExtractDao, Serializable inEntityGkey) throws BizViolation;

    Class getExtractorBaseEntityClass();

    String addMultipleMailBox(EdiExtractDao inEdiExtractDao, String inEdiText, String inAddMlbxReceiverId) throws BizViolation;
}
