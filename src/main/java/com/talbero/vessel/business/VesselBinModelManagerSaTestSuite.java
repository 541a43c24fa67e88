/*
 * Unit test that builds a mock graph for a vessel bin model and runs
 * VesselBinModelManager.getVesselBinModel over it. The graph has one ship bin model, two blocks,
 * twenty cell sections, forty cell stacks and seventy ship lids. Every mock comes from a single
 * EasyMockSupport instance that is passed into the static helpers, so one replayAll switches all
 * of them to replay mode before the manager is built. Keys follow shared formulas (ship bay keys
 * from 1233, section rows 1333 to 1352, section keys 2000 to 2019), so the values returned by
 * different mocks agree. The manager gets the mocked HibernateApi through a supplier and a
 * function that always hands back one BinType mock, and the test checks the model's name and that
 * its two slot lookup tables are not empty.
 */
package com.talbero.vessel.business;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.spatial.business.model.BinType;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.ShipLcgsModeEnum;
import com.talbero.vessel.business.atoms.ShipLcgsRefEnum;
import com.talbero.vessel.business.atoms.ShipTcgsModeEnum;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.ShipBay;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.ShipLid;
import com.talbero.vessel.portal.store.VesselBinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.easymock.EasyMockSupport;
import org.jetbrains.annotations.NotNull;
import org.junit.Assert;
import org.junit.Test;

import static org.easymock.EasyMock.anyBoolean;
import static org.easymock.EasyMock.anyInt;
import static org.easymock.EasyMock.anyLong;
import static org.easymock.EasyMock.anyObject;
import static org.easymock.EasyMock.anyString;
import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.expectLastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Extends EasyMockSupport, yet every mock is made by the local instance created in the test, and
 * replayAll is called on that instance.
 */
public class VesselBinModelManagerSaTestSuite extends EasyMockSupport {

