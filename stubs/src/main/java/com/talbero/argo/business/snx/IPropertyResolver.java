// Stand-in for the platform class com.talbero.argo.business.snx.IPropertyResolver.
package com.talbero.argo.business.snx;

import com.talbero.framework.util.BizViolation;

/** Turns an SNX attribute's text into the value of a property. */
public interface IPropertyResolver {

    Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation;
}
