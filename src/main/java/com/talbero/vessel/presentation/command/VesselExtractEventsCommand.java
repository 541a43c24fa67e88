/*
 * Overrides getApiName from AbstractVesselVisitActionCommand to return the API name
 * "vslEventExtractor".
 */
package com.talbero.vessel.presentation.command;

public class VesselExtractEventsCommand extends AbstractVesselVisitActionCommand {
  public static final String BEAN_ID = "vesselExtractEventsCommand";

  @Override
  public String getApiName() {
    return "vslEventExtractor";
  }
}
