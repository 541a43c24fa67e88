// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.FrameworkIcons.
package com.talbero.framework.ulc.server.application.view;

public class FrameworkIcons {
}
