/*
 * Defines the field layouts of the records in a binary ship model file as Schema objects: a ship
 * header, bay entries, stacks, sections, lids and column and step schemes. Each factory method
 * creates a new Schema and appends tagged fields in a fixed sequence, using the constants above
 * for string widths, array lengths and padding sizes. Fields are appended in call order, so the
 * sequence of add calls is the record layout. Nested layouts such as bays, lids and rectangles are
 * built as their own Schema and embedded as fixed-length arrays through addSimpleArray68k. Only
 * the stack layout takes an input, the ship file version; no state is shared between calls.
 */
package com.talbero.vessel.business.operation;

import com.talbero.xpscache.sparcsio.Schema;

/**
 * Builds the schemas describing the records of binary ship model files.
 */
public class ShipBinModelSchemaFactory {
	/**
	 * The class is only a holder of constants and static factory methods, so the private
	 * constructor stops it from being instantiated.
	 */
	private ShipBinModelSchemaFactory() { }

	public static final String SHIPTAG_OLDEST_FILE_VERSION = "OldestShipFileVersion";

	public static final String SHIPTAG_FILE_VERSION = "ShipFileVersion";
  /**
   * Passed only to the header Schema constructor; every other schema here passes a literal 1, so
   * changing this value affects the header record alone.
   */
  public static final int SHIPTAG_VERSION = 1;
	/**
	 * Each SHIPTAG string is the key that names one field inside a Schema. It says nothing about
	 * the field's width, which comes from the add method used and the IO_CHARS or count constants.
	 */
	public static final String SHIPTAG_IO_CLASS = "ShipFileIOClass";
	public static final String SHIPTAG_STACK_COUNT = "ShipFileStackCount";
	public static final String SHIPTAG_SECTION_COUNT = "ShipFileSectionCount";
	public static final String SHIPTAG_STEP_SCHEME_COUNT = "ShipFileStepSchemeCount";
	public static final String SHIPTAG_COLUMN_SCHEME_COUNT = "ShipFileColumnSchemeCount";
	public static final String SHIPTAG_MAX_ROW = "ShipFileMaxRow";
	public static final String SHIPTAG_LCG_REF = "ShipFileLcgRef";
	public static final String SHIPTAG_VCGS_MODE = "ShipFileVcgsMode";
	public static final String SHIPTAG_LCGS_MODE = "ShipFileLcgsMode";
	public static final String SHIPTAG_TCGS_MODE = "ShipFileTcgsMode";
	public static final String SHIPTAG_BAY_SCHEME_NAME = "ShipFileBaySchemeName";
	public static final String SHIPTAG_TIER_SCHEME_NAME = "ShipFileTierSchemeName";
	public static final String SHIPTAG_TIER_SCHEME_ID = "ShipFileTierSchemeID";
	public static final String SHIPTAG_20_BAY_NAME = "ShipFile20BayName";
  public static final String SHIPTAG_40_BAY_NAME = "ShipFile40BayName";
  public static final String SHIPTAG_BAYS_ARRAY = "ShipFileBaysArray";
  public static final String SHIPTAG_SHIP_MASK = "ShipFileShipMask";
  public static final String SHIPTAG_NAMING_CONV = "ShipFileNamingConv";
  public static final String SHIPTAG_WATERLINE = "ShipFileWaterLine";
  public static final String SHIPTAG_FWD_PERP = "ShipFileFwdPerp";
  public static final String SHIPTAG_AFT_PERP = "ShipFileAftPerp";
  public static final String SHIPTAG_LENGTH_MAP = "ShipFileLengthMap";
  public static final String SHIPTAG_MAX_RO_STOW_DECK = "ShipFileMaxRoStowDeck";
  public static final String SHIPTAG_MAX_RO_STOW_SECTION = "ShipFileMaxRoStowDeckSection";
  public static final String SHIPTAG_MAX_RO_STOW_DECK_SECTION_ARRAY = "ShipFileMaxRoStowDeckSectionArray";
  public static final String SHIPTAG_MAX_RO_STOW_STACK = "ShipFileMaxRoStowDeckStack";
  public static final String SHIPTAG_MAX_RO_STOW_VERSION = "ShipFileMaxRoStowDeckVersion";
  public static final String SHIPTAG_FLAGS_AND_BOOLEANS = "ShipFileFlagsAndBooleans";
	public static final String SHIPTAG_RECT_TOP = "ShipFileRectTop";
	public static final String SHIPTAG_RECT_BOTTOM = "ShipFileRectBottom";
	public static final String SHIPTAG_RECT_LEFT = "ShipFileRectLeft";
	public static final String SHIPTAG_RECT_RIGHT = "ShipFileRectRight";

