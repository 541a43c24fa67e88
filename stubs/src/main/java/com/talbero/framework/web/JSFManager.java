// Stand-in for the platform class com.talbero.framework.web.JSFManager.
package com.talbero.framework.web;

public class JSFManager {
}
