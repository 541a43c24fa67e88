/*
 * Integration tests that persist a ship bin model hierarchy (model, block, cell section and cell
 * stack) and run the SnX exporter registered for the model's entity name. Each test then checks
 * the exported XML elements' names and attributes against the stored entities. exportSbmToSnx
 * loads the bin by key, downcasts it, looks up the exporter and returns its element iterator. The
 * tests read that iterator in the order ship-model, ship-block, cell-section, cell-stack. The
 * verify helpers share verifyBinAttributes and verifyBinNameTableAttributes for the name and bin
 * name tables. setUp and tearDown both delete the bins of class "C11", using the user context
 * captured in setUp.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.snx.IEntityXmlExporter;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinName;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.spatial.business.model.block.AbstractSection;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.BaseShipBinModelTest;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.VesselClass;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Test cases to test SnxShipBinModel.SnxExporter
 */
public class SnxShipBinModelSaTestSuite extends BaseShipBinModelTest {

    public SnxShipBinModelSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * Builds a model from the test data file through createTestData, then exports it by the
     * returned key and compares only the first element, the ship-model, with the hydrated entity.
     */
    public void testShipBinModelSnxExport() {
        LOGGER.info("test starting");
        String fileLocation = "testdata/APL.C11.nsd";
        Serializable sbmGkey = createTestData("C11", fileLocation);
        // The export and the hydrate both run in this session, opened after createTestData has
        // returned the model key.
        startHibernateAtYard1111();
        Iterator<Element> elemIterator = exportSbmToSnx(sbmGkey);
        ShipBinModel sbm = ShipBinModel.hydrate(sbmGkey);
        Element sbmElement = elemIterator.next();
        assertNotNull("Expected to  find ship bin model.", sbmElement);
        // Now verify that SnX has the same attributes of sbm as that in DB
        verifyShipBinModelAttributes(sbmElement, sbm);
        endHibernate();
        LOGGER.info("test finished successfully.");
    }

    /**
     * Builds model, block and section, then links a vessel class to the model through
     * VESCLASS_BIN_MODEL. In a new session it finds the model by class code, so the export also
     * covers that lookup path.
     */
    public void testShipBinSectionExporter() {
        LOGGER.info("test starting");
        Serializable cellSectionGkey = null;
        startHibernateAtYard1111();
        ShipBinModel shipBinModel = ShipBinModel.findOrCreateShipBinModel(VESSEL_CLASS_ID);
        ShipBlock shipBlock = addShipBlock(shipBinModel);
        CellSection cellSection = addCellSection(shipBlock);
        cellSectionGkey = cellSection.getPrimaryKey();
        assertNotNull("Ship bin model is null.", shipBinModel);
        VesselClass vesselClass = VesselClass.findOrCreateVesselClass(VC_ID, VC_ID, VesselTypeEnum.CELL);
        assertNotNull("Vessel class is null.", vesselClass);
        vesselClass.setFieldValue(VesselField.VESCLASS_BIN_MODEL, shipBinModel.getAbnGkey());
        _hibernateApi.save(vesselClass);
        _hibernateApi.flush();
        // Closing the session after the flush and opening another makes the lookup and export work
        // in a fresh session rather than on the objects created above.
        endHibernate();
        startHibernateAtYard1111();
        shipBinModel = ShipBinModel.findShipModelFromClassCode(VESSEL_CLASS_ID);
        assertNotNull("Ship bin model is null.", shipBinModel);
        Iterator<Element> elemIterator = exportSbmToSnx(shipBinModel.getAbnGkey());
        assertEquals("ship-model", elemIterator.next().getName());
        assertEquals("ship-block", elemIterator.next().getName());
        assertTrue("Expected cell-section element", elemIterator.hasNext());
        Element sbmSectionElement = elemIterator.next();
        // The section is read again by its saved key so that the comparison uses an entity from
        // the current session.
        CellSection cellSectionSnx = (CellSection) _hibernateApi.get(CellSection.class, cellSectionGkey);
        assertEquals("cell-section", sbmSectionElement.getName());
        verifyShipSectionAttributes(sbmSectionElement, cellSectionSnx);
        LOGGER.info("test ending successfully.");
        endHibernate();
    }

