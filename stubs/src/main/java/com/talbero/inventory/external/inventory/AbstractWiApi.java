// Stand-in for the platform class com.talbero.inventory.external.inventory.AbstractWiApi.
package com.talbero.inventory.external.inventory;

public abstract class AbstractWiApi {
}
