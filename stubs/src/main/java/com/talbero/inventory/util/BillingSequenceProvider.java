// Stand-in for the platform class com.talbero.inventory.util.BillingSequenceProvider.
package com.talbero.inventory.util;

public class BillingSequenceProvider {
    private Long batchNextSeqValue;

    public Long getBatchNextSeqValue() {
        return batchNextSeqValue;
    }
}
