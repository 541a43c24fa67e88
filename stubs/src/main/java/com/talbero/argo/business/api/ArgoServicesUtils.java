// Stand-in for the platform class com.talbero.argo.business.api.ArgoServicesUtils.
package com.talbero.argo.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.ServicesField;
import com.talbero.services.business.rules.Flag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Helpers over the services (events, holds). */
public final class ArgoServicesUtils {

    public static final MetafieldId FLGTYP_ID = MetafieldIdFactory.valueOf("flgtypId");
    /** The id (natural key) of the entity a hold is applied to. */
    public static final MetafieldId FLAG_APPLIED_TO_ID = MetafieldIdFactory.valueOf("flagAppliedToId");
    public static final MetafieldId FLAG_NOTE = MetafieldIdFactory.valueOf("flagNote");

    private ArgoServicesUtils() {
    }

    /**
     * One value object (entity Flag) per hold in force (a flag, as the services manager answers them): its flag type's id,
     * the entity it is applied to (kind, key and id) and its note.
     */
    public static List createVosForImpediments(Collection inImpediments) {
        List list = new ArrayList();
        for (Object impediment : inImpediments) {
            Flag flag = (Flag) impediment;
            ValueObject vao = new ValueObject("Flag", flag.getPrimaryKey());
            vao.setFieldValue(FLGTYP_ID, flag.getFlagFlagType() == null ? null : flag.getFlagFlagType().getFlgtypId());
            vao.setFieldValue(ServicesField.FLAG_APPLIED_TO_CLASS, flag.getFlagAppliedToClass());
            vao.setFieldValue(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, flag.getFlagAppliedToPrimaryKey());
            vao.setFieldValue(FLAG_APPLIED_TO_ID, appliedToId(flag));
            vao.setFieldValue(FLAG_NOTE, flag.getFlagNote());
            list.add(vao);
        }
        return list;
    }

    /** The natural key's value of the entity the flag is applied to; null when the entity or its natural key is not known. */
    private static Object appliedToId(Flag inFlag) {
        Class kind = inFlag.getFlagAppliedToClass() == null ? null : inFlag.getFlagAppliedToClass().getDomainClass();
        Entity entity = kind == null || inFlag.getFlagAppliedToPrimaryKey() == null ? null
                : (Entity) HibernateApi.getInstance().get(kind, inFlag.getFlagAppliedToPrimaryKey());
        return entity == null || entity.getNaturalKeyField() == null ? null : entity.getFieldValue(entity.getNaturalKeyField());
    }
}
