// Stand-in for the platform class com.talbero.spatial.business.model.BinType.
package com.talbero.spatial.business.model;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;

import java.io.Serializable;

/** The type of a bin (model, block, section, stack) within a bin context, with its level in the model. */
public class BinType extends HibernatingEntity {

    private Long btpGkey;
    private String btpId;
    private String btpDescription;
    private Boolean btpIsBuiltIn;
    private Long btpLevel;
    private BinContext btpContext;

    public Serializable getPrimaryKey() {
        return btpGkey;
    }

    public Long getBtpGkey() {
        return btpGkey;
    }

    protected void setBtpGkey(Long inBtpGkey) {
        btpGkey = inBtpGkey;
    }

    public String getBtpId() {
        return btpId;
    }

    protected void setBtpId(String inBtpId) {
        btpId = inBtpId;
    }

    public String getBtpDescription() {
        return btpDescription;
    }

    protected void setBtpDescription(String inBtpDescription) {
        btpDescription = inBtpDescription;
    }

    public Boolean getBtpIsBuiltIn() {
        return btpIsBuiltIn;
    }

    protected void setBtpIsBuiltIn(Boolean inBtpIsBuiltIn) {
        btpIsBuiltIn = inBtpIsBuiltIn;
    }

    public Long getBtpLevel() {
        return btpLevel;
    }

    protected void setBtpLevel(Long inBtpLevel) {
        btpLevel = inBtpLevel;
    }

    public BinContext getBtpContext() {
        return btpContext;
    }

    protected void setBtpContext(BinContext inBtpContext) {
        btpContext = inBtpContext;
    }

    public static BinType findBinType(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("BinType").addDqPredicate(PredicateFactory.eq(BinField.BTP_ID, inId));
        return (BinType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static BinType findOrCreateBinType(String inId, boolean inIsBuiltIn, String inDescription, long inLevel, BinContext inContext,
                                              boolean inFlush) {
        BinType type = findBinType(inId);
        if (type == null) {
            type = new BinType();
            type.setBtpId(inId);
            type.setBtpIsBuiltIn(inIsBuiltIn);
            type.setBtpDescription(inDescription);
            type.setBtpLevel(inLevel);
            type.setBtpContext(inContext);
            HibernateApi.getInstance().save(type);
            if (inFlush) {
                HibernateApi.getInstance().flush();
            }
        }
        return type;
    }

}
