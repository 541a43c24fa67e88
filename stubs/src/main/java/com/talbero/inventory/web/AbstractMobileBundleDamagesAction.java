// Stand-in for the platform class com.talbero.inventory.web.AbstractMobileBundleDamagesAction.
package com.talbero.inventory.web;

public abstract class AbstractMobileBundleDamagesAction {
}