    @Test
    public void testGetVesselModel() {

        // Every mock below, including those made in the static helpers, must come from this
        // instance, because replayAll switches only the mocks this control created.
        EasyMockSupport em = new EasyMockSupport();

        HibernateApi hibernateApi = em.createMock(HibernateApi.class);

        // BinContext

        BinContext binContext = em.createMock(BinContext.class);
        // Any unique-entity query returns the bin context mock, but only once; a second such call
        // during replay throws an unexpected-call error.
        expect(hibernateApi.getUniqueEntityByDomainQuery(anyObject())).andReturn(binContext).once();

        //   Ship Bin Model

        ShipBinModel shipBinModel = em.createMock(ShipBinModel.class);
        expect(shipBinModel.getAbnGkey()).andReturn(12345L).anyTimes();
        expect(shipBinModel.getAbnName()).andReturn("testBinModel").anyTimes();
        expect(shipBinModel.getLcgModeEnum()).andReturn((ShipLcgsModeEnum.KNOWN)).anyTimes();
        expect(shipBinModel.getLcgRefEnum()).andReturn(ShipLcgsRefEnum.MIDSHIPS).anyTimes();
        expect(shipBinModel.getTcgModeEnum()).andReturn(ShipTcgsModeEnum.KNOWN).anyTimes();
        // Loading with key 12345 returns the model mock; this is the key passed to
        // getVesselBinModel below, and any other key would not match.
        expect(hibernateApi.load(ShipBinModel.class, 12345L)).andReturn(shipBinModel).anyTimes();

        //      Block Bins

        AbstractBin blockA = em.createMock(AbstractBin.class);
        expect(blockA.getPrimaryKey()).andReturn(1055L).anyTimes();

        AbstractBin blockB = em.createMock(AbstractBin.class);
        expect(blockB.getPrimaryKey()).andReturn(1056L).anyTimes();

        List<AbstractBin> blocks = Arrays.asList(blockA, blockB);

        // Any descendant lookup on the model returns the two block bins, whose primary keys 1055
        // and 1056 equal the gkeys of the ship block mocks they are downcast to.
        expect(shipBinModel.findDescendantsOfBinType(anyObject())).andReturn(blocks).anyTimes();

        QueryResult queryResult = em.createMock(QueryResult.class);
        // The first count call returns 0 and every later call returns 20; twenty equals the number
        // of rows built by getQueryResults.
        expect(queryResult.getTotalResultCount()).andReturn(0).once().andReturn(20).anyTimes();
        expect(hibernateApi.findValuesByDomainQuery(anyObject())).andReturn(queryResult).anyTimes();

        ValueHolder vh = em.createMock(ValueHolder.class);
        // Queues forty answers per column. The n-th call for column 0 returns 2033+n-1, and the
        // n-th call for columns 1 and 2 returns n-1, so the first reads give 2033, 0, 0 and the
        // second 2034, 1, 1. A forty-first call on any column throws. Column 0 values 2033 to 2052
        // equal the tier name table keys set in getCellSections.
        for (int i = 0; i < 40; i++) {
            expect(vh.getFieldValue(0)).andReturn(2033 + i).once();
            expect(vh.getFieldValue(1)).andReturn(i).once();
            expect(vh.getFieldValue(2)).andReturn(i).once();
        }
        // The same value holder is returned for every row index, so the answers depend on call
        // order, not on the index requested.
        expect(queryResult.getValueHolder(anyInt())).andReturn(vh).anyTimes();
        List<Object[]> queryResults = getQueryResults();
        // The iterator is created once here and the same instance is handed out on every call, so
        // once one caller has read it to the end, later callers find it exhausted.
        expect(queryResult.getIterator()).andReturn(queryResults.iterator()).anyTimes();

        //-----------  ShipBlock  Mocking ---------------------

        ShipBlock shipBlockA = em.createMock(ShipBlock.class);
        expect(shipBlockA.getAbnGkey()).andReturn(1055L).anyTimes();
        expect(shipBlockA.getAbnName()).andReturn("ShipBlockA").anyTimes();
        // Alternate names A_ALT and B_ALT are what the blocks report for the alternate name field.
        expect(shipBlockA.getFieldValue(BinField.ABN_NAME_ALT)).andReturn("A_ALT").anyTimes();

        ShipBlock shipBlockB = em.createMock(ShipBlock.class);
        expect(shipBlockB.getAbnGkey()).andReturn(1056L).anyTimes();
        expect(shipBlockB.getAbnName()).andReturn("ShipBlockB").anyTimes();
        expect(shipBlockB.getFieldValue(BinField.ABN_NAME_ALT)).andReturn("B_ALT").anyTimes();

        // Downcasts match by argument equality, which for mocks is identity, so only the exact
        // block bins from the list map to their ship blocks.
        expect(hibernateApi.downcast(blockA, ShipBlock.class)).andReturn(shipBlockA).anyTimes();
        expect(hibernateApi.downcast(blockB, ShipBlock.class)).andReturn(shipBlockB).anyTimes();

        ValueObject valueObject = em.createMock(ValueObject.class);
        expect(shipBlockA.getValueObject(anyObject(MetafieldIdList.class))).andReturn(valueObject).anyTimes();
        expect(shipBlockB.getValueObject(anyObject(MetafieldIdList.class))).andReturn(valueObject).anyTimes();
        // Records a void call: setting any metafield to any boolean is accepted any number of
        // times.
        valueObject.setFieldValue(anyObject(MetafieldId.class), anyBoolean());
        expectLastCall().anyTimes();
        // The shared block value object reports an empty field list.
        final MetafieldIdList ids = new MetafieldIdList();
        expect(valueObject.getFields()).andReturn(ids).anyTimes();

        expect(shipBlockA.getSbkLevelLogicalIndex()).andReturn(2L).anyTimes();
        // Block B reports level 2 on the first call and 1 on the second, and a third call throws;
        // block A reports 2 every time.
        expect(shipBlockB.getSbkLevelLogicalIndex()).andReturn(2L).once().andReturn(1L).once();

        BinType binType = em.createMock(BinType.class);

        BinNameTable binNameTable = em.createMock(BinNameTable.class);
        expect(binNameTable.getBntGkey()).andReturn(1234L).anyTimes();
        // Both blocks share one name table, key 1234, for standard and alternate row naming.
        expect(shipBlockA.getAblConvIdRowStd()).andReturn(binNameTable).anyTimes();
        expect(shipBlockB.getAblConvIdRowStd()).andReturn(binNameTable).anyTimes();
        expect(shipBlockA.getAblConvIdRowAlt()).andReturn(binNameTable).anyTimes();
        expect(shipBlockB.getAblConvIdRowAlt()).andReturn(binNameTable).anyTimes();

        // -------------- Section Mocking  -----------------------------------

        List<AbstractBin> abstractSectionBinSet = getAbstractSectionSet(em);

        // Both blocks return the same twenty section bins for any bin type, so each section
        // appears under each block.
        expect(shipBlockA.findDescendantsOfBinType(anyObject(BinType.class))).andReturn(abstractSectionBinSet).anyTimes();
        expect(shipBlockB.findDescendantsOfBinType(anyObject(BinType.class))).andReturn(abstractSectionBinSet).anyTimes();

        List<AbstractBin> cellDescendants = getCellDescendants(em);

        List<Serializable> cellGkeys = new ArrayList<>();
        // Fills cellGkeys with the section keys 2000 to 2019 and gives every section the same
        // forty descendants as its owned bins.
        List<HibernatingEntity> cellSections = getCellSections(em, cellGkeys, cellDescendants);

        // Pairs section bin i with cell section i by position; both lists have twenty entries with
        // keys 2000+i, so each bin is downcast to the section with its own key.
        for (int i = 0; i < abstractSectionBinSet.size(); i++) {
            expect(hibernateApi.downcast(abstractSectionBinSet.get(i), CellSection.class)).andReturn(cellSections.get(i)).anyTimes();
        }

        List<HibernatingEntity> cellStacks = getCellStacks(em);

        // The descendant bins have no recorded calls of their own and serve only as identity
        // tokens; each one is downcast to the stack at the same position.
        for (int i = 0; i < cellDescendants.size(); i++) {
            expect(hibernateApi.downcast(cellDescendants.get(i), CellStack.class)).andReturn((CellStack) cellStacks.get(i)).anyTimes();
        }

        Map<Long, Long> rowIndexShipBayKeys = new HashMap<Long, Long>();
        // Records the ship lid lookup and fills the map with ship bay key to row index pairs.
        mockShipLids(hibernateApi, em, rowIndexShipBayKeys);

        // Must come after every expectation and before the manager is built; from here on, calls
        // on the mocks are checked against the recordings instead of being recorded.
        em.replayAll();

        Supplier<HibernateApi> hibernateApiSupplier = () -> hibernateApi;
        // Whatever name is asked for, the same BinType mock comes back, and that mock has no
        // recorded calls.
        Function<String, BinType> binTypeProvider = (inS) -> binType;

        VesselBinModelManager vesselBinModelManager = new VesselBinModelManager(hibernateApiSupplier, binTypeProvider);

        // Sets the same supplier that was already passed to the constructor.
        vesselBinModelManager.setHibernateApiSupplier(hibernateApiSupplier);


        VesselBinModel vesselBinModel = vesselBinModelManager.getVesselBinModel(12345L);


        assertNotNull(vesselBinModel);
        // Both slot lookup tables must hold at least one entry.
        Assert.assertFalse(vesselBinModel.getLocPosSlotAltToActualVesselSlotIdAltLookup().isEmpty());
        Assert.assertFalse(vesselBinModel.getLocPosSlotIdToActualVesselModelSlotIdLookup().isEmpty());
        // The expected name is what the model mock returns from getAbnName.
        assertEquals("testBinModel", vesselBinModel.getBinName());

    }

