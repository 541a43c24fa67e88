/*
 * Unit tests for the MCP vessel-visit poster bean, which is fetched from Roastery under id
 * "ediPosterMCPVESSELVISIT". Each test loads an XML fixture from the classpath, parses it with
 * XmlObject.Factory, and edits the first transaction in memory. It then posts the document with a
 * fresh EdiPostingContext through the shared _mcpposter field. Most tests open a Hibernate session
 * at yard 1111 and close it again afterwards, while others run inside sessionForYard1111().invoke
 * with a CarinaPersistenceCallback. Failures are checked in one of two ways: by catching the
 * exception and testing its message key, or by checking the MessageCollector that postInTran
 * returns.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.McpVesselVisitTransactionDocument;
import com.talbero.argo.McpVesselVisitTransactionsDocument;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.VesselCodes;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

import java.util.TimeZone;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.easymock.EasyMock;

/**
 * MCP Vessel Visit Poster Unit tests
 *
 */
public class MCPVesselVisitPosterUnitSaTestSuite extends BaseArgoTestCase
{

    /**
     * JUnit 3 constructor that passes the test name on to the base case.
     */
    public MCPVesselVisitPosterUnitSaTestSuite(String inS)
    {
        super(inS);
    }

    public void testPosterBeanNotNull()
    {
        startHibernateAtYard1111();
        EdiPoster poster = (EdiPoster) Roastery.getBean("ediPosterMCPVESSELVISIT");
        assertNotNull("No poster found for bean id ediPosterMCPVESSELVISIT", poster);
        // Confirms that the bean id is wired to MCPVesselVisitPosterPea and not to some other
        // EdiPoster.
        assertTrue("Poster is of wrong class " + poster.getClass().getName(), poster instanceof MCPVesselVisitPosterPea);
        endHibernate();
    }

    public void testArgumentsValid()
    {
        startHibernateAtYard1111();

        // These five checks run in one open session, in the same order as the poster's own guards:
        // context, null bean, bean type, then transaction count.
        verifyPosterFailsIfContextNull();
        verifyPosterFailsIfXmlObjectNull();
        verifyPosterFailsIfXmObjectInvalidType();
        verifyPosterFailsIfTranSizeZero();
        verifyPosterFailsIfTranSizeGreaterThanOne();

        endHibernate();
    }

    public void testInvalidMessageIdentifier()
    {
        startHibernateAtYard1111();
        try
        {
            String vesselVisitStr = loadFileAsStringFromClasspath("MCP_CreateVVMinData.xml");
            XmlObject ediBean = null;
            ediBean = XmlObject.Factory.parse(vesselVisitStr);

            McpVesselVisitTransactionsDocument transDoc = (McpVesselVisitTransactionsDocument) ediBean;
            McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = transDoc.getMcpVesselVisitTransactions().
                    getMcpVesselVisitTransactionArray(0);
            // No MCPMessage constant has the name "UNKNOWN". This test accepts only an
            // IllegalArgumentException escaping post: a BizViolation is turned into a test
            // failure, and reaching fail() throws an assertion error that the outer catch does not
            // handle.
            tran.setMessageIdentifier("UNKNOWN");

            try
            {
                try
                {
                    post(ediBean);
                }
                catch (BizViolation inBizViolation)
                {
                    failOnException("", inBizViolation);
                }
                fail("Should have failed as message identifier is unknown");
            }
            catch (IllegalArgumentException inBizViolation)
            {
                _log.error(inBizViolation);
            }
        }
        catch (XmlException e)
        {
            failOnException("", e);
        }
        endHibernate();
    }

    public void testInvalidTransactionCode()
    {
        startHibernateAtYard1111();
        XmlObject ediBean = getXmlObject("MCP_CreateVVMinData.xml");
        McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = getMcpVesselVisitTransaction(ediBean);
        // A valid message identifier with an unknown transaction code must be rejected with the
        // key VV_INVALID_TRANSACTION_CODE_VALUE.
        tran.setTransactionCode("UNKNOWN");

        try
        {
            post(ediBean);
            fail("Should have failed as message identifier is unknown");
        }
        catch (BizViolation inBizViolation)
        {
            assertTrue(inBizViolation.getMessageKey().equals(VesselPropertyKeys.VV_INVALID_TRANSACTION_CODE_VALUE));
        }
        endHibernate();
    }

