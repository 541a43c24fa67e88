// Stand-in for the platform class com.talbero.inventory.business.moves.IEcHandler.
package com.talbero.inventory.business.moves;

public interface IEcHandler {
}
