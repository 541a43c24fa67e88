// Stand-in for the platform class com.talbero.inventory.util.position.IPositionable.
package com.talbero.inventory.util.position;

import com.talbero.framework.util.ValueObject;

public interface IPositionable {
    ValueObject getValueObject();

    boolean isWorkInstruction();
}
