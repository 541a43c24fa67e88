package com.talbero.vessel.business.schedule;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out voyage numbers for test visits: six digits, different on each call, also across providers.
 */
public class VoyageIdProvider {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() % 900000L));

    public String getNextVoyageId() {
        // Masking the sign bit keeps the value non-negative after overflow, so ids always fall
        // between 100000 and 999999.
        return String.valueOf(100000 + (NEXT.getAndIncrement() & Integer.MAX_VALUE) % 900000);
    }
}
