// Stand-in for the platform class com.talbero.argo.business.api.ArgoServicesUtils.
package com.talbero.argo.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Helpers over the services (events, holds). */
public final class ArgoServicesUtils {

    public static final MetafieldId FLGTYP_ID = MetafieldIdFactory.valueOf("flgtypId");

    private ArgoServicesUtils() {
    }

    /** One value object (entity FlagType, field flgtypId) per hold in force. */
    public static List createVosForImpediments(Collection inImpediments) {
        List list = new ArrayList();
        for (Object holdId : inImpediments) {
            ValueObject vao = new ValueObject("FlagType");
            vao.setFieldValue(FLGTYP_ID, holdId);
            list.add(vao);
        }
        return list;
    }
}
