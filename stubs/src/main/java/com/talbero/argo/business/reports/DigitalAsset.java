// Stand-in for the platform class com.talbero.argo.business.reports.DigitalAsset.
package com.talbero.argo.business.reports;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

/** A stored document (such as groovy code) that the system loads by id. */
public class DigitalAsset extends HibernatingEntity {

    private Long daGkey;
    private String daId;
    private String daFormat;
    private String daContents;

    public Serializable getPrimaryKey() {
        return daGkey;
    }

    private static final MetafieldId DA_ID = MetafieldIdFactory.valueOf("daId");
    private static final MetafieldId DA_FORMAT = MetafieldIdFactory.valueOf("daFormat");

    /** Format of an asset that holds groovy code. */
    public static final String FORMAT_GROOVY = "GROOVY";

    public static DigitalAsset findGroovyClass(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("DigitalAsset").addDqPredicate(PredicateFactory.eq(DA_ID, inId))
                .addDqPredicate(PredicateFactory.eq(DA_FORMAT, FORMAT_GROOVY));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (DigitalAsset) found.get(0);
    }

    public Long getDaGkey() {
        return daGkey;
    }

    protected void setDaGkey(Long inDaGkey) {
        daGkey = inDaGkey;
    }

    public String getDaId() {
        return daId;
    }

    public void setDaId(String inDaId) {
        daId = inDaId;
    }

    public String getDaFormat() {
        return daFormat;
    }

    public void setDaFormat(String inDaFormat) {
        daFormat = inDaFormat;
    }

    public String getDaContents() {
        return daContents;
    }

    public void setDaContents(String inDaContents) {
        daContents = inDaContents;
    }
}
