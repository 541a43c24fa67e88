/*
 * Reads a binary ship file and persists its blocks, sections, stacks, bays, lids, bin name tables
 * and names, slot attributes and polygons under the ship bin model named by the gkey. A caller
 * starts with HEADER and feeds each returned NextPartState back into transformNextPart until
 * notDoneTransforming is false; STACK repeats, reading up to 100 stack records per call. Every
 * reading step starts at the shared byte cursor _offsetToNextSection and moves it past what it
 * consumed, so the states must run in the file's record order. Maps filled during the stack and
 * section reads feed the later polygon and section passes.
 */
package com.talbero.vessel.business.operation;

import com.google.common.collect.ImmutableMap;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinName;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.spatial.business.model.BinType;
import com.talbero.spatial.business.model.block.AbstractBlock;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.ShipLcgsModeEnum;
import com.talbero.vessel.business.atoms.ShipLcgsRefEnum;
import com.talbero.vessel.business.atoms.ShipTcgsModeEnum;
import com.talbero.xpscache.sparcsio.Schema;
import com.talbero.xpscache.sparcsio.SparcsBitMap;
import com.talbero.xpscache.sparcsio.SparcsEntity;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the binary ship file, then creates corresponding entities
 */


public class ShipBinModelReader {

    /**
     * No reading happens here. The byte array is kept by reference and parsed later through
     * _offsetToNextSection. inShipClassId is later compared, ignoring case, with the class id
     * stored in the file. Each step that needs the ShipBinModel reloads it from the gkey.
     */
    public ShipBinModelReader(@NotNull final byte[] inBinaryShipFile, @NotNull final Serializable inShipBinModelGkey
            , @NotNull final String inShipClassId) {
        _binaryShipFile = inBinaryShipFile;
        _shipBinModelGkey = inShipBinModelGkey;
        _shipClassName = inShipClassId;
    }

    /**
     * This enumeration indicates which data need to be read and vice versa
     */
    public enum NextPartState {
        /**
         * Run order differs from declaration order: HEADER, SHIP, BLOCK, STACK (repeated until all
         * stacks are read), SECTION, COLUMN_STEP_LID, LAYOUTS, BIN_NAME_CACHE,
         * GENERATE_BIN_ANCESTORS, FINISH_STACK_POLYGONS, COMPLETE_SECTION_DATA, then DONE. Passing
         * DONE into transformNextPart returns UNKNOWN, and passing UNKNOWN returns DONE.
         */
        HEADER, SHIP, BLOCK, STACK, SECTION, COLUMN_STEP_LID, LAYOUTS, BIN_NAME_CACHE, GENERATE_BIN_ANCESTORS, COMPLETE_SECTION_DATA, FINISH_STACK_POLYGONS, DONE, UNKNOWN
    }

    /**
     * Checks next part for processing.
     *
     * @param inNextPart its next part
     * @return true, if there is a next part, otherwise false
     */
    public boolean notDoneTransforming(NextPartState inNextPart) {
        // Only DONE ends a caller's loop. UNKNOWN still counts as work left, and the next
        // transformNextPart call turns it into DONE.
        return (NextPartState.DONE != inNextPart);
    }