	/* STACK FILE TAGS */
	public static final String SHIPTAG_STACK_ROW = "ShipFileStackRow";
	public static final String SHIPTAG_STACK_LEVEL = "ShipFileStackLevel";
	public static final String SHIPTAG_STACK_COLUMN = "ShipFileStackColumn";
	public static final String SHIPTAG_STACK_FIRST_TIER = "ShipFileStackFirstTier";
	public static final String SHIPTAG_STACK_LAST_TIER = "ShipFileStackLastTier";
	public static final String SHIPTAG_STACK_MAX_HEIGHT = "ShipFileStackMaxHeight";
	public static final String SHIPTAG_STACK_LCGS = "ShipFileStackLcgs";
	public static final String SHIPTAG_STACK_LCGS_ARRAY = "ShipFileStackLcgsArray";
	public static final String SHIPTAG_STACK_MAX_WTS = "ShipFileStackMaxWts";
	public static final String SHIPTAG_STACK_MAX_WTS_ARRAY = "ShipFileStackMaxWtsArray";
	public static final String SHIPTAG_STACK_TCG = "ShipFileStackTcg";
	public static final String SHIPTAG_STACK_VCG = "ShipFileStackVcg";
	public static final String SHIPTAG_STACK_FIRST_LID = "ShipFileStackFirstLid";
	public static final String SHIPTAG_STACK_LAST_LID = "ShipFileStackLastLid";
	public static final String SHIPTAG_STACK_LASHING_SYSTEM = "ShipFileStackLashingSystem";
	public static final String SHIPTAG_STACK_SLOT_ATTRIB_TIERS = "ShipFileStackSlotAttrib";
	public static final String SHIPTAG_STACK_MISC = "ShipFileStackMisc";

  //v128+
  public static final String SHIPTAG_STACK_SLOT_ATTRIB2 = "ShipFileStackSlotAttrib2";

	/* STACK ROW LEVEL FILE TAGS */
	public static final String SHIPTAG_SECTION_ROW = "ShipFileSectionRow";
	public static final String SHIPTAG_SECTION_LEVEL = "ShipFileSectionLevel";
	public static final String SHIPTAG_SECTION_40s_FLAGS = "ShipFileSection40sFlags";
	public static final String SHIPTAG_SECTION_LCGS = "ShipFileSectionLcgs";
	public static final String SHIPTAG_SECTION_LCGS_ARRAY = "ShipFileSectionLcgsArray";
	public static final String SHIPTAG_SECTION_MAX_WTS = "ShipFileSectionMaxWts";
	public static final String SHIPTAG_SECTION_MAX_WTS_ARRAY = "ShipFileSectionMaxWtsArray";
	public static final String SHIPTAG_SECTION_TIER_VCGS = "ShipFileSectionTierVcgs";
	public static final String SHIPTAG_SECTION_TIER_VCGS_ARRAY = "ShipFileSectionTierVcgsArray";
  // Multi Lid model
  public static final String SHIPTAG_SECTION_LIDS_ARRAY = "ShipFileSectionLidsArray";

  // Misc data we need to collect on a section basis
  public static final String SHIPTAG_SECTION_SCHEME_NAME = "ShipFileSectionSchemeName";
  public static final String SHIPTAG_SECTION_SCHEME_ID = "ShipFileSectionSchemeID";

	public static final String SHIPTAG_SECTION_REEFERS_FWD = "ShipFileSectionReefersFwd";
	public static final String SHIPTAG_SECTION_DOORS_FWD = "ShipFileSectionDoorsFwd";
	public static final String SHIPTAG_SECTION_ATHWART_SHIP = "ShipFileSectionAthwartShip";
	public static final String SHIPTAG_SECTION_TIER_RECTS_ARRAY = "ShipFileSectionTierRectsArray";
	public static final String SHIPTAG_SECTION_FLAGS = "ShipFileSectionFlags";

	public static final String SHIPTAG_SECTION_BULKHEAD_FORE_LCG = "ShipFileSectionBulkheadForeLCG";
	public static final String SHIPTAG_SECTION_ISO_TIER_OFFSET = "ShipTagSectionISOTierOffset";

