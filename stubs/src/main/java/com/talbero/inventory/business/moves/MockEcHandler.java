// Stand-in for the platform class com.talbero.inventory.business.moves.MockEcHandler.
package com.talbero.inventory.business.moves;

/** The equipment control handler used where no equipment control system is connected. */
public class MockEcHandler implements IEcHandler {
}