    /**
     * Transforms next part and returns back whether there is a more to the next level
     *
     * @param inMessageCollector {@link com.talbero.framework.util.message.MessageCollector}
     * @param inNextPart         next part for this transformation process
     * @return type of {@link com.talbero.vessel.business.operation.ShipBinModelReader.NextPartState}
     */
    public NextPartState transformNextPart(@NotNull MessageCollector inMessageCollector, @NotNull NextPartState inNextPart) {
        // Every case assigns the follow-up state in a finally block, so a failing step is logged
        // and the pipeline still moves on. Only the DONE case leaves this UNKNOWN default as the
        // result.
        NextPartState nextPart = NextPartState.UNKNOWN;
        switch (inNextPart) {
            case HEADER:
                try {
                    readShipFileHeaderData();

                } catch (BizViolation inBizViolation) {
                    // Only HEADER and SHIP put their own violation into the collector: HEADER
                    // wraps it with BizFailure.wrap and SHIP appends it as is. From BLOCK onward a
                    // failed step is only logged, although the section and section-completion
                    // steps add their own warnings to the collector.
                    inMessageCollector.appendMessage(BizFailure.wrap(inBizViolation));
                    LOGGER.error(String.format("readShipFileHeaderData(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.SHIP;
                }
                break;
            case SHIP:
                try {
                    readShipFileData();
                } catch (BizViolation inBizViolation) {
                    inMessageCollector.appendMessage(inBizViolation);
                    LOGGER.error(String.format("readShipFileData(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.BLOCK;
                }
                break;
            case BLOCK:
                try {
                    generateBlockData();
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("generateBlockData(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.STACK;
                }
                break;
            case STACK:
                try {
                    readStackFileData(inMessageCollector);
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("readStackFileData(%s)", inBizViolation.getMessage()));
                } finally {
                    // STACK repeats until readStackFileData has made _doneStacks equal
                    // _stackCount. With 250 stacks, two full batches bring it to 100 and then 200;
                    // the third call reads the remaining 50, sets 250, and SECTION follows. With
                    // 200 stacks the second call already reaches 200. With 0 stacks the first call
                    // sets 0 and moves on.
                    nextPart = (_doneStacks == _stackCount) ? NextPartState.SECTION : NextPartState.STACK;
                }
                break;
            case SECTION:
                try {
                /* reads section file data and create cellSections */
                    readSectionFileData(inMessageCollector);
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("readSectionFileData(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.COLUMN_STEP_LID;
                }
                break;
            case COLUMN_STEP_LID:
                /* reads column, step, and lid schemes*/
                try {
                    readColumnsStepsLidsScheme();
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("readColumnsStepsLidsScheme(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.LAYOUTS;
                }
                break;
            case LAYOUTS:
                try {
                    readLayouts();
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("readLayouts(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.BIN_NAME_CACHE;
                }
                break;
            case BIN_NAME_CACHE:
                try {
                    // Runs only after every pass that creates bin name tables and bin names.
                    updateBinNameCache();
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("updateBinNameCache(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.GENERATE_BIN_ANCESTORS;
                }
                break;

            case GENERATE_BIN_ANCESTORS:
                try {
                    generateBinAncestorsForShipFile(inMessageCollector);
                } catch (Exception ex) {
                    LOGGER.error(String.format("generateBinAncestorsForAllDescendants(%s)", ex.getMessage()));
                } finally {
                    nextPart = NextPartState.FINISH_STACK_POLYGONS;
                }
                break;
            case FINISH_STACK_POLYGONS:
                try {
                    // Stack polygons are completed before COMPLETE_SECTION_DATA because section
                    // polygons are built as the bounding box of their stacks' polygons.
                    finishCreatingStackPolygons();
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("finishCreatingStackPolygons(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.COMPLETE_SECTION_DATA;
                }
                break;
            case COMPLETE_SECTION_DATA:
                try {
                    completeSectionData(inMessageCollector);
                    // The unsupported slot lengths reported here are gathered while stack tiers
                    // and the stack addendum layout are decoded, so this call must follow those
                    // passes.
                    decorateMessageWithInternalPosNameForUnsupportedSlot(inMessageCollector);
                } catch (BizViolation inBizViolation) {
                    LOGGER.error(String.format("createSectionPolygonsAndSetTier(%s)", inBizViolation.getMessage()));
                } finally {
                    nextPart = NextPartState.DONE;
                }
                break;
            case DONE:
                LOGGER.debug("reading is finished");
                break;
            case UNKNOWN:
            default: {
                // An unknown state ends the process instead of looping.
                nextPart = NextPartState.DONE;
                LOGGER.error("no mapping for reading the binary ship file");
            }
        }
        return nextPart;
    }

    /**
     * Generates bin ancestors for all the descendants of the ship bin model.
     *
     * @param inOutMessageCollector {@link com.talbero.framework.util.message.MessageCollector}
     */
    private void generateBinAncestorsForShipFile(MessageCollector inOutMessageCollector) {
        LOGGER.debug("begin to create bin ancestors for all the descendants");
        // All work is done by AbstractBin for the model's gkey, and any problems it finds are
        // added to the given collector.
        AbstractBin.generateBinAncestorsForAllDescendants(_shipBinModelGkey, inOutMessageCollector);
        LOGGER.debug("finish to create bin ancestors for all the descendants");
    }


    /**
     * Parses the fixed header at byte 0 and keeps its file version. When the version is accepted,
     * the cursor is set to 2 so the ship record is read from there. A version outside 114..999, or
     * a header that cannot be parsed, raises a BizViolation and leaves the cursor at 0.
     */
    private void readShipFileHeaderData() throws BizViolation {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("begin to read ship file header data for the binary ship file(%s)", _shipClassName));
        }
        SparcsEntity sparcsEntity;
        try {
            sparcsEntity = new SparcsEntity(_binaryShipFile, 0, new ShipFileHeaderSchema());
        } catch (Exception exp) {
            throw BizViolation.create(VesselPropertyKeys.INVALID_BINARY_SHIP_FILE_DATA, null);
        }

        _shipFileVersion = sparcsEntity.getEntryInt("ShipFileVersion");
        // A negative stored version counts by its magnitude, so -120 becomes 120.
        // Integer.MIN_VALUE stays negative after negation and then fails the range check below.
        if (_shipFileVersion < 0) {
            _shipFileVersion *= - 1;
        }
        // The range is inclusive: 114 and 999 pass, 113 and 1000 do not.
        boolean sparcsEntityDateValid = MIN_SHIP_VERSION_NUMBER <= _shipFileVersion && MAX_SHIP_VERSION_NUMBER >= _shipFileVersion;
        if (sparcsEntityDateValid) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("N4 supports the binary ship files that's versions are between %s and %s. The ship(%s) file version is(%s)",
                        MIN_SHIP_VERSION_NUMBER,
                        28,
                        _shipClassName,
                        _shipFileVersion));
            }
            _offsetToNextSection = 2;
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("finish reading ship file header data for the binary ship file(%s)", _shipClassName));
            }
        } else {
            throw BizViolation.create(VesselPropertyKeys.SHIP_FILE_VERSION, null);
        }
    }

    /**
     * Reads ship file data, and updates the ship bin model
     *
     * @throws BizViolation {@link BizViolation}
     */
    private void readShipFileData() throws BizViolation {
        LOGGER.debug("begin to read file general information");
        Schema schema;
        SparcsEntity entity;
        try {
            // The schema's record size, added at the end of this method, moves the cursor past the
            // whole ship record, including the arrays read from it.
            schema = ShipBinModelSchemaFactory.createShipFileDataSchema();
            entity = new SparcsEntity(_binaryShipFile, _offsetToNextSection, schema);
        } catch (Exception exp) {
            throw BizViolation.create(VesselPropertyKeys.INVALID_BINARY_SHIP_FILE_DATA, null, exp.toString());
        }

        String shipClassId = entity.getEntryString("ShipFileIOClass");
        // The file must belong to the class given to the constructor. The comparison ignores case,
        // so abc matches ABC, and a missing id fails.
        if (shipClassId == null || ! _shipClassName.equalsIgnoreCase(shipClassId)) {
            throw BizViolation.create(VesselPropertyKeys.ERRKEY_FILE_SHIP_CLASS_ID_NOT_EQUAL_VESSEL_CLASS_ID
                    , null, new Object[]{_shipClassName, shipClassId});
        }

        // These counts decide how many records the section, column scheme, step scheme and stack
        // readers parse. They also decide how far the cursor jumps when column schemes are
        // skipped.
        _sectionCount = entity.getEntryInt("ShipFileSectionCount");
        _columnSchemeCount = entity.getEntryInt("ShipFileColumnSchemeCount");
        _stepSchemeCount = entity.getEntryInt("ShipFileStepSchemeCount");
        _stackCount = entity.getEntryInt("ShipFileStackCount");

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("there are (%s) section(s), (%s) stack(s), (%s) column(s),and (%s) step(s) in the binary ship file(%s)"
                    , _sectionCount, _stackCount, _columnSchemeCount, _stepSchemeCount, _shipClassName));
        }
        // Must follow the count reads, because it divides _stackCount by the batch size.
        setNumberOfTransactionTimesForStacks();
        setShipMode(entity);
        readShipFileBaysArraySchema(entity);
        readShipAllowedLengthMap(entity);
        _offsetToNextSection += schema.getRecordSize();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("finish to read file's general information(%s)", _shipClassName));
        }
    }

    /**
     * Reads the ship mode fields from spares entity and updates the ship bin model
     *
     * @param inEntity to read from Ship Fil Data Schema
     */
    private void setShipMode(SparcsEntity inEntity) throws BizViolation {
        // Translates three numeric codes into enums on the model and persists them at once. A code
        // not listed leaves the matching enum null, and null is stored.
        ShipBinModel shipBinModel = getShipBinModel();
        final int lcgRef = inEntity.getEntryInt("ShipFileLcgRef");
        ShipLcgsRefEnum lcgsRefEnum = null;
        // LCG reference codes are 0 for midships, 1 for aft perpendicular and 2 for forward
        // perpendicular.
        if (MIDSHIPS == lcgRef) {
            lcgsRefEnum = ShipLcgsRefEnum.MIDSHIPS;
        } else if (AFT_PERPENDICULAR == lcgRef) {
            lcgsRefEnum = ShipLcgsRefEnum.AFT_PERPENDICULAR;
        } else if (FWD_PERPENDICULAR == lcgRef) {
            lcgsRefEnum = ShipLcgsRefEnum.FWD_PERPENDICULAR;
        }
        shipBinModel.setLcgRefEnum(lcgsRefEnum);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("the LCG ref is %s", lcgsRefEnum));
        }

        final int lcgMode = inEntity.getEntryInt("ShipFileLcgsMode");
        ShipLcgsModeEnum lcgsModeEnum = null;
        // For both the LCG and TCG modes, 1 means known and 2 maps to ESTIMATED.
        if (SHIPTAG_LCGS_MODE_KNOWN == lcgMode) {
            lcgsModeEnum = ShipLcgsModeEnum.KNOWN;
        } else if (SHIPTAG_LCG_MODE_UNKNOWN == lcgMode) {
            lcgsModeEnum = ShipLcgsModeEnum.ESTIMATED;
        }
        shipBinModel.setLcgModeEnum(lcgsModeEnum);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("the LCG mode enum is %s", lcgsModeEnum));
        }

        final int tcgMode = inEntity.getEntryInt("ShipFileTcgsMode");
        ShipTcgsModeEnum tcgsModeEnum = null;
        if (SHIPTAG_TCG_MODE_KNOWN == tcgMode) {
            tcgsModeEnum = ShipTcgsModeEnum.KNOWN;
        } else if (SHIPTAG_TCGS_MODE_UNKNOWN == tcgMode) {
            tcgsModeEnum = ShipTcgsModeEnum.ESTIMATED;
        }
        shipBinModel.setTcgModeEnum(tcgsModeEnum);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("the TCG mode enum is %s", tcgsModeEnum));
        }
        getHibernateApi().saveOrUpdate(shipBinModel);
        getHibernateApi().flush();
    }

    /**
     * Reads column and steps data
     *
     * @throws BizViolation {@link BizViolation}
     */
    private void readColumnsStepsLidsScheme() throws BizViolation {
        // Column scheme records are parsed only when no stack column reached 19. Otherwise their
        // bytes are skipped by count times record size, and the column names layout in readLayouts
        // supplies the names. _maxColumn is set while stacks are read, so this step must run after
        // STACK. The cursor must pass the column block either way so the step and lid reads start
        // in the right place.
        if (_maxColumn < STACKS_WIDE) {
            readColumnSchemeFileDataSchema();
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("the max column number(%d) is smaller than stack's wide(%d) so the columnds will not be reading"
                        , _maxColumn, STACKS_WIDE));
            }
            // Example: with 3 column schemes the cursor moves by three record sizes without
            // reading any of them.
            _offsetToNextSection += ShipBinModelSchemaFactory.getColumnSchemeFileDataSchema().getRecordSize() * _columnSchemeCount;
        }
        // Step schemes follow the column schemes in the file, and the lid block follows the step
        // schemes.
        readStepSchemeFileData();
        readLidsDataSchema();
    }

    /**
     * Check the bay array and makes a map, which will contain tier scheme ids.
     * Then stores tier scheme ids to a map with index of element in the array.
     * Read the bays array, and assign the bays to the appropriate deck.
     *
     * @param inEntity {@link SparcsEntity}
     * @throws BizViolation {@link BizViolation}
     */
    private void readShipFileBaysArraySchema(@NotNull SparcsEntity inEntity) throws BizViolation {
        LOGGER.debug("begin to read bays array data");
        // A count of zero or less, or a missing scheme name, returns before any table is made.
        // _tierSchemeIdMap then stays empty unless the bay-add-tier layout fills it, and
        // setSectionConvIdTier changes no section.
        int bayCount = inEntity.getEntryArrayCount("ShipFileBaysArray");
        if (bayCount <= 0) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("bay count(%d) is for the ship class (%s) is not appropriate", bayCount, _shipClassName));
            }
            return;
        }
        String baySchemeName = inEntity.getEntryString("ShipFileBaySchemeName");
        if (baySchemeName == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("bay schema name is null for ship class(%s)", _shipClassName));
            }
            return;
        }

        //assign the bays to the appropriate deck
        ShipBinModel shipBinModel = getShipBinModel();
        // Each bay scheme gets two tables, named with the suffix 20 and with the suffix 40, each
        // taking the next _binNameTableIndex; on a fresh reader these are 1 and 2. The 20 table
        // enters _bayBinNameTables first, so generateBlockData can take index 0 as the 20 table
        // and index 1 as the 40 table.
        BinNameTable binNameTable20 = BinNameTable.findOrCreateBinNameTable(++_binNameTableIndex, baySchemeName.concat(COMPLETE_BIN_NAME_FOR_20), shipBinModel);
        if (binNameTable20 == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("BinNameTable could not be created for bay schema(%s)"
                        , baySchemeName.concat(COMPLETE_BIN_NAME_FOR_20)));
            }
            return;
        } else if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("%s was created for bay schema(%s)"
                    , binNameTable20, baySchemeName.concat(COMPLETE_BIN_NAME_FOR_20)));
        }
        // findOrCreate may hand back a table already in the list, so the table is added only once.
        if (! _bayBinNameTables.contains(binNameTable20)) {
            _bayBinNameTables.add(binNameTable20);
        }
        BinNameTable binNameTable40 = BinNameTable.findOrCreateBinNameTable(++_binNameTableIndex, baySchemeName.concat(COMPLETE_BIN_NAME_FOR_40), shipBinModel);
        if (binNameTable40 == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("BinNameTable could not created for bay schema(%s)"
                        , baySchemeName.concat(COMPLETE_BIN_NAME_FOR_40)));
            }
            return;
        } else if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("%s was created for schema(%s)"
                    , binNameTable40, baySchemeName.concat(COMPLETE_BIN_NAME_FOR_40)));
        }
        if (! _bayBinNameTables.contains(binNameTable40)) {
            _bayBinNameTables.add(binNameTable40);
        }
        //Read the bays array.
        for (int fileRowIndex = 0; fileRowIndex < bayCount; fileRowIndex++) {
            // Bay names are stored at 1-based logical positions: file row 0 becomes position 1.
            int binNameLogPos = fileRowIndex + 1;
            int tierSchemeId = inEntity.getEntryArrayInt("ShipFileBaysArray", fileRowIndex, "ShipFileTierSchemeID");
            // The tier scheme id is keyed by the 0-based bay row. setSectionConvIdTier looks it up
            // with the section row minus 1, and a later bay-add-tier layout may overwrite it.
            _tierSchemeIdMap.put(fileRowIndex, tierSchemeId);
            String bayName20 = inEntity.getEntryArrayString("ShipFileBaysArray", fileRowIndex, "ShipFile20BayName");
            // A missing or empty name skips only that length, so a bay may have a 20 name, a 40
            // name, or both.
            if (bayName20 != null && ! bayName20.isEmpty()) {
                createBinNameIfNotExist(binNameTable20, binNameLogPos, bayName20);
            }
            String bayName40 = inEntity.getEntryArrayString("ShipFileBaysArray", fileRowIndex, "ShipFile40BayName");
            if (bayName40 != null && ! bayName40.isEmpty()) {
                createBinNameIfNotExist(binNameTable40, binNameLogPos, bayName40);
            }
        }
        getHibernateApi().flush();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("finish to read bays array data for ship class(%s) and (%s, %s) were created"
                    , _shipClassName, binNameTable20, binNameTable40));
        }
    }

    /**
     * read Ship AllowedLength Map, sets the containersAllowed location according to the container length
     * Checks if the container property exists in the  CONTAINER_PROPERTIES_MAP and apply OR.
     *
     * @param inEntity the entity to be read
     */
    private void readShipAllowedLengthMap(@NotNull SparcsEntity inEntity) {
        // Collects the ship's length strings and ORs the mask of each recognised one into
        // _containersAllowed. That value later decides what the 45 and 48 bits of a tier mean. A
        // negative count yields an empty array.
        int lengthDepth = inEntity.getEntryArrayCount("ShipFileLengthMap");
        String[] arrLength = new String[Math.max(lengthDepth, 0)];
        for (int i = 0; i < lengthDepth; i++) {
            arrLength[i] = inEntity.getEntryArrayString("ShipFileLengthMap", i, "ShipFileLengthMap");
        }
        // Only the first SUPPORTED_LENGTH_COUNT + 1 = 5 entries count. Example: entries 45, 48 and
        // 99 turn the starting 3 into 3 | 4 | 8 = 15, since 99 is not a key. A seventh entry would
        // be ignored.
        int supportedCount = Math.min(arrLength.length, SUPPORTED_LENGTH_COUNT + 1);
        for (int i = 0; i < supportedCount; i++) {
            if (CONTAINER_PROPERTIES_MAP.containsKey(arrLength[i])) {
                // _containersAllowed belongs to this reader and only gains bits through OR while
                // this ship file is read.
                _containersAllowed |= CONTAINER_PROPERTIES_MAP.get(arrLength[i]);
            }
        }
    }


    /**
     * Creates ships block, and updates database with the blocks above deck and below deck
     * This is a part of creating a bin model, start ship shipBay, block, stack, section, and columns
     *
     * @throws BizViolation {@link BizViolation}
     */
    private void generateBlockData() throws BizViolation {
        LOGGER.debug("begin to generate block data");
        ShipBinModel shipBinModel = getShipBinModel();
        // Both blocks use the table indexes of the first two bay tables, or 0 when
        // readShipFileBaysArraySchema made none.
        long tableIndex20 = 0;
        if (! _bayBinNameTables.isEmpty() && _bayBinNameTables.get(0) != null && _bayBinNameTables.get(0) != null) {
            BinNameTable binNameTable20 = _bayBinNameTables.get(0);
            tableIndex20 = binNameTable20.getBntTableIndex();
        }
        long tableIndex40 = 0;
        if (_bayBinNameTables.size() > 1 && _bayBinNameTables.get(1) != null && _bayBinNameTables.get(1) instanceof BinNameTable) {
            BinNameTable binNameTable40 = _bayBinNameTables.get(1);
            tableIndex40 = binNameTable40.getBntTableIndex();
        }

        // The block gkeys are kept because getShipBlockFromLevel reloads blocks by them: level 1
        // maps to this below-deck block and level 2 to the above-deck block. The stack, section
        // and addendum reads therefore depend on this step.
        ShipBlock shipBlockBelowDeck = ShipBlock.updateOrCreateShipBlock(shipBinModel, ShipBlock.BELOW_DECK_LEVEL, BELOW_DECK_BLOCK_CODE, (int) tableIndex20, (int) tableIndex40, 0);
        assert (shipBlockBelowDeck != null);
        _shipBlockBelowDeckGkey = shipBlockBelowDeck.getAbnGkey();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("shipBlock(%s) was created for below deck", shipBlockBelowDeck.toString()));
        }
        ShipBlock shipBlockAboveDeck = ShipBlock.updateOrCreateShipBlock(shipBinModel, ShipBlock.ABOVE_DECK_LEVEL, ABOVE_DECK_BLOCK_CODE, (int) tableIndex20, (int) tableIndex40, 0);
        assert shipBlockAboveDeck != null;
        _shipBlockAboveDeckGkey = shipBlockAboveDeck.getAbnGkey();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("shipBlock(%s) was created for above deck", shipBlockAboveDeck.toString()));
        }
        getHibernateApi().flush();
        LOGGER.debug("finish to generate block data");
    }

    /**
     * batch reads for stacks data
     * this is a part of creating a bin model, createShipStacksSectionsColumnsAndSections
     *
     * @param inMessageCollector {@link com.talbero.framework.util.message.MessageCollector}
     * @throws BizViolation {@link BizViolation}
     */
    private void readStackFileData(MessageCollector inMessageCollector) throws BizViolation {
        // Reads one batch per call. While full batches remain, _doneStacks moves up by 100 before
        // the batch is read. Once none remain, the remainder is read and _doneStacks is set to
        // _stackCount, which lets transformNextPart leave STACK.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("begin to read stacks data and write to database according to batch size(%d) and the done stack(s) number is(%d)", BATCH_SIZE, _doneStacks));
        }
        try {
            if (_numberOfTransactionsForStacks > 0 && _doneStacks < _stackCount) {
                _numberOfTransactionsForStacks--;
                _doneStacks += BATCH_SIZE;
                readStackAsBatch(BATCH_SIZE);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("finish to read (%d) stacks data", BATCH_SIZE));
                }
            } else {
                if (_doneStacks < _stackCount) {
                    readStackAsBatch(_stackCount - _doneStacks);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("finish reading all stacks data(%d)", _stackCount));
                    }
                }
                _doneStacks = _stackCount;
                if (! _unsupportedSlots.isEmpty() && LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Unsupported slot length for CellSection gkey(s) " + _unsupportedSlots);
                }
            }
        } catch (BizViolation inBizViolation) {
            // Any violation from a batch is rewrapped as invalid ship file data. transformNextPart
            // only logs it and calls again.
            throw BizViolation.create(VesselPropertyKeys.INVALID_BINARY_SHIP_FILE_DATA, inBizViolation);
        }
    }


    /**
     * Gets the stacks details from the file. Gets the row, level, column, first tier, last tier, TCG, LCG from the stackschema.
     * Gets the ship Block according to the level index.
     * Creates or Updates a cellSection according to the ship block, and stack row.
     * Creates or update a cell stack according to section, stack column, stack first tier, and stack last tier
     * This is a part of creating a bin model, creates ships stacks, sections, and columns, and updates the DB with them
     *
     * @param inBatchSize the batch size of reading stacks
     * @throws BizViolation {@link BizViolation}
     */
    private void readStackAsBatch(int inBatchSize) throws BizViolation {
        // Parses inBatchSize consecutive stack records from the cursor. For each, it finds or
        // creates the section for the stack's row and the stack itself, then either sets the stack
        // polygon and slot data or defers the polygon. The schema depends on the file version. The
        // model lookup throws before any record is read if the gkey no longer loads.
        Schema schema = ShipBinModelSchemaFactory.createStackFileDataSchema(_shipFileVersion);
        getShipBinModel();
        int stackIndex = 0;
        for (; stackIndex < inBatchSize; stackIndex++) {
            // Each record is read at the cursor. Every path through the loop, including the skips,
            // adds the record size so the next record starts correctly.
            SparcsEntity entity = new SparcsEntity(_binaryShipFile, _offsetToNextSection, schema);
            int stackRow = entity.getEntryInt("ShipFileStackRow");
            int stackLevel = entity.getEntryInt("ShipFileStackLevel");
            int stackColumn = entity.getEntryInt("ShipFileStackColumn");
            int stackFirstTier = entity.getEntryInt("ShipFileStackFirstTier");
            int stackLastTier = entity.getEntryInt("ShipFileStackLastTier");
            int stackTcg = entity.getEntryInt("ShipFileStackTcg");
            // The largest stack column over all batches later decides whether column names come
            // from the column scheme records or from the column names layout.
            _maxColumn = Math.max(stackColumn, _maxColumn);
            // Element 0 of the LCG array is the 20 value. A magnitude equal to Integer.MAX_VALUE
            // marks it absent, and element 1 is then used with a 40 container. Example: [MAX,
            // 5000, ...] gives LCG 5000 and NOM40. Integer.MIN_VALUE is not caught here, because
            // Math.abs leaves it negative.
            int stackLcg = entity.getEntryArrayInt("ShipFileStackLcgsArray", 0, "ShipFileStackLcgs");
            EquipNominalLengthEnum containerType;
            if (Integer.MAX_VALUE == Math.abs(stackLcg)) {
                stackLcg = entity.getEntryArrayInt("ShipFileStackLcgsArray", 1, "ShipFileStackLcgs");
                containerType = EquipNominalLengthEnum.NOM40;
            } else {
                containerType = EquipNominalLengthEnum.NOM20;
            }
            ShipBlock block = getShipBlockFromLevel(stackLevel);
            if (block == null) {
                LOGGER.warn(String.format("could not find any ship block for stackLevel(%s)", stackLevel));
                // The offset still moves past this record, so the rest of the batch is read from
                // the right position.
                _offsetToNextSection += schema.getRecordSize();
                continue;
            }
            // Here the section is found or created from block and row alone, with table index 0
            // and no centerline flag. The SECTION pass later calls the same method for the same
            // block and row, passing the scheme table index and the centerline flag.
            CellSection cellSection = CellSection.findOrCreateCellSection(block, stackRow, 0, 0, 0, 0, false);
            if (cellSection == null) {
                LOGGER.warn(String.format("section could not be created for %s, and %s", block, stackRow));
                _offsetToNextSection += schema.getRecordSize();
                continue;
            }
            CellStack cellStack = CellStack.updateOrCreateCellStack(cellSection, stackColumn, stackFirstTier, stackLastTier, 0);
            if (null == cellStack) {
                LOGGER.warn(String.format("stack could not be crated for row(%s), level(%s), and column(%s)"
                        , stackRow, stackLevel, stackColumn));
                _offsetToNextSection += schema.getRecordSize();
                continue;
            }
            // With both values usable, the stack polygon is final now. Otherwise only the TCG is
            // remembered, and finishCreatingStackPolygons later combines it with the section's
            // LCG. Slot attributes and LCG details are written only for stacks on the first path.
            boolean areTcgAndLcgValid = areTcgAndLcgValid(stackTcg, stackLcg);
            if (areTcgAndLcgValid) {
                /* real/final stack polygon specification here */
                cellStack.updateBinPolygon(createPolygon(stackTcg, stackLcg, containerType));
                if (LOGGER.isDebugEnabled()) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("stack polygon was updated, TCG(%s), LCG(%s) for %s", stackTcg, stackLcg, cellStack));
                    }
                }
                SectionLengthsAllowedEnum containerAllowedType = stackColumnLengthsAllowed(cellSection.getAbnGkey(), cellStack.getAbnGkey()
                        , String.format("deck(%s), stackRow(%s), stackLevel(%s), and stackColumn(%s)"
                                , block.getAbnName(), stackRow, stackLevel, stackColumn), entity, stackFirstTier, stackLastTier);
                // This enum is read back by stackAddendumLayoutMgr and setSectionSlotAttrib, which
                // merge and aggregate lengths from it.
                _stackSlotAttribMap.put(cellStack.getPrimaryKey(), containerAllowedType);
                createOrUpdateCntrLengthDetails(cellStack, entity);
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("stack(%s)'s polygon could not be created now, TCG(%s) and/or LCG(%s) values are not valid"
                            , cellStack.getAbnGkey(), stackTcg, stackLcg));
                }
                _polygonStackMap.put(cellStack.getAbnGkey(), stackTcg);
            }
            _offsetToNextSection += schema.getRecordSize();
        }

        // One flush per batch, after all records of this call.
        getHibernateApi().flush();
    }

    /**
     * The stack entity in Sparcs has two column which indicates slots does allow which types of containers
     * Then SectionLengthsAllowedEnum is returned
     *
     * @param inSectionGkey           the current ship section gkey
     * @param inStackGkey             the current ship stack gkey
     * @param inMessage               the error logger
     * @param inEntity                the entity to be read
     * @param inStackFirstTier        the stack first tier
     * @param inStackLastTier         the stack last tier
     * @return the SectionLengthsAllowedEnum value of the stack
     */
    private SectionLengthsAllowedEnum stackColumnLengthsAllowed(@NotNull Serializable inSectionGkey, @NotNull Serializable inStackGkey
            , @NotNull String inMessage, @NotNull SparcsEntity inEntity, int inStackFirstTier, int inStackLastTier) {
        // The first attribute string covers tiers up to 11. When the stack reaches higher, the
        // second string is read for two more tiers. The results are merged and reduced to a single
        // enum. Example: tiers 3 to 13 read indexes 2 to 10 of the first string and 0 to 1 of the
        // second.
        String slots = inEntity.getEntryString("ShipFileStackSlotAttrib");
        Set<SectionLengthsAllowedEnum> containerAllowedType = getAllowedSlotAttrib(inSectionGkey, inStackGkey, inMessage, slots, inStackFirstTier, inStackLastTier, false);

        if (inStackLastTier > 11) {
            String slotAttribs2 = inEntity.getEntryString("ShipFileStackSlotAttrib2");
            Set<SectionLengthsAllowedEnum> containerAllowedType2 = getAllowedSlotAttrib(inSectionGkey, inStackGkey, inMessage, slotAttribs2, 0, 2, true);
            containerAllowedType.addAll(containerAllowedType2);
        }
        String message = String.format("section allowed length from first tier(%s) to last tier(%s)", inStackFirstTier, inStackLastTier);
        return getSectionLengthsAllowedEnumFromSet(containerAllowedType, message);
    }

    /**
     * @param inContainerAllowedTypeSet of {@link com.talbero.argo.business.atoms.SectionLengthsAllowedEnum}
     * @param inMessage                 the message for logger for debugging purposes
     * @return the SectionLengthsAllowedEnum from a given hash set
     */
    private SectionLengthsAllowedEnum getSectionLengthsAllowedEnumFromSet(@NotNull Set<SectionLengthsAllowedEnum> inContainerAllowedTypeSet, @NotNull String inMessage) {
        // Reduces a set to one value by priority. ALL, or both ONLY_20 and ONLY_40_45, gives ALL;
        // then ONLY_20; then ONLY_40_45; anything else gives NONE. A null member, which
        // getAllowedSlotFromTierAllowed returns for tiers with neither 20 nor 40/45, is ignored,
        // so {ONLY_20, null} gives ONLY_20.
        if (inContainerAllowedTypeSet.contains(SectionLengthsAllowedEnum.ALL)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(inMessage + SectionLengthsAllowedEnum.ALL);
            }
            return SectionLengthsAllowedEnum.ALL;
        }

        if (inContainerAllowedTypeSet.contains(SectionLengthsAllowedEnum.ONLY_20) && inContainerAllowedTypeSet.contains(SectionLengthsAllowedEnum.ONLY_40_45)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(inMessage + SectionLengthsAllowedEnum.ALL);
            }
            return SectionLengthsAllowedEnum.ALL;
        }

        if (inContainerAllowedTypeSet.contains(SectionLengthsAllowedEnum.ONLY_20)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(inMessage + SectionLengthsAllowedEnum.ONLY_20);
            }
            return SectionLengthsAllowedEnum.ONLY_20;

        }
        if (inContainerAllowedTypeSet.contains(SectionLengthsAllowedEnum.ONLY_40_45)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(inMessage + SectionLengthsAllowedEnum.ONLY_40_45);
            }
            return SectionLengthsAllowedEnum.ONLY_40_45;
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("%s is not one of these enum(%s, %s, %s)", inMessage, SectionLengthsAllowedEnum.ONLY_20, SectionLengthsAllowedEnum.ONLY_40_45, SectionLengthsAllowedEnum.ALL));
        }
        return SectionLengthsAllowedEnum.NONE;
    }

    /**
     * Decodes one stack's slot attribute string tier by tier into a set of length enums and writes
     * ShipSlotAttributes rows for the stack. Each tier's attribute map is collected in
     * _shipSlotAttribStackMap. Once the stack's last string is read, the most frequent map is
     * saved as row 0, and only tiers that differ from it get their own row. The collection is then
     * cleared for the next stack.
     */
    @NotNull
    private Set<SectionLengthsAllowedEnum> getAllowedSlotAttrib(@NotNull Serializable inSectionGkey, @NotNull Serializable inStackGkey
            , @NotNull String inMessage, @NotNull String inSlotAttribs, int inFirstTier, int inLastTier
            , boolean inIsAmountStackSlotAttribsAdd) {
        // For the first string, tier numbers become 0-based indexes that stop before 11: tiers 1
        // to 8 read indexes 0 to 7, and tiers 1 to 13 read 0 to 10. For the second string the
        // given indexes are used directly.
        int lastTierIndex = inLastTier;
        int firstTierIndex = inFirstTier;
        if (! inIsAmountStackSlotAttribsAdd) {
            if (inLastTier > 11) {
                lastTierIndex = 11;
            }
            firstTierIndex = firstTierIndex - 1;
        }

        Set<SectionLengthsAllowedEnum> allowedSlots = new HashSet<>();
        for (int tierIndex = firstTierIndex; tierIndex < lastTierIndex; tierIndex++) {
            int tierAllowLength;
            // From version 128 each tier takes INT_SIZE characters, and the low two form a
            // little-endian value: characters 0x05 and 0x01 give 5 + 256 = 261. Older files use
            // one character per tier, masked to 8 bits.
            if (_shipFileVersion >= SHIP_FILE_VERSION_128) {
                int bt1 = inSlotAttribs.charAt(tierIndex * INT_SIZE);
                int bt2 = inSlotAttribs.charAt((tierIndex * INT_SIZE) + 1);
                tierAllowLength = (bt1 & 0xff) + (bt2 & 0xff) * 256;
            } else {
                int bt = inSlotAttribs.charAt(tierIndex);
                tierAllowLength = bt & 0xFF;
            }
            // A value of zero marks an empty slot, which adds no enum and no map entry.
            if (NULL_SLOT == tierAllowLength) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("the slot in tier(%s) is a Null Slot for %s", tierIndex, inMessage));
                }
            } else {
                // Besides returning the enum, this call sets _shipSlotAttribMap to the tier's
                // attribute map and may record an unsupported length for the section.
                SectionLengthsAllowedEnum sectionLengthsAllowedEnum = getAllowedSlotFromTierAllowed(tierAllowLength, inSectionGkey);
                allowedSlots.add(sectionLengthsAllowedEnum);
                // The value is the map that the call just above left in _shipSlotAttribMap. Each
                // call builds a new map, so every tier key gets its own instance. The key is
                // tierIndex + 1 for the first string and tierIndex + 12 for the second, so tiers
                // are numbered from 1 here, and 0 is free for the stack-wide default written below.
                _shipSlotAttribStackMap.put(inIsAmountStackSlotAttribsAdd ? tierIndex + 12 : tierIndex + 1, _shipSlotAttribMap);
            }
        }
        // When the stack goes above tier 11, the rows are written after the second string has
        // been read, so the default covers every tier of the stack.
        if (! inIsAmountStackSlotAttribsAdd && inLastTier > 11) {
            return allowedSlots;
        }
        // Example: tiers 1, 2 and 3 with maps {8192=true}, {8192=true} and {16384=true} give
        // {8192=true} as row 0, plus a separate row only for tier 3. If every tier was empty, row
        // 0 is written with an empty map.
        HashMap<Integer, Boolean> commonSlotMap = new HashMap<>();
        computeFrequenciesOfSlotMap(commonSlotMap);
        ShipSlotAttributes.updateOrCreateShipSlotAttributes(commonSlotMap, inStackGkey, 0L, _shipBinModelGkey);


        for (Map.Entry<Integer, HashMap<Integer, Boolean>> entry : _shipSlotAttribStackMap.entrySet()) {
            if (commonSlotMap.equals(entry.getValue())) {
                continue;
            }
            ShipSlotAttributes.updateOrCreateShipSlotAttributes(entry.getValue(), inStackGkey, entry.getKey(), _shipBinModelGkey);
        }
        // The map is a field shared by all stacks, so it is emptied before the next stack is
        // decoded.
        _shipSlotAttribStackMap.clear();
        return allowedSlots;
    }

    /**
     * TCG and LCG are valid as long as neither absolute value is 2147483647 or more
     *
     * @param inTcg double value
     * @param inLcg double value
     * @return valid tcg and lcg
     */
    private static boolean areTcgAndLcgValid(double inTcg, double inLcg) {
        // The arguments are doubles, so Integer.MIN_VALUE becomes 2147483648 after Math.abs.
        // Values whose absolute value is Integer.MAX_VALUE or more, including Integer.MIN_VALUE,
        // are rejected.
        return Math.abs(inTcg) < Integer.MAX_VALUE && Math.abs(inLcg) < Integer.MAX_VALUE;
    }

    /**
     * Creates a polygon around the TCG and LCG, sized for NOM20 or NOM40 containers
     *
     * @param inTcg           the ship's TCG
     * @param inLcg           the ship's LCG
     * @param inContainerType the size of the containers should fit in the polygon to create
     * @return the polygon according to the TCG and LCG values and the size of containers
     */
    @Nullable
    private Geometry createPolygon(int inTcg, int inLcg, EquipNominalLengthEnum inContainerType) {
        // Builds an axis-aligned rectangle with x around the LCG and y around the TCG. x spans LCG
        // ± 1219, and y spans TCG ± 3034 for NOM20 or ± 6096 for NOM40. Example: TCG 0, LCG 10000
        // and NOM20 give x 8781 to 11219 and y -3034 to 3034.
        double centerHeight = 0;
        if (EquipNominalLengthEnum.NOM20.equals(inContainerType)) {
            centerHeight = 3034.0;
        }
        if (EquipNominalLengthEnum.NOM40.equals(inContainerType)) {
            centerHeight = 6096.0;
        }
        double centerWidth = 1219.0;
        return createPolygonFromCoordinates(inLcg - centerWidth, inTcg - centerHeight, inLcg + centerWidth, inTcg + centerHeight);
    }


    /**
     * Reads sections data and Store the row, level, LCG of the section which read from the file
     * Create new Arraylist "_sectionBinNameTables" that holds each bin header from schema
     * Gets Section ship block from the level and creates the section, then puts the section to a map"_polygonSectionMap"
     * together with its paired rows flags.
     * This is a part of creating a bin model, createShipStacksSectionsColumnsAndSections
     *
     * @param inMessageCollector {@link com.talbero.framework.util.message.MessageCollector}
     * @throws BizViolation {@link BizViolation}
     */
    private void readSectionFileData(MessageCollector inMessageCollector) throws BizViolation {
        // Parses _sectionCount section records from the cursor. Each record gives a scheme table,
        // row, level and LCG (falling back to the 40 LCG as for stacks), a centerline flag and
        // forward/aft pairing flags. The section is found or created on the block for its level.
        // Its LCG, container type and flags go into _polygonSectionMap, and its LCG details and
        // lids are saved. Records whose level has no block are logged and skipped.
        LOGGER.debug("begin to read section data");
        Schema schema = ShipBinModelSchemaFactory.createSectionFileDataSchema();
        ShipBinModel shipBinModel = getShipBinModel();
        for (int sectionIndex = 0; sectionIndex < _sectionCount; sectionIndex++) {
            SparcsEntity entity = new SparcsEntity(_binaryShipFile, _offsetToNextSection, schema);
            String sectionSchemeName = entity.getEntryString("ShipFileSectionSchemeName");
            // A table is reused when one with this exact scheme name is already in
            // _sectionBinNameTables, and added to the list when new, so sections sharing a scheme
            // share a table.
            BinNameTable binNameTable = findOrCreateBinNameTableForList(_sectionBinNameTables, sectionSchemeName);
            if (! _sectionBinNameTables.contains(binNameTable)) {
                _sectionBinNameTables.add(binNameTable);
            }
            int sectionRow = entity.getEntryInt("ShipFileSectionRow");
            int sectionLevel = entity.getEntryInt("ShipFileSectionLevel");
            int sectionLcg = entity.getEntryArrayInt("ShipFileSectionLcgsArray", 0, "ShipFileSectionLcgs");
            EquipNominalLengthEnum containerType;
            if (Integer.MAX_VALUE == Math.abs(sectionLcg)) {
                sectionLcg = entity.getEntryArrayInt("ShipFileSectionLcgsArray", 1, "ShipFileSectionLcgs");
                containerType = EquipNominalLengthEnum.NOM40;
            } else {
                containerType = EquipNominalLengthEnum.NOM20;
            }
            SparcsBitMap sectionBits = entity.getEntryBitMap("ShipFileSectionFlags");
            // A missing flags bitmap means no centerline stack.
            final boolean hasCenterlineStack = sectionBits != null && sectionBits.isBitSet(ShipBinModelSchemaFactory.CENTERLINE_STACK_BIT);
            Boolean isAthwartShip = entity.getEntryBoolean("ShipFileSectionAthwartShip");
            Boolean isPairedFwd;
            Boolean isPairedAft;
            // For a non-athwart section, the first 8 bits of the 40s flags string give the
            // pairing: bit 1 means paired forward and bit 2 paired aft. An athwart section adds a
            // warning and keeps both flags null. That later leads to the no-paired-rows warning,
            // unless checkPairedBay sets the flags for files below version 127.
            if (! isAthwartShip) {
                SparcsBitMap bitMap = new SparcsBitMap(entity.getEntryString("ShipFileSection40sFlags").getBytes(), 0, 8);
                isPairedFwd = bitMap.isBitSet(1);
                isPairedAft = bitMap.isBitSet(2);
            } else {
                LOGGER.warn(String.format("the section(%s) is athwart which is not supported in N4", sectionRow));
                inMessageCollector.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.ATHWART_SHIP_DOES_NOT_SUPPORTED
                        , String.format("the section(%s) is athwart.", sectionRow), new Object[]{sectionRow});
                isPairedFwd = null;
                isPairedAft = null;
            }
            ShipBlock shipBlock = getShipBlockFromLevel(sectionLevel);
            if (shipBlock != null) {
                // The section is linked to the index of its own scheme table.
                long sectionTableIndex = binNameTable.getBntTableIndex();
                // Unlike the stack pass, the section is found or created with its scheme table
                // index and centerline flag. Logical level 2 is the above-deck case, matching
                // getShipBlockFromLevel.
                CellSection cellSection = CellSection.findOrCreateCellSection(shipBlock, sectionRow, (int) sectionTableIndex, 0, 0, 0, hasCenterlineStack);
                if (null != cellSection) {
                    // Keyed by section gkey. finishCreatingStackPolygons reads the LCG and
                    // container type, and the pairing steps read and may overwrite the flags.
                    _polygonSectionMap.put(cellSection.getAbnGkey(), new SectionHelper(sectionLcg, containerType, isPairedAft, isPairedFwd));
                    createOrUpdateCntrLengthDetails(cellSection, entity);
                    getHibernateApi().saveOrUpdate(cellSection);
                    readShipLidFileData(shipBinModel, entity, sectionRow, shipBlock.getSbkLevelLogicalIndex().longValue() == 2L, cellSection);
                }
            } else {
                LOGGER.error(String.format("ship block does not exist, and section could not be created for sectionSchemaName(%s)", sectionSchemeName));
            }
            // The cursor moves past the record whether or not a block was found.
            _offsetToNextSection += schema.getRecordSize();
        }
        getHibernateApi().flush();
        LOGGER.debug("finish to read section data");
    }

    /**
     * Reads ship lids data, creates the lid shipbay.
     * Get numberOfLidsinSection from Lid array, and reads first groove, last groove, and lid id data.
     *
     * @param inEntity {@link SparcsEntity}
     * @param inShipBinModel {@link ShipBinModel}
     * @param inSectionRow int value
     * @param inIsAboveDeck boolean value indicates a ship is above deck or below deck
     * @param inCellSection {@link CellSection}
     */
    private void readShipLidFileData(ShipBinModel inShipBinModel, SparcsEntity inEntity, int inSectionRow, boolean inIsAboveDeck, CellSection inCellSection) {
        // Attaches the section to the bay for its row and creates one ShipLid per usable lid
        // entry. An entry is skipped when its id and both grooves are 0 (the isValidLidData case)
        // or when its first and last groove are equal. Example: id 3 with grooves 2 to 5 is saved,
        // while id 3 with grooves 4 to 4 is logged as invalid.
        ShipBay shipBay = ShipBay.findOrCreateShipBay(inShipBinModel, inSectionRow);
        inCellSection.setShipBay(shipBay);
        int numOfLidsinSection = inEntity.getEntryArrayCount("ShipFileSectionLidsArray");
        for (int lid = 0; lid < numOfLidsinSection; lid++) {
            int lidId = inEntity.getEntryArrayInt("ShipFileSectionLidsArray", lid, "ShipFileLidID");
            int firstLidPortGroove = inEntity.getEntryArrayInt("ShipFileSectionLidsArray", lid, "ShipFileLidFirstGroove");
            int lastLidPortGroove = inEntity.getEntryArrayInt("ShipFileSectionLidsArray", lid, "ShipFileLidLastGroove");
            boolean isValidLidData = lidId == 0 && firstLidPortGroove == 0 && lastLidPortGroove == 0;
            boolean sameGrove = firstLidPortGroove == lastLidPortGroove;
            if (! isValidLidData && ! sameGrove) {
                ShipLid.updateOrCreateShipLid(shipBay, lidId, firstLidPortGroove, lastLidPortGroove, null, null, inIsAboveDeck);
            } else {
                LOGGER.error(String.format("Invalid shiplid data- lidId-%d,grooveFirst-%d,groovelast-%d", lidId, firstLidPortGroove, lastLidPortGroove));
            }
        }
    }

    /**
     * @param inBinLevel level of the cell section
     * @return the ship block of which level is input
     */
    @Nullable
    private ShipBlock getShipBlockFromLevel(int inBinLevel) {
        // Reloads a block by the gkeys stored in generateBlockData: level 2 gives the above-deck
        // block, level 1 the below-deck block, and any other level null.
        ShipBlock shipBlock;
        if (2 == inBinLevel) {
            shipBlock = (ShipBlock) getHibernateApi().load(ShipBlock.class, _shipBlockAboveDeckGkey);
        } else if (1 == inBinLevel) {
            shipBlock = (ShipBlock) getHibernateApi().load(ShipBlock.class, _shipBlockBelowDeckGkey);
        } else {
            shipBlock = null;
        }
        return shipBlock;
    }

    /**
     * Read container lengths details
     *
     * @param inOwningBin {@link AbstractBin}
     * @param inEntity {@link SparcsEntity}
     */
    private void createOrUpdateCntrLengthDetails(@NotNull AbstractBin inOwningBin, SparcsEntity inEntity) {
        // Reads the 20, 40 and 45 LCGs at indexes 0, 1 and 2 of the section or stack LCG array.
        // Each is written only when it is neither Integer.MIN_VALUE nor Integer.MAX_VALUE.
        // Example: 20 = MAX, 40 = 5000 and 45 = MIN write only the 40 LCG.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("start to persisting container lengths details for %s", inOwningBin));
        }
        ShipBinCntrLengthDetails cntrLengthDetails = ShipBinCntrLengthDetails.findOrCreateShipBinCntrLengthDetails(inOwningBin);
        String arrayName = null;
        String arrayFieldName = null;
        if (inOwningBin instanceof CellSection) {
            arrayName = "ShipFileSectionLcgsArray";
            arrayFieldName = "ShipFileSectionLcgs";
        } else if (inOwningBin instanceof CellStack) {
            arrayName = "ShipFileStackLcgsArray";
            arrayFieldName = "ShipFileStackLcgs";
        }
        // Only sections and stacks are handled; other bin types leave the array names unset.
        assert arrayFieldName != null;
        int lcg20 = inEntity.getEntryArrayInt(arrayName, 0, arrayFieldName);
        int lcg40 = inEntity.getEntryArrayInt(arrayName, 1, arrayFieldName);
        int lcg45 = inEntity.getEntryArrayInt(arrayName, 2, arrayFieldName);
        if (Integer.MIN_VALUE != lcg20 && Integer.MAX_VALUE != lcg20) {
            cntrLengthDetails.setCldLcg20Cm((double) lcg20);
        }
        if (Integer.MIN_VALUE != lcg40 && Integer.MAX_VALUE != lcg40) {
            cntrLengthDetails.setCldLcg40Cm((double) lcg40);
        }
        if (Integer.MIN_VALUE != lcg45 && Integer.MAX_VALUE != lcg45) {
            cntrLengthDetails.setCldLcgAlternate2Cm((double) lcg45);
        }
        getHibernateApi().saveOrUpdate(cntrLengthDetails);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("finish to persisting container lengths details for %s", inOwningBin));
        }
    }


    /**
     * reads column scheme table data from the column scheme schema. A column scheme holds the table with dtos
     *
     * @throws BizViolation {@link BizViolation}
     */
    private void readColumnSchemeFileDataSchema() throws BizViolation {
        // Parses _columnSchemeCount column scheme records, each a table name and up to 28 column
        // names stored at 0-based positions. The table is looked up among the section scheme
        // tables, so a column scheme named like a section scheme fills that section's table.
        LOGGER.debug("begin to read column scheme's data");
        getShipBinModel();
        Schema schema = ShipBinModelSchemaFactory.getColumnSchemeFileDataSchema();
        if (schema == null) {
            LOGGER.error("schema is null.");
            return;
        }
        for (int columnIndex = 0; columnIndex < _columnSchemeCount; columnIndex++) {
            SparcsEntity entity = new SparcsEntity(_binaryShipFile, _offsetToNextSection, schema);
            String columnTblName = entity.getEntryString("ShipFileColSchemeTblName");
            BinNameTable binNameTable = findOrCreateBinNameTableForList(_sectionBinNameTables, columnTblName);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("%s was created for column schema(%s)"
                        , binNameTable, columnTblName));
            }
            int columnCount = entity.getEntryArrayCount("ShipFileColSchemeColNameArray");
            // Names beyond MAX_COLUMNS_FOR_COLUMN_SCHEME (28) are ignored.
            columnCount = Math.min(columnCount, MAX_COLUMNS_FOR_COLUMN_SCHEME); /* how many posNames have been read */
            for (int logicalColumnIndex = 0; logicalColumnIndex < columnCount; logicalColumnIndex++) {
                String columnLogicalPosition = entity.getEntryArrayString("ShipFileColSchemeColNameArray", logicalColumnIndex, "ShipFileColSchemeColName");
                createBinNameIfNotExist(binNameTable, logicalColumnIndex, columnLogicalPosition);
            }
            // The record size is fixed, so the cursor moves the same amount however many names
            // were used.
            _offsetToNextSection += schema.getRecordSize();
        }
        getHibernateApi().flush();
        LOGGER.debug("finish to read column scheme data.");
    }

    /**
     * reads step scheme data from the step scheme schema and creates the tier bin names for each deck
     *
     * @throws BizViolation {@link BizViolation}
     */
    private void readStepSchemeFileData() throws BizViolation {
        // Parses _stepSchemeCount step scheme records. Each scheme name is appended to
        // _tierBinNameTablesSchemaNames, whose position plus 1 is the tier scheme id used by
        // setSectionConvIdTier. Each scheme also gets two tables: name-A for above deck and name-B
        // for below deck.
        LOGGER.debug("begin to read steps' scheme data");
        ShipBinModel shipBinModel = getShipBinModel();
        Schema schema = ShipBinModelSchemaFactory.getStepSchemeFileDataSchema();
        if (schema == null) {
            LOGGER.error("schema is null");
            return;
        }
        for (int stepIndex = 0; stepIndex < _stepSchemeCount; stepIndex++) {
            SparcsEntity entity = new SparcsEntity(_binaryShipFile, _offsetToNextSection, schema);
            String stepTblName = entity.getEntryString("ShipFileStepSchemeTblName");
            _tierBinNameTablesSchemaNames.add(stepTblName);
            String stepTblNameAboveDeck = stepTblName + DELIMITER + ABOVE_DECK_BLOCK_CODE;
            int indexForAboveDeck = 0;
            String stepTblNameBelowDeck = stepTblName + DELIMITER + BELOW_DECK_BLOCK_CODE;
            int indexForBelowDeck = 0;
            BinNameTable binNameTableAboveDeck = findOrCreateBinNameTableFromTableName(shipBinModel, stepTblNameAboveDeck);
            BinNameTable binNameTableBelowDeck = findOrCreateBinNameTableFromTableName(shipBinModel, stepTblNameBelowDeck);
            int columnCount = entity.getEntryArrayCount("ShipFileStepSchemeStepNameArray");
            for (int stepColumnIndex = 0; stepColumnIndex < columnCount; stepColumnIndex++) {
                String stepLogicalPosition = entity.getEntryArrayString("ShipFileStepSchemeStepNameArray", stepColumnIndex, "ShipFileStepSchemeStepName");
                // Only odd indexes with a non-empty name become tier names. Indexes up to 22 go to
                // the below-deck table and higher ones to the above-deck table, each numbered from
                // 1. Example: names at 1, 3 and 23 become below-deck positions 1 and 2 and
                // above-deck position 1.
                if (! stepLogicalPosition.isEmpty() && ((stepColumnIndex & 0x00000001) == 1)) {
                    if (stepColumnIndex > 22) {
                        indexForAboveDeck++;
                        createBinNameIfNotExist(binNameTableAboveDeck, indexForAboveDeck, stepLogicalPosition);
                    } else {
                        indexForBelowDeck++;
                        createBinNameIfNotExist(binNameTableBelowDeck, indexForBelowDeck, stepLogicalPosition);
                    }
                }
            }
            _offsetToNextSection += schema.getRecordSize();
        }
        getHibernateApi().flush();
        LOGGER.debug("finish to read step scheme data");
    }

    /**
     * Caches tables by full name, so the step records and the tier naming layout share one table
     * per scheme and deck. setSectionConvIdTier reads the same map with the scheme name, the
     * delimiter and the deck name.
     */
    @NotNull
    private BinNameTable findOrCreateBinNameTableFromTableName(@NotNull ShipBinModel inShipBinModel, @NotNull String inName) {
        BinNameTable binNameTable = _tierBinNameTablesForEachDeckMap.get(inName);
        if (binNameTable == null) {
            binNameTable = BinNameTable.findOrCreateBinNameTable(++_binNameTableIndex, inName, inShipBinModel);
            _tierBinNameTablesForEachDeckMap.put(inName, binNameTable);
        }
        return binNameTable;
    }

    /**
     * Returns the table from the given list or creates one with the next index. A created table is
     * not added to the list here; readSectionFileData adds its tables itself.
     */
    @NotNull
    private BinNameTable findOrCreateBinNameTableForList(List<BinNameTable> inBinNameTables, String inSchemeName) throws BizViolation {
        BinNameTable binNameTable = findBinNameTableFromList(inBinNameTables, inSchemeName);
        if (binNameTable == null) {
            ShipBinModel shipBinModel = getShipBinModel();
            binNameTable = BinNameTable.findOrCreateBinNameTable(++_binNameTableIndex, inSchemeName, shipBinModel);
        }
        return binNameTable;
    }


    /**
     * Linear search by exact, case-sensitive table name; returns null when absent.
     */
    @Nullable
    private BinNameTable findBinNameTableFromList(@NotNull List<BinNameTable> inBinNameTables, @NotNull String inSchemeName) {
        for (BinNameTable inBinNameTable : inBinNameTables) {
            if (inSchemeName.equals(inBinNameTable.getBntTableName())) {
                return inBinNameTable;
            }
        }
        return null;
    }

    /**
     * check the fields for lids count
     */

    private void readLidsDataSchema() {
        // Skips over the lid records rather than parsing them; lids are created from the section
        // records. The count is read at the cursor, then the cursor moves by the 2-byte count
        // field plus count times the record size. With 3 lids it moves 2 + 3 × record size; with a
        // count of 0 or less it moves only 2.
        LOGGER.debug("begin to read lids' scheme data");
        Schema schema = ShipBinModelSchemaFactory.getLidsDataSchema();
        SparcsEntity entity = new SparcsEntity(_binaryShipFile, _offsetToNextSection, schema);
        _offsetToNextSection += LIDS_COUNT;
        int lidsCount = entity.getEntryInt("ShipFileLidsDataRow");
        if (lidsCount > 0) {
            _offsetToNextSection += schema.getRecordSize() * lidsCount;
        }
        LOGGER.debug("finish to read lids' schema data");
    }

    /**
     * read ships layouts list
     * such as column names, bay naming, bay tier naming, stack addendum and tier naming layouts.
     *
     * @throws BizViolation {@link BizViolation}
     */
    private void readLayouts() throws BizViolation {
        LOGGER.debug("begin to read layouts data");

        // Everything after the fixed records is a sequence of layouts. Each is an 8-byte header of
        // two big-endian ints, length then id, followed by length bytes of payload. Known ids are
        // handed to their readers, which parse the payload at the cursor without moving it. Every
        // layout, known or not, is then skipped by its length. The loop ends when fewer than 8
        // bytes remain or a length does not fit.
        int binaryFileLength = _binaryShipFile.length;
        ByteArrayInputStream inByte = null;
        DataInputStream inStream = null;
        try {
            byte[] tmpByte = new byte[8];

            while (_offsetToNextSection >= 0 && _offsetToNextSection + tmpByte.length <= binaryFileLength) {
                System.arraycopy(_binaryShipFile, _offsetToNextSection, tmpByte, 0, tmpByte.length);

                inByte = new ByteArrayInputStream(tmpByte);
                inStream = new DataInputStream(inByte);
                int layoutLength = inStream.readInt();
                int layoutId = inStream.readInt();
                _offsetToNextSection += 8;
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("layoutLength(%s) layoutID(%s)", layoutLength, layoutId));
                }
                // Example: in a 1000-byte file with the cursor at 900 after the header, lengths 0
                // to 100 are accepted, while 150 stops reading all further layouts.
                if (layoutLength < 0 || layoutLength > binaryFileLength - _offsetToNextSection) {
                    LOGGER.error(String.format("layout length(%s) for layoutID(%s) is out of the file bounds", layoutLength, layoutId));
                    break;
                }

                // Column names come from this layout only when some stack column reached 19, which
                // is the case in which the column scheme records were skipped.
                if (COLUMN_NAMING_SCHEME_ID == layoutId && _maxColumn >= STACKS_WIDE) {
                    readColNamesLayout(layoutLength);
                }
                if (BAY_NAMING_SCHEME_ID == layoutId) {
                    readBayNamingSchemeLayout(layoutLength);
                }
                if (BAY_ADD_TIER_NAMING_ID == layoutId) {
                    readBayAddTierNamingLayout(layoutLength);
                }
                if (STACK_ADDENDUM_LAYOUT_MNR == layoutId) {
                    stackAddendumLayoutMgr(layoutLength);
                }
                if (TIER_NAMING_SCHEME_ID == layoutId) {
                    readTierNamingSchemeLayoutMgr(layoutLength);
                }
                // The cursor is moved here, after dispatch, so each reader sees it at the start of
                // its payload.
                _offsetToNextSection += layoutLength;
            }
        } catch (IOException ioException) {
            LOGGER.error("failed reading layouts data" + ioException);
        } finally {
            try {
                if (inByte != null) {
                    inByte.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException ioException) {
                LOGGER.error("failed closing files" + ioException);
            }
        }
        LOGGER.debug("finish to read layouts data");
    }

    /**
     * keeps stack slots information
     * 1.reads Version from the longColsLayout stream
     * 2.If Version is correct then reads the row,level,column stack
     * Then reads the TierAllowedSet of the LongColsLayout stack then gets the allowed length
     * and stores to a hashset
     * 3.get block according to level
     * 4.get section according to block and row
     * 5.create allowedSlots according to allowed length
     * 6.get cellStack according to section
     * Add the cellStack slot attributes
     * @param inLayoutLength currently read data length
     */
    private void stackAddendumLayoutMgr(int inLayoutLength) {
        // The payload is a short version and, from version 1, records of shorts for row, level and
        // column, one short that is read and dropped, then three tier values (ints from file
        // version 128, single bytes before). A row of 0 ends the data. For each record the
        // existing block, section and stack are looked up, never created. The tier values' enums
        // are merged with the stack's earlier enum in _stackSlotAttribMap, and the reduced value
        // replaces it.
        if (inLayoutLength <= 0) {
            LOGGER.debug("layout length is zero so will not continue");
            return;
        }
        DataInputStream inData = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(_binaryShipFile, _offsetToNextSection, inLayoutLength);
            inData = new DataInputStream(byteIn);
            int version = inData.readShort();
            if (version >= STACK_ADDENDUM_VERSION_1) {
                int row = inData.readShort();

                while (row != 0) { /* 0 = end of data */
                    int level = inData.readShort();
                    int column = inData.readShort();
                    inData.readShort();
                    // Equal tier values collapse in the set, so the values 1, 1 and 2 are decoded
                    // as just 1 and 2.
                    Set<Integer> tierAllowedSet = new HashSet<>(3);
                    for (int tier = 1; tier <= 3; tier++) {
                        int tierAllowed;
                        if (_shipFileVersion >= SHIP_FILE_VERSION_128) {
                            tierAllowed = inData.readInt();
                        } else {
                            // read byte data
                            tierAllowed = inData.readByte();
                        }
                        tierAllowedSet.add(tierAllowed);
                    }
                    ShipBlock block = getShipBlockFromLevel(level);
                    // Every field of the record has already been read, so reading the next row
                    // here keeps the stream aligned for records that cannot be placed.
                    if (block == null) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug(String.format("block is null for level(%s)", level));
                        }
                        // read next entity
                        row = inData.readShort();
                        continue;
                    }
                    CellSection cellSection = CellSection.findCellSectionFromBlockAndRowIndex(block, row);
                    if (cellSection == null) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug(String.format("could not find any section from level(%s) and row(%s)", level, row));
                        }
                        // read next entity
                        row = inData.readShort();
                        continue;
                    }
                    Set<SectionLengthsAllowedEnum> allowedSlots = new HashSet<>();
                    for (int tierAllowed : tierAllowedSet) {
                        // This decoding also overwrites _shipSlotAttribMap and may record
                        // unsupported lengths for the section, which the final warning reports.
                        allowedSlots.add(getAllowedSlotFromTierAllowed(tierAllowed, cellSection.getAbnGkey()));
                    }
                    CellStack cellStack = CellStack.findCellStackFromSectionAndColumnIndex(cellSection, column);
                    if (cellStack == null) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug(String.format("could not find any stack from section(%s) and columnIndex(%s)"
                                    , cellSection, column));
                        }
                        // read next entity
                        row = inData.readShort();
                        continue;
                    }
                    // A stack without an earlier enum adds null, which the reduction ignores.
                    allowedSlots.add(_stackSlotAttribMap.get(cellStack.getAbnGkey()));
                    SectionLengthsAllowedEnum lengthsAllowedEnum = getSectionLengthsAllowedEnumFromSet(allowedSlots
                            , String.format("(%s) allowed length for addendum manager ", cellStack));
                    _stackSlotAttribMap.put(cellStack.getAbnGkey(), lengthsAllowedEnum);
                    // read next entity
                    row = inData.readShort();
                }
            }
        } catch (IOException exp) {
            LOGGER.error("while reading stream from the binary file:" + exp);
        } finally {
            try {
                if (inData != null) {
                    inData.close();
                }
            } catch (IOException ioException) {
                LOGGER.error("failed closing file." + ioException);
            }
        }
    }

    /**
     * reads step scheme table data from the step naming scheme layout.
     * reads table name string from the binary and a new {@link BinNameTable} entity.
     *
     * @param inLayoutLength currently pointed data length.
     * @throws BizViolation {@link BizViolation}
     */
    private void readTierNamingSchemeLayoutMgr(int inLayoutLength) throws BizViolation {
        // The payload holds, for each of _stepSchemeCount schemes, a name string, a short tier
        // count, then that many below-deck names and that many above-deck names, each a
        // 3-character string. As with the step scheme records, the name is appended to
        // _tierBinNameTablesSchemaNames. Odd-indexed non-empty names become tier names, numbered
        // from 1, in the name-B and name-A tables.
        if (inLayoutLength <= 0) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("layout length is zero so will not continue");
            }
            return;
        }
        // Without step schemes nothing is parsed, even when the layout holds data.
        if (_stepSchemeCount <= 0) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("step schema count is(%s) so will not continue", _stepSchemeCount));
            }
            return;
        }
        ByteArrayInputStream byteIn = new ByteArrayInputStream(_binaryShipFile, _offsetToNextSection, inLayoutLength);
        DataInputStream inData = new DataInputStream(byteIn);
        try {
            for (int stepIndex = 0; stepIndex < _stepSchemeCount; stepIndex++) {
                // Each scheme name uses 8 bytes: the length byte, 6 characters and one pad byte.
                String tableName = readStringFromStream(inData, COLUMN_NAME_SIZE);
                _tierBinNameTablesSchemaNames.add(tableName);
                String stepTblNameAboveDeck = tableName + DELIMITER + ABOVE_DECK_BLOCK_CODE;
                String stepTblNameBelowDeck = tableName + DELIMITER + BELOW_DECK_BLOCK_CODE;
                int indexForBelowDeck = 0;
                ShipBinModel shipBinModel = getShipBinModel();
                BinNameTable binNameTableAboveDeck = findOrCreateBinNameTableFromTableName(shipBinModel, stepTblNameAboveDeck);
                BinNameTable binNameTableBelowDeck = findOrCreateBinNameTableFromTableName(shipBinModel, stepTblNameBelowDeck);
                int tierCount = inData.readShort();
                for (int stepColumnIndex = 0; stepColumnIndex < tierCount; stepColumnIndex++) {
                    // Only indexes up to STEP_PER_SECTION (26) read a name from the stream.
                    if (stepColumnIndex <= STEP_PER_SECTION) {
                        String logName = readStringFromStream(inData, COLUMN_SCHEMA_LOCATION);
                        if (! logName.isEmpty() && ((stepColumnIndex & 0x00000001) == 1)) {
                            indexForBelowDeck++;
                            createBinNameIfNotExist(binNameTableBelowDeck, indexForBelowDeck, logName);
                        }
                    }
                }
                int indexForAboveDeck = 0;
                for (int stepColumnIndex = 0; stepColumnIndex < tierCount; stepColumnIndex++) {
                    if (stepColumnIndex <= STEP_PER_SECTION) {
                        String logName = readStringFromStream(inData, COLUMN_SCHEMA_LOCATION);
                        if (! logName.isEmpty() && ((stepColumnIndex & 0x00000001) == 1)) {
                            indexForAboveDeck++;
                            createBinNameIfNotExist(binNameTableAboveDeck, indexForAboveDeck, logName);
                        }
                    }
                }
            }
        } catch (IOException exp) {
            LOGGER.error("while reading stream from the binary file:" + exp);
        } finally {
            try {
                inData.close();
            } catch (IOException ioException) {
                LOGGER.error("failed closing file" + ioException);
            }
        }
        HibernateApi.getInstance().flush();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("finish to read step scheme data");
        }
    }

    /**
     * @param inTierAllowed        the type of the allowed length
     * @param inCellSectionGkey    the gkey of the cell section
     * @return a flag that holds the allowed length of containers
     */
    @Nullable
    private SectionLengthsAllowedEnum getAllowedSlotFromTierAllowed(int inTierAllowed, @NotNull Serializable inCellSectionGkey) {
        // Normalizes a raw tier value into tierAllowedMask, stores its attribute map in
        // _shipSlotAttribMap, records unsupported lengths for the section and returns the length
        // enum. Bits 1 and 2 pass through. The 45 bit (4) becomes the third set bit of
        // _containersAllowed, and the 48 bit (8) becomes the fourth. Example: with the default
        // 20|40 (3), the 45 bit yields 0; with 45 and 48 added (15), it yields 4.
        int tierAllowedMask = 0;
        if ((inTierAllowed & ALLOW_20S_SLOT_MASK) != 0x00000000) {
            tierAllowedMask |= ALLOW_20S_SLOT_MASK;
        }
        if ((inTierAllowed & ALLOW_40S_SLOT_MASK) != 0x00000000) {
            tierAllowedMask |= ALLOW_40S_SLOT_MASK;
        }
        if ((inTierAllowed & ALLOW_45S_SLOT_MASK) != 0x00000000) {
            tierAllowedMask |= findNthIntegerBitFromMask(_containersAllowed, 3);
        }
        if ((inTierAllowed & ALLOW_48_SLOT_MASK) != 0x00000000) {
            tierAllowedMask |= findNthIntegerBitFromMask(_containersAllowed, 4);
        }
        if ((inTierAllowed & ALLOW_53_SLOT_MASK) != 0x00000000) {
            // Bits 16, 32, 64 and 128 are turned into the reefer, restricted-use, hazards and
            // cool-stow masks. The twist-lock bit is copied only from version 128. Example: raw 32
            // gives a mask of 8192, an attribute map {8192=true} and a null result, since no
            // length bit is set.
            tierAllowedMask |= ALLOW_REEFER_ANY_MASK;
        }
        if ((inTierAllowed & ALLOW_24_SLOT_MASK) != 0x00000000) {
            tierAllowedMask |= ALLOW_RESTRICTED_USE_MASK;
        }
        if ((inTierAllowed & ALLOW_35_SLOT_MASK) != 0x00000000) {
            tierAllowedMask |= ALLOW_HAZARDS_PROHIBITED_MASK;
        }
        if ((inTierAllowed & ALLOW_35_SLOT_MASK * 2) != 0x00000000) {
            tierAllowedMask |= ALLOW_COOL_STOW_PROHIBITED_MASK;
        }
        if (_shipFileVersion >= SHIP_FILE_VERSION_128
                && (inTierAllowed & ALLOW_TWIST_LOCK_PROHIBITED_MASK) != 0x00000000) {
            tierAllowedMask |= ALLOW_TWIST_LOCK_PROHIBITED_MASK;
        }
        int allow20s = tierAllowedMask & ALLOW_20S_SLOT_MASK;
        int allow40s = tierAllowedMask & ALLOW_40S_SLOT_MASK;
        int allow45s = tierAllowedMask & ALLOW_45S_SLOT_MASK;
        int allow48s = tierAllowedMask & ALLOW_48_SLOT_MASK;
        int allow53s = tierAllowedMask & ALLOW_53_SLOT_MASK;
        int allow24s = tierAllowedMask & ALLOW_24_SLOT_MASK;
        int allow30s = tierAllowedMask & ALLOW_30S_SLOT_MASK;
        int allow35s = tierAllowedMask & ALLOW_35_SLOT_MASK;
        int restrictedUseMask = tierAllowedMask & ALLOW_RESTRICTED_USE_MASK;
        int hazardsMask = tierAllowedMask & ALLOW_HAZARDS_PROHIBITED_MASK;
        int coolStowMask = tierAllowedMask & ALLOW_COOL_STOW_PROHIBITED_MASK;
        int twistLockMask = tierAllowedMask & ALLOW_TWIST_LOCK_PROHIBITED_MASK;
        String unsupportedLength = null;
        HashMap<Integer, Boolean> shipSlotAttribMap = new HashMap<>();
        // The lengths 48, 53, 24 and 35 are unsupported. Each sets a map entry, and the last one
        // found is the length recorded. Example: with 45 and 48 added to _containersAllowed (15),
        // raw bit 8 becomes 8, so unsupportedLength is 48 and the result is null.
        if (allow48s != NULL_SLOT) {
            unsupportedLength = getKeyByValue(allow48s);
            shipSlotAttribMap.put(allow48s, Boolean.TRUE);
        }
        if (allow53s != NULL_SLOT) {
            unsupportedLength = getKeyByValue(allow53s);
            shipSlotAttribMap.put(allow53s, Boolean.TRUE);
        }
        if (allow24s != NULL_SLOT) {
            unsupportedLength = getKeyByValue(allow24s);
            shipSlotAttribMap.put(allow24s, Boolean.TRUE);
        }
        if (allow35s != NULL_SLOT) {
            unsupportedLength = getKeyByValue(allow35s);
            shipSlotAttribMap.put(allow35s, Boolean.TRUE);
        }
        if (allow30s != NULL_SLOT) {
            shipSlotAttribMap.put(allow30s, Boolean.TRUE);
        }
        if (restrictedUseMask != NULL_SLOT) {
            shipSlotAttribMap.put(restrictedUseMask, Boolean.TRUE);
        }
        if (hazardsMask != NULL_SLOT) {
            shipSlotAttribMap.put(hazardsMask, Boolean.TRUE);
        }
        if (coolStowMask != NULL_SLOT) {
            shipSlotAttribMap.put(coolStowMask, Boolean.TRUE);
        }
        if (_shipFileVersion >= SHIP_FILE_VERSION_128 && twistLockMask != NULL_SLOT) {
            shipSlotAttribMap.put(twistLockMask, Boolean.TRUE);
        }
        // getAllowedSlotAttrib reads this field right after the call, so it must be set before
        // returning.
        _shipSlotAttribMap = shipSlotAttribMap;
        if (unsupportedLength != null) {
            Set<String> unsupportedLengthsForSectionSet;
            // Lengths are gathered per section gkey in a set, so the same length from many tiers
            // is listed once.
            if (_unsupportedSlots.containsKey(inCellSectionGkey)) {
                unsupportedLengthsForSectionSet = _unsupportedSlots.get(inCellSectionGkey);
            } else {
                unsupportedLengthsForSectionSet = new HashSet<>(2);
            }
            unsupportedLengthsForSectionSet.add(unsupportedLength);
            _unsupportedSlots.put(inCellSectionGkey, unsupportedLengthsForSectionSet);
        }
        // allow20s can only be 0 or 1, so 1 == allow20s tests the 20 bit. Example: raw 3 gives
        // ALL, raw 2 gives ONLY_40_45 and raw 1 gives ONLY_20.
        if ((1 == allow20s) && ((ALLOW_40S_SLOT_MASK == allow40s) || (ALLOW_45S_SLOT_MASK == allow45s))) {
            return SectionLengthsAllowedEnum.ALL;
        } else if ((ALLOW_40S_SLOT_MASK == allow40s) || (ALLOW_45S_SLOT_MASK == allow45s)) {
            return SectionLengthsAllowedEnum.ONLY_40_45;
        } else if (1 == allow20s) {
            return SectionLengthsAllowedEnum.ONLY_20;
        } else {
            return null;
        }
    }

    /**
     * Finds the key of CONTAINER_PROPERTIES_MAP that holds the given mask value
     * @param inValue This is a integer value of an appropriate container
     * @return the key, or null if no entry has that value
     */
    private static String getKeyByValue(int inValue) {
        // The map's values are all distinct, so at most one key matches. The value 8 returns 48,
        // and a value not in the map returns null.
        for (Map.Entry entry : CONTAINER_PROPERTIES_MAP.entrySet()) {
            if (inValue == (Integer) entry.getValue()) {
                return entry.getKey().toString();
            }
        }
        return null;
    }

    /**
     * Fills the given map with the most frequent slot attributes map of the current stack
     * @param inCommonSlotMap the map to receive the most frequent slot attributes
     */
     void computeFrequenciesOfSlotMap(@Nullable HashMap<Integer, Boolean> inCommonSlotMap) {
        // Counts how often each distinct attribute map occurs among the collected tiers, comparing
        // maps by content, and copies a most frequent one into the argument. On a tie, the last
        // tied map in HashMap iteration order wins, and that order is not fixed. With nothing
        // collected, the argument is left as it is.
        HashMap<HashMap<Integer, Boolean>, Integer> frequencies = new HashMap<>();
        int maxCountMap = 0;
        int count = 0;
        for (Iterator it = _shipSlotAttribStackMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            HashMap<Integer, Boolean> mapValues = (HashMap<Integer, Boolean>) entry.getValue();
            if (frequencies.containsKey(mapValues)) {
                count = frequencies.get(mapValues);
            } else {
                count = 0;
            }
            maxCountMap = maxCountMap < (count + 1) ? (count + 1) : maxCountMap;
            frequencies.put(mapValues, count + 1);
        }
        for (Map.Entry entry : frequencies.entrySet()) {
            if (inCommonSlotMap != null && maxCountMap == (Integer) entry.getValue()) {
                inCommonSlotMap.clear();
                inCommonSlotMap.putAll((HashMap<Integer, Boolean>) entry.getKey());
            }
        }
    }

    /**
     * bit calculation
     * @param inMask the format of the bit
     * @param inCount which set bit of the mask to find, counting from the lowest
     * @return the value of that bit, or 0 if the mask has fewer set bits
     */
    private static int findNthIntegerBitFromMask(int inMask, int inCount) {
        // Walks the bits from the lowest upward, counting the set bits of inMask, and returns the
        // bit at which the count reaches inCount. Example: mask 13 (bits 1, 4 and 8) with count 3
        // gives 8; mask 3 with count 3 gives 0. Bits 0 to 30 are checked and bit 31 never is. A
        // count of 0 or less gives 0.
        int i = 0;
        int result = 0;
        int rover = 1;
        boolean shouldExit = false;
        do {
            if ((rover & inMask) != 0x0) {
                if (--inCount == 0) {
                    result = rover;
                    shouldExit = true;
                }
            }
            if (! shouldExit) {
                i++;
                rover <<= 1;
            }
        } while (i != 31 && ! shouldExit);
        return result;
    }

    /**
     * Read the bay array list and assign to specific variable.
     *
     * @param inLayoutLength currently added data length
     * @throws BizViolation {@link BizViolation}
     */
    private void readBayAddTierNamingLayout(int inLayoutLength) throws BizViolation {
        // The payload is a short bay count, capped at MAX_ROWS_FOR_BAY_SCHEME (50), then, per bay,
        // a 6-character name that is read and dropped and a short tier scheme id. These ids
        // overwrite the ones from the bays array for rows 0 to count - 1, which
        // setSectionConvIdTier uses.
        if (inLayoutLength <= 0) {
            LOGGER.debug("layout length is zero so will not continue");
            return;
        }
        getShipBinModel();
        DataInputStream inData = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(_binaryShipFile, _offsetToNextSection, inLayoutLength);
            inData = new DataInputStream(byteIn);
            int bayCount = inData.readShort();
            bayCount = Math.min(bayCount, MAX_ROWS_FOR_BAY_SCHEME);
            for (int fileRowIndex = 0; fileRowIndex < bayCount; fileRowIndex++) {
                readStringFromStream(inData, COLUMN_NAME_SIZE);
                int schemaId = inData.readShort();
                _tierSchemeIdMap.put(fileRowIndex, schemaId);
            }
        } catch (IOException ioException) {
            LOGGER.error("while reading stream from the binary file:" + ioException);
        } finally {
            try {
                if (inData != null) {
                    inData.close();
                }
            } catch (IOException ioException) {
                LOGGER.error("failed closing file" + ioException);
            }
        }
        getHibernateApi().flush();
        LOGGER.debug("finish to read bay naming scheme layout");
    }

    /**
     * This function reads column names string and put it to BinNameTable
     *
     * @param inLength currently added data length
     */

    private void readColNamesLayout(int inLength) {
        // The payload is a 6-character table name, a short count capped at 28, then 3-character
        // column names stored at 0-based positions. The table must already be in
        // _sectionBinNameTables, which the section pass fills; otherwise nothing is created.
        // Negative lengths never arrive here, since readLayouts rejects them.
        if (inLength == 0) {
            LOGGER.debug("layout length is zero so will not continue");
            return;
        }
        LOGGER.debug("begin to read column names layout.");
        DataInputStream inData = null;
        try {
            ByteArrayInputStream inByte = new ByteArrayInputStream(_binaryShipFile, _offsetToNextSection, inLength);
            inData = new DataInputStream(inByte);
            String tableName = readStringFromStream(inData, COLUMN_NAME_SIZE);
            BinNameTable binNameTable = findBinNameTableFromList(_sectionBinNameTables, tableName);
            if (null != binNameTable) {
                int columnCount = inData.readShort();
                columnCount = Math.min(columnCount, MAX_COLUMNS_FOR_COLUMN_SCHEME);
                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    final String columnName = readStringFromStream(inData, COLUMN_SCHEMA_LOCATION);
                    createBinNameIfNotExist(binNameTable, columnIndex, columnName);
                    // avoids string concatenation
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("bay name20(%s)=(%s)", columnIndex, columnName));
                    }
                }
                getHibernateApi().flush();
            } else {
                LOGGER.error("the column names layout data could not be created");
            }
        } catch (IOException ioException) {
            LOGGER.error("the column names layout data could not be created" + ioException);
        } finally {
            try {
                if (inData != null) {
                    inData.close();
                }
            } catch (IOException ioException) {
                LOGGER.error("failed closing file" + ioException);
            }
        }
    }

    /**
     * reads bay naming scheme table from the layout section. Reads bay table names
     * string from the binary and a new {@link com.talbero.spatial.business.model.BinNameTable} entity.
     *
     * @param inLength the currently added data length
     * @throws BizViolation {@link BizViolation}
     */
    private void readBayNamingSchemeLayout(int inLength) throws BizViolation {
        // The payload is a 6-character scheme name, a short bay count capped at 50, then, per bay,
        // a 20 name and a 40 name of 3 characters each. These are stored at 1-based positions in
        // the scheme+20 and scheme+40 tables, which are looked up in _bayBinNameTables or created.
        // A position already filled from the bays array for the same table keeps its first name,
        // because createBinNameIfNotExist skips known table and position pairs.
        if (inLength == 0) {
            LOGGER.debug("layout length is zero so will not continue");
            return;
        }
        LOGGER.debug("begin to read bay naming scheme layout");
        DataInputStream inData = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(_binaryShipFile, _offsetToNextSection, inLength);
            inData = new DataInputStream(byteIn);
            String tableName = readStringFromStream(inData, COLUMN_NAME_SIZE);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("reading Bay Naming Schema Layout for table(%s)", tableName));
            }
            BinNameTable binNameTable20 = findOrCreateBinNameTableForList(_bayBinNameTables, tableName.concat(COMPLETE_BIN_NAME_FOR_20));
            BinNameTable binNameTable40 = findOrCreateBinNameTableForList(_bayBinNameTables, tableName.concat(COMPLETE_BIN_NAME_FOR_40));
            int bayCount = inData.readShort();
            bayCount = Math.min(bayCount, MAX_ROWS_FOR_BAY_SCHEME);
            for (int fileRowIndex = 0; fileRowIndex < bayCount; fileRowIndex++) {
                int binNameLogPos = fileRowIndex + 1;
                final String bayName20 = readStringFromStream(inData, COLUMN_SCHEMA_LOCATION);
                if (! bayName20.isEmpty()) {
                    createBinNameIfNotExist(binNameTable20, binNameLogPos, bayName20);
                }
                final String bayName40 = readStringFromStream(inData, COLUMN_SCHEMA_LOCATION);
                if (! bayName40.isEmpty()) {
                    createBinNameIfNotExist(binNameTable40, binNameLogPos, bayName40);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("bay Name40(%s)=(%s)", binNameLogPos, bayName40));
                    }
                }
            }
        } catch (IOException ioException) {
            LOGGER.error("while reading stream from the binary file:(%s)" + ioException);
        } finally {
            try {
                if (inData != null) {
                    inData.close();
                }
            } catch (IOException ioException) {
                LOGGER.error("failed closing file" + ioException);
            }
        }
        getHibernateApi().flush();
        LOGGER.debug("finish to read bay naming scheme layout");
    }

    /**
     * read string from the data stream
     *
     * @param inStream {@link DataInputStream}, inLength length to be read
     * @throws IOException {@link IOException}
     */
    private String readStringFromStream(DataInputStream inStream, int inLength) throws IOException {
        // Strings are stored as a length byte followed by inLength characters, padded to an even
        // byte count: inLength 6 consumes 7 bytes plus 1 pad, and inLength 3 consumes exactly 4.
        // The length byte is clamped to 0..inLength, so 10 with inLength 6 gives 6 characters. A
        // byte of 0x80 or above reads as negative and gives an empty string. Bytes become text in
        // the platform default charset.
        byte[] buffer = new byte[inLength + 1];
        inStream.readFully(buffer, 0, inLength + 1);

        int strLength = buffer[0];
        if (((inLength + 1) % 2) == 1) {
            inStream.skipBytes(1);  // need to read the buffers
        }
        return new String(buffer, 1, Math.max(0, Math.min(strLength, inLength)));
    }

    /**
     * Creates stacks polygons according to sections data
     *
     * @throws BizViolation {@link BizViolation}
     */
    private void finishCreatingStackPolygons() throws BizViolation {
        // For every stack still without a polygon, combines the TCG remembered during the stack
        // pass with the LCG and container type stored for its parent section, and sets the
        // polygon. Stacks whose section has no stored data are skipped.
        LOGGER.debug("begin to create missing stacks polygons via section data");
        ShipBinModel shipBinModel = getShipBinModel();
        List<AbstractBin> sectionAbns = shipBinModel.findDescendantsOfBinType(BinType.findBinType("ABM_SECTION"));
        if (sectionAbns == null || sectionAbns.isEmpty()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("for the ship bin model(%s) there are no section bins", shipBinModel.getAbnGkey()));
            }
            return;
        }
        // Only bins that are CellSections are kept, and each is then reloaded by gkey.
        List<Serializable> sectionGkeys = new ArrayList<>(sectionAbns.size());
        for (AbstractBin cellSection : sectionAbns) {
            if (! AbstractBin.isBinInstanceOf(cellSection, CellSection.class)) {
                continue;
            }
            sectionGkeys.add(cellSection.getAbnGkey());
        }
        if (sectionGkeys.isEmpty()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("for the ship bin model(%s) there are no sections gkeys", shipBinModel.getAbnGkey()));
            }
            return;
        }
        for (Serializable sectionGkey : sectionGkeys) {
            CellSection cellSection = (CellSection) getHibernateApi().load(CellSection.class, sectionGkey);
            if (cellSection == null) {
                LOGGER.error(String.format("CellSection is null for gkey(%s)", sectionGkey));
                continue;
            }
            List<AbstractBin> stackAbns = cellSection.findDescendantBinsWNullPolygon(BinType.findBinType("ABM_STACK"));
            if (stackAbns == null || stackAbns.isEmpty()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("there are not any null stack polygons for %s", cellSection));
                }
                continue;
            }
            for (AbstractBin stackAbn : stackAbns) {
                if (! AbstractBin.isBinInstanceOf(stackAbn, CellStack.class)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("abstract bin(%s) is not an instance of CellStack", stackAbn.getAbnName()));
                    }
                    continue;
                }
                CellStack stack = (CellStack) getHibernateApi().downcast(stackAbn, CellStack.class);
                if (stack == null) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("CellStack is null for stack(%s)", stackAbn));
                    }
                    continue;
                }
                Geometry stackPolygon = stack.getAbnPolygon();
                if (null != stackPolygon) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("stackPolygon is not null for stack(%s)", stackAbn));
                    }
                    continue;
                }
                int stackTcg = _polygonStackMap.get(stack.getAbnGkey());
                SectionHelper sectionPolygon = _polygonSectionMap.get(stack.getAbnParentBin().getAbnGkey());
                if (sectionPolygon == null) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(String.format("sectionPolygon is null, could not calculate %s polygon via sectionPolygon data", stack));
                    }
                    continue;
                }
                int sectionLcg = sectionPolygon.getSectionLcg();
                if (areTcgAndLcgValid(stackTcg, sectionLcg)) {
                    Geometry geometry = createPolygon(stackTcg, sectionLcg, sectionPolygon.getContainerType());
                    if (geometry != null) {
                        stack.updateBinPolygon(geometry);
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug(String.format("%s polygon is updated to(%s)", stack, geometry.toString()));
                        }
                    }
                } else {
                    LOGGER.error("TCG and LCG values are not valid");
                }
            }
        }
        getHibernateApi().flush();
        LOGGER.debug("finish to create missing stacks polygons via section data");
    }

    /**
     * Completes section data, and to do that uses polygon generation techniques,
     * calculates all the necessary allowed containers slots for each section,
     * then assign the allowed enum to each section in the form of {ONLY_20,ONLY_40_45,ALL}
     *
     * @param inOutMessageCollector {@link com.talbero.framework.util.message.MessageCollector}
     * @throws BizViolation {@link BizViolation}
     */
    private void completeSectionData(MessageCollector inOutMessageCollector) throws BizViolation {
        // Makes two passes over the model's sections. The first sets each section's tier name
        // table, its polygon from its stacks and its lengths-allowed enum. After a flush, the
        // second sets paired rows. The second pass needs every section's enum in place, because
        // checkPairedBay reads the enums of neighbouring sections.
        ShipBinModel shipBinModel = getShipBinModel();
        BinType binType = BinType.findBinType("ABM_SECTION");
        if (null == binType) {
            LOGGER.error(String.format("could not find bin type of(%s)", "ABM_SECTION"));
            return;
        }
        List<AbstractBin> sectionAbns = shipBinModel.findDescendantsOfBinType(binType);
        if (null == sectionAbns) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("for BinType(%s) there is not any stacks", binType));
            }
            return;
        }
        for (AbstractBin sectionAbn : sectionAbns) {
            CellSection section = findCellSectionBin(sectionAbn);
            if (section == null) {
                continue;
            }
            setSectionConvIdTier(section);
            // Stacks are taken from the bins the section owns in the STOWAGE_CONTAINERS context.
            List<AbstractBin> stackAbns = section.findOwnedBins(BinContext.findBinContext("STOWAGE_CONTAINERS"));
            if (null == stackAbns || stackAbns.isEmpty()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("the section(%s) has not got any stacks so could not create sections polygons.", section.getAbnGkey()));
                }
                continue;
            }
            Polygon polygonSection = generateSectionPolygonsFromStackPolygons(stackAbns);
            if (null != polygonSection) {
                section.updateBinPolygon(polygonSection);
            }
            setSectionSlotAttrib(section, stackAbns);
        }
        getHibernateApi().flush();
        for (AbstractBin sectionAbn : sectionAbns) {
            CellSection section = findCellSectionBin(sectionAbn);
            if (section == null) {
                continue;
            }
            setSectionPairedRows(section, inOutMessageCollector);
        }
        getHibernateApi().flush();
    }

    /**
     * Finds if the bin is an instance of CellSection
     *
     * @param inSectionAbn {@link AbstractBin}
     * @return types of {@link CellSection}
     */
    @Nullable
    private CellSection findCellSectionBin(@NotNull AbstractBin inSectionAbn) {
        // Returns the bin as a CellSection, or null when it is of another type or the downcast
        // yields nothing.
        if (! AbstractBin.isBinInstanceOf(inSectionAbn, CellSection.class)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("sectionAbn(%s) is not an instance of CellSection, so could not create section polygon", inSectionAbn));
            }
            return null;
        }
        CellSection cellSection = (CellSection) getHibernateApi().downcast(inSectionAbn, CellSection.class);
        if (null == cellSection) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("the section is null, so could not create section polygon for (%s)", inSectionAbn.getAbnName()));
            }
            return null;
        }
        return cellSection;
    }

    /**
     * set the slots attributes for sections.
     * Start with setting the allowed enum as none and then try to specify the allowed enum by
     * check of enum is matching with all, only 20, and only 40,45
     *
     * @param inSection the section to update
     * @param inStackAbns the stacks of the section
     */
    private void setSectionSlotAttrib(@NotNull CellSection inSection, @NotNull List<AbstractBin> inStackAbns) {
        // With no stack enums at all, the section is left unchanged. Otherwise the enums of its
        // stacks are gathered, a stack without one adding null, and reduced like
        // getSectionLengthsAllowedEnumFromSet. The loop stops at 4 distinct values, because any 4
        // of the five possible values reduce to ALL. Example: stacks with ONLY_20 and ONLY_40_45
        // give ALL.
        if (_stackSlotAttribMap.isEmpty()) {
            LOGGER.info(String.format("%s allowed length could not find because the stack bins polygon is null", inSection));
            return;
        }
        Set<SectionLengthsAllowedEnum> allowedEnumSet = new HashSet<>();
        for (AbstractBin inStackAbn : inStackAbns) {
            Serializable cellStackGkey = inStackAbn.getAbnGkey();
            allowedEnumSet.add(_stackSlotAttribMap.get(cellStackGkey));
            if (4 == allowedEnumSet.size()) {
                break;
            }
        }
        SectionLengthsAllowedEnum allowedEnum = SectionLengthsAllowedEnum.NONE;
        if ((allowedEnumSet.contains(SectionLengthsAllowedEnum.ONLY_20) && allowedEnumSet.contains(SectionLengthsAllowedEnum.ONLY_40_45))
                || allowedEnumSet.contains(SectionLengthsAllowedEnum.ALL)) {
            allowedEnum = SectionLengthsAllowedEnum.ALL;
        } else if (allowedEnumSet.contains(SectionLengthsAllowedEnum.ONLY_20)) {
            allowedEnum = SectionLengthsAllowedEnum.ONLY_20;
        } else if (allowedEnumSet.contains(SectionLengthsAllowedEnum.ONLY_40_45)) {
            allowedEnum = SectionLengthsAllowedEnum.ONLY_40_45;
        }
        inSection.updateAcnsnLengthsAllowed(allowedEnum);
    }

    /**
     * Sets the paired rows of the section.
     *
     * @param inSection the section to update
     * @param inMessageCollector collects warnings about unsupported pairings
     */
    private void setSectionPairedRows(@NotNull CellSection inSection, @NotNull MessageCollector inMessageCollector) {
        // Uses the pairing flags from the section record. Both true adds a multiple-pairing
        // warning and stops. For files below version 127, checkPairedBay first recomputes the
        // flags from neighbouring sections. Both null adds a no-paired-rows warning. An aft
        // pairing points at row + 1 and a forward pairing at row - 1. A section allowing 40s (ALL
        // or ONLY_40_45) records the pairing as paired into; any other records it as paired from.
        // Example: row 5, aft, ONLY_20 calls updateRowPairedFrom(6).
        if (! _polygonSectionMap.containsKey(inSection.getAbnGkey())) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("_polygonSectionMap does not have %s", inSection));
            }
            return;
        }
        SectionHelper sectionHelper = _polygonSectionMap.get(inSection.getAbnGkey());
        assert sectionHelper != null;
        Long sectionRow = inSection.getAsnRowIndex();
        Boolean isPairedAftFromFile = sectionHelper.getIsPairedAft();
        Boolean isPairedFwdFromFile = sectionHelper.getIsPairedFwd();
        if (sectionRow == null) {
            LOGGER.error(String.format("the section(%s) row is null", inSection.getAbnGkey()));
            return;
        }
        if (isPairedAftFromFile != null && isPairedFwdFromFile != null) {
            if (isPairedAftFromFile && isPairedFwdFromFile) {
                String message = String.format("the section(%s) has multiple paired rows, this is not currently supported in N4", sectionRow);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(message);
                }
                inMessageCollector.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.SECTION_HAS_MULTIPLE_PAIRED_ROWS
                        , message, new Object[]{sectionRow});
                return;
            }
        }
        if (_shipFileVersion < SHIP_FILE_VERSION_127) {
            checkPairedBay(sectionHelper, inSection);
        }
        // Read again, since checkPairedBay may have replaced the flags.
        Boolean isPairedAft = sectionHelper.getIsPairedAft();
        Boolean isPairedFwd = sectionHelper.getIsPairedFwd();
        if (isPairedAft == null && isPairedFwd == null) {
            String message = String.format("the section(%s) does not have any paired rows", sectionRow);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(message);
            }
            inMessageCollector.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.SECTION_DOES_NOT_HAVE_ANY_PAIRED_ROWS
                    , message, new Object[]{sectionRow});
            return;
        }
        SectionLengthsAllowedEnum allowedEnum = inSection.getAcnsnLengthsAllowed();
        if (allowedEnum == null) {
            LOGGER.error(String.format("the length of the allowed enum for section(%s) is null", inSection.getAbnGkey()));
            return;
        }
        if (isPairedAft != null && isPairedAft) {
            if (SectionLengthsAllowedEnum.ALL.equals(allowedEnum) || SectionLengthsAllowedEnum.ONLY_40_45.equals(allowedEnum)) {
                inSection.updateRowPairedInto(sectionRow + 1);
            } else {
                inSection.updateRowPairedFrom(sectionRow + 1);
            }
        }
        if (isPairedFwd != null && isPairedFwd) {
            if (SectionLengthsAllowedEnum.ALL.equals(allowedEnum) || SectionLengthsAllowedEnum.ONLY_40_45.equals(allowedEnum)) {
                inSection.updateRowPairedInto(sectionRow - 1);
            } else {
                inSection.updateRowPairedFrom(sectionRow - 1);
            }
        }
    }

    /**
     * checks the section is in the block section range or not
     * finds the paired bays for fwd and aft.
     *
     * @param inSectionHelper SectionHelper
     * @param inSection CellSection
     */
    private void checkPairedBay(@NotNull SectionHelper inSectionHelper, CellSection inSection) {
        // Applies only to an ONLY_20 section within its block's row range. The forward flag
        // becomes true when the section at row - 1 allows 40s and was flagged paired aft. The aft
        // flag becomes true when the section at row + 1 allows 40s and was flagged paired forward.
        // Both flags are overwritten, and each is false when no such neighbour exists. Other
        // sections keep the flags read from the file. Example: row 6 is ONLY_20 and row 5 is
        // ONLY_40_45 flagged aft, so row 6 is paired forward.
        AbstractBlock abstractBlock = (AbstractBlock) HibernateApi.getInstance().load(AbstractBlock.class, inSection.getAbnParentBin().getAbnGkey());
        assert abstractBlock != null;
        Long minRowIndex = abstractBlock.getMinRow();
        Long maxRowIndex = abstractBlock.getMaxRow();
        Long sectionRow = inSection.getAsnRowIndex();
        SectionLengthsAllowedEnum allowedEnum = inSection.findAcnsnLengthsAllowed();
        if (! (sectionRow < minRowIndex) && ! (sectionRow > maxRowIndex)) {
            if (SectionLengthsAllowedEnum.ONLY_20 == allowedEnum) {
                Long pairedRow = sectionRow - 1;
                boolean fortysFwd = false;
                if (! (pairedRow < minRowIndex)) {
                    CellSection pairedSection = CellSection.findCellSectionFromBlockAndRowIndex(abstractBlock, pairedRow);
                    if (pairedSection != null) {
                        SectionLengthsAllowedEnum pairedSectionLengthsAllowedEnum = pairedSection.getAcnsnLengthsAllowed();
                        SectionHelper pairedSectionHelper = _polygonSectionMap.get(pairedSection.getAbnGkey());
                        // getIsPairedAft returns a Boolean, and null counts as not paired.
                        if (pairedSectionHelper != null && Boolean.TRUE.equals(pairedSectionHelper.getIsPairedAft())
                                && ((SectionLengthsAllowedEnum.ONLY_40_45 == pairedSectionLengthsAllowedEnum) ||
                                (SectionLengthsAllowedEnum.ALL == pairedSectionLengthsAllowedEnum))) {
                            fortysFwd = true;
                        }
                    }
                }
                pairedRow = sectionRow + 1;
                boolean fortysAft = false;
                if (! (pairedRow > maxRowIndex)) {
                    CellSection pairedSection = CellSection.findCellSectionFromBlockAndRowIndex(abstractBlock, pairedRow);
                    if (pairedSection != null) {
                        SectionLengthsAllowedEnum pairedSectionLengthsAllowedEnum = pairedSection.getAcnsnLengthsAllowed();
                        SectionHelper pairedSectionHelper = _polygonSectionMap.get(pairedSection.getAbnGkey());
                        if (pairedSectionHelper != null && Boolean.TRUE.equals(pairedSectionHelper.getIsPairedFwd())
                                && ((SectionLengthsAllowedEnum.ONLY_40_45 == pairedSectionLengthsAllowedEnum) ||
                                (SectionLengthsAllowedEnum.ALL == pairedSectionLengthsAllowedEnum))) {
                            fortysAft = true;
                        }
                    }
                }
                inSectionHelper.setIsPairedAft(fortysAft);
                inSectionHelper.setIsPairedFwd(fortysFwd);
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("section row(%s) is not in the %s", sectionRow, abstractBlock));
            }
        }
    }

    /**
     * the section id is made out by deckName and the table index name
     * then stores the new section id to the cellsection with the {@link BinNameTable} table
     *
     * @param inCellSection the {@link CellSection} to get the section id
     */
    private void setSectionConvIdTier(@NotNull CellSection inCellSection) {
        // Finds the section's tier name table. The 1-based row minus 1 is the bay index into
        // _tierSchemeIdMap, and the scheme id minus 1 indexes _tierBinNameTablesSchemaNames. The
        // table key is that name, the delimiter and the parent block's name, so it matches the
        // step tables only when the block's name equals the A or B code used there. Example: row 3
        // gives bay 2, and scheme id 2 picks list entry 1. Sections whose bay has no id are left
        // unchanged.
        AbstractBin abnParentBin = inCellSection.getAbnParentBin();
        if (abnParentBin == null) {
            LOGGER.error(String.format("%s does not have any parent bin", inCellSection));
            return;
        }
        String deckName = abnParentBin.getAbnName();
        Long sectionRowIndex = inCellSection.getAsnRowIndex() - 1;
        if (_tierSchemeIdMap.containsKey(sectionRowIndex.intValue())) {

            int schemeId = _tierSchemeIdMap.get(sectionRowIndex.intValue()) - 1;
            // A scheme id of 0 means no tier scheme, so the section keeps its current tier table.
            if (schemeId < 0) {
                return;
            }
            String schemaName = _tierBinNameTablesSchemaNames.get(schemeId);
            BinNameTable binNameTable = _tierBinNameTablesForEachDeckMap.get(schemaName.concat(DELIMITER).concat(deckName));
            inCellSection.setCsnConvIdTier(binNameTable);
            _hibernateApi.saveOrUpdate(inCellSection);
        }
    }

    /**
     * Builds the section polygon as the bounding box of the polygons of its stacks.
     * The first stack with a polygon gives the start values, the remaining stacks widen them.
     *
     * @param inStackAbns list
     * @return polygon for all the stacks
     */
    @Nullable
    private Polygon generateSectionPolygonsFromStackPolygons(List<AbstractBin> inStackAbns) {
        // The first loop maps each stack that has a polygon to that polygon. Two iterators then
        // walk the same list. The first stops at the first CellStack with a polygon and seeds the
        // bounds from it. The second, advanced in step with the first over CellStacks, then walks
        // the remaining stacks and widens the bounds. Example: stacks spanning x 0 to 10 and x 10
        // to 20, both with y 0 to 5, give x 0 to 20 and y 0 to 5. No polygon at all gives null.
        if (null == inStackAbns || inStackAbns.isEmpty()) {
            LOGGER.error("there is no stacks, calculating polygons for sections does not complete");
            return null;
        }
        Iterator stackIterator = inStackAbns.listIterator();
        Map<Serializable, Geometry> map = new HashMap<>(inStackAbns.size());
        while (stackIterator.hasNext()) {
            AbstractBin stackAbn = (AbstractBin) stackIterator.next();
            Geometry geometry = ((CellStack) _hibernateApi.downcast(stackAbn, CellStack.class)).getAbnPolygon();
            if (geometry != null) {
                map.put(stackAbn.getAbnGkey(), geometry);
            }
        }

        Coordinate[] coordinateStack = null;
        double minX = 0;
        double minY = 0;
        double maxX = 0;
        double maxY = 0;
        Iterator geometryIterator = inStackAbns.listIterator();
        Iterator xyIterator = inStackAbns.iterator();

        while (geometryIterator.hasNext()) {
            AbstractBin stackAbn = (AbstractBin) geometryIterator.next();
            if (AbstractBin.isBinInstanceOf(stackAbn, CellStack.class)) {
                Geometry geometry = map.get(stackAbn.getAbnGkey());
                xyIterator.next();

                if (geometry == null) {
                    continue;
                }
                coordinateStack = geometry.getCoordinates();
                // Coordinates 0 and 2 are the lower and upper corners of rectangles built by
                // createPolygonFromCoordinates from ordered bounds, as createPolygon passes them.
                minX = coordinateStack[0].x;
                minY = coordinateStack[0].y;
                maxX = coordinateStack[2].x;
                maxY = coordinateStack[2].y;
                break;
            }
        }
        Polygon polygon = null;
        if (coordinateStack != null) {
            while (xyIterator.hasNext()) {
                AbstractBin stackAbn = (AbstractBin) xyIterator.next();
                if (AbstractBin.isBinInstanceOf(stackAbn, CellStack.class)) {
                    Geometry geometry = map.get(stackAbn.getAbnGkey());
                    if (geometry != null) {
                        coordinateStack = geometry.getCoordinates();
                        if (minX > coordinateStack[0].x) {
                            minX = coordinateStack[0].x;
                        }
                        if (minY > coordinateStack[0].y) {
                            minY = coordinateStack[0].y;
                        }
                        if (maxX < coordinateStack[2].x) {
                            maxX = coordinateStack[2].x;
                        }
                        if (maxY < coordinateStack[2].y) {
                            maxY = coordinateStack[2].y;
                        }
                    }
                }
            }
            polygon = createPolygonFromCoordinates(minX, minY, maxX, maxY);
        }
        return polygon;
    }

    /**
     * Creates a rectangular polygon from two opposite corners
     *  @param inX1 the x value of first coordinate
     * @param inY1 the y value of first coordinate
     * @param inX2 the x value of last coordinate
     * @param inY2 the y value of last coordinate
     */
    @Nullable
    private Polygon createPolygonFromCoordinates(double inX1, double inY1, double inX2, double inY2) {
        // The ring lists the corners (x1,y1), (x2,y1), (x2,y2) and (x1,y2) and then repeats the
        // first, because a JTS linear ring must be closed. Coordinates 0 and 2 are therefore
        // opposite corners.
        Coordinate[] coordinates = new Coordinate[]{
                new Coordinate(inX1, inY1),
                new Coordinate(inX2, inY1),
                new Coordinate(inX2, inY2),
                new Coordinate(inX1, inY2),
                new Coordinate(inX1, inY1)
        };
        Polygon polygon = null;
        LinearRing linearRing = new GeometryFactory().createLinearRing(coordinates);
        if (linearRing != null) {
            polygon = new GeometryFactory().createPolygon(linearRing, null);
        }
        return polygon;
    }


    /**
     * Updates the standard and alternate names of the section and stack bins of the ship bin model.
     * @throws BizViolation {@link BizViolation}
     */
    private void updateBinNameCache() throws BizViolation {
        // Queries, in one disjunction, the bins whose grandparent is the model (sections under a
        // block) and the bins whose great-grandparent is the model (stacks under a section). It
        // then stores each bin's computed standard and alternate internal names.
        ShipBinModel shipBinModel = getShipBinModel();
        PredicateIntf stackPredicate = PredicateFactory.eq(BinCompoundField.ABN_GREAT_GRANDPARENT_BIN, shipBinModel.getAbnGkey());
        PredicateIntf sectionPredicate = PredicateFactory.eq(BinCompoundField.ABN_GRANDPARENT_BIN, shipBinModel.getAbnGkey());
        DomainQuery stackDq = QueryUtils.createDomainQuery("AbstractBin").addDqPredicate(
                PredicateFactory.disjunction().add(sectionPredicate).add(stackPredicate));
        List<AbstractBin> bins = (List<AbstractBin>) getHibernateApi().findEntitiesByDomainQuery(stackDq);
        if (bins != null) {
            for (AbstractBin bin : bins) {
                String binName20s = bin.computeInternalBinName(BinNameTypeEnum.STANDARD);
                String binNameAlt = bin.computeInternalBinName(BinNameTypeEnum.ALTERNATE);
                bin.updateName(binName20s);
                bin.updateNameAlt(binNameAlt);
                _hibernateApi.save(bin);
            }
        } else {
            LOGGER.debug("there is no bins for updating");
        }
    }

    /**
     * how many transactions will do for reading stack batch data
     */
    private void setNumberOfTransactionTimesForStacks() {
        // Integer division counts full batches only: 250 stacks give 2, and 99 give 0. The
        // remainder is read by the last STACK call.
        _numberOfTransactionsForStacks = _stackCount / BATCH_SIZE;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("there will be (%d) different transaction for all the stacks(%d)."
                    , _numberOfTransactionsForStacks, _stackCount));
        }
    }

    /**
     * gets the shipBinModel
     *
     * @return {@link ShipBinModel}
     * @throws BizViolation {@link BizViolation} if the ship bin model could not be found
     */
    @NotNull
    private ShipBinModel getShipBinModel() throws BizViolation {
        // The model is loaded by gkey on every use instead of being kept. A failed load becomes a
        // BizViolation that stops the calling step.
        ShipBinModel shipBinModel = (ShipBinModel) HibernateApi.getInstance().load(ShipBinModel.class, _shipBinModelGkey);
        if (shipBinModel == null) {
            throw BizViolation.create(VesselPropertyKeys.INVALID_BINARY_SHIP_FILE_DATA, null, VesselPropertyKeys.ERR_THERE_IS_NO_SHIP_MODEL);
        }
        return shipBinModel;
    }

    /**
     * Creates the bin name unless it was already created for the same table and logical position
     *
     * @param inBinNameTable a table that holds BinName entity
     * @param inLogicalPosition of a single bin
     * @param inUserName the name of the bin
     */

    private void createBinNameIfNotExist(@NotNull BinNameTable inBinNameTable, long inLogicalPosition, @NotNull String inUserName) {
        // The key is the table gkey, a dash and the position, remembered for the reader's
        // lifetime. The first name given for a table and position therefore wins, and later ones
        // are skipped without a database lookup. Example: bay position 1, named from the bays
        // array, keeps that name even if the bay naming layout gives another.
        String binNameKey = inBinNameTable.getBntGkey() + "-" + inLogicalPosition;
        if (_binNames.contains(binNameKey)) {
            return;
        }
        BinName binName = BinName.findOrCreateBinName(inBinNameTable, inLogicalPosition, inUserName);
        _binNames.add(binNameKey);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("%s was created for %s userName(%s)", binName, inBinNameTable, inUserName));
        }
    }

    /**
     * Fetches the HibernateApi instance again only when the field is null; several methods use the
     * field directly.
     */
    private HibernateApi getHibernateApi() {
        if (_hibernateApi == null) {
            _hibernateApi = HibernateApi.getInstance();
        }
        return _hibernateApi;
    }

    /**
     * Appends a warning listing the sections with unsupported slot lengths
     */
    private void decorateMessageWithInternalPosNameForUnsupportedSlot(@NotNull MessageCollector inMessageCollector) {
        // Builds one warning listing, for each section that still loads, its name, the delimiter
        // and its set of unsupported lengths, such as " 05-[48, 53]", separated by commas, with
        // the trailing comma cut. If none of the sections loads, the warning carries a null text.
        if (_unsupportedSlots.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder(_unsupportedSlots.size() * 4);
        //loop through _unsupportedSlots which holds section gkeys as key and unique unsupported slot length(s) as value.
        for (Map.Entry entry : _unsupportedSlots.entrySet()) {
            CellSection cellSection = (CellSection) _hibernateApi.get(CellSection.class, (Serializable) entry.getKey());
            if (cellSection != null) {
                sb.append(" " + cellSection.getAbnName() + DELIMITER + entry.getValue() + ",");
            }
        }
        String message = (sb.length() > 0) ? sb.toString().substring(0, sb.length() - 1) : null;
        inMessageCollector.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.UNSUPPORTED_SLOT_LENGTH, null, new Object[]{message});
    }

    /**
     * Helper class to keep the LCG, container type and paired rows flags of a section
     */

    private static final class SectionHelper {

        /**
         * The LCG is the 20 LCG, or the 40 LCG when the 20 one was absent, and the container type
         * says which. The pairing flags stay null for athwart sections and may be overwritten by
         * checkPairedBay.
         */
        private int _sectionLcg;
        private EquipNominalLengthEnum _containerType;
        private Boolean _isPairedAft;
        private Boolean _isPairedFwd;


        SectionHelper(int inLcg, EquipNominalLengthEnum inContainerType, @Nullable Boolean inIsPairedAft, @Nullable Boolean inIsPairedFwd) {
            setSectionLcg(inLcg);
            setContainerType(inContainerType);
            setIsPairedAft(inIsPairedAft);
            setIsPairedFwd(inIsPairedFwd);
        }

        int getSectionLcg() {

            return _sectionLcg;
        }

        void setSectionLcg(int inSectionLcg) {

            _sectionLcg = inSectionLcg;
        }

        EquipNominalLengthEnum getContainerType() {

            return _containerType;
        }

        void setContainerType(EquipNominalLengthEnum inContainerType) {

            _containerType = inContainerType;
        }

        Boolean getIsPairedAft() {

            return _isPairedAft;
        }

        void setIsPairedAft(@Nullable Boolean inIsPairedAft) {

            _isPairedAft = inIsPairedAft;
        }

        Boolean getIsPairedFwd() {

            return _isPairedFwd;
        }

        void setIsPairedFwd(@Nullable Boolean inIsPairedFwd) {

            _isPairedFwd = inIsPairedFwd;
        }
    }


    /**
     * Set at construction; getHibernateApi refills it only when it is null.
     */
    private HibernateApi _hibernateApi = HibernateApi.getInstance();

    private final byte[] _binaryShipFile;
    /**
     * Positive after the header step. Versions of 128 and above switch slot attributes to 2-byte
     * values and allow the twist-lock bit, versions below 127 trigger checkPairedBay, and the
     * stack schema is built for the version.
     */
    private int _shipFileVersion;
    /**
     * Byte position of the next unread record. Every reading step starts here and moves it
     * forward, and readLayouts ends when it nears the end of the file.
     */
    private int _offsetToNextSection;
    private int _stackCount;
    private int _sectionCount;
    /**
     * Stacks counted as read so far; it equals _stackCount once the STACK state is finished.
     */
    private int _doneStacks;
    /**
     * Full 100-stack batches still to read.
     */
    private int _numberOfTransactionsForStacks;
    private int _columnSchemeCount;
    private int _stepSchemeCount;
    /**
     * Largest stack column seen. Below 19, column names come from the column scheme records;
     * otherwise they come from the column names layout.
     */
    private int _maxColumn;

    private final Serializable _shipBinModelGkey;
    /**
     * Block gkeys set by generateBlockData and used to reload the blocks for levels 2 and 1.
     */
    private Serializable _shipBlockAboveDeckGkey;
    private Serializable _shipBlockBelowDeckGkey;
    private final String _shipClassName;
    /**
     * Filled only for stacks whose polygon was deferred during the stack pass.
     */
    private final Map<Serializable, Integer> _polygonStackMap = new HashMap<>(); // just for stack tcg
    private final Map<Serializable, SectionHelper> _polygonSectionMap = new HashMap<>(); // section related polygon info
    /**
     * Pre-incremented before each table creation, so indexes run 1, 2, 3 within one reader.
     */
    private int _binNameTableIndex;

    /**
     * Scheme names from the step records, then from the tier naming layout; position + 1 is the
     * tier scheme id.
     */
    private final List<String> _tierBinNameTablesSchemaNames = new ArrayList<>();
    private final Map<Integer, Integer> _tierSchemeIdMap = new HashMap<>(); // key[bay index], value [tier scheme id]

    /**
     * Tier tables keyed by scheme name, a dash, and A or B.
     */
    private final Map<String, BinNameTable> _tierBinNameTablesForEachDeckMap = new HashMap<>();

    /**
     * Index 0 is the 20 table from the bays array and index 1 its 40 table, which
     * generateBlockData relies on.
     */
    private final List<BinNameTable> _bayBinNameTables = new ArrayList<>();
    /**
     * Tables created for section schemes; column schemes and the column names layout look tables
     * up here.
     */
    private final List<BinNameTable> _sectionBinNameTables = new ArrayList<>();
    /**
     * Table-gkey-and-position keys of bin names already handled by createBinNameIfNotExist.
     */
    private final Set<String> _binNames = new HashSet<>();
    private final Map<Serializable, Set<String>> _unsupportedSlots = new HashMap<>(4); //key{gkey of CellSection}, value {unsupported lengths}
    /**
     * Reduced length enum per stack. It is set in the stack pass, refined by the stack addendum
     * layout and aggregated per section.
     */
    private final Map<Serializable, SectionLengthsAllowedEnum> _stackSlotAttribMap = new HashMap<>();
    /**
     * Attribute maps of the stack being decoded, keyed by tier (1 to 11 from the first string, 12
     * and 13 from the second); cleared after each stack.
     */
    private final HashMap<Integer, HashMap<Integer, Boolean>> _shipSlotAttribStackMap = new HashMap<>();
    /**
     * Attribute map of the most recently decoded tier value.
     */
    private HashMap<Integer, Boolean> _shipSlotAttribMap = new HashMap<>();
    private static final int SHIP_FILE_VERSION_127 = 127;
    private static final int SHIP_FILE_VERSION_128 = 128;

    /**
     * Layout ids compared with the id in each layout header in readLayouts; any other id is
     * skipped by its length.
     */
    private static final int BAY_NAMING_SCHEME_ID = 1115246189;
    private static final int COLUMN_NAMING_SCHEME_ID = 1400131181;
    private static final int BAY_ADD_TIER_NAMING_ID = 1113684339;
    private static final int STACK_ADDENDUM_LAYOUT_MNR = 1398033217;
    private static final int TIER_NAMING_SCHEME_ID = 1416777325;
    /**
     * Column threshold that decides between the column scheme records and the column names layout.
     */
    private static final int STACKS_WIDE = 19;

    private static final int LIDS_COUNT = 2; // bytes

    /**
     * Cap on bay entries read from the bay layouts.
     */
    private static final int MAX_ROWS_FOR_BAY_SCHEME = 50;

    /**
     * Cap on column names read per column scheme or column names layout.
     */
    private static final int MAX_COLUMNS_FOR_COLUMN_SCHEME = 28;
    /**
     * Stack records read per STACK call.
     */
    private static final int BATCH_SIZE = 100;
    /**
     * Character count of scheme and table names; with the length byte and padding, each uses 8
     * bytes of a layout.
     */
    private static final int COLUMN_NAME_SIZE = 6;
    /**
     * Characters per tier in slot attribute strings from version 128.
     */
    private static final int INT_SIZE = 4;
    /**
     * Characters per logical name in the layouts; with the length byte, each uses 4 bytes.
     */
    private static final int COLUMN_SCHEMA_LOCATION = 3; // bytes
    /**
     * Inclusive range of accepted ship file versions.
     */
    private static final int MIN_SHIP_VERSION_NUMBER = 114;
    private static final int MAX_SHIP_VERSION_NUMBER = 999;

    private static final int MIDSHIPS = 0;
    private static final int AFT_PERPENDICULAR = 1;
    private static final int FWD_PERPENDICULAR = 2;

    private static final int SHIPTAG_LCGS_MODE_KNOWN = 1;
    private static final int SHIPTAG_LCG_MODE_UNKNOWN = 2;
    private static final int SHIPTAG_TCG_MODE_KNOWN = 1;
    private static final int SHIPTAG_TCGS_MODE_UNKNOWN = 2;

    // The stack addendum layout information version.
    private static final int STACK_ADDENDUM_VERSION_1 = 1;
    private static final String ABOVE_DECK_BLOCK_CODE = "A";
    private static final String BELOW_DECK_BLOCK_CODE = "B";


    // Slot attribute bit masks.
    private static final int ALLOW_20S_SLOT_MASK = 1 ;
    private static final int ALLOW_40S_SLOT_MASK = 2;
    private static final int ALLOW_45S_SLOT_MASK = 4;
    private static final int ALLOW_48_SLOT_MASK = 8;
    private static final int ALLOW_53_SLOT_MASK = 16;
    private static final int ALLOW_24_SLOT_MASK = 32;
    private static final int ALLOW_35_SLOT_MASK = 64;
    private static final int ALLOW_30S_SLOT_MASK = 512;
    /**
     * 2432 is 2048 + 256 + 128; the whole mask is set when the raw 53 bit (16) is on.
     */
    private static final int ALLOW_REEFER_ANY_MASK = 2432;
    private static final int ALLOW_RESTRICTED_USE_MASK = 8192;
    private static final int ALLOW_HAZARDS_PROHIBITED_MASK = 16384;
    private static final int ALLOW_COOL_STOW_PROHIBITED_MASK = 1024;
    private static final int ALLOW_TWIST_LOCK_PROHIBITED_MASK = 32768;

    /**
     * Maps length strings from the ship's length map, and the unsupported-length texts, to mask
     * values. Guava's ImmutableMap keeps insertion order, and the values here are all distinct.
     */
    private static final Map<String, Integer> CONTAINER_PROPERTIES_MAP = new ImmutableMap.Builder<String, Integer>()
            .put("20", ALLOW_20S_SLOT_MASK)
            .put("40", ALLOW_40S_SLOT_MASK)
            .put("45", ALLOW_45S_SLOT_MASK)
            .put("48", ALLOW_48_SLOT_MASK)
            .put("53", ALLOW_53_SLOT_MASK)
            .put("24", ALLOW_24_SLOT_MASK)
            .put("35", ALLOW_35_SLOT_MASK)
            .put("30", ALLOW_30S_SLOT_MASK)
            .put("400", ALLOW_COOL_STOW_PROHIBITED_MASK)
            .put("980", ALLOW_REEFER_ANY_MASK)
            .put("2000", ALLOW_RESTRICTED_USE_MASK)
            .put("4000", ALLOW_HAZARDS_PROHIBITED_MASK)
            .put("8000", ALLOW_TWIST_LOCK_PROHIBITED_MASK).build();

    /**
     * A tier value or extracted mask of 0 means nothing is set.
     */
    private static final int NULL_SLOT = 0;
    /**
     * readShipAllowedLengthMap looks at this count plus one entries.
     */
    private static final int SUPPORTED_LENGTH_COUNT = 4;
    /**
     * Suffixes appended to a bay scheme name to form its 20 and 40 table names.
     */
    private static final String COMPLETE_BIN_NAME_FOR_20 = "20";
    private static final String COMPLETE_BIN_NAME_FOR_40 = "40";
    private static final Category LOGGER = Logger.getLogger(ShipBinModelReader.class);
    /**
     * Joins tier scheme names with the deck code, and section names with their lengths in the
     * warning.
     */
    private static final String DELIMITER = "-";
    private static final int MAX_TIER = 13;
    /**
     * Compared with <=, so indexes 0 to 26 are read.
     */
    private static final int STEP_PER_SECTION = 26; // for tier naming schema data layout mgr
    /**
     * This starts as 20|40 for each reader and is only widened while its file is read.
     */
    private int _containersAllowed = ALLOW_20S_SLOT_MASK | ALLOW_40S_SLOT_MASK;
}
