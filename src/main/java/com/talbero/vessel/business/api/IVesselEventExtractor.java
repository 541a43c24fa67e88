/*
 * Declares vessel event extraction in two forms: for a given array of event keys with an int
 * result and a possible BizViolation, or for all billable events when run from a Quartz job
 * context.
 */
package com.talbero.vessel.business.api;

import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

import org.quartz.JobExecutionContext;

public interface IVesselEventExtractor {

    public static final String BEAN_ID = "vesselEventExtractor";

    public int extractVesselEvents(Serializable[] inVesselEventKeys) throws BizViolation;
    public void extractAllBillableEvent(JobExecutionContext inContext);
}
