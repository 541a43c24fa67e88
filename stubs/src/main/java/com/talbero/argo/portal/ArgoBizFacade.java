// Stand-in for the platform class com.talbero.argo.portal.ArgoBizFacade.
package com.talbero.argo.portal;

import com.talbero.argo.business.model.Facility;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;

/**
 * Reads the answers from the argo entities in a transaction of the given user.
 */
public class ArgoBizFacade implements IArgoBizFacade {

    public boolean getFacilityIsNonOperational(UserContext inUserContext, MessageCollector inOutMessageCollector,
                                               final Serializable inFcyGkey) {
        final boolean[] result = new boolean[1];
        new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Facility fcy = inFcyGkey == null ? null : (Facility) HibernateApi.getInstance().get(Facility.class, inFcyGkey);
                result[0] = fcy != null && Boolean.TRUE.equals(fcy.getFcyIsNonOperational());
            }
        });
        return result[0];
    }
}
