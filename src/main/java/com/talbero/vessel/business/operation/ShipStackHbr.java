/*
 * Abstract serializable stack type that adds no members of its own.
 */
package com.talbero.vessel.business.operation;

import com.talbero.spatial.business.model.block.AbstractStack;

import java.io.Serializable;

public abstract class ShipStackHbr extends AbstractStack implements Serializable {


}
