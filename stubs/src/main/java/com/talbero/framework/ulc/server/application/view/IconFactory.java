// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.IconFactory.
package com.talbero.framework.ulc.server.application.view;

public class IconFactory {
}
