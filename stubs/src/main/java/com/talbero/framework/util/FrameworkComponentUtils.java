// Stand-in for the platform class com.talbero.framework.util.FrameworkComponentUtils.
package com.talbero.framework.util;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.metafield.business.DbMetafield;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;

public class FrameworkComponentUtils {

    private FrameworkComponentUtils() {
    }

    /** Registers the field definitions kept in the database (DbMetafield) with the metafield dictionary. */
    public static void refreshMetafieldDictionary(UserContext inUserContext, boolean inNotifyCluster) {
        final IMetafieldDictionary dictionary = Roastery.getMetafieldDictionary();
        dictionary.clearRegistered();
        new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (Object row : HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("DbMetafield"))) {
                    DbMetafield definition = (DbMetafield) row;
                    Metafield metafield = new Metafield(MetafieldIdFactory.valueOf(definition.getMfdoId()), 0);
                    metafield.setHidden(Boolean.TRUE.equals(definition.getMfdoHidden()));
                    if (definition.getMfdoGroupId() != null) {
                        metafield.setCustomGroup(definition.getMfdoGroupId());
                    }
                    dictionary.registerMetafield(metafield);
                }
            }
        });
    }
}
