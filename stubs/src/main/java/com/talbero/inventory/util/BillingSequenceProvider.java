// Stand-in for the platform class com.talbero.inventory.util.BillingSequenceProvider.
package com.talbero.inventory.util;

public class BillingSequenceProvider {
    private static final java.util.concurrent.atomic.AtomicLong BATCH_SEQ = new java.util.concurrent.atomic.AtomicLong();

    /** The next billing batch id (1, 2, ... for the life of the process). */
    public Long getBatchNextSeqValue() {
        return BATCH_SEQ.incrementAndGet();
    }
}
