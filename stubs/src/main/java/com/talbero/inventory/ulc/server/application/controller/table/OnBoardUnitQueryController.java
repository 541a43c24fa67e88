// Stand-in for the platform class com.talbero.inventory.ulc.server.application.controller.table.OnBoardUnitQueryController.
package com.talbero.inventory.ulc.server.application.controller.table;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;

/**
 * A table of the units on board a carrier visit. The entity gkey names what the table is shown
 * for; the carrier visit's gkey is kept in _cvGkey (the entity gkey itself unless a subclass
 * resolves it otherwise).
 */
public class OnBoardUnitQueryController extends UnitQueryTableViewController {

    protected Serializable _cvGkey;
    private Serializable _entityGkey;

    public OnBoardUnitQueryController(String inTableVariformId) {
        super(inTableVariformId);
    }

    public Serializable getEntityGkey() {
        return _entityGkey;
    }

    public void setEntityGkey(Serializable inEntityGkey) {
        _entityGkey = inEntityGkey;
        _cvGkey = inEntityGkey;
    }

    /** Units positioned on the carrier visit (all units on vessels while none is set). */
    protected DataQuery createQuery() {
        DomainQuery dq = new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition())
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL));
        if (_cvGkey != null) {
            dq.addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, _cvGkey));
        }
        return dq;
    }
}
