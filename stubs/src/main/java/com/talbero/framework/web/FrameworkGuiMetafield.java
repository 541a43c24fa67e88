// Stand-in for the platform class com.talbero.framework.web.FrameworkGuiMetafield.
package com.talbero.framework.web;

public class FrameworkGuiMetafield {
}