    /**
     * Records one query answer that returns seventy ship lid mocks, each with its own ship bay and
     * value object, and writes each bay key with its row index into the given map. Lid i gets bay
     * key 1233+k and row index 1333+k, where k starts at 0 and rises after each even i. So i=0
     * gives 1233/1333, i=1 and i=2 give 1234/1334, and i=69 gives 1268/1368. Repeated keys
     * overwrite the same map entry, which leaves thirty-six entries.
     */
    private static void mockShipLids(@NotNull final HibernateApi inHibernateApi,
                                     @NotNull final EasyMockSupport inMockSupport,
                                     @NotNull final Map<Long, Long> inOutRowIndexShipBayGkeys) {

        Map<ShipBay, Long> shipBayIndexMap;
        shipBayIndexMap = new HashMap<>();

        // Builds a ShipLid query filtered to ship bay keys 1233 to 1237 that selects the ship bay
        // field; the answer recorded below matches any query argument.
        final DomainQuery dq = QueryUtils.createDomainQuery("ShipLid")
                                         .addDqPredicate(PredicateFactory.in(VesselField.SLD_SHIP_BAY, Lists.newArrayList(
                                                 1233L,
                                                 1234L,
                                                 1235L,
                                                 1236L,
                                                 1237L
                                         )));
        dq.addDqField(VesselField.SLD_SHIP_BAY);

        List<ShipLid> shipLids = new ArrayList<>();
        int keyIndex = 0;
        for (int i = 0; i < 70; i++) {
            ShipLid shipLid = inMockSupport.createMock(ShipLid.class);
            ShipBay shipBay = inMockSupport.createMock(ShipBay.class);
            // No count is given, so each lid's ship bay can be fetched only once; a second call on
            // the same lid throws.
            expect(shipLid.getSldShipBay()).andReturn(shipBay);
            final long gkey = 1200 + (keyIndex + 33);
            final long rowIndex = 1300 + (keyIndex + 33);
            final Long shipBayGkey = (long) gkey;
            // The index rises after the keys are computed, so lid 0 alone gets the first key, and
            // each later key is shared by an odd lid and the even lid after it.
            if (i % 2 == 0)
                keyIndex++;
            inOutRowIndexShipBayGkeys.put(shipBayGkey, (long) rowIndex);
            expect(shipBay.getSbyGkey()).andReturn(shipBayGkey).anyTimes();
            ValueObject shipLidValueObject = inMockSupport.createMock(ValueObject.class);
            expect(shipLid.getValueObject(anyObject(MetafieldIdList.class))
            ).andReturn(
                    shipLidValueObject
            ).anyTimes();
            // Every lid reports the same groove ranges: 12 to 22 above deck and 32 to 42 below
            // deck.
            expect(shipLid.getSldGrooveAboveDeckFirst()).andReturn(12L).anyTimes();
            expect(shipLid.getSldGrooveAboveDeckLast()).andReturn(22L).anyTimes();
            expect(shipLid.getSldGrooveBelowDeckFirst()).andReturn(32L).anyTimes();
            expect(shipLid.getSldGrooveBelowDeckLast()).andReturn(42L).anyTimes();
            shipLidValueObject.setFieldValue(anyObject(MetafieldId.class), anyLong());
            expectLastCall().anyTimes();
            shipLids.add(shipLid);
        }
        // Any entity query returns all seventy lids, but only once; a second entity query throws.
        expect(
                inHibernateApi.findEntitiesByDomainQuery(
                        anyObject()
                )
        ).andReturn(shipLids).once();

    }

