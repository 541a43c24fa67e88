// Stand-in for the platform class com.talbero.framework.query.common.impl.QueryResultImpl.
package com.talbero.framework.query.common.impl;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A query result, either of rows of field values or of value holders. */
public class QueryResultImpl implements QueryResult {

    private final List<Object[]> _rows = new ArrayList<Object[]>();
    private final List<ValueHolder> _holders = new ArrayList<ValueHolder>();
    private final int _totalCount;

    /** A result of the value holders given; a row holds a holder's values in the order they were set. */
    public QueryResultImpl(List inValueHolders) {
        for (Object holder : inValueHolders) {
            ValueHolder vh = (ValueHolder) holder;
            _holders.add(vh);
            _rows.add(vh instanceof ValueObject ? ((ValueObject) vh).getMetafieldIdValueMapCopy().values().toArray()
                    : valuesOf(vh));
        }
        _totalCount = _rows.size();
    }

    /** A result of rows (each an Object[], or a single value for one field) of the fields given. */
    public QueryResultImpl(MetafieldId[] inFields, List inRows, int inTotalCount) {
        for (Object row : inRows) {
            Object[] values = row instanceof Object[] ? (Object[]) row : new Object[]{row};
            _rows.add(values);
            ValueObject vo = new ValueObject(null);
            for (int i = 0; i < inFields.length && i < values.length; i++) {
                vo.setFieldValue(inFields[i], values[i]);
            }
            _holders.add(vo);
        }
        _totalCount = inTotalCount;
    }

    private static Object[] valuesOf(ValueHolder inHolder) {
        List<Object> values = new ArrayList<Object>();
        for (MetafieldId field : inHolder.getFields()) {
            values.add(inHolder.getFieldValue(field));
        }
        return values.toArray();
    }

    public Object getValue(int inRow, MetafieldId inField) {
        return _holders.get(inRow).getFieldValue(inField);
    }

    public Object getValue(int inRow, int inColumn) {
        return _rows.get(inRow)[inColumn];
    }

    public ValueHolder getValueHolder(int inRow) {
        return _holders.get(inRow);
    }

    public Iterator getIterator() {
        return _rows.iterator();
    }

    public List getRetrievedResults() {
        return _holders;
    }

    public int getFirstResult() {
        return 0;
    }

    public int getLastResult() {
        return _rows.size() - 1;
    }

    public int getCurrentResultCount() {
        return _rows.size();
    }

    public int getTotalResultCount() {
        return _totalCount;
    }
}
