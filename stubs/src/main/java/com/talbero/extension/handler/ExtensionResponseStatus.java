// Stand-in for the platform class com.talbero.extension.handler.ExtensionResponseStatus.
package com.talbero.extension.handler;

/**
 * Whether an extension ran without errors.
 */
public enum ExtensionResponseStatus {
    OK, ERROR
}
