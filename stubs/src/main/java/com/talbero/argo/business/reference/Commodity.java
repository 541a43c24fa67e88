// Stand-in for the platform class com.talbero.argo.business.reference.Commodity.
package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class Commodity extends ReferenceEntity {

    private Long cmdyGkey;
    private String cmdyId;
    private String cmdyDescription;
    private Boolean cmdyIsNonReefer;

    public Serializable getPrimaryKey() {
        return cmdyGkey;
    }

    private static final MetafieldId CMDY_ID = MetafieldIdFactory.valueOf("cmdyId");

    public static Commodity findCommodity(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("Commodity").addDqPredicate(PredicateFactory.eq(CMDY_ID, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (Commodity) found.get(0);
    }

    public static Commodity findOrCreateCommodity(String inId) {
        Commodity cmdy = findCommodity(inId);
        if (cmdy == null) {
            cmdy = new Commodity();
            cmdy.setCmdyId(inId);
            cmdy.setCmdyDescription(inId);
            HibernateApi.getInstance().save(cmdy);
        }
        return cmdy;
    }

    public Long getCmdyGkey() {
        return cmdyGkey;
    }

    protected void setCmdyGkey(Long inCmdyGkey) {
        cmdyGkey = inCmdyGkey;
    }

    public String getCmdyId() {
        return cmdyId;
    }

    public void setCmdyId(String inCmdyId) {
        cmdyId = inCmdyId;
    }

    public String getCmdyDescription() {
        return cmdyDescription;
    }

    public void setCmdyDescription(String inCmdyDescription) {
        cmdyDescription = inCmdyDescription;
    }

    public Boolean getCmdyIsNonReefer() {
        return cmdyIsNonReefer;
    }

    public void setCmdyIsNonReefer(Boolean inCmdyIsNonReefer) {
        cmdyIsNonReefer = inCmdyIsNonReefer;
    }
}
