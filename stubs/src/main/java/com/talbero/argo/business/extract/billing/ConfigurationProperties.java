// Stand-in for the platform class com.talbero.argo.business.extract.billing.ConfigurationProperties.
package com.talbero.argo.business.extract.billing;

public class ConfigurationProperties {
}
