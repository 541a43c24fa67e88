/*
 * Holds vessel-module configuration properties, adding a web services location to the base set.
 * toString reports that location together with the inherited container type.
 */
package com.talbero.vessel.business;

import com.talbero.framework.util.BaseConfigurationProperties;

public class ConfigurationProperties extends BaseConfigurationProperties {

  @SuppressWarnings({"UnusedDeclaration"})
  protected String _webServicesLocation;

  public String getWebServicesLocation() {
    return _webServicesLocation;
  }

  public void setWebServicesLocation(String inWebServicesLocation) {
    _webServicesLocation = inWebServicesLocation;
  }

  public @Override String toString() {
    return "com.talbero.vessel.business.ConfigurationProperties{" +
        "webServicesLocation='" + _webServicesLocation + '\'' +
        ", _containerType='" + _containerType + '\'' +
        '}';
  }
}
