// Stand-in for the platform class com.talbero.extension.type.IExtensionTypeId.
package com.talbero.extension.type;

/**
 * Names a kind of extension (a hook customer code can fill).
 */
public interface IExtensionTypeId {

    String getTypeId();
}
