/*
 * Declares the vessel module's configuration settings as static final setting objects, together
 * with the string choices that the coded settings accept. Each setting passes its constructor the
 * module code VESL, a group (CORE, VVFM, BILLING or AUTOMATION), its own key and a three-digit
 * number. The CORE numbers run from 001 to 006, while a number may recur in another group, as 004
 * does in both VVFM and BILLING. Coded settings also receive an array of allowed strings built
 * from the constants declared first, and long settings receive three long values. The class cannot
 * be instantiated from outside, so every setting is read through its static field.
 */
package com.talbero.vessel;

import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.XmlConfig;

/**
 * Laid out as string choices first, then the setting objects; every BooleanConfig here passes
 * false in its boolean slot.
 */
public class VesselConfig {

	/*
	 * options for update values for etd when vvd and berth etd are different
	 */
	public static final String UPDATE_VALUES_FOR_ETA_ETD_VESSEL_VISIT_AND_BERTH_ALWAYS_MATCHES = "VESSEL_VISIT_AND_BERTH_ALWAYS_MATCHES";
	/**
	 * These are the two choices for UPDATE_VALUES_FOR_ETA_ETD. The first is also the single value
	 * handed to that setting's constructor just before its choices array, so re-spelling it
	 * changes both what is offered and that value.
	 */
	public static final String UPDATE_VALUES_FOR_ETA_ETD_ACCOMMODATE_VESSEL_VISIT_RANGE_FOR_BERTH = "ACCOMMODATE_VESSEL_VISIT_RANGE_FOR_BERTH";


	/**
	 * restrict load storage unit to vessel classification
	 */
	public static final String RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION_DEEPSEA = "DEEPSEA";
	/**
	 * BARGE and FEEDER complete the three choices for
	 * RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, whose constructor receives them as
	 * DEEPSEA, BARGE, FEEDER in that order.
	 */
	public static final String RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION_BARGE = "BARGE";
	public static final String RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION_FEEDER = "FEEDER";


	/**
	 *  vessel visit cell location starting number direction
	 */
	public static final String XPS_POSITION_VESSEL_VISIT_NO_BERTHING_STARBOARD = "STARBOARD";
	/**
	 * PORT is the alternative to STARBOARD for XPS_POSITION_VESSEL_VISIT_NO_BERTHING, and
	 * STARBOARD is the value passed just before that setting's choices array.
	 */
	public static final String XPS_POSITION_VESSEL_VISIT_NO_BERTHING_PORT = "PORT";


  /**
   * VSL_LOAD_SEQUENCE_PATTERN
   */
  public static final String VSL_LOAD_SEQUENCE_PATTERN_NONE = "NONE";
  /**
   * STACK and TIER are the alternatives to NONE in VSL_LOAD_SEQUENCE_PATTERN, and NONE is the
   * value passed ahead of that setting's choices array.
   */
  public static final String VSL_LOAD_SEQUENCE_PATTERN_STACK = "STACK";
  public static final String VSL_LOAD_SEQUENCE_PATTERN_TIER = "TIER";

	/**
	 * Private and empty, because everything in the class is static and no instance is needed.
	 */
	private VesselConfig() {}


	/**
	 *		Update Values for ETA/ETD
	 */
		public static final CodedConfig UPDATE_VALUES_FOR_ETA_ETD =
				new CodedConfig(
						"VESL",
						"CORE",
						"UPDATE_VALUES_FOR_ETA_ETD",
						"001",
						true,
						UPDATE_VALUES_FOR_ETA_ETD_VESSEL_VISIT_AND_BERTH_ALWAYS_MATCHES,
						new String[] {
								UPDATE_VALUES_FOR_ETA_ETD_VESSEL_VISIT_AND_BERTH_ALWAYS_MATCHES,
								UPDATE_VALUES_FOR_ETA_ETD_ACCOMMODATE_VESSEL_VISIT_RANGE_FOR_BERTH
						},
						4,
						2,
						null,
						"3.1",
						null,
						null,
						null
				);

  /**
   * RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION
   */
  public static final CodedConfig RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION =
			new CodedConfig(
					"VESL",
					"CORE",
					"RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION",
					"002",
					true,
					"",
					new String[] {
							RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION_DEEPSEA,
							RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION_BARGE,
							RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION_FEEDER
					},
					5,
					1,
					null,
					"3.6",
					null,
					null,
					null
			);

	/**
	 *	POSITION OF FIRST NUMBER FOR NO-BERTHING VESSEL VISITS IN XPS
	 */
		public static final CodedConfig XPS_POSITION_VESSEL_VISIT_NO_BERTHING =
				new CodedConfig(
						"VESL",
						"CORE",
						"XPS_POSITION_VESSEL_VISIT_NO_BERTHING",
						"003",
						false,
						XPS_POSITION_VESSEL_VISIT_NO_BERTHING_STARBOARD,
						new String[] {
								XPS_POSITION_VESSEL_VISIT_NO_BERTHING_STARBOARD,
								XPS_POSITION_VESSEL_VISIT_NO_BERTHING_PORT
						},
						5,
						1,
						null,
						"3.8",
						null,
						null,
						null
				);