    /**
     * Builds the same hierarchy plus a stack spanning tiers 1 to 6 with z-index 1 to 3 and name
     * "A020101". The export must then yield the stack as its fourth element.
     */
    public void testShipBinStackExporter() {
        LOGGER.info("test starting");
        startHibernateAtFcy111();
        ShipBinModel shipBinModel = ShipBinModel.findOrCreateShipBinModel(VESSEL_CLASS_ID);
        ShipBlock shipBlock = addShipBlock(shipBinModel);
        CellSection cellSection = addCellSection(shipBlock);
        CellStack cellStack = addCellStack(cellSection);
        // Do not remove this hibernate call
        endHibernate();
        startHibernate();
        startTransaction();
        Iterator<Element> elemIterator = exportSbmToSnx(shipBinModel.getAbnGkey());
        assertEquals("ship-model", elemIterator.next().getName());
        assertEquals("ship-block", elemIterator.next().getName());
        assertEquals("cell-section", elemIterator.next().getName());
        assertTrue("Expected cell-stack element", elemIterator.hasNext());
        // The stack is reloaded by primary key because the object built above came from the
        // session closed before the export.
        cellStack = (CellStack) _hibernateApi.get(CellStack.class, cellStack.getPrimaryKey());
        Element sbmStackElement = elemIterator.next();
        assertEquals("cell-stack", sbmStackElement.getName());
        verifyShipStackAttributes(sbmStackElement, cellStack);
        LogUtils.forceLogAtInfo(LOGGER, "test ending successfully.");
        endHibernate();
    }

    /**
     * Opens a short session only to read the thread's user context, which is kept in _userContext
     * for deleteBins here and in tearDown. The deletion makes each test start without bins for
     * class "C11".
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        startHibernateAtYard1111();
        _userContext = ContextHelper.getThreadUserContext();
        endHibernate();
        LOGGER.setLevel(Level.INFO);
        // Now delete the test class's bins
        deleteBins(_userContext, VESSEL_CLASS_ID);
    }

    /**
     * Called after each test case, cleans up after running
     *
     * @throws Exception if problem
     */
    @Override
    protected void tearDown() throws Exception {
        // super.tearDown runs first; deleteBins then relies on the context captured in setUp
        // rather than on an open session.
        super.tearDown();
        deleteBins(_userContext, VESSEL_CLASS_ID);
    }

    /**
     * Name and bin name tables come from the element, but type "ABM_STACK" and level 4 are checked
     * on the entity alone. Only col-index is compared across the two, and a missing col-index
     * attribute makes Long.valueOf throw NumberFormatException.
     */
    private void verifyShipStackAttributes(Element inSbmStackElement, CellStack inCellStack) {
        verifyBinAttributes(inSbmStackElement, inCellStack);
        assertEquals("Wrong value for type", "ABM_STACK", inCellStack.getAbnBinType().getBtpId());
        assertEquals("Wrong value for level", 4L, inCellStack.getBinLevel());
        assertEquals("Wrong value for col index", inCellStack.getAstColIndex(), Long.valueOf(inSbmStackElement.getAttributeValue("col-index")));
    }

    /**
     * Sub type "SHM", type "ABM_MODEL" and level 1 are checked on the entity only; the element
     * contributes its name and bin name tables through verifyBinAttributes.
     */
    private void verifyShipBinModelAttributes(Element inSbmElement, ShipBinModel inSbm) {
        String shipClassName = "SHM";
        assertEquals("Wrong value for sub type", shipClassName, inSbm.getAbnSubType());
        String abmModel = "ABM_MODEL";
        assertEquals("Wrong value for type", "ABM_MODEL", inSbm.getAbnBinType().getBtpId());
        assertEquals("Wrong value for level", 1L, inSbm.getBinLevel());
        verifyBinAttributes(inSbmElement, inSbm);
    }

    private void verifyBinAttributes(Element inBinElement, AbstractBin inBin) {
        assertEquals(inBin.getAbnName(), inBinElement.getAttributeValue("name"));
        verifyBinNameTableAttributes(inBinElement, inBin);
    }

