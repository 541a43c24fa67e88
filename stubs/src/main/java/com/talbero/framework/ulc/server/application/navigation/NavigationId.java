// Stand-in for the platform class com.talbero.framework.ulc.server.application.navigation.NavigationId.
package com.talbero.framework.ulc.server.application.navigation;

public class NavigationId {
}
