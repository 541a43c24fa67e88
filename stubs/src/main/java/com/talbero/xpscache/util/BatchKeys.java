// Stand-in for the platform class com.talbero.xpscache.util.BatchKeys.
package com.talbero.xpscache.util;

/** Keys handed out in batches of at most a given size (the framework's batches, as the XPS cache names them). */
public class BatchKeys<T> extends com.talbero.framework.util.BatchKeys<T> {

    public BatchKeys(T[] inKeys, int inBatchSize) {
        super(inKeys, inBatchSize);
    }
}