    /**
     * The counts of tables must match. Each bin-name-table child is then matched to the stored
     * table by its table-index attribute, not by position, so the element order need not follow
     * the set's order. Within a table that has bin-name children, each name is found by
     * logical-position and its user-name compared. A table with no bin-name children must have a
     * null or empty name set.
     */
    private static void verifyBinNameTableAttributes(Element inBinElement, AbstractBin inBin) {
        List<Element> bntElList = inBinElement.getChildren("bin-name-table", inBinElement.getNamespace());
        assertEquals(inBin.getAbnBinNameTableSet().size(), bntElList.size());
        for (int i = 0; i < inBin.getAbnBinNameTableSet().size(); i++) {
            Element bntEl = bntElList.get(i);
            String tableIndex = bntEl.getAttributeValue("table-index");
            // A table-index of "1" becomes 1L here; a missing attribute makes the Long constructor
            // throw.
            BinNameTable bnt = BinNameTable.findBinNameTableFromTableIndex(new Long(tableIndex), inBin);
            assertNotNull(bnt);
            assertEquals(bnt.getBntTableName(), bntEl.getAttributeValue("table-name"));
            // Now verify bin names
            List<Element> bnElList = bntEl.getChildren("bin-name");
            // Only when children exist are the counts compared; otherwise the else branch requires
            // the stored name set to be empty.
            if (bnElList != null && !bnElList.isEmpty()) {
                assertEquals(bnt.getBntBinNameSet().size(), bnElList.size());
                for (int j = 0; j < bnt.getBntBinNameSet().size(); j++) {
                    Element bnEl = bnElList.get(j);
                    long logicalPos = Long.valueOf(bnEl.getAttributeValue("logical-position"));
                    BinName binName = BinName.findBinNameFromTableAndPosition(bnt, logicalPos);
                    assertNotNull(binName);
                    assertEquals(binName.getBnmUserName(), bnEl.getAttributeValue("user-name"));
                }
            } else {
                assertTrue(bnt.getBntBinNameSet() == null || bnt.getBntBinNameSet().isEmpty());
            }
        }
        LOGGER.info("Verified that bin name table attributes are correct.");
    }

    /**
     * Picks a resolver for the field's Java class from HiberCache and turns the attribute text
     * into that type before comparing it with the entity's value. An absent attribute requires the
     * entity value to be null. A BizViolation from reading or resolving becomes a test failure
     * instead of an exception.
     */
    private static void assertEntityValue(Entity inEntity, MetafieldId inProperty, Element inElement, String inAttributeName) {
        Class clazz = HiberCache.getFieldClass(inProperty.getFieldId());
        IPropertyResolver resolver = ArgoUtils.getPropertyResolver(clazz);
        try {
            Object entityValue = inEntity.getFieldValue(inProperty);
            if (inElement.getAttributeValue(inAttributeName) == null) {
                assertNull("Expected null for " + inProperty, entityValue);
            } else {
                Object attributeValue = resolver.resolve(inAttributeName, inElement.getAttributeValue(inAttributeName));
                // The class compared is the field class from HiberCache, not the runtime class of
                // either value.
                if (Geometry.class.equals(clazz)) {
                    // Geometry requires toString().equals().
                    if (entityValue == null) {
                        assertNull("Expected null for " + inAttributeName, attributeValue);
                    } else {
                        assertEquals("Wrong value for " + inAttributeName, attributeValue.toString(), entityValue.toString());
                    }
                } else {
                    assertEquals("Wrong value for " + inAttributeName, attributeValue, entityValue);
                }
            }
        } catch (BizViolation inBizViolation) {
            fail(inBizViolation.toString());
        }
        LOGGER.info("Entity value is correct.");
    }

    /**
     * load returns the AbstractBin base type, so downcast is needed to reach the ShipBinModel and
     * its entity name for the exporter lookup. A single primary key is set, and the tests expect
     * the iterator to cover that model followed by its descendants.
     */
    private Iterator<Element> exportSbmToSnx(Serializable inSbmGkey) {
        AbstractBin aBin = (AbstractBin) HibernateApi.getInstance().load(AbstractBin.class, inSbmGkey);
        ShipBinModel shipModel = (ShipBinModel) HibernateApi.getInstance().downcast(aBin, ShipBinModel.class);
        assertNotNull("Expected data setup to have created a Ship Bin Model", shipModel);
        // Export Ship Bin Models
        IEntityXmlExporter snxExporter = SnxUtil.getSnxExporterForEntity(shipModel.getEntityName());
        assertNotNull("Expected an exporter for " + shipModel.getEntityName(), snxExporter);
        snxExporter.setPrimaryKeys(new Serializable[]{inSbmGkey});
        Iterator<Element> elemIterator = snxExporter.getElementIterator();
        assertNotNull("Expected a non null Element Iterator to be returned by SnxShipBinModelExporter", elemIterator);
        LOGGER.info("Exporting ship bin model to Snx is successfull.");
        return elemIterator;
    }

