// Stand-in for the platform class com.talbero.inventory.business.moves.IEcHandler.
package com.talbero.inventory.business.moves;

/** The connection to the equipment control system that dispatches work instructions (bean "ecHandler"). */
public interface IEcHandler {
}
