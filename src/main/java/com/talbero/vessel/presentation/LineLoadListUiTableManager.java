/*
 * Lists line load lists, leaving out those whose sender id equals the EDI constant. Rows with no
 * sender id are kept through an explicit null check joined to the not-equal test.
 */
package com.talbero.vessel.presentation;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.vessel.VesselField;

@SuppressWarnings({"unused", "serial"})

public class LineLoadListUiTableManager extends DefaultSharedUiTableManager {
    // Sender id whose load lists are hidden from this table.
    private static final String EDI = "LOADPOSTER";

    @Override
    public DataQuery createQuery() {

        DomainQuery dataQuery = (DomainQuery) super.createQuery();

        final Disjunction disjunction = PredicateFactoryBase.disjunction();
        disjunction.add(PredicateFactory.ne(VesselField.LINELL_SENDER_ID, EDI)); // either it isn't EDI
        disjunction.add(PredicateFactory.eq(VesselField.LINELL_SENDER_ID, null)); // or it has no sender
        dataQuery.addDqPredicate(disjunction);

        return dataQuery;
    }
}
