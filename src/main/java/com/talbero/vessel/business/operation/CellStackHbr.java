/*
 * Persistent fields that CellStack adds to ShipStack: first and last lid indexes and a groove
 * number. Each is a nullable Long with a public getter and a protected setter.
 */
package com.talbero.vessel.business.operation;

import java.io.Serializable;

/**
 *     CellStack
 *   ------------
 *     long   cstLidIndexFirst
 *     long   cstLidIndexLast
 *     long   cstGroove:  Groove number for this cell stack.
 */

abstract public class CellStackHbr
        extends ShipStack
        implements Serializable {

    private Long cstLidIndexFirst;
    private Long cstLidIndexLast;
    /**
     * CellStack.updateOrCreateCellStack writes this on every update. CellSection converts between
     * grooves and column indexes.
     */
    private Long cstGroove;

    public Long getCstLidIndexFirst() {
        return cstLidIndexFirst;
    }

    protected void setCstLidIndexFirst(Long cstLidIndexFirst) {
        this.cstLidIndexFirst = cstLidIndexFirst;
    }

    public Long getCstLidIndexLast() {
        return cstLidIndexLast;
    }

    protected void setCstLidIndexLast(Long cstLidIndexLast) {
        this.cstLidIndexLast = cstLidIndexLast;
    }

    public Long getCstGroove() {
        return cstGroove;
    }

    protected void setCstGroove(Long cstGroove) {
        this.cstGroove = cstGroove;
    }
}
