/*
 * Overrides getApiName from AbstractVesselVisitActionCommand to return the API name
 * "vslGenerateStatistics".
 */
package com.talbero.vessel.presentation.command;

public class VesselGenerateStatsCommand extends AbstractVesselVisitActionCommand {
  public static final String BEAN_ID = "vesselGenerateStatsCommand";

  @Override
  public String getApiName() {
    return "vslGenerateStatistics";
  }
}