  /**
   *	VSL_VALIDATE_END_WORK_OPERATION_DTM
   */
  public static final BooleanConfig VSL_VALIDATE_END_WORK_OPERATION_DTM =
      new BooleanConfig(
          "VESL",
          "CORE",
          "VSL_VALIDATE_END_WORK_OPERATION_DTM",
          "004",
          false,
          5,
          1,
          null,
          "3.8",
          null,
          null,
          null
      );

 /**
  * VSL_LOAD_SEQUENCE_PATTERN
  */
 public static final CodedConfig VSL_LOAD_SEQUENCE_PATTERN =
     new CodedConfig(
         "VESL",
         "CORE",
         "VSL_LOAD_SEQUENCE_PATTERN",
         "005",
         false,
         VSL_LOAD_SEQUENCE_PATTERN_NONE,
         new String[] {
             VSL_LOAD_SEQUENCE_PATTERN_NONE,
             VSL_LOAD_SEQUENCE_PATTERN_STACK,
             VSL_LOAD_SEQUENCE_PATTERN_TIER
         },
         5,
         1,
         null,
         "3.8",
         null,
         null,
         null
     );


  /**
   * MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY
   */
  public static final BooleanConfig MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY =
      new BooleanConfig(
          "VESL",
          "CORE",
          "MOVE_COUNT_BASED_ON_ID_TYPE_PRIORITY",
          "006",
          false,
          5,
          1,
          null,
          "3.8",
          null,
          null,
          null
      );


	/**
	 *		Visit Fee Manager
	 */
	  /**
     *    AUTO_CALCULATE_VISIT_REFERENCE
     */
    public static final BooleanConfig VVFM_AUTO_CALCULATE_VISIT_REFERENCE =
            new BooleanConfig(
                    "VESL",
                    "VVFM",
                    "VVFM_AUTO_CALCULATE_VISIT_REFERENCE",
                    "002",
                    false,
                    5, 1, null,
                    "1.0",
                    null,
                    null,
                    null);
    
  /**
   *   ACTIVE VISIT FORWARD VIEW DAYS
   */
  public static final LongConfig ACTIVE_VISIT_FORWARD_VIEW_DAYS =
          new LongConfig(
                  "VESL",
                  "VVFM",
                  "ACTIVE_VISIT_FORWARD_VIEW_DAYS",
                  "003",
                  -1L,
                  0L,
                  99999L, 5, 1, null,
                  "1.0",
                  null,
                  null,
                  null);
   
   /**
    * MAXIMUM_DAYS_ALLOWED_FOR_VESSEL_VISIT_ATD LongConfig
    */
   public final static LongConfig MAXIMUM_DAYS_ALLOWED_FOR_VESSEL_VISIT_ATD =
         new LongConfig(
               "VESL",
               "VVFM",
               "MAXIMUM_DAYS_ALLOWED_FOR_VESSEL_VISIT_ATD",
               "004",
               365L,
               0L,
               3650L,
               5, 1, null,
               "3.3",
               null,
               null,
               null
         );
         
	/**
	 * 		Billing Event Extractor
	 */
		/**
		 *   BILLING_EXTRACT_FREQUENCY_IN_MINUTES
		 */
		public static final LongConfig BILLING_EXTRACT_FREQUENCY_IN_MINUTES =
				new LongConfig(
						"VESL",
						"BILLING",
						"BILLING_EXTRACT_FREQUENCY_IN_MINUTES",
						"004",
						(long)1,
						(long)5,
						(long)99999, 3, 2, null,
						"1.2",
						null,
						null,
						null);

		/**
		 *   BILLING_EXTRACT_MAP
		 */
		public static final XmlConfig BILLING_EXTRACT_MAP =
				new XmlConfig(
						"VESL",
						"BILLING",
						"BILLING_EXTRACT_MAP",
						"005",
						false,  3, 2, null,
						"1.4",
						null,
						null,
						null
				);

	/* HATCH CLERK RELATED CONFIGURATIONS */
		/**
		 * Config to set if AGV of any type can be assigned to a wq from parallel buffer
		 */
		public static final BooleanConfig CRANE_HATCHCLERK_ALLOW_ANY_AGV_FROM_PARALLELBUFFER =
				new BooleanConfig(
						"VESL",
						"AUTOMATION",
						"CRANE_HATCHCLERK_ALLOW_ANY_AGV_FROM_PARALLELBUFFER",
						"001",
						false,
						5,
						1,
						null,
						"3.01",
						null,
						null,
						null
				);

		/**
		 * Config to allow a unit load with matching stow factors
		 */
		public static final BooleanConfig CRANE_HATCHCLERK_ALLOW_UNIT_LOAD_WITH_MATCHING_STOWFACTORS =
				new BooleanConfig(
						"VESL",
						"AUTOMATION",
						"CRANE_HATCHCLERK_ALLOW_UNIT_LOAD_WITH_MATCHING_STOWFACTORS",
						"002",
						false,
						5,
						1,
						null,
						"3.01",
						null,
						null,
						null
				);

}
