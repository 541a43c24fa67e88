/*
 * Integration tests for SnxShipBinModelExportHandler. They check that the generic web-service
 * helper maps the export element to this handler, that constructDq rejects unknown entities and
 * fields while building queries for valid ones, and that a generic invoke against seeded test data
 * succeeds. setUp creates an admin context, a test user context and a fresh handler; the query
 * checks run inside persistence callbacks. The helpers build the request XML, call the web-service
 * facade, map status codes to SUCCESS or FAILURE, and parse responses against the response schema.
 */
package com.talbero.vessel.webservice;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.util.XmlUtil;
import com.talbero.argo.webservice.ArgoGenericWebServiceHandler;
import com.talbero.argo.webservice.ArgoGenericWebServicesHelper;
import com.talbero.argo.webservice.ArgoWebServicesFacade;
import com.talbero.argo.webservice.IArgoWebService;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.MessageType;
import com.talbero.argo.webservice.types.v1_0.ResponseType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.BaseShipBinModelTest;

import java.io.Serializable;

import junit.framework.TestCase;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.Nullable;
import org.testng.annotations.Test;

/**
 * An integration test suite to verify the support for SNX export webservice.
 */
public class SnxShipBinModelExportHandlerSaTestSuite extends BaseShipBinModelTest {

    /**
     * Test user context at YRD1111, used for query construction and its transaction.
     */
    private UserContext _userContext;
    /**
     * Admin context at YRD1111, used for the web-service facade calls.
     */
    private UserContext                 _user;
    private MessageCollector            _messageCollector;
    private SnxShipBinModelExportHandler _snxHandler;

    private static final String SNX_EXPORT_RESPONSE_ELEMENT_NAME = "snx-sbm-export-response";
    private static final String EXPORT_ELEMENT = "snx-sbm-export";

    private static final String E_ENTITY_NAME = "entity-name";
    private static final String E_ENTITY_FIELD = "field";
    private static final String A_ENTITY_FIELD_ID = "id";
    private static final String A_ENTITY_FIELD_VALUE = "value";
    /**
     * Vessel class id and data file used to seed the ship bin model; the same id is the field
     * value in the export request.
     */
    private static final String VESSEL_CLASS_ID = "C10";
    private static final String FILE_LOCATION = "testdata/APL.C10.Adams.nsd";
    private static final String SUCCESS = "SUCCESS";
    private static final String FAILURE = "FAILURE";
    /**
     * Raw status codes that invokeArgoWS maps to SUCCESS and FAILURE.
     */
    private static final String SUCCESS_STATUS = "0";
    private static final String FAILURE_STATUS = "3";

    public SnxShipBinModelExportHandlerSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * Tests the handler creation from the ArgoGenericWebServiceHelper..
     */
    @Test
    public void testHandler() {
        // Only the root element is given to validateWSHandler (the other arguments are null), so
        // the handler is chosen from the element name alone; the exact class is then asserted.
        ArgoGenericWebServicesHelper helper = (ArgoGenericWebServicesHelper) PortalApplicationContext.getBean("argoGenericWebServicesHelper");
        Element element = new Element(EXPORT_ELEMENT);
        ArgoGenericWebServiceHandler handler = helper.validateWSHandler(null, null, element);
        assertEquals(SnxShipBinModelExportHandler.class, handler.getClass());
    }

