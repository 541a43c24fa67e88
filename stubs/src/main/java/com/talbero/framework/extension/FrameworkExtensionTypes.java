// Stand-in for the platform class com.talbero.framework.extension.FrameworkExtensionTypes.
package com.talbero.framework.extension;

import com.talbero.extension.type.ExtensionTypeIdFactory;
import com.talbero.extension.type.IExtensionTypeId;

/**
 * The kinds of extension the framework offers.
 */
public interface FrameworkExtensionTypes {

    /** Code run when entities of a kind are created, changed or deleted. */
    IExtensionTypeId ENTITY_LIFECYCLE_INTERCEPTION = ExtensionTypeIdFactory.valueOf("ENTITY_LIFECYCLE_INTERCEPTION");
}
