// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.IconFactory.
package com.talbero.framework.ulc.server.application.view;

import com.ulcjava.base.application.util.ULCIcon;

public final class IconFactory {

    private IconFactory() {
    }

    /** The icon of the class-path image at the path (an empty icon when there is none). */
    public static ULCIcon getIcon(String inPath) {
        return new ULCIcon(IconFactory.class.getResource(inPath.startsWith("/") ? inPath : "/" + inPath));
    }
}
