/*
 * Tests parts of the new hatch-clerk program directly, without a vessel visit or stored units. It
 * covers the workflow bean's choice of action from the button, the shown forms or the page. It
 * also covers what the mode and back actions leave in the session map and on the displayed forms,
 * the check that refuses repeated container ids, and how the operating mode follows from a work
 * instruction's twin and tandem flags. Each test passes a fresh HashMap as program data and reads
 * session values back through N4MobileUtil.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.CraneOperationModeEnum;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/** Job 9: the new hatch-clerk program's workflow, mode selection and container checks. */
public class VesselWebHatchClerkTest {

    /**
     * System user context, with no facility set.
     */
    private final WebRequestContext _context = new WebRequestContext(UserContextUtils.getSystemUserContext());

    private static VesselMobileNewHatchClerkWorkFlow workFlow() {
        return (VesselMobileNewHatchClerkWorkFlow) Roastery.getBean(VesselMobileNewHatchClerkWorkFlow.BEAN_ID);
    }

    @Test
    public void twinModeButtonSetsTheSessionModeAndShowsTwoContainers() {
        Map programData = new HashMap();
        // Gets the twin mode button's action from the workflow, then runs it on the mode selection
        // page.
        IMobileAction action = workFlow().getAction(_context, "MNHCModeSelection", Collections.emptyList(), programData, "mnhcTwinModeButton");
        assertNotNull(action.executeAction(_context, "MNHCModeSelection", Collections.emptyList(), programData, "mnhcTwinModeButton"));
        // Twin mode caps entry at 2 containers, so id field 2 is rendered and field 3 is not.
        assertEquals("twin", N4MobileUtil.getLocalMapInUserSession("mode"));
        assertEquals("2", N4MobileUtil.getLocalMapInUserSession("maxCntrs"));
        assertTrue(N4MobileUtil.getRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2));
        assertFalse(N4MobileUtil.getRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3));
    }

    @Test
    public void workFlowPrefersButtonThenVariformThenPage() {
        Map programData = new HashMap();
        Object dispatch = Roastery.getBean("hcDispatchAction");
        Object inspection = Roastery.getBean("hatchclerkUnitInspectionAction");
        // The back button wins even when a known form is listed.
        assertSame(Roastery.getBean("hcBackButtonAction"),
                workFlow().getAction(_context, "MNHCDispatch", Arrays.asList("MNHCContainerInfo"), programData, "mobileButtonBack"));
        // With an unknown button, the unmatched form "nope" is passed over and MNHCContainerInfo
        // picks the inspection action.
        assertSame(inspection, workFlow().getAction(_context, "MNHCDispatch", Arrays.asList("nope", "MNHCContainerInfo"), programData, "x"));
        // With no forms and no button, the page alone picks the dispatch action; an unknown page
        // gives null.
        assertSame(dispatch, workFlow().getAction(_context, "MNHCDispatch", Collections.emptyList(), programData, null));
        assertNull(workFlow().getAction(_context, "nope", Collections.emptyList(), programData, null));
    }

    @Test
    public void backLeavesAnInspectionForTheDischargeStatusOrReplaysTheModeButton() {
        Map programData = new HashMap();
        IMobileAction back = workFlow().getAction(_context, "MNHCContainer", Collections.emptyList(), programData, "mobileButtonBack");
        N4MobileUtil.setLocalMapInUserSession("operation", "D");
        // With operation D, back from a seals inspection restores every discharge form in order.
        back.executeAction(_context, "MNHCDschStatus", Arrays.asList("MNHCSealsInsp"), programData, "mobileButtonBack");
        assertEquals("MNHCDschStatus,MNHCWtInsp,MNHCSealsInsp,MNHCPlacardInsp,MNHCFlexFields,MNHCDuplicateButtons",
                N4MobileUtil.getUserModel().getDisplayedVariforms().get("two"));
        N4MobileUtil.setLocalMapInUserSession("operation", "L");
        N4MobileUtil.setLocalMapInUserSession("mode", "single");
        N4MobileUtil.setLocalMapInUserSession("maxCntrs", "4");
        // With operation L and single mode, back replays the mode button: maxCntrs goes from 4 to
        // 1 and the container page shows.
        back.executeAction(_context, "MNHCContainer", Collections.emptyList(), programData, "mobileButtonBack");
        assertEquals("1", N4MobileUtil.getLocalMapInUserSession("maxCntrs"));
        assertEquals("MNHCContainer", N4MobileUtil.getUserModel().getDisplayedVariforms().get("two"));
    }

    @Test
    public void repeatedContainerIdsAreRefused() {
        HatchclerkMobileUtil util = (HatchclerkMobileUtil) Roastery.getBean("hatchclerkMobileUtil");
        Map programData = new HashMap();
        // The session is set to two containers for the check.
        N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "2");
        N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "WHCU1");
        N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "WHCU2");
        assertFalse(util.validateDuplicateCntrs(programData).hasError());
        // A third id equal to the first, even on another form, is reported as a duplicate.
        N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "WHCU1");
        assertTrue(util.validateDuplicateCntrs(programData).hasError());
    }

    @Test
    public void operatingModeComesFromTwinAndTandemFlags() {
        // NEXT twin with tandem-next gives QUAD; PREV gives TWIN; NONE with tandem-previous gives
        // TANDEM; a null twin with no tandem gives SINGLE.
        assertEquals(CraneOperationModeEnum.QUAD, HatchclerkMobileUtil.getOperatingMode(wi(TwinWithEnum.NEXT, true, false)));
        assertEquals(CraneOperationModeEnum.TWIN, HatchclerkMobileUtil.getOperatingMode(wi(TwinWithEnum.PREV, false, false)));
        assertEquals(CraneOperationModeEnum.TANDEM, HatchclerkMobileUtil.getOperatingMode(wi(TwinWithEnum.NONE, false, true)));
        assertEquals(CraneOperationModeEnum.SINGLE, HatchclerkMobileUtil.getOperatingMode(wi(null, false, false)));
    }

    private static ValueObject wi(TwinWithEnum inTwin, boolean inTandemNext, boolean inTandemPrevious) {
        // A value object of entity "WorkInstruction" carrying only the twin and the two tandem
        // flags.
        ValueObject wi = new ValueObject("WorkInstruction");
        wi.setFieldValue(MovesField.WI_TWIN_WITH, inTwin);
        wi.setFieldValue(MovesField.WI_IS_TANDEM_WITH_NEXT, inTandemNext);
        wi.setFieldValue(MovesField.WI_IS_TANDEM_WITH_PREVIOUS, inTandemPrevious);
        return wi;
    }
}
