// Stand-in for the platform class com.talbero.framework.util.BatchKeys.
package com.talbero.framework.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Keys handed out in batches of at most a given size.
 */
public class BatchKeys<T> {

    private final T[] _keys;
    private final int _batchSize;
    private int _next;

    public BatchKeys(T[] inKeys, int inBatchSize) {
        _keys = inKeys;
        _batchSize = Math.max(1, inBatchSize);
    }

    public boolean hasNext() {
        return _next < _keys.length;
    }

    public T[] next() {
        int end = Math.min(_next + _batchSize, _keys.length);
        T[] batch = Arrays.copyOfRange(_keys, _next, end);
        _next = end;
        return batch;
    }

    /** All batches, from the first. */
    public Iterator<T[]> getIterator() {
        List<T[]> batches = new ArrayList<T[]>();
        for (int from = 0; from < _keys.length; from += _batchSize) {
            batches.add(Arrays.copyOfRange(_keys, from, Math.min(from + _batchSize, _keys.length)));
        }
        return batches.iterator();
    }
}