	// Column and step scheme data
	static final String SHIPTAG_COL_SCHEME_TBL_NAME = "ShipFileColSchemeTblName";
  /**
   * Unlike most tags, the column and step scheme tags have package visibility, so only code in
   * this package can refer to them by constant.
   */
  static final String SHIPTAG_COL_SCHEME_COL_NAME = "ShipFileColSchemeColName";
  static final String SHIPTAG_COL_SCHEME_COL_NAME_ARRAY = "ShipFileColSchemeColNameArray";
  static final String SHIPTAG_STEP_SCHEME_TBL_NAME = "ShipFileStepSchemeTblName";
  static final String SHIPTAG_STEP_SCHEME_STEP_NAME = "ShipFileStepSchemeStepName";
  static final String SHIPTAG_STEP_SCHEME_STEP_NAME_ARRAY = "ShipFileStepSchemeStepNameArray";

  // Individual Lid Data
  public static final String SHIPTAG_LID_ID = "ShipFileLidID";
  public static final String SHIPTAG_LID_FIRST_GROOVE = "ShipFileLidFirstGroove";
  public static final String SHIPTAG_LID_LAST_GROOVE = "ShipFileLidLastGroove";
  public static final String SHIPTAG_LID_JOINED_LID_ROW = "ShipFileLidJoinedLidRow";
  public static final String SHIPTAG_LID_JOINED_LID_INDEX = "ShipFileLidJoinedLidIndex";

  // Detailed lids data records
  public static final String SHIPTAG_LIDS_DATA_ROW = "ShipFileLidsDataRow";
  public static final String SHIPTAG_LIDS_DATA_LEVEL = "ShipFileLidsDataLevel";
  public static final String SHIPTAG_LIDS_DATA_ID = "ShipFileLidsDataId";
  public static final String SHIPTAG_LIDS_DATA_LCG = "ShipFileLidsDataLcg";
  public static final String SHIPTAG_LIDS_DATA_VCG = "ShipFileLidsDataVcg";
  public static final String SHIPTAG_LIDS_DATA_TCG = "ShipFileLidsDataTcg";
  public static final String SHIPTAG_LIDS_DATA_WEIGHT = "ShipFileLidsDataWeight";
  public static final String SHIPTAG_LIDS_DATA_NAME = "ShipFileLidsDataName";
  public static final String SHIPTAG_LIDS_DATA_FLAGS = "ShipFileLidsDataFlags";

	/* Character arrays used for ship file IO */
	public static final int IO_CHARS_CLASS_NAME = 5;
  /**
   * The IO_CHARS values are fixed character widths passed to addSimpleString, so each named string
   * field has that fixed width in the record.
   */
  public static final int IO_CHARS_BAY_SCHEME_NAME = 7;
	public static final int IO_CHARS_TIER_SCHEME_NAME = 7;
	public static final int IO_CHARS_20_BAY_NAME = 3;
  public static final int IO_CHARS_40_BAY_NAME = 3;
  public static final int IO_CHARS_SECTION_SCHEMA_NAME = 7;

  public static final int IO_CHARS_COLUMN_SCHEMA__NAME = 3;
  public static final int IO_CHARS_COLUMN_SCHEMA_TBL_NAME = 7;
  public static final int IO_CHARS_STEP_SCHEMA_STEP_NAME = 3;
  public static final int IO_CHARS_STEP_SCHEMA_TBL_NAME = 7;

  public static final int IO_CHARS_LIDS_DATA_NAME = 5;

  /**
   * Number of packed chars used for the header's flags and booleans field.
   */
  public static final int IO_FLAG_COUNT = 4;
	/**
	 * Length of the header's maximum roll-on stow deck section array.
	 */
	public static final int V120_MAX_RO_STOW_DECKS = 5;
	/**
	 * Trailing padding sizes: 80 for the header record and 16 for each bay entry.
	 */
	public static final int IO_MAX_SHIP_RECORD_PADDING = 80;
	public static final int IO_MAX_BAY_RECORD_PADDING = 16;

  /**
   * Padding at the end of each lid entry inside a section (2) and after the athwart-ship boolean
   * in a section record (1).
   */
  public static final int LID_PADDING = 2;
  public static final int IO_SECTION_RECORD_PADDING = 1;

