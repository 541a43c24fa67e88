// Stand-in for the platform class com.talbero.inventory.external.inventory.AbstractWiApi.
package com.talbero.inventory.external.inventory;

import com.talbero.framework.util.BizFailure;
import com.talbero.inventory.business.moves.WorkInstruction;

import java.io.Serializable;

/** The work instruction API: plans a unit's load onto or discharge from a vessel visit. */
public abstract class AbstractWiApi {

    public abstract WorkInstruction createVesselLoadPlan(String inCvId, String inPosOnVessel, String inDoorDirection, String inCtrId,
                                                         String inWqName) throws BizFailure;

    public abstract WorkInstruction createVesselDischPlan(String inCvId, String inYardSlot, String inDoorDirection, String inCtrId,
                                                          String inWqName) throws BizFailure;

    public abstract WorkInstruction createVesselLoadPlan(String inCvId, String inPosOnVessel, String inDoorDirection, Serializable inUnitGkey,
                                                         String inWqName) throws BizFailure;

    public abstract WorkInstruction createVesselDischPlan(String inCvId, String inYardSlot, String inDoorDirection, Serializable inUnitGkey,
                                                          String inWqName) throws BizFailure;
}