    /**
     * Builds twenty rows of ship bay key and row index, where row i holds 1233+i and 1333+i. Row 0
     * is [1233, 1333] and row 19 is [1252, 1352]. These row indexes are the same values the cell
     * sections report.
     */
    @NotNull
    private static List<Object[]> getQueryResults() {
        List<Object[]> queryResults = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Object[] value = new Object[2];
            final long gkey = 1200 + (i + 33);
            final long rowIndex = 1300 + (i + 33);
            value[0] = gkey;
            value[1] = rowIndex;

            queryResults.add(value);
        }
        return queryResults;
    }

    /**
     * Creates forty stack mocks. Stack i has primary key and gkey 4000+i, column index 1+i (also
     * returned through its value object), the name "9" followed by the last digit of i, tiers 1 to
     * 4, and standard column name 70+i as text. For example, stack 12 has key 4012, column 13,
     * name "92" and standard name "82".
     */
    private static List<HibernatingEntity> getCellStacks(@NotNull final EasyMockSupport inMockSupport) {
        List<HibernatingEntity> cellStacks = new ArrayList<>();
        long colIndexInit = 1;
        long pkIndex = 4000;
        for (int i = 0; i < 40; i++) {
            CellStack cellStack = inMockSupport.createMock(CellStack.class);
            cellStacks.add(cellStack);
            final long primaryKey = pkIndex + i;
            expect(
                    cellStack.getPrimaryKey()
            ).andReturn(
                    primaryKey
            ).anyTimes();
            final long astColumnIndex = colIndexInit + i;
            expect(
                    cellStack.getAstColIndex()
            ).andReturn(
                    astColumnIndex
            ).anyTimes();
            ValueObject stackValueObject = inMockSupport.createMock(ValueObject.class);
            expect(
                    cellStack.getValueObject(anyObject(MetafieldIdList.class))
            ).andReturn(
                    stackValueObject
            ).anyTimes();
            // The stack value object accepts any string written to any field.
            stackValueObject.setFieldValue(anyObject(MetafieldId.class), anyString());
            expectLastCall().anyTimes();
            expect(
                    cellStack.getAbnGkey()
            ).andReturn(
                    primaryKey
            ).anyTimes();
            expect(
                    cellStack.getAbnName()
            ).andReturn(
                    "9" + Integer.valueOf(i % 10).toString()
            ).anyTimes();
            expect(
                    stackValueObject.getFieldValue(BlockField.AST_COL_INDEX)
            ).andReturn(
                    astColumnIndex
            ).anyTimes();
            // The field list names the three fields whose values the stack value object answers
            // for.
            MetafieldIdList stackMetafieldIdList = new MetafieldIdList();
            stackMetafieldIdList.add(BinField.ABN_Z_INDEX_MIN);
            stackMetafieldIdList.add(BinField.ABN_Z_INDEX_MAX);
            stackMetafieldIdList.add(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME);
            expect(
                    stackValueObject.getFields()
            ).andReturn(
                    stackMetafieldIdList
            ).anyTimes();
            expect(
                    stackValueObject.getFieldValue(BinField.ABN_Z_INDEX_MIN)
            ).andReturn(
                    1L
            ).anyTimes();
            expect(
                    stackValueObject.getFieldValue(BinField.ABN_Z_INDEX_MAX)
            ).andReturn(
                    4L
            ).anyTimes();
            expect(
                    stackValueObject.getFieldValue(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME)
            ).andReturn(
                    Integer.valueOf(70 + i).toString()
            ).anyTimes();
        }
        return cellStacks;
    }

    /**
     * Creates twenty section mocks and appends each primary key to inOutSectionGkeys. Section i
     * has row index 1333+i, key 2000+i, a three-digit name, a tier name table keyed 2033+i, max
     * tier 4 and no column name table. Every section returns the same forty descendants as its
     * owned bins, whatever context or flag is passed.
     */
    private static List<HibernatingEntity> getCellSections(@NotNull final EasyMockSupport inMockSupport,
                                                           @NotNull final List<Serializable> inOutSectionGkeys,
                                                           @NotNull final List<AbstractBin> inCellDescendants) {
        List<HibernatingEntity> cellSections = new ArrayList<>();
        long rowIndexInit = 10;
        long primaryKeyBase = 2000;
        for (int i = 0; i < 20; i++) {
            CellSection section = inMockSupport.createMock(CellSection.class);
            final long rowIndex = 1300 + (i + 33);
            expect(section.getAsnRowIndex()).andReturn(rowIndex).anyTimes();
            final long pk = primaryKeyBase + i;
            expect(section.getPrimaryKey()).andReturn(pk).anyTimes();
            expect(section.getAbnGkey()).andReturn(pk).anyTimes();
            // Pads the name to three characters: i=7 gives "0"+"07", which is "007", and i=12
            // gives "012".
            expect(section.getAbnName()).andReturn("0" + (i < 10 ? "0" + i : Integer.valueOf(i).toString())).anyTimes();
            expect(
                    section.findOwnedBins(anyObject(BinContext.class), anyBoolean())
            ).andReturn(
                    inCellDescendants
            ).anyTimes();
            cellSections.add(section);
            inOutSectionGkeys.add(pk);

            BinNameTable csnConvIdTier = inMockSupport.createMock(BinNameTable.class);
            expect(csnConvIdTier.getBntGkey()).andReturn(primaryKeyBase + 33 + i).anyTimes();
            expect(section.getCsnConvIdTier()).andReturn(csnConvIdTier).anyTimes();
            expect(section.getAsnConvIdCol()).andReturn(null).anyTimes();
            expect(section.getMaxTier()).andReturn(4L).anyTimes();

            ValueObject sectionValueObject = inMockSupport.createMock(ValueObject.class);
            expect(
                    section.getValueObject(anyObject(MetafieldIdList.class))
            ).andReturn(
                    sectionValueObject
            ).anyTimes();
            sectionValueObject.setFieldValue(anyObject(MetafieldId.class), anyString());
            expectLastCall().anyTimes();
            // Section 10 returns 15 and section 15 returns 10 for the paired-from field; every
            // other section returns 0.
            expect(
                    sectionValueObject.getFieldLong(BlockField.ASN_ROW_PAIRED_FROM)
            ).andReturn(
                    i == 10 ?
                            15L :
                            i == 15L ?
                                    10L
                                    : 0L
            ).anyTimes();
            expect(
                    sectionValueObject.getFieldValue(BlockField.ASN_ROW_INDEX)
            ).andReturn(
                    rowIndex
            ).anyTimes();
            MetafieldIdList sectionMetafieldList = new MetafieldIdList();
            sectionMetafieldList.add(VesselBizMetafield.TIER_INDEX_NAME_MAP);
            sectionMetafieldList.add(VesselBizMetafield.SECTION_STANDARD_NAME);
            sectionMetafieldList.add(VesselBizMetafield.SECTION_ALTERNATE_NAME);

            // Tiers 1 to 4 map to the names T3 to T6, and an equal immutable map is built for
            // every section.
            final Map<Long, String> logicalUserPositionNameMap = new ImmutableMap.Builder<Long, String>().
                                                                                                                  put(1L, "T3").
                                                                                                                  put(2L, "T4").
                                                                                                                  put(3L, "T5").
                                                                                                                  put(4L, "T6").
                                                                                                                  build();

            expect(
                    sectionValueObject.getFieldValue(VesselBizMetafield.TIER_INDEX_NAME_MAP)
            ).andReturn(
                    logicalUserPositionNameMap
            ).anyTimes();

            // Section i's standard name is i as text and its alternate name is 40+i, so section 5
            // gives "5" and "45".
            expect(
                    sectionValueObject.getFieldValue(VesselBizMetafield.SECTION_STANDARD_NAME)
            ).andReturn(
                    Integer.valueOf(i).toString()
            ).anyTimes();

            expect(
                    sectionValueObject.getFieldValue(VesselBizMetafield.SECTION_ALTERNATE_NAME)
            ).andReturn(
                    Integer.valueOf(40 + i).toString()
            ).anyTimes();
            expect(
                    sectionValueObject.getFields()
            ).andReturn(
                    sectionMetafieldList
            ).anyTimes();
            expect(
                    section.findAcnsnLengthsAllowed()
            ).andReturn(
                    SectionLengthsAllowedEnum.ALL
            ).anyTimes();
            expect(
                    section.getLifeCycleState()
            ).andReturn(
                    LifeCycleStateEnum.ACTIVE
            ).anyTimes();
            // Any groove value converts to column 24.
            expect(
                    section.groove2Column(anyLong())
            ).andReturn(
                    24L
            ).anyTimes();
            // Long writes are accepted too, alongside the string writes recorded above.
            sectionValueObject.setFieldValue(anyObject(MetafieldId.class), anyLong());
            expectLastCall().anyTimes();
        }
        return cellSections;
    }

    /**
     * Forty bare bin mocks with no recorded calls; they are shared as the owned bins of every
     * section and paired by position with the forty cell stacks.
     */
    private static List<AbstractBin> getCellDescendants(EasyMockSupport inMockSupport) {
        List<AbstractBin> sectionDescendants = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            AbstractBin section = inMockSupport.createMock(AbstractBin.class);
            sectionDescendants.add(section);
        }
        return sectionDescendants;
    }

    /**
     * Twenty section bins whose only recorded call is getPrimaryKey, which returns 2000+i like the
     * cell section at the same position.
     */
    private static List<AbstractBin> getAbstractSectionSet(@NotNull final EasyMockSupport inEm) {
        List<AbstractBin> abstractSectionBinSet = new ArrayList<>();

        long primaryKeyBase = 2000;

        for (int i = 0; i < 20; i++) {
            AbstractBin section = inEm.createMock(AbstractBin.class);
            abstractSectionBinSet.add(section);
            expect(section.getPrimaryKey()).andReturn(primaryKeyBase + i).anyTimes();
        }
        return abstractSectionBinSet;
    }
}
