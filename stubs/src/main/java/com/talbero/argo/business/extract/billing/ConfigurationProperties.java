// Stand-in for the platform class com.talbero.argo.business.extract.billing.ConfigurationProperties.
package com.talbero.argo.business.extract.billing;

/**
 * Where the billing system is reached: the system properties billing.service.url,
 * billing.service.user and billing.service.password (unset while no billing system is configured).
 */
public final class ConfigurationProperties {

    private ConfigurationProperties() {
    }

    public static String getBillingServiceURL() {
        return System.getProperty("billing.service.url");
    }

    public static String getBillingWebServiceUserId() {
        return System.getProperty("billing.service.user");
    }

    public static String getBillingWebServicePassWord() {
        return System.getProperty("billing.service.password");
    }
}
