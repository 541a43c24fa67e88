/*
 * Adds no behaviour of its own beyond DischargeListDiscrepancyHbr.
 */
package com.talbero.vessel.business.operation;

@SuppressWarnings("serial")
public class DischargeListDiscrepancy extends DischargeListDiscrepancyHbr {

}
