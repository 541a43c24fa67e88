// Stand-in for the platform class com.talbero.inventory.business.moves.MockEcHandler.
package com.talbero.inventory.business.moves;

public class MockEcHandler {
}
