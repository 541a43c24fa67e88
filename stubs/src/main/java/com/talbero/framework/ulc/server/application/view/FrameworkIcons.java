// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.FrameworkIcons.
package com.talbero.framework.ulc.server.application.view;

import com.ulcjava.base.application.util.ULCIcon;

/**
 * The framework's icons, by class-path image path.
 */
public final class FrameworkIcons {

    public static final FrameworkIcons APPLY_16x16_NORMAL = new FrameworkIcons("/images/apply_16x16.png");

    private final String _path;

    private FrameworkIcons(String inPath) {
        _path = inPath;
    }

    public ULCIcon getIcon() {
        return IconFactory.getIcon(_path);
    }
}
