// Stand-in for the platform class com.talbero.argo.business.reference.MasterBizUnit.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

/** A company in one role, of which each scope has its scoped business unit. */
public class MasterBizUnit extends ReferenceEntity {

    private Long bizuGkey;
    private String bizuId;
    private String bizuName;
    private BizRoleEnum bizuRole;

    public Serializable getPrimaryKey() {
        return bizuGkey;
    }

    private static final MetafieldId BIZU_ID = MetafieldIdFactory.valueOf("bizuId");
    private static final MetafieldId BIZU_ROLE = MetafieldIdFactory.valueOf("bizuRole");

    /** The company of the id and role, created when there is none. */
    public static MasterBizUnit findOrCreateMasterBizUnit(String inId, String inName, BizRoleEnum inRole) {
        DomainQuery dq = QueryUtils.createDomainQuery("MasterBizUnit").addDqPredicate(PredicateFactory.eq(BIZU_ID, inId))
                .addDqPredicate(PredicateFactory.eq(BIZU_ROLE, inRole));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!found.isEmpty()) {
            return (MasterBizUnit) found.get(0);
        }
        MasterBizUnit bizu = new MasterBizUnit();
        bizu.setBizuId(inId);
        bizu.setBizuName(inName);
        bizu.setBizuRole(inRole);
        HibernateApi.getInstance().save(bizu);
        return bizu;
    }

    public Long getBizuGkey() {
        return bizuGkey;
    }

    protected void setBizuGkey(Long inBizuGkey) {
        bizuGkey = inBizuGkey;
    }

    public String getBizuId() {
        return bizuId;
    }

    public void setBizuId(String inBizuId) {
        bizuId = inBizuId;
    }

    public String getBizuName() {
        return bizuName;
    }

    public void setBizuName(String inBizuName) {
        bizuName = inBizuName;
    }

    public BizRoleEnum getBizuRole() {
        return bizuRole;
    }

    public void setBizuRole(BizRoleEnum inBizuRole) {
        bizuRole = inBizuRole;
    }
}
