// Stand-in for the platform class com.talbero.argo.business.api.EdiPoster.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizViolation;
import org.apache.xmlbeans.XmlObject;

/** Posts one EDI message to the domain model. */
public interface EdiPoster {

    HibernatingEntity postToDomainModel(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject) throws BizViolation;
}
