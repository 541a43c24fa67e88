/*
 * Checks the SNX ship bin model export handler against one vessel class that setup stores in an
 * entity set used by operator 930001. A request naming that class gets a no-data message, and an
 * unknown id gets a does-not-exist message. An unknown entity, an unknown field, or a user of
 * another operator each leave an error in the message collector. Both tests rely on the class and
 * on _operatorUser, which @BeforeClass creates once before either test runs.
 */
package com.talbero.vessel.webservice;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.business.reference.EntitySetUse;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.VesselClass;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.Serializable;

import static org.junit.Assert.*;

/** Job 9: the web-service handler answers the ship bin model export of a vessel class in the user's operator set. */
public class SnxShipBinModelExportHandlerTest {

    /**
     * The scope key shared by the entity set use and the operator user; the user built with 930002
     * instead is the case expected to fail.
     */
    private static final Long OPERATOR_KEY = 930001L;
    /**
     * Assigned only by createClassInOperatorSet after its transaction ends, and read by both
     * tests.
     */
    private static UserContext _operatorUser;

    @BeforeClass
    public static void createClassInOperatorSet() {
        // All setup data is written in one persistence callback run under the system user context,
        // before the operator user is created.
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The set is saved before the entity set use and the vessel class's scope field
                // refer to it.
                EntitySet set = new EntitySet();
                set.setEnsetName("SSBMEH");
                HibernateApi.getInstance().save(set);
                // Binds this set to the VesselClass entity at operator scope for key 930001; the
                // other-operator case has no such use.
                EntitySetUse.findOrCreateEntitySetUse("VesselClass", set, ScopeEnum.OPERATOR, OPERATOR_KEY);
                VesselClass vesselClass = new VesselClass();
                // No bin model is set on this class, which is why the export of SSBM1 answers with
                // the no-data message.
                vesselClass.setFieldValue(VesselField.VESCLASS_ID, "SSBM1");
                vesselClass.setFieldValue(VesselField.VESCLASS_SCOPE, set);
                vesselClass.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
                HibernateApi.getInstance().save(vesselClass);
            }
        });
        // A user whose scope coordinates hold the single key 930001, matching the entity set use
        // above.
        _operatorUser = UserContextUtils.createUserContext(1L, "ssbm", new ScopeCoordinates(new Serializable[]{OPERATOR_KEY}));
    }

    /**
     * Builds the request element, e.g. request("VesselClass", "id", "SSBM1") gives snx-export
     * holding entity-name "VesselClass" and a field element with id "id" and value "SSBM1".
     */
    private static Element request(String inEntity, String inField, String inValue) {
        Element request = new Element("snx-export");
        request.addContent(new Element("entity-name").setText(inEntity));
        request.addContent(new Element("field").setAttribute("id", inField).setAttribute("value", inValue));
        return request;
    }

    @Test
    public void answersNoDataForAClassWithoutBinModelAndNoClassForAnUnknownId() {
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // The answer text is read from the message child in the response's own namespace.
        Element response = new SnxShipBinModelExportHandler().handle(_operatorUser, mc, request("VesselClass", "id", "SSBM1"));
        // The collector's text is the failure message, so any error it holds shows up in the
        // report.
        assertFalse(mc.toString(), mc.hasError());
        assertEquals("There is no ship data to display.", response.getChildText("message", response.getNamespace()));
        // Reuses the same collector and names the field vesclassId rather than id, so both field
        // ids are accepted; only the message is checked here.
        response = new SnxShipBinModelExportHandler().handle(_operatorUser, mc, request("VesselClass", "vesclassId", "SSBM-NONE"));
        assertEquals("The vessel class does not exist.", response.getChildText("message", response.getNamespace()));
    }

    @Test
    public void refusesUnknownEntitiesFieldsAndUsersWithoutEntitySet() {
        // A fresh collector is made before each request so each error check covers that one
        // request alone.
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        new SnxShipBinModelExportHandler().handle(_operatorUser, mc, request("NoSuchEntity", "id", "SSBM1"));
        assertTrue(mc.hasError());
        mc = MessageCollectorFactory.createMessageCollector();
        new SnxShipBinModelExportHandler().handle(_operatorUser, mc, request("VesselClass", "noSuchField", "SSBM1"));
        assertTrue(mc.hasError());
        mc = MessageCollectorFactory.createMessageCollector();
        // Operator key 930002 has no entity set use from setup, so class SSBM1 is not found
        // through its scope.
        UserContext otherOperator = UserContextUtils.createUserContext(2L, "ssbm2", new ScopeCoordinates(new Serializable[]{930002L}));
        new SnxShipBinModelExportHandler().handle(otherOperator, mc, request("VesselClass", "id", "SSBM1"));
        assertTrue(mc.hasError());
    }
}
