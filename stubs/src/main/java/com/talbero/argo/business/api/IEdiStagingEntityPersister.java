// Stand-in for the platform class com.talbero.argo.business.api.IEdiStagingEntityPersister.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernatingEntity;
import org.apache.xmlbeans.XmlObject;

import java.io.Serializable;
import java.util.HashMap;

/** Keeps the staging record (line list row) of a posted EDI transaction. */
public interface IEdiStagingEntityPersister {

    HibernatingEntity createOrUpdateStagingEntity(EdiPostingContext inEdiPostingContext, XmlObject inTransaction,
                                                  HashMap<MetafieldId, Serializable> inResolvedValuesMap);
}
