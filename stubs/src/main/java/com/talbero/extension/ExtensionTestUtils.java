// Stand-in for the platform class com.talbero.extension.ExtensionTestUtils.
package com.talbero.extension;

import com.talbero.extension.business.ExtensionInjection;

public class ExtensionTestUtils {

    private ExtensionTestUtils() {
    }

    /** Forgets the injected extensions, so that each test registers its own. */
    public static void reloadSystemExtensions() {
        ExtensionInjection.unregisterAll();
    }
}
