// Stand-in for the platform class com.talbero.framework.util.attributes.IAttributeHolder.
package com.talbero.framework.util.attributes;

/**
 * Something that holds named attributes.
 */
public interface IAttributeHolder {

    Object getAttribute(String inName);

    void setAttribute(String inName, Object inValue);
}
