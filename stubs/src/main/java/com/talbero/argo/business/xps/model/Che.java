// Stand-in for the platform class com.talbero.argo.business.xps.model.Che.
package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

/** A piece of container handling equipment (crane, straddle, ...) as the crane system knows it. */
public class Che extends HibernatingEntity {

    private Long cheGkey;
    private Long cheId;
    private Long chePkey;
    private Long cheKind;
    private String cheShortName;
    private String cheFullName;
    private String cheLoginName;
    private Long chePowPkey;
    private Yard cheYard;
    private LifeCycleStateEnum xpeCheLifeCycleState = LifeCycleStateEnum.ACTIVE;

    public Serializable getPrimaryKey() {
        return cheGkey;
    }

    private static final MetafieldId CHE_ID = MetafieldIdFactory.valueOf("cheId");
    private static final MetafieldId CHE_SHORT_NAME = MetafieldIdFactory.valueOf("cheShortName");
    private static final MetafieldId CHE_YARD_YRD_GKEY = MetafieldIdFactory.valueOf("cheYard.yrdGkey");

    public static Che hydrate(Serializable inPrimaryKey) {
        return (Che) HibernateApi.getInstance().load(Che.class, inPrimaryKey);
    }

    public static Che findByGkey(Long inGkey) {
        return (Che) HibernateApi.getInstance().get(Che.class, inGkey);
    }

    public static Che findChe(Long inCheId, Yard inYard) {
        DomainQuery dq = QueryUtils.createDomainQuery("Che").addDqPredicate(PredicateFactory.eq(CHE_ID, inCheId))
                .addDqPredicate(PredicateFactory.eq(CHE_YARD_YRD_GKEY, inYard.getYrdGkey()));
        return (Che) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /** The yard's che of the short name; created (and saved when asked) when there is none. */
    public static Che findOrCreateChe(String inShortName, Yard inYard, boolean inSave) {
        DomainQuery dq = QueryUtils.createDomainQuery("Che").addDqPredicate(PredicateFactory.eq(CHE_SHORT_NAME, inShortName))
                .addDqPredicate(PredicateFactory.eq(CHE_YARD_YRD_GKEY, inYard.getYrdGkey()));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!found.isEmpty()) {
            return (Che) found.get(0);
        }
        Che che = new Che();
        che.setCheShortName(inShortName);
        che.setCheYard(inYard);
        if (inSave) {
            HibernateApi.getInstance().save(che);
        }
        return che;
    }

    public Long getCheGkey() {
        return cheGkey;
    }

    protected void setCheGkey(Long inCheGkey) {
        cheGkey = inCheGkey;
    }

    public Long getCheId() {
        return cheId;
    }

    public void setCheId(Long inCheId) {
        cheId = inCheId;
    }

    public Long getChePkey() {
        return chePkey;
    }

    public void setChePkey(Long inChePkey) {
        chePkey = inChePkey;
    }

    public Long getCheKind() {
        return cheKind;
    }

    public void setCheKind(Long inCheKind) {
        cheKind = inCheKind;
    }

    public String getCheShortName() {
        return cheShortName;
    }

    public void setCheShortName(String inCheShortName) {
        cheShortName = inCheShortName;
    }

    public String getCheFullName() {
        return cheFullName;
    }

    public void setCheFullName(String inCheFullName) {
        cheFullName = inCheFullName;
    }

    public String getCheLoginName() {
        return cheLoginName;
    }

    public void setCheLoginName(String inCheLoginName) {
        cheLoginName = inCheLoginName;
    }

    public Long getChePowPkey() {
        return chePowPkey;
    }

    public void setChePowPkey(Long inChePowPkey) {
        chePowPkey = inChePowPkey;
    }

    public Yard getCheYard() {
        return cheYard;
    }

    public void setCheYard(Yard inCheYard) {
        cheYard = inCheYard;
    }

    public LifeCycleStateEnum getXpeCheLifeCycleState() {
        return xpeCheLifeCycleState;
    }

    public void setXpeCheLifeCycleState(LifeCycleStateEnum inXpeCheLifeCycleState) {
        xpeCheLifeCycleState = inXpeCheLifeCycleState;
    }
}
