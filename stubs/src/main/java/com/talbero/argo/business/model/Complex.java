// Stand-in for the platform class com.talbero.argo.business.model.Complex.
package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

public class Complex extends HibernatingEntity {

    private Long cpxGkey;
    private String cpxId;
    private String cpxName;
    private Operator cpxOperator;
    private String cpxTimeZoneId;

    public Serializable getPrimaryKey() {
        return cpxGkey;
    }

    private static final MetafieldId CPX_ID = MetafieldIdFactory.valueOf("cpxId");

    public static Complex hydrate(Serializable inPrimaryKey) {
        return (Complex) HibernateApi.getInstance().load(Complex.class, inPrimaryKey);
    }

    public static Complex findComplex(String inCpxId) {
        DomainQuery dq = QueryUtils.createDomainQuery("Complex").addDqPredicate(PredicateFactory.eq(CPX_ID, inCpxId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (Complex) found.get(0);
    }

    /** The complex's time zone; the JVM's zone while none is set. */
    public TimeZone getTimeZone() {
        return cpxTimeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(cpxTimeZoneId);
    }

    public String getId() {
        return cpxId;
    }

    public Long getCpxGkey() {
        return cpxGkey;
    }

    protected void setCpxGkey(Long inCpxGkey) {
        cpxGkey = inCpxGkey;
    }

    public String getCpxId() {
        return cpxId;
    }

    public void setCpxId(String inCpxId) {
        cpxId = inCpxId;
    }

    public String getCpxName() {
        return cpxName;
    }

    public void setCpxName(String inCpxName) {
        cpxName = inCpxName;
    }

    public Operator getCpxOperator() {
        return cpxOperator;
    }

    public void setCpxOperator(Operator inCpxOperator) {
        cpxOperator = inCpxOperator;
    }

    public String getCpxTimeZoneId() {
        return cpxTimeZoneId;
    }

    public void setCpxTimeZoneId(String inCpxTimeZoneId) {
        cpxTimeZoneId = inCpxTimeZoneId;
    }
}
