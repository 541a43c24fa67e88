// Stand-in for the platform class com.talbero.inventory.business.units.EquipmentState.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.util.List;

/** The state of a piece of equipment within an operator: its equipment operator and owner. */
public class EquipmentState extends HibernatingEntity {

    private Long eqsGkey;
    private Equipment eqsEquipment;
    private Operator eqsOperator;
    private ScopedBizUnit eqsEqOperator;
    private ScopedBizUnit eqsEqOwner;
    private DataSourceEnum eqsDataSource;

    public Serializable getPrimaryKey() {
        return eqsGkey;
    }

    public Long getEqsGkey() {
        return eqsGkey;
    }

    protected void setEqsGkey(Long inValue) {
        eqsGkey = inValue;
    }

    public Equipment getEqsEquipment() {
        return eqsEquipment;
    }

    protected void setEqsEquipment(Equipment inValue) {
        eqsEquipment = inValue;
    }

    public Operator getEqsOperator() {
        return eqsOperator;
    }

    protected void setEqsOperator(Operator inValue) {
        eqsOperator = inValue;
    }

    public ScopedBizUnit getEqsEqOperator() {
        return eqsEqOperator;
    }

    protected void setEqsEqOperator(ScopedBizUnit inValue) {
        eqsEqOperator = inValue;
    }

    public ScopedBizUnit getEqsEqOwner() {
        return eqsEqOwner;
    }

    protected void setEqsEqOwner(ScopedBizUnit inValue) {
        eqsEqOwner = inValue;
    }

    public DataSourceEnum getEqsDataSource() {
        return eqsDataSource;
    }

    protected void setEqsDataSource(DataSourceEnum inValue) {
        eqsDataSource = inValue;
    }

    /** The equipment's state within the operator, created when missing. */
    public static EquipmentState findOrCreateEquipmentState(Equipment inEquipment, Operator inOperator) {
        DomainQuery dq = QueryUtils.createDomainQuery("EquipmentState")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("eqsEquipment"), inEquipment.getEqGkey()));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (!found.isEmpty()) {
            return (EquipmentState) found.get(0);
        }
        EquipmentState state = new EquipmentState();
        state.setEqsEquipment(inEquipment);
        state.setEqsOperator(inOperator);
        HibernateApi.getInstance().save(state);
        return state;
    }

    /** Sets the equipment's operator (here and on the equipment), noting where the change came from. */
    public void upgradeEquipmentOperator(LineOperator inOperator, DataSourceEnum inSource) {
        eqsEqOperator = inOperator;
        eqsDataSource = inSource;
        eqsEquipment.setEquipmentOperator(inOperator);
    }

    /** Sets the equipment's owner (here and on the equipment), noting where the change came from. */
    public void upgradeEquipmentOwner(LineOperator inOwner, DataSourceEnum inSource) {
        eqsEqOwner = inOwner;
        eqsDataSource = inSource;
        eqsEquipment.setEquipmentOwner(inOwner);
    }
}
