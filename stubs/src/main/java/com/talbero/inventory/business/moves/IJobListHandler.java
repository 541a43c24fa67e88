// Stand-in for the platform class com.talbero.inventory.business.moves.IJobListHandler.
package com.talbero.inventory.business.moves;

public interface IJobListHandler {
}