	/**
	 * Length of the bays array in the header, so the header always holds 40 bay entries.
	 */
	public static final int V112_MAX_ROWS = 40;
	/**
	 * Entry count shared by the header length map, the stack LCG and max-weight arrays, and the
	 * section LCG and max-weight arrays.
	 */
	public static final int NUM_WORKING_LENGTHS = 6;
	public static final int SF_STACK_SLOT_ATTRIBS_TIERS = 13;
	/**
	 * Used for the pre-128 stack slot attribute block, the section tier VCG array and the section
	 * tier rectangle array.
	 */
	public static final int SF_TIER_COUNT = 11;
  /**
   * Length of the lid array embedded in every section record.
   */
  public static final int V133_MAX_LIDS = 4;
	public static final double STD_CNTR_WIDTH_MM =				2438.0;
	public static final double STD_20FT_CNTR_LENGTH_MM =	6068.0;
	public static final double STD_40FT_CNTR_LENGTH_MM =	12192.0;
	public static final int CONTAINER_20_LENGTH_MAP_INDEX = 0;
	public static final int CONTAINER_40_LENGTH_MAP_INDEX = 1;
	public static final int CONTAINER_ALTERNATE2_LENGTH_MAP_INDEX = 2;
	public static final int CENTERLINE_STACK_BIT = 15;

	/* Version specific values for the scheme records: */
	public static final int SF_V107_IO_MAX_COLUMNS =					18;
	public static final int SF_V107_IO_COLUMN_ADD =					1;
	public static final int SF_V110_IO_MAX_STEPS =						22;
	public static final int SF_V110_IO_MAX_STEPS_ADD =				2;
	public static final int SF_AMOUNT_STACK_SLOT_ATTRIBS_ADD =		2;


  // First ship file version using the larger stack slot attribute blocks
	public static final int SHIP_FILE_VERSION128 = 128;

  /**
   * Ship header record.
   */
	public static Schema createShipFileDataSchema() {
		// Fields are appended in the sequence below, so the header starts with the class name
		// string and the four record counts.
		Schema schema = new Schema(SHIPTAG_VERSION);										// Use the current Schema version
		schema.addSimpleString(SHIPTAG_IO_CLASS, IO_CHARS_CLASS_NAME);
		schema.addSimpleInteger(SHIPTAG_STACK_COUNT);
    schema.addSimpleInteger(SHIPTAG_SECTION_COUNT);
    schema.addSimpleInteger(SHIPTAG_STEP_SCHEME_COUNT);
    schema.addSimpleInteger(SHIPTAG_COLUMN_SCHEME_COUNT);
    schema.addSimpleInteger(SHIPTAG_MAX_ROW);
		// The LCG reference and the three mode fields are single signed bytes rather than
		// integers.
		schema.addSimpleSignedByte(SHIPTAG_LCG_REF);
    schema.addSimpleSignedByte(SHIPTAG_VCGS_MODE);
    schema.addSimpleSignedByte(SHIPTAG_LCGS_MODE);
    schema.addSimpleSignedByte(SHIPTAG_TCGS_MODE);

    schema.addSimpleString(SHIPTAG_BAY_SCHEME_NAME, IO_CHARS_BAY_SCHEME_NAME);

		// The bay layout is built once and reused as the element schema of a 40-entry array.
		Schema baysSchema = getShipFileBaysArraySchema();
		schema.addSimpleArray68k(SHIPTAG_BAYS_ARRAY, V112_MAX_ROWS, baysSchema);

		schema.addSimpleInteger(SHIPTAG_SHIP_MASK);
    schema.addSimpleSignedByte(SHIPTAG_NAMING_CONV);
    schema.addSimpleInteger(SHIPTAG_WATERLINE);
    schema.addSimpleInteger(SHIPTAG_FWD_PERP);
    schema.addSimpleInteger(SHIPTAG_AFT_PERP);

		// The element schema and the array both use the SHIPTAG_LENGTH_MAP tag. The array holds
		// NUM_WORKING_LENGTHS, which is 6, integer entries.
		Schema lengthMapSchema = new Schema(1);
		lengthMapSchema.addSimpleInteger(SHIPTAG_LENGTH_MAP);
		schema.addSimpleArray68k(SHIPTAG_LENGTH_MAP, NUM_WORKING_LENGTHS, lengthMapSchema);

		schema.addSimpleInteger(SHIPTAG_MAX_RO_STOW_DECK);

		// Each of the 5 deck entries holds a single integer section value.
		Schema roStowDeckSectionSchema = new Schema(1);
		roStowDeckSectionSchema.addSimpleInteger(SHIPTAG_MAX_RO_STOW_SECTION);
		schema.addSimpleArray68k(SHIPTAG_MAX_RO_STOW_DECK_SECTION_ARRAY, V120_MAX_RO_STOW_DECKS, roStowDeckSectionSchema);

		schema.addSimpleInteger(SHIPTAG_MAX_RO_STOW_STACK);
    schema.addSimpleInteger(SHIPTAG_MAX_RO_STOW_VERSION);

    // The four flags are packed together as chars under one tag rather than stored as separate
    // fields.
    schema.addSimpleTagPackedChars68K(SHIPTAG_FLAGS_AND_BOOLEANS, IO_FLAG_COUNT);

    // The header always ends with 80 padding units after the last data field.
    schema.addSimplePadding(IO_MAX_SHIP_RECORD_PADDING);

		return schema;
	}

