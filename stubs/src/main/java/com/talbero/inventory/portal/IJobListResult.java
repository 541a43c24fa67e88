// Stand-in for the platform class com.talbero.inventory.portal.IJobListResult.
package com.talbero.inventory.portal;

import com.talbero.framework.util.ValueObject;

import java.util.List;

/** A crane's job list: its work instructions, one value object each. */
public interface IJobListResult {

    List<ValueObject> getCurrentJobList();
}
