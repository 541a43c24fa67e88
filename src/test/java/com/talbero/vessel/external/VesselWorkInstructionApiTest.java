package com.talbero.vessel.external;

import com.talbero.extension.handler.ExtensionResponseStatus;
import com.talbero.inventory.extension.handlers.WiApiExtensionResponse;
import org.junit.Test;

import static org.junit.Assert.*;

/** Job 9: the work-instruction API, reached through the platform's plan handlers, refuses what it cannot plan. */
public class VesselWorkInstructionApiTest {

    @Test
    public void loadAndDischargePlansForMissingContainersAnswerErrors() {
        // The load plan for a container that cannot be found answers ERROR and carries no work
        // instruction.
        WiApiExtensionResponse load = VesselWorkInstructionApi.createVesselLoadPlanResponse("VWIA1", "391282", null, "VWIA0000001", null);
        assertEquals(ExtensionResponseStatus.ERROR, load.getStatus());
        assertNull(load.getWi());
        WiApiExtensionResponse discharge = VesselWorkInstructionApi.createVesselDischPlanResponse("VWIA1", "APRON", null, "", null);
        assertEquals(ExtensionResponseStatus.ERROR, discharge.getStatus());
        // The message is also the assertion text, so a failure shows what came back.
        assertTrue(load.getMessage(), load.getMessage().contains("VWIA0000001"));
        // an empty container id is refused before any lookup
        assertEquals("Equipment null not found", discharge.getMessage());
    }
}