    @Test
    public void testDq() {
        // Runs every constructDq check inside one persistence callback under the test user
        // context.
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(_userContext);
        _messageCollector = (MessageCollector) persistenceTemplate.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    // "entity" names no known entity, so the invalid-entity check fires before the
                    // field is looked at.
                    _snxHandler.constructDq(_messageCollector, _userContext, "entity", "field", "");
                    TestCase.fail("allows invalid entity");
                } catch (BizViolation inBizViolation) {
                    assertException(inBizViolation,
                            ArgoPropertyKeys.SNX_EXPORT_WEBSERVICE_ERROR_INVALID_ENTITY);
                }
                try {
                    // VesselClass passes the entity check, but "field" builds a property name with
                    // no entity class, so the invalid-field key is expected.
                    _snxHandler.constructDq(_messageCollector, _userContext, "VesselClass", "field", "");
                    TestCase.fail("allows invalid field");
                } catch (BizViolation inBizViolation) {
                    assertException(inBizViolation,
                            ArgoPropertyKeys.SNX_EXPORT_WEBSERVICE_ERROR_INVALID_FIELD);
                }
                // A bare field name and a full field id, both expected to yield a query carrying
                // the value.
                verifyDq("VesselClass", "name", "test");
                verifyDq("VesselClass", "vesclassId", "test");
            }
        });
    }

    @Test
    public void dontTestSnxExportForSBMGenericInvoke() {
        // A random unique name, later expected as the name attribute of the report-definition
        // element.
        final String NAME = getUniqueId("TEST");
        // Seeds vessel class C10 from the data file; a non-null key is required before the request
        // is sent.
        final Serializable sbmGkey = createTestData(VESSEL_CLASS_ID, FILE_LOCATION);
        assertNotNull(sbmGkey);
        final String inputStr = getInputRequestForSnxExport("VesselClass", VesselField.VESCLASS_ID.getFieldId(), VESSEL_CLASS_ID);
        // Runs the call in a YRD1111 session, expects a successful invoke, and checks the response
        // in non-basic mode; the session's collector must then report success.
        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                Element e = invokeArgoWS(inputStr, true);
                validateResponse(NAME, e, false);
            }
        });
        assertTrueResponseSuccess(mc);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The admin context is taken before Hibernate starts, and the test context inside a
        // started transaction before Hibernate is ended.
        _user = getAdminUserContextAtYrd1111();
        _messageCollector = MessageCollectorFactory.createMessageCollector();
        _snxHandler = new SnxShipBinModelExportHandler();
        startHibernate();
        startTransaction();
        _userContext = getTestUserContextAtYrd1111();
        endHibernate();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Appends the last four digits of the current time in milliseconds to the given string.
     *
     * @param inId String to be appended.
     *
     * @return Uniq string.
     */
    private String getUniqueId(String inId) {
        // Keeps the last four digits of the milliseconds, so 1234567890123 turns "TEST" into
        // "TEST0123".
        String strToApnd = String.valueOf(System.currentTimeMillis());

        return inId + strToApnd.substring(
                strToApnd.length() - 4, strToApnd.length());
    }

    private void verifyDq(String inEntityName, String inFieldId, Object inValue) {
        try {
            DomainQuery dq
                    = _snxHandler.constructDq(_messageCollector, _userContext, inEntityName, inFieldId, inValue);
            // Checks that the query targets the requested entity.
            assertEquals(inEntityName, dq.getQueryEntityName());
            KeyValuePair[] keyValuePairs = dq.getFieldValues();
            // constructDq adds three predicates; the first carries the requested value.
            assertEquals(3, keyValuePairs.length);
            // Relies on the field-value predicate appearing first in the returned key-value pairs.
            assertEquals(inValue, keyValuePairs[0].getValue());
        } catch (BizViolation inBizViolation) {
            // A BizViolation from valid input turns into a test failure.
            failOnException("Failed to construct domain query", inBizViolation);
        }
    }

    private String getInputRequestForSnxExport(String inEntityName, String inFieldId, String inFieldValue) {
        // Builds the shape the handler reads: an snx-sbm-export root holding entity-name text and
        // a field element with id and value attributes.
        Element eSnxExp = new Element(EXPORT_ELEMENT);

        Element eEntityName = new Element(E_ENTITY_NAME);
        Element eField = new Element(E_ENTITY_FIELD);

        eEntityName.setText(inEntityName);
        eField.setAttribute(A_ENTITY_FIELD_ID, inFieldId);
        eField.setAttribute(A_ENTITY_FIELD_VALUE, inFieldValue);

        eSnxExp.addContent(eEntityName);
        eSnxExp.addContent(eField);


        return XmlUtil.toString(eSnxExp, true);
    }

    @Nullable
    private Element invokeArgoWS(
            String inRequestXml, boolean inExpectSuccess) {
        Element eResponseRoot = null;
        // The facade runs as the admin user with fixed YRD1111 coordinates. Status "0" maps to
        // SUCCESS, "3" to FAILURE, and any other status is kept as given.
        IArgoWebService ws = new ArgoWebServicesFacade(_user);
        GenericInvokeResponseWsType response
                = ws.genericInvoke(getScopeCoordinates(), inRequestXml);
        ResponseType commonResponse = response.getCommonResponse();
        String commonResponseText;
        if (SUCCESS_STATUS.equals(commonResponse.getStatus())) {
            commonResponseText = SUCCESS;
        } else if (FAILURE_STATUS.equals(commonResponse.getStatus())) {
            commonResponseText = FAILURE;
        } else {
            commonResponseText = commonResponse.getStatus();
        }
        if (inExpectSuccess) {
            // The first response message serves as the assertion text. On success the first query
            // result is parsed against the response schema; on expected failure null is returned.
            assertEquals(get1stMessage(commonResponse), SUCCESS, commonResponseText);
            String content = commonResponse.getQueryResults()[0].getResult();
            eResponseRoot = parseResponse(content);
        } else {
            assertEquals("Response status", FAILURE, commonResponseText);
        }
        return eResponseRoot;
    }

    private void validateResponse(String inRepDefName,
                                  Element inResponse,
                                  boolean inIsBasicResponse) {
        Element eRDef;
        // A basic response must have status-id "OK" and an snx-sbm-export-response child in the
        // Argo namespace; otherwise the element itself is checked. Either way, a report-definition
        // child with the expected name is required.
        if (inIsBasicResponse) {
            String aStatusId = inResponse.getAttributeValue("status-id");
            assertEquals("OK", aStatusId);
            Element eSnxExpResponse = inResponse.getChild(SNX_EXPORT_RESPONSE_ELEMENT_NAME, XmlUtil.ARGO_NAMESPACE);
            parseResponse(XmlUtil.toString(eSnxExpResponse, true));
            eRDef = eSnxExpResponse.getChild("report-definition");
        } else {
            parseResponse(XmlUtil.toString(inResponse, true));
            eRDef = inResponse.getChild("report-definition");
        }
        assertNotNull(eRDef);
        assertEquals(inRepDefName, eRDef.getAttributeValue("name"));
    }

    @Nullable
    private String get1stMessage(ResponseType inResponse) {
        MessageType[] msgs = inResponse.getMessageCollector().getMessages();
        // Null when the collector holds no messages.
        return (msgs != null && msgs.length > 0) ? msgs[0].getMessage() : null;
    }

    /**
     * Creates scope coordinates for YRD1111.
     *
     * @return Scope coordinates from OPR1/CPX11/FCY111/YRD1111.
     */
    private ScopeCoordinateIdsWsType getScopeCoordinates() {
        ScopeCoordinateIdsWsType scopeCoordinates = new ScopeCoordinateIdsWsType();
        scopeCoordinates.setOperatorId("OPR1");
        scopeCoordinates.setComplexId("CPX11");
        scopeCoordinates.setFacilityId("FCY111");
        scopeCoordinates.setYardId("YRD1111");
        return scopeCoordinates;
    }

    /**
     * Validates against the response schema loaded from the classpath and logs the parsed
     * document. A parse error fails the test with the raw XML and the stack trace.
     */
    private static Element parseResponse(String inXmlResponse) {
        assertNotNull(inXmlResponse);
        String schemaPath = XmlUtil.getSchemaFromClasspath(
                "SnxExportWebserviceResponse.xsd");

        Document doc = null;
        try {
            doc = XmlUtil.parse(inXmlResponse, schemaPath, XmlUtil.ARGO_NAMESPACE);
            LOGGER.error(XmlUtil.toString(doc, true));
        } catch (JDOMException jdome) {
            fail("\n" + inXmlResponse + "\n\n" + ExceptionUtils.getStackTrace(jdome));
        }
        assertNotNull(doc);
        return doc.getRootElement();
    }


    private static final Logger LOGGER = Logger.getLogger(SnxShipBinModelExportHandlerSaTestSuite.class);
}
