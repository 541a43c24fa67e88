// Stand-in for the platform class com.talbero.spatial.business.model.BinContext.
package com.talbero.spatial.business.model;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;

import java.io.Serializable;

/** A named context that bin types belong to (such as the stowage of containers). */
public class BinContext extends HibernatingEntity {

    private Long bcxGkey;
    private String bcxId;
    private String bcxDescription;
    private Boolean bcxIsBuiltIn;

    public Serializable getPrimaryKey() {
        return bcxGkey;
    }

    public Long getBcxGkey() {
        return bcxGkey;
    }

    protected void setBcxGkey(Long inBcxGkey) {
        bcxGkey = inBcxGkey;
    }

    public String getBcxId() {
        return bcxId;
    }

    protected void setBcxId(String inBcxId) {
        bcxId = inBcxId;
    }

    public String getBcxDescription() {
        return bcxDescription;
    }

    protected void setBcxDescription(String inBcxDescription) {
        bcxDescription = inBcxDescription;
    }

    public Boolean getBcxIsBuiltIn() {
        return bcxIsBuiltIn;
    }

    protected void setBcxIsBuiltIn(Boolean inBcxIsBuiltIn) {
        bcxIsBuiltIn = inBcxIsBuiltIn;
    }

    public static BinContext findBinContext(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("BinContext").addDqPredicate(PredicateFactory.eq(BinField.BCX_ID, inId));
        return (BinContext) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /** As above, through the given persistence helper. */
    public static BinContext findBinContext(String inId, HibernateApi inHibernateApi) {
        DomainQuery dq = QueryUtils.createDomainQuery("BinContext").addDqPredicate(PredicateFactory.eq(BinField.BCX_ID, inId));
        return (BinContext) inHibernateApi.getUniqueEntityByDomainQuery(dq);
    }

    public static BinContext findOrCreateBinContext(String inId, boolean inIsBuiltIn, String inDescription, boolean inFlush) {
        BinContext context = findBinContext(inId);
        if (context == null) {
            context = new BinContext();
            context.setBcxId(inId);
            context.setBcxIsBuiltIn(inIsBuiltIn);
            context.setBcxDescription(inDescription);
            HibernateApi.getInstance().save(context);
            if (inFlush) {
                HibernateApi.getInstance().flush();
            }
        }
        return context;
    }

}
