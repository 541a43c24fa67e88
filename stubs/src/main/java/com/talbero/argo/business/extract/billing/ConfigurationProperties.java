// Stand-in for the platform class com.talbero.argo.business.extract.billing.ConfigurationProperties.
package com.talbero.argo.business.extract.billing;

import com.talbero.framework.util.BizFailure;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where the billing system is reached: the system properties billing.service.url,
 * billing.service.user and billing.service.password (unset while no billing system is configured).
 */
public final class ConfigurationProperties {

    private ConfigurationProperties() {
    }

    public static URL getBillingServiceURL() {
        String url = System.getProperty("billing.service.url");
        try {
            return url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            throw BizFailure.wrap(e);
        }
    }

    public static String getBillingWebServiceUserId() {
        return System.getProperty("billing.service.user");
    }

    public static String getBillingWebServicePassWord() {
        return System.getProperty("billing.service.password");
    }
}