    public void testLloydsFieldUse()
    {
        startHibernateAtYard1111();
        try
        {
            XmlObject xmlObject = getXmlObject("MCP_CreateVVMinData.xml");
            McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = getMcpVesselVisitTransaction(xmlObject);
            // A null Lloyds code must give VV_LLOYDS_CODE_REQUIRED. The catch of Exception does
            // not catch the error thrown by fail(), because that is an Error, so a missing
            // violation still fails the test.
            tran.getBaseVisitDetails().getVesselCodes().setLloydsCode(null);
            post(xmlObject);
            fail("Should have failed as lloyds code is null");
        }
        catch (BizViolation inBizViolation)
        {
            assertException(inBizViolation, VesselPropertyKeys.VV_LLOYDS_CODE_REQUIRED);
        }
        catch (Exception inBizFailure)
        {
            failOnException("", inBizFailure);
        }
        endHibernate();
    }

    public void testInvalidCountryCode()
    {
        startHibernateAtYard1111();
        try
        {
            XmlObject xmlObject = getXmlObject("MCP_CreateVVMinData.xml");
            McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = getMcpVesselVisitTransaction(xmlObject);
            // An unknown country code must raise VV_INVALID_COUNTRY_CODE_VALUE. Any other
            // exception is reported through failOnException.
            tran.getBaseVisitDetails().setVesselCountryCode("UNKNOWN");
            post(xmlObject);
            fail("Should have failed as country is invalid");
        }
        catch (BizViolation inBizViolation)
        {
            assertException(inBizViolation, VesselPropertyKeys.VV_INVALID_COUNTRY_CODE_VALUE);
        }
        catch (Exception inBizFailure)
        {
            failOnException("", inBizFailure);
        }
        endHibernate();
    }

    public void testShippingLineCodeUse()
    {
        startHibernateAtYard1111();
        try
        {
            XmlObject ediBean = getXmlObject("MCP_CreateVVMinData.xml");
            EdiVesselVisit ediVesselVisit = getMcpVesselVisitTransaction(ediBean).getBaseVisitDetails();
            // A null shipping line code on the base visit details must raise
            // VV_SHIPPING_LINE_CODE_REQUIRED.
            ediVesselVisit.getShippingLine().setShippingLineCode(null);
            post(ediBean);
            fail("Should have failed as line code is null");
        }
        catch (BizViolation inBizViolation)
        {
            assertException(inBizViolation, VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED);
        }
        catch (Exception inBizFailure)
        {
            failOnException("", inBizFailure);
        }
        endHibernate();
    }

