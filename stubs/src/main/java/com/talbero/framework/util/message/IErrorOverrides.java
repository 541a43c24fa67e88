// Stand-in for the platform class com.talbero.framework.util.message.IErrorOverrides.
package com.talbero.framework.util.message;

import com.talbero.framework.util.internationalization.PropertyKey;

/**
 * The error keys a user chose to override.
 */
public interface IErrorOverrides {

    boolean isOverridden(PropertyKey inKey);
}