  /**
   * Individual Bay records
   */
	public static Schema getShipFileBaysArraySchema() {
		// Each bay entry is a 7-char tier scheme name, an integer ID, a 3-char 20 ft bay name, a
		// 3-char 40 ft bay name and 16 padding units. No version is taken, so the layout is the
		// same for every file.
		Schema schema = new Schema(1);
    schema.addSimpleString(SHIPTAG_TIER_SCHEME_NAME, IO_CHARS_TIER_SCHEME_NAME);
		schema.addSimpleInteger(SHIPTAG_TIER_SCHEME_ID);

    // The 20 foot and 40 foot bay names
    schema.addSimpleString(SHIPTAG_20_BAY_NAME, IO_CHARS_20_BAY_NAME);
    schema.addSimpleString(SHIPTAG_40_BAY_NAME, IO_CHARS_40_BAY_NAME);

    schema.addSimplePadding(IO_MAX_BAY_RECORD_PADDING);
		return schema;
	}

  /**
   * Stack records; the slot attribute sizes depend on the ship file version.
   */
	public static Schema createStackFileDataSchema(int inShipFileVersion) {
		// The stack record starts with six integer position and tier fields, read before the
		// per-length arrays.
		Schema schema = new Schema(1);
		schema.addSimpleInteger(SHIPTAG_STACK_ROW);
		schema.addSimpleInteger(SHIPTAG_STACK_LEVEL);
		schema.addSimpleInteger(SHIPTAG_STACK_COLUMN);
		schema.addSimpleInteger(SHIPTAG_STACK_FIRST_TIER);
		schema.addSimpleInteger(SHIPTAG_STACK_LAST_TIER);
		schema.addSimpleInteger(SHIPTAG_STACK_MAX_HEIGHT);

		// Stack LCGs are stored as long ints, while the stack max weights below are plain
		// integers. This differs from section records, where both are long ints.
		Schema stackLcgsSchema = new Schema(1);
		stackLcgsSchema.addSimpleLongInt(SHIPTAG_STACK_LCGS);
		schema.addSimpleArray68k(SHIPTAG_STACK_LCGS_ARRAY, NUM_WORKING_LENGTHS, stackLcgsSchema);

		Schema stackMaxWtsSchema = new Schema(1);
    stackMaxWtsSchema.addSimpleInteger(SHIPTAG_STACK_MAX_WTS);
    schema.addSimpleArray68k(SHIPTAG_STACK_MAX_WTS_ARRAY, NUM_WORKING_LENGTHS, stackMaxWtsSchema);

		// TCG, VCG, the lid range and the lashing system are single integers.
		schema.addSimpleInteger(SHIPTAG_STACK_TCG);
		schema.addSimpleInteger(SHIPTAG_STACK_VCG);
		schema.addSimpleInteger(SHIPTAG_STACK_FIRST_LID);
    schema.addSimpleInteger(SHIPTAG_STACK_LAST_LID);
    schema.addSimpleInteger(SHIPTAG_STACK_LASHING_SYSTEM);

//v128
    if ( inShipFileVersion >= SHIP_FILE_VERSION128 ) {
      schema.addSimpleTagPackedChars68K(SHIPTAG_STACK_SLOT_ATTRIB_TIERS, 44 );
    }
    else {
      schema.addSimpleTagPackedChars68K(SHIPTAG_STACK_SLOT_ATTRIB_TIERS, SF_TIER_COUNT);
    }

		// The misc block is 2 packed chars whatever the file version.
		schema.addSimpleTagPackedChars68K(SHIPTAG_STACK_MISC, 2);

//v128
    if ( inShipFileVersion >= SHIP_FILE_VERSION128 ) {
      schema.addSimpleTagPackedChars68K(SHIPTAG_STACK_SLOT_ATTRIB2, 8);
    }
    else {
      schema.addSimpleTagPackedChars68K(SHIPTAG_STACK_SLOT_ATTRIB2, 2);
    }
		return schema;
	}

