package com.talbero.vessel.web;

/**
 * This interface used for Operation selection. It holds the
 * different Operation selection constants.
 *
 *
 */
public interface IHCOperationSelection {
     /**
      * Each code is a single, distinct letter, so one code names exactly one operation.
      */
     final String LOAD_OPERATION  = "L";
     final String SHIFT_OPERATION  = "S";
     final String DISCHARGE_OPERATION = "D";
     final String ORPHAN_OPERATION  = "O";
     final String ACTIVITY_OPERATION = "A";

}