    public void testVesselVisitCreate()
    {
        startHibernateAtYard1111();

        XmlObject ediBean = getXmlObject("MCP_CreateVVMinData02.xml");
        McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = getMcpVesselVisitTransaction(ediBean);
        EdiVesselVisit baseVisitDetails = tran.getBaseVisitDetails();
        VesselCodes vesselCodes = baseVisitDetails.getVesselCodes();
        ShippingLine shippingLine = baseVisitDetails.getShippingLine();
        tran.getFacility();
        // The expected vessel values are read from the fixture before posting, so the assertions
        // below compare the stored vessel with the input.
        String lloydsId = baseVisitDetails.getVesselCodes().getLloydsCode();
        vesselCodes.setLloydsCode(lloydsId);
        String lineId = shippingLine.getShippingLineCode();
        String callSign = vesselCodes.getCallSign();
        String vesName = baseVisitDetails.getVesselName();
        String countryCode = baseVisitDetails.getVesselCountryCode();
        tran.getUniqueVoyageId();

        // The session is closed before the purge, so the purge runs in its own transaction through
        // the callback.
        endHibernate();

        // Visit id the assertions expect fixture 02 to create. Purging it first means the post
        // starts with no visit of that id already at the yard.
        final String VV_ID2 = "SRI_VESSEL_111122223";
        sessionForYard1111().invoke(new CarinaPersistenceCallback()
        {
            @Override
            protected void doInTransaction()
            {
                purgeCarrierVisit(VV_ID2);
            }
        });

        // The post runs in its own session, and the results are read back in a new session that
        // opens afterwards.
        startHibernateAtYard1111();
        try
        {
            post("MCP_CreateVVMinData02.xml");
        }
        catch (BizViolation inBizViolation)
        {
            failOnException("", inBizViolation);
        }
        endHibernate();

        startHibernateAtYard1111();
        // Looks up the visit by the thread's facility and the visit id, then checks its phase,
        // flex fields and details.
        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), VV_ID2);
        assertNotNull("Cv is null", cv);
        vesselVisitFlexFields(cv);
        assertEquals("Wrong CV Phase ", CarrierVisitPhaseEnum.CREATED, cv.getCvVisitPhase());
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        assertNotNull("Vessel Visit could not found", vvd);

        Vessel vessel = Vessel.findVesselByLloydsId(lloydsId);
        // A Java assert statement checks only when assertions are enabled, for example with -ea.
        // Without that, a null vessel surfaces as a NullPointerException on the next line.
        assert vessel != null;
        assertEquals("Wrong Vessel CallSign", callSign, vessel.getVesRadioCallSign());
        assertEquals("Wrong Vessel Name", vesName, vessel.getVesName());
        assertEquals("Wrong Vessel Line Operator", lineId, vessel.getVesOwner().getBzuId());
        // Values the fixture does not supply are expected to default: stowage scheme UNKNOWN,
        // vessel type CELL, class name equal to the vessel name, and service id equal to the visit
        // id.
        assertEquals("Wrong Vessel Stowage Scheme", StowageSchemeEnum.UNKNOWN, vessel.getVesStowageScheme());
        assertEquals("Wrong Vessel Country Code", countryCode, vessel.getVesCountry().getCntryCode());

        // The vessel class is looked up using the vessel's id as the class id.
        VesselClass vesClass = VesselClass.findVesselClassById(vessel.getVesId());
        assert vesClass != null;
        assertEquals("Wrong Vessel Class Name", vesName, vesClass.getVesclassName());
        assertEquals("Wrong Vessel Type Enum", VesselTypeEnum.CELL, vesClass.getVesclassVesselType());
        assertEquals("Wrong carrier service id", VV_ID2, vvd.getCvdService().getSrvcId());

        endHibernate();
    }

    /**
     * Runs inside one transaction so that the thread data source can be read on the same thread
     * right after the post; the poster sets it before dispatching.
     */
    public void testDataSource()
    {
        sessionForYard1111().invoke(new CarinaPersistenceCallback()
        {
            @Override
            protected void doInTransaction()
            {
                try
                {
                    post("MCP_CreateVVMinData02.xml");
                    TestCase.assertEquals(DataSourceEnum.EDI_MCPVESSELVISIT, ContextHelper.getThreadDataSource());
                }
                catch (BizViolation inBizViolation)
                {
                    failOnException("", inBizViolation);
                }
            }
        });
    }

    /**
     * The fixture is expected to carry flex strings "01" to "08" and flex dates with year 2012,
     * month argument 3 and days 1 to 8, checked in the thread user's time zone.
     */
    private void vesselVisitFlexFields(CarrierVisit inCarrierVisit)
    {
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(inCarrierVisit);
        assertNotNull("VesselVisitDetails not found", vvd);
        assertEquals("Invalid value for Vessel Visit FlexString01", "01", vvd.getVvFlexString01());
        assertEquals("Invalid value for Vessel Visit FlexString02", "02", vvd.getVvFlexString02());
        assertEquals("Invalid value for Vessel Visit FlexString03", "03", vvd.getVvFlexString03());
        assertEquals("Invalid value for Vessel Visit FlexString04", "04", vvd.getVvFlexString04());
        assertEquals("Invalid value for Vessel Visit FlexString05", "05", vvd.getVvFlexString05());
        assertEquals("Invalid value for Vessel Visit FlexString06", "06", vvd.getVvFlexString06());
        assertEquals("Invalid value for Vessel Visit FlexString07", "07", vvd.getVvFlexString07());
        assertEquals("Invalid value for Vessel Visit FlexString08", "08", vvd.getVvFlexString08());

        TimeZone tz = ContextHelper.getThreadUserTimezone();
        assertDate("Invalid value for Vessel Visit FlexDate01", 2012, 3, 1, tz, vvd.getVvFlexDate01());
        assertDate("Invalid value for Vessel Visit FlexDate02", 2012, 3, 2, tz, vvd.getVvFlexDate02());
        assertDate("Invalid value for Vessel Visit FlexDate03", 2012, 3, 3, tz, vvd.getVvFlexDate03());
        assertDate("Invalid value for Vessel Visit FlexDate04", 2012, 3, 4, tz, vvd.getVvFlexDate04());
        assertDate("Invalid value for Vessel Visit FlexDate05", 2012, 3, 5, tz, vvd.getVvFlexDate05());
        assertDate("Invalid value for Vessel Visit FlexDate06", 2012, 3, 6, tz, vvd.getVvFlexDate06());
        assertDate("Invalid value for Vessel Visit FlexDate07", 2012, 3, 7, tz, vvd.getVvFlexDate07());
        // Integer.valueOf("08") parses as decimal 8, so this call matches the plain literals used
        // above.
        assertDate("Invalid value for Vessel Visit FlexDate08", 2012, 3, Integer.valueOf("08"), tz, vvd.getVvFlexDate08());
    }

    /**
     * A parse error fails the test through failOnException; otherwise the parsed bean is returned.
     */
    private XmlObject getXmlObject(String inXmlString)
    {
        XmlObject ediBean = null;
        String vesselVisitStr = loadFileAsStringFromClasspath(inXmlString);
        try
        {
            ediBean = XmlObject.Factory.parse(vesselVisitStr);
        }
        catch (XmlException e)
        {
            failOnException("", e);
        }
        return ediBean;
    }

    /**
     * Casts to the transactions document and returns the transaction at index 0. A bean of another
     * type gives a ClassCastException.
     */
    private McpVesselVisitTransactionDocument.McpVesselVisitTransaction getMcpVesselVisitTransaction(XmlObject inXmlObject)
    {
        McpVesselVisitTransactionsDocument transDoc = (McpVesselVisitTransactionsDocument) inXmlObject;
        McpVesselVisitTransactionDocument.McpVesselVisitTransaction tran = transDoc.getMcpVesselVisitTransactions().
                getMcpVesselVisitTransactionArray(0);
        return tran;
    }
    /**
     * Loads, parses and posts a fixture by file name. Parse errors fail the test, while a
     * BizViolation is passed on to the caller.
     */
    private void post(String inFileName) throws BizViolation
    {
        XmlObject ediBean = null;
        try
        {
            String xml = loadFileAsStringFromClasspath(inFileName);
            ediBean = XmlObject.Factory.parse(xml);
            post(ediBean);
        }
        catch (XmlException e)
        {
            failOnException("", e);
        }
    }

    /**
     * A new, empty EdiPostingContext is built for each post, so no state carries over between
     * posts.
     */
    private void post(XmlObject inXmlObject) throws BizViolation
    {
        EdiPostingContext context = new EdiPostingContext();
        _mcpposter.postToDomainModel(context, inXmlObject);
    }

    /**
     * Runs the post inside a yard-1111 transaction. doInTransaction declares no checked
     * exceptions, so a BizViolation is wrapped in a BizFailure before it is rethrown. The caller
     * checks the failure key on the returned MessageCollector.
     */
    private MessageCollector postInTran(final XmlObject inXmlObject)
    {
        return sessionForYard1111().invoke(new CarinaPersistenceCallback()
        {
            @Override
            protected void doInTransaction()
            {
                try
                {
                    post(inXmlObject);
                }
                catch (BizViolation inBizViolation)
                {
                    throw BizFailure.wrap(inBizViolation);
                }
            }
        });
    }
    /**
     * The size is asserted first so that a changed fixture is reported as a bad fixture and not as
     * a poster failure.
     */
    private void verifyPosterFailsIfTranSizeGreaterThanOne()
    {
        XmlObject ediBean = getXmlObject("MCP_MultiTran.xml");
        McpVesselVisitTransactionsDocument transDoc = (McpVesselVisitTransactionsDocument) ediBean;
        assertTrue(transDoc.getMcpVesselVisitTransactions().getMcpVesselVisitTransactionList().size() > 1);
        assertResponseFailed(postInTran(ediBean), VesselPropertyKeys.VV_XML_TRANSACTION_DOCUMENT_LENGTH_EXCEED);
    }

    /**
     * An empty transaction list must be rejected with the same key that more than one transaction
     * gets.
     */
    private void verifyPosterFailsIfTranSizeZero()
    {
        String vesselVisitStr = loadFileAsStringFromClasspath("MCP_ZeroTran.xml");
        XmlObject ediBean = null;
        try
        {
            ediBean = XmlObject.Factory.parse(vesselVisitStr);
            McpVesselVisitTransactionsDocument transDoc = (McpVesselVisitTransactionsDocument) ediBean;
            assertEquals(0, transDoc.getMcpVesselVisitTransactions().getMcpVesselVisitTransactionList().size());
            assertResponseFailed(postInTran(ediBean), VesselPropertyKeys.VV_XML_TRANSACTION_DOCUMENT_LENGTH_EXCEED);
        }
        catch (XmlException e)
        {
            failOnException("", e);
        }
    }

    /**
     * An EasyMock mock of XmlObject is never a McpVesselVisitTransactionsDocument, so the
     * instanceof guard must raise a BizFailure with VV_XMLBEAN_TYPE_MISMATCH.
     */
    private void verifyPosterFailsIfXmObjectInvalidType()
    {
        try
        {
            XmlObject xmlObject = EasyMock.createMock(XmlObject.class);
            post(xmlObject);
            fail("Should have failed as XmlObject is not of type McpVesselVisitTransactionsDocument");
        }
        catch (BizViolation inBizViolation)
        {
            failOnException("", inBizViolation);
        }
        catch (BizFailure bizFailure)
        {
            assertException(bizFailure, VesselPropertyKeys.VV_XMLBEAN_TYPE_MISMATCH);
        }
    }

    private void verifyPosterFailsIfXmlObjectNull()
    {
        try
        {
            // The null is held in a typed local so that the post(XmlObject) overload is chosen; a
            // bare post(null) would be ambiguous next to post(String).
            XmlObject xmlObject = null;
            post(xmlObject);
            fail("Should have failed as XmlObject is null");
        }
        catch (BizViolation inBizViolation)
        {
            failOnException("", inBizViolation);
        }
        catch (BizFailure bizFailure)
        {
            assertException(bizFailure, VesselPropertyKeys.VV_NULL_XMLBEAN);
        }
    }

    private void verifyPosterFailsIfContextNull()
    {
        try
        {
            // The mock is never examined, because the null-context check runs before the bean is
            // looked at.
            XmlObject xmlObject = EasyMock.createMock(XmlObject.class);
            EdiPoster poster = (EdiPoster) Roastery.getBean("ediPosterMCPVESSELVISIT");
            poster.postToDomainModel(null, xmlObject);
            fail("Should have failed as context is null");
        }
        catch (BizViolation inBizViolation)
        {
            failOnException("", inBizViolation);
        }
        catch (IllegalArgumentException e)
        {
            // expected: a null context is rejected
        }
    }



    /**
     * Resolved when JUnit creates the test instance, which happens once per test method in JUnit 3
     * and before any test opens a session.
     */
    private EdiPoster _mcpposter = (EdiPoster) Roastery.getBean("ediPosterMCPVESSELVISIT");
    /**
     * Used to log the expected exception in testInvalidMessageIdentifier.
     */
    private static final Logger _log = Logger.getLogger(MCPVesselVisitPosterUnitSaTestSuite.class);
}
