// Stand-in for the platform class com.talbero.framework.query.common.api.QueryResult.
package com.talbero.framework.query.common.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/** The rows a values query found: each row the values of the query's fields, in their order. */
public interface QueryResult extends Serializable {

    Object getValue(int inRow, MetafieldId inField);

    Object getValue(int inRow, int inColumn);

    ValueHolder getValueHolder(int inRow);

    /** The rows, each an Object[] of the field values. */
    Iterator getIterator();

    /** The value holders of the rows (raw: callers read them as value objects). */
    List getRetrievedResults();

    /** The index of the first row (0). */
    int getFirstResult();

    /** The index of the last row (-1 when there is none). */
    int getLastResult();

    int getCurrentResultCount();

    int getTotalResultCount();
}
