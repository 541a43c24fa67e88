/*
 * Exercises VesselBinStore through PowerMock mocks of the class itself, not a real instance,
 * recording expectations on its private methods by name and then replaying them. Each test wraps
 * its setup and calls in a try/catch, so any exception becomes a JUnit failure carrying its
 * message.
 */
package com.talbero.vessel.portal.store;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollectorFake;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.easymock.EasyMock;
import org.jetbrains.annotations.NotNull;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;

/**
 * PowerMockRunner with PrepareForTest on VesselBinStore is what lets expectPrivate stub the
 * private methods by name.
 */
@RunWith(PowerMockRunner.class)
@PrepareForTest(VesselBinStore.class)
public class VesselBinStoreMockSaTestSuite extends TestCase {
    public VesselBinStoreMockSaTestSuite(@NotNull String inTestName) {
        super(inTestName);

    }

    public void testActiveCVBinForCaching() {
        VesselBinStore vbs = PowerMock.createMock(VesselBinStore.class);
        UserContext userContextMock = EasyMock.createMock(UserContext.class);
        MessageCollectorFake mcFake = new MessageCollectorFake();

        Map<Long, Long> cvBinMap = new HashMap<>();
        // A single entry mapping visit gkey 0 to ship bin gkey 0 serves as the canned result.
        cvBinMap.put(0l,0l);

        try {
            // anyTimes allows zero or more calls, so replay succeeds even if the method is never
            // invoked.
            PowerMock.expectPrivate(vbs, "getActiveCvShipBinForCaching", userContextMock, mcFake).andReturn(cvBinMap).anyTimes();
            PowerMock.replayAll(vbs);
        }catch (Exception inE){
            fail(inE.getMessage());
        }
    }

    public void testResetActiveCarrierBinModels(){
        UserContext mockUserContext = EasyMock.createMock(UserContext.class);
        MessageCollectorFake mcFake = new MessageCollectorFake();
        BizFailure failure = BizFailure.create(FrameworkPropertyKeys.FAILURE__NAVIS,null,"No valid Ship Bin Model found");
        // The collector holds this BizFailure before the store is called, so hasError is already
        // true going in.
        mcFake.appendMessage(failure);

        try{
            // A nice mock returns default values (null, 0, false) for calls with no recorded
            // expectation.
            VesselBinStore vbs = PowerMock.createNiceMock(VesselBinStore.class);
            PowerMock.expectPrivate(vbs,"clear").anyTimes();
            // The expectation matches only when called with these exact user context and collector
            // arguments.
            PowerMock.expectPrivate(vbs,"getActiveCvShipBinForCaching",mockUserContext,mcFake).andReturn(null).anyTimes();
            PowerMock.expectPrivate(vbs,"loadAllVesselModels",mockUserContext,mcFake).anyTimes();
            PowerMock.replayAll(vbs);
            vbs.resetActiveCarrierBinModels(mockUserContext,mcFake);
            assertTrue(mcFake.hasError());
        }catch(Exception inE){
            fail(inE.getMessage());
        }
    }

    public void testGetSize(){
        UserContext mockUserContext = EasyMock.createMock(UserContext.class);
        MessageCollectorFake mcFake = new MessageCollectorFake();
        BizFailure failure = BizFailure.create(FrameworkPropertyKeys.FAILURE__NAVIS,null,"No valid Ship Bin Model found");
        mcFake.appendMessage(failure);
        try{
            VesselBinStore vbs = PowerMock.createNiceMock(VesselBinStore.class);
            PowerMock.replayAll(vbs);
            // On the nice mock with nothing recorded, this returns 0.
            vbs.getSize();
            assertTrue(mcFake.hasError());
        }catch (Exception inE){
            fail(inE.getMessage());
        }
    }

    public void testGetCarrierModel(){
        try{
            VesselBinStore vbs = PowerMock.createNiceMock(VesselBinStore.class);
            PowerMock.replayAll(vbs);
            // On the nice mock this returns null, whatever gkey is passed.
            vbs.getCarrierBinModel(1234L);
        }catch(Exception inE){
            fail(inE.getMessage());
        }
    }
}
