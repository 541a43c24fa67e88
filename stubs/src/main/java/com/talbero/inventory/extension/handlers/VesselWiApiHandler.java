// Stand-in for the platform class com.talbero.inventory.extension.handlers.VesselWiApiHandler.
package com.talbero.inventory.extension.handlers;

import com.talbero.extension.handler.ExtensionResponseStatus;
import com.talbero.framework.util.BizFailure;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.external.inventory.AbstractWiApi;

/**
 * The default handler of vessel load and discharge plan requests: hands them to the work
 * instruction API and answers OK with the instruction made, or ERROR with the failure's message.
 */
public class VesselWiApiHandler implements IVesselWiLoadApiHandler, IVesselWiDischargeApiHandler {

    private AbstractWiApi _wiApi;

    public void setWiApi(AbstractWiApi inWiApi) {
        _wiApi = inWiApi;
    }

    public WiApiExtensionResponse invoke(WiLoadApiExtensionContext inContext) {
        try {
            WorkInstruction wi = _wiApi.createVesselLoadPlan(inContext.getCvId(), inContext.getPosOnVessel(), inContext.getDoorDirection(),
                    inContext.getCtrId(), inContext.getWqName());
            return new WiApiExtensionResponse(ExtensionResponseStatus.OK, wi, null);
        } catch (BizFailure e) {
            return new WiApiExtensionResponse(ExtensionResponseStatus.ERROR, null, e.getMessage());
        }
    }

    public WiApiExtensionResponse invoke(WiDischargeApiExtensionContext inContext) {
        try {
            WorkInstruction wi = _wiApi.createVesselDischPlan(inContext.getCvId(), inContext.getYardSlot(), inContext.getDoorDirection(),
                    inContext.getCtrId(), inContext.getWqName());
            return new WiApiExtensionResponse(ExtensionResponseStatus.OK, wi, null);
        } catch (BizFailure e) {
            return new WiApiExtensionResponse(ExtensionResponseStatus.ERROR, null, e.getMessage());
        }
    }
}
