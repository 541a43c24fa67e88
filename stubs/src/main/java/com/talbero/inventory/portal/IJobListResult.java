// Stand-in for the platform class com.talbero.inventory.portal.IJobListResult.
package com.talbero.inventory.portal;

public interface IJobListResult {
    Object getCurrentJobList();
}