  /**
   * Layout / Section Info
   */
	public static Schema createSectionFileDataSchema() {
		// Section records have no version-dependent fields, so a single layout serves all files.
		Schema schema = new Schema(1);

		schema.addSimpleInteger(SHIPTAG_SECTION_ROW);
		schema.addSimpleInteger(SHIPTAG_SECTION_LEVEL);
		// The 40s flags field is a single char rather than an integer.
		schema.addSimpleChar(SHIPTAG_SECTION_40s_FLAGS);

		Schema sectionLcgsSchema = new Schema(1);
		sectionLcgsSchema.addSimpleLongInt(SHIPTAG_SECTION_LCGS);
		schema.addSimpleArray68k(SHIPTAG_SECTION_LCGS_ARRAY, NUM_WORKING_LENGTHS, sectionLcgsSchema);

		Schema sectionMaxWtsSchema = new Schema(1);
		// Unlike the stack record, section max weights use long ints, so the element type must
		// match whichever record is being read.
		sectionMaxWtsSchema.addSimpleLongInt(SHIPTAG_SECTION_MAX_WTS);
		schema.addSimpleArray68k(SHIPTAG_SECTION_MAX_WTS_ARRAY, NUM_WORKING_LENGTHS, sectionMaxWtsSchema);

		// One long int VCG is stored per tier, giving 11 entries.
		Schema sectionTierVcgsSchema = new Schema(1);
		sectionTierVcgsSchema.addSimpleLongInt(SHIPTAG_SECTION_TIER_VCGS);
		schema.addSimpleArray68k(SHIPTAG_SECTION_TIER_VCGS_ARRAY, SF_TIER_COUNT, sectionTierVcgsSchema);

		// Every section carries exactly 4 lid entries, each laid out by getShipFileLidsArraySchema
		// including its own trailing padding.
		Schema sectionLidsSchema = getShipFileLidsArraySchema();
		schema.addSimpleArray68k(SHIPTAG_SECTION_LIDS_ARRAY, V133_MAX_LIDS, sectionLidsSchema);

		schema.addSimpleString(SHIPTAG_SECTION_SCHEME_NAME, IO_CHARS_SECTION_SCHEMA_NAME);
		schema.addSimpleInteger(SHIPTAG_SECTION_SCHEME_ID);

		// The reefers and doors flags are chars, and the athwart-ship flag is a boolean. The
		// single padding unit after them comes before the section rectangle.
		schema.addSimpleChar(SHIPTAG_SECTION_REEFERS_FWD);
		schema.addSimpleChar(SHIPTAG_SECTION_DOORS_FWD);
		schema.addSimpleBoolean(SHIPTAG_SECTION_ATHWART_SHIP);

		schema.addSimplePadding(IO_SECTION_RECORD_PADDING);

		// The section's own rectangle is appended inline as four integers, not as a nested schema.
		addRectToSchema(schema);

		// Each of the 11 tier rectangles uses the same four-integer layout as the inline
		// rectangle, because both come from addRectToSchema.
		Schema rectSchema = getRectSchema();
		schema.addSimpleArray68k(SHIPTAG_SECTION_TIER_RECTS_ARRAY, SF_TIER_COUNT, rectSchema);

		// The section flags are read as a 16-bit set.
		schema.addSimpleBitSet16(SHIPTAG_SECTION_FLAGS);

		// The bulkhead fore LCG, a long int, and the ISO tier offset, an integer, are the last two
		// fields of the section record.
		schema.addSimpleLongInt(SHIPTAG_SECTION_BULKHEAD_FORE_LCG);
		schema.addSimpleInteger(SHIPTAG_SECTION_ISO_TIER_OFFSET);
		return schema;
	}