    /**
     * Checks type "ABM_SECTION" and level 3 on the entity, then the shared bin attributes and the
     * section-specific ones.
     */
    private void verifyShipSectionAttributes(Element inSbmSectionElement, CellSection inCellSection) {
        assertEquals("Wrong value for type", "ABM_SECTION", inCellSection.getAbnBinType().getBtpId());
        assertEquals("Wrong value for level", 3L, inCellSection.getBinLevel());
        verifyBinAttributes(inSbmSectionElement, inCellSection);
        verifySectionAttributes(inSbmSectionElement, inCellSection);
        LOGGER.info("Verified that section attributes are correct.");
    }

    /**
     * The row index and the paired-from and paired-into fields go through assertEntityValue.
     * conv-id-col carries a bin name table index, which must equal the table index of the
     * section's column conversion table, or be absent when that table is null.
     */
    private void verifySectionAttributes(Element inSectionElement, AbstractSection inSection) {
        assertEntityValue(inSection, BlockField.ASN_ROW_INDEX, inSectionElement, "row-index");
        assertEntityValue(inSection, BlockField.ASN_ROW_PAIRED_FROM, inSectionElement, "row-paired-from");
        assertEntityValue(inSection, BlockField.ASN_ROW_PAIRED_INTO, inSectionElement, "row-paired-into");
        if (inSectionElement.getAttributeValue("conv-id-col") == null) {
            assertNull(inSection.getAsnConvIdCol());
        } else {
            Long convIdColIndex = Long.valueOf(inSectionElement.getAttributeValue("conv-id-col"));
            assertNotNull(inSection.getAsnConvIdCol());
            assertEquals(inSection.getAsnConvIdCol().getBntTableIndex(), convIdColIndex);
        }
    }

    /**
     * Creates or updates block "A" with index 1 under the given model.
     */
    private ShipBlock addShipBlock(ShipBinModel inShipBinModel) {
        String aboveDeckBlockCode = "A";
        return ShipBlock.updateOrCreateShipBlock(inShipBinModel, Long.valueOf(1), "A", 0, 0, 0);
    }

    /**
     * Creates or finds section 1 of the block, with row-paired-into 2 and row-paired-from 0.
     */
    private CellSection addCellSection(ShipBlock inBlock) {
        boolean hasCenterlineStack = true;
        int colConvTableId20 = 0;
        long rowPairedInto = 2l;
        long rowPairedFrom = 0l;
        int convTableOffset = 0;
        return CellSection.findOrCreateCellSection(inBlock, Long.valueOf(1), colConvTableId20, convTableOffset, rowPairedInto, rowPairedFrom, true);
    }

    /**
     * Builds the stack at column 0 with tiers 1 to 6 and the groove the section maps column 0 to.
     * Ancestors are generated before the z-index and name updates.
     */
    private CellStack addCellStack(CellSection inCellSection) {
        long column = 0;
        long lastTier = 6;
        long groove = inCellSection.column2Groove(column);
        int kFirstTier = 1;
        CellStack stack = CellStack.updateOrCreateCellStack(inCellSection, 0l, kFirstTier, lastTier, groove);
        stack.generateBinAncestors();
        stack.updateZIndexMin(Long.valueOf(1));
        stack.updateZIndexMax(Long.valueOf(3));
        stack.updateName("A020101");
        return stack;
    }

    private UserContext _userContext;
    private HibernateApi _hibernateApi = HibernateApi.getInstance();
    private static final Logger LOGGER = Logger.getLogger(SnxShipBinModelSaTestSuite.class);
    /**
     * VESSEL_CLASS_ID drives the model lookups and deleteBins, while VC_ID names the vessel class.
     * Both are "C11", so findShipModelFromClassCode finds the class created with VC_ID.
     */
    private static final String VESSEL_CLASS_ID = "C11";
    private static final String VC_ID = "C11";
}
