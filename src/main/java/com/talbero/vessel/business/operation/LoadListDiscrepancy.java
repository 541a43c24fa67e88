package com.talbero.vessel.business.operation;

/**
 * All fields and accessors come from LoadListDiscrepancyHbr.
 */
@SuppressWarnings("serial")
public class LoadListDiscrepancy extends LoadListDiscrepancyHbr {

}