  /**
   *  Column Schema.
   */
  public static Schema getColumnSchemeFileDataSchema() {
    // A column scheme is a 7-char table name followed by 19 column names of 3 chars each.
    Schema schema = new Schema(1);
    schema.addSimpleString(SHIPTAG_COL_SCHEME_TBL_NAME, IO_CHARS_COLUMN_SCHEMA_TBL_NAME);

    Schema schemaColName = new Schema(1);
    schemaColName.addSimpleString(SHIPTAG_COL_SCHEME_COL_NAME, IO_CHARS_COLUMN_SCHEMA__NAME);
    schema.addSimpleArray68k(SHIPTAG_COL_SCHEME_COL_NAME_ARRAY, SF_V107_IO_MAX_COLUMNS  + SF_V107_IO_COLUMN_ADD, schemaColName);
    return schema;
  }

  /**
   * Detailed lid records.
   */
  public static Schema getLidsDataSchema() {
    // Lid data records have no trailing padding. The LCG is a long int, while VCG, TCG and weight
    // are plain integers, and the 5-char name is followed by an integer flags field.
    Schema schema = new Schema(1);
    schema.addSimpleInteger(SHIPTAG_LIDS_DATA_ROW);
    schema.addSimpleInteger(SHIPTAG_LIDS_DATA_LEVEL);
    schema.addSimpleInteger(SHIPTAG_LIDS_DATA_ID);
    schema.addSimpleLongInt(SHIPTAG_LIDS_DATA_LCG);
    schema.addSimpleInteger(SHIPTAG_LIDS_DATA_VCG);
    schema.addSimpleInteger(SHIPTAG_LIDS_DATA_TCG);
    schema.addSimpleInteger(SHIPTAG_LIDS_DATA_WEIGHT);
    schema.addSimpleString(SHIPTAG_LIDS_DATA_NAME, IO_CHARS_LIDS_DATA_NAME);
    schema.addSimpleInteger(SHIPTAG_LIDS_DATA_FLAGS);
    return schema;
  }

  /**
   * Step Schemes.
   */
  public static Schema getStepSchemeFileDataSchema() {
    // A step scheme is a 7-char table name followed by a literal 44 step names of 3 chars each.
    // The SF_V110 step constants are not used in this count.
    Schema schema = new Schema(1);
    schema.addSimpleString(SHIPTAG_STEP_SCHEME_TBL_NAME, IO_CHARS_STEP_SCHEMA_TBL_NAME);

    Schema schemaStepTblName = new Schema(1);
    schemaStepTblName.addSimpleString(SHIPTAG_STEP_SCHEME_STEP_NAME, IO_CHARS_STEP_SCHEMA_STEP_NAME);
    schema.addSimpleArray68k(SHIPTAG_STEP_SCHEME_STEP_NAME_ARRAY, 44, schemaStepTblName);

    return schema;
  }

  /**
   * Lid entries of a section record.
   */
	private static Schema getShipFileLidsArraySchema() {
		// Each lid entry is three integers, the ID and the first and last groove, then two chars
		// for the joined lid row and index.
		Schema schema = new Schema(1);
    schema.addSimpleInteger(SHIPTAG_LID_ID);
		schema.addSimpleInteger(SHIPTAG_LID_FIRST_GROOVE);
    schema.addSimpleInteger(SHIPTAG_LID_LAST_GROOVE);
    schema.addSimpleChar(SHIPTAG_LID_JOINED_LID_ROW);
    schema.addSimpleChar(SHIPTAG_LID_JOINED_LID_INDEX);

		// Alignment padding at the end of each lid entry
		schema.addSimplePadding(LID_PADDING);
		return schema;
	}

	/**
	 * Appends the rectangle as top, left, bottom, right, which differs from the order the
	 * constants are declared in. Every rectangle in a section goes through this method, so
	 * changing the order here changes all of them together.
	 */
	private static void addRectToSchema(Schema inSchema) {
		inSchema.addSimpleInteger(SHIPTAG_RECT_TOP);
		inSchema.addSimpleInteger(SHIPTAG_RECT_LEFT);
		inSchema.addSimpleInteger(SHIPTAG_RECT_BOTTOM);
		inSchema.addSimpleInteger(SHIPTAG_RECT_RIGHT);
	}

	/**
	 * Wraps the four rectangle fields in a separate Schema so they can serve as the element layout
	 * of the tier rectangle array.
	 */
	private static Schema getRectSchema() {
		Schema schema = new Schema(1);
		addRectToSchema(schema);
		return schema;
	}

}
