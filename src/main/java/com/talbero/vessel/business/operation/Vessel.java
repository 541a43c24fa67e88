package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.AuditEvent;
import com.talbero.framework.persistence.Auditable;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IObsoleteable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinName;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.spatial.business.model.BinType;
import com.talbero.spatial.business.model.block.BinModelHelper;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A cargo-carrying vessel.
 *
 */

@SuppressWarnings( { "unused", "unchecked" } )
public class Vessel extends VesselHbr     implements IObsoleteable, Auditable, Guardian {

    private static final Logger LOGGER = Logger.getLogger( Vessel.class );

    public static final String CONVENTION_LLOYDS = "LLOYDS";
    public static final String CONVENTION_CALL_SIGN = "CALLSIGN";
    public static final String CONVENTION_VES_ID = "VESID";
    public static final String CONVENTION_VES_NAME = "VESNAME";
    //ISO stowage position use different scheme between on deck and under deck bays.
    //Default step from which a slot step is an above deck step position
    public static final int ISO_ABOVE_DECK_FIRST_STEP = 71;
    //Step that maps to the first above deck tier
    public static final int ISO_ABOVE_DECK_STEP_LOWER_LIMIT = 81;

    public Vessel() {
        super();
        setVesIsActive( Boolean.TRUE );
        setVesLifeCycleState( LifeCycleStateEnum.ACTIVE );
    }


    public void setLifeCycleState( LifeCycleStateEnum inLifeCycleState ) {
        setVesLifeCycleState( inLifeCycleState );
    }

    public LifeCycleStateEnum getLifeCycleState() {
        return getVesLifeCycleState();
    }


    @Override
    public BizViolation validateChanges( FieldChanges inChanges ) {
        /*
         *	looks up the changes to make sure they are acceptable.
         */
        BizViolation bizViol = super.validateChanges( inChanges );
        // Each check gets the violation from the one before and adds its own, so all duplicate
        // errors are reported together.
        bizViol = checkIfDuplicateCallSign( bizViol, inChanges );
        bizViol = checkIfDuplicateLloydsCode( bizViol, inChanges );
        return bizViol;
    }


    private BizViolation checkIfDuplicateCallSign( BizViolation inBv, FieldChanges inChanges ) {
        /*
         *	checks that no other active vessel has the same radio call sign
         */
        if ( inChanges.hasFieldChange( VesselField.VES_RADIO_CALL_SIGN ) ||
                inChanges.hasFieldChange( VesselField.VES_IS_ACTIVE ) ) {
            // The active flag and the call sign are read from the entity as it now stands, so the
            // check also runs when a vessel is only reactivated.
            final Boolean isActive = getVesIsActive();
            String radioCallSign = getVesRadioCallSign();
            // Unboxing a null active flag here would throw a NullPointerException; the constructor
            // sets it to TRUE.
            if ( isActive && radioCallSign != null ) {
                // we know it belongs to a vessel. We are only looking for a vessel with the same call sign
                final DomainQuery checkDups = QueryUtils.createDomainQuery( getEntityName() )
                        .addDqPredicate( PredicateFactory.eq( VesselField.VES_RADIO_CALL_SIGN, radioCallSign ) )
                        .addDqPredicate( PredicateFactory.eq( VesselField.VES_IS_ACTIVE, isActive ) );
                final Object pkValue = getPrimaryKey();
                // A vessel not yet saved has no primary key, so there is no self-match to exclude.
                if ( pkValue != null ) {
                    // has been persisted, avoid matching the object to itself
                    checkDups.addDqPredicate( PredicateFactory.not( PredicateFactory.pkEq( pkValue ) ) );
                }
                if ( HibernateApi.getInstance().existsByDomainQuery( checkDups ) ) {
                    inBv = BizViolation.createFieldViolation( VesselPropertyKeys.DUPLICATE_RADIO_CALL_SIGN, inBv,
                                                              VesselField.VES_RADIO_CALL_SIGN, isActive, radioCallSign );
                }
            }
        }
        return inBv;
    }


    private BizViolation checkIfDuplicateLloydsCode( BizViolation inBv, FieldChanges inChanges ) {
        /*
         *	checks that no other active vessel has the same lloyds code
         */
        if ( inChanges.hasFieldChange( VesselField.VES_LLOYDS_ID ) ||
                inChanges.hasFieldChange( VesselField.VES_IS_ACTIVE ) ) {
            final Boolean isActive = getVesIsActive();
            final String lloydsId = getVesLloydsId();
            // No null check on the Lloyds id is made here, so a null id is still queried against
            // other active vessels.
            if ( isActive ) {
                // we know it belongs to a vessel. We are only looking for a vessel with the same lloyds id
                final DomainQuery checkDups = QueryUtils.createDomainQuery( getEntityName() )
                        .addDqPredicate( PredicateFactory.eq( VesselField.VES_LLOYDS_ID, lloydsId ) )
                        .addDqPredicate( PredicateFactory.eq( VesselField.VES_IS_ACTIVE, isActive ) );
                final Object pkValue = getPrimaryKey();
                if ( pkValue != null ) {
                    // has been persisted, avoid matching the object to itself
                    checkDups.addDqPredicate( PredicateFactory.not( PredicateFactory.pkEq( pkValue ) ) );
                }
                if ( HibernateApi.getInstance().existsByDomainQuery( checkDups ) ) {
                    inBv = BizViolation.createFieldViolation( VesselPropertyKeys.DUPLICATE_LLOYDS_CODE, inBv,
                                                              VesselField.VES_LLOYDS_ID, isActive, lloydsId );
                }
            }
        }
        return inBv;
    }


    /**
     * This method validates whether a vessel is allowed to be deleted or not.
     * We cannot delete a vessel if it has vessel visit details for that vessel.
     */
    @Override
    public BizViolation validateDeletion() {
        BizViolation bv = super.validateDeletion();
        // Any vessel visit details that refer to this vessel block the deletion.
        DomainQuery dq = QueryUtils.createDomainQuery( "VesselVisitDetails" )
                .addDqPredicate( PredicateFactory.eq( VesselField.VVD_VESSEL, getPrimaryKey() ) );
        if ( HibernateApi.getInstance().existsByDomainQuery( dq ) ) {
            bv = BizViolation.create( VesselPropertyKeys.VESSEL_HAS_VESSEL_SCHEDULE_DETAILS, bv, null );
        }
        return bv;
    }


    /**
     * This method checks if vessel is active.
     *
     * @return true if vessel is active.
     */
    public Boolean isVesselActive() {
        return getVesIsActive();
    }

    public MetafieldId getScopeFieldId() {
        return VesselField.VES_SCOPE;
    }

    public MetafieldId getNaturalKeyField() {
        return VesselField.VES_ID;
    }

    public ScopeEnum getMinimumScope() {
        return ScopeEnum.OPERATOR;
    }


    public static Vessel findOrCreateVessel( String inVesId, String inLloydsId, String inRadioCallSign, String inVesName,
                                             VesselClass inVesClass, ScopedBizUnit inLine, StowageSchemeEnum inStowEnum ) {
        Vessel ves = findVesselById( inVesId );
        if ( ves == null ) {
            ves = createVessel( inVesId, inLloydsId, inRadioCallSign, inVesName, inVesClass, inLine, inStowEnum );
        }
        return ves;
    }


    public static Vessel createVessel( String inVesId, String inLloydsId, String inRadioCallSign, String inVesName,
                                       VesselClass inVesClass, ScopedBizUnit inLine, StowageSchemeEnum inStowEnum ) {
        final Vessel ves = new Vessel();
        ves.setVesId( inVesId );
        ves.setVesLloydsId( inLloydsId );
        ves.setVesRadioCallSign( inRadioCallSign );
        ves.setVesName( inVesName );
        ves.setVesVesselClass( inVesClass );
        ves.setVesOwner( inLine );
        ves.setVesStowageScheme( inStowEnum );
        //Metric units by default
        ves.setVesUnitSystem( UnitSystemEnum.SI );
        ves.setVesTemperatureUnits( TempUnitEnum.CELSIUS );

        // The new vessel is saved at once, so it can be found by id within the same session.
        HibernateApi.getInstance().saveOrUpdate( ves );
        return ves;
    }


    public static Vessel findVesselById( String inVesId ) {
        final DomainQuery dq = QueryUtils.createDomainQuery( "Vessel" )
                .addDqPredicate( PredicateFactory.eq( VesselField.VES_ID, inVesId ) );
        // This expects at most one vessel with a given id; a null id is passed on to the query as
        // it is.
        return ( Vessel )HibernateApi.getInstance().getUniqueEntityByDomainQuery( dq );
    }

    /**
     * Validates the stowage position against the vessel's stowage scheme.
     *
     * @param inStow position string
     * @throws BizViolation if the position is not valid
     */
    public void validateStowPosition( String inStow ) throws BizViolation {
        if ( !isValidStowPosition( inStow ) ) {
            throw BizViolation.create( VesselPropertyKeys.INVALID_STOW_POSITION, null, inStow, getVesName() );
        }
    }


    public boolean isValidStowPosition( String inStow ) {
        //a null stow position is not valid
        boolean valid = inStow != null;
        //for ISO scheme, 6 or 7 character positions must be all digits; other lengths are only accepted from automation
        if ( valid && StowageSchemeEnum.ISO.equals( getVesStowageScheme() ) ) {
            // Under the ISO scheme, a position of 6 or 7 characters is valid only if every
            // character is a digit.
            if ( inStow.length() == 6 || inStow.length() == 7 ) {
                for ( int i = 0; i < inStow.length(); i++ ) {
                    valid &= Character.isDigit( ( inStow.charAt( i ) ) );
                }
            } else if ( !isAutomationRequest() ) {
                // Non-ISO schemes accept any non-null position; under ISO, other lengths are
                // refused unless the request comes from automation.
                return Boolean.FALSE;
            }
        }
        return valid;
    }


    /**
     * Translates a user slot string into the internal slot string of the vessel class bin model.
     *
     * @param inUserSlotString user slot string
     * @return null for a null slot string, otherwise the internal slot string
     * @throws BizViolation if the step of the slot is not numeric
     */
    @Nullable
    public String userSlotString2InternalSlotString( String inUserSlotString ) throws BizViolation {
        if ( inUserSlotString == null ) {
            if ( LOGGER.isDebugEnabled() ) {
                LOGGER.debug( "user slot is null" );
            }
            return null;
        }
        /**
         * If the stow slot string is 6 or 7 chars long then figure out
         * which section, step and stack from the slot string
         */
        final int expectedStringLength = 6;
        // Only 6- or 7-character strings are split into section, stack and step; every other
        // length falls through to the 2- and 3-character handling below.
        if ( inUserSlotString.length() == expectedStringLength || inUserSlotString.length() == 7 ) {
            String section = null;
            String stack = null;
            String stepName = null;

            if ( inUserSlotString.length() == expectedStringLength ) {
                // A 6-character slot splits into three 2-character parts, so "010282" gives
                // section "01", stack "02" and step "82".
                section = inUserSlotString.substring( 0, 2 );
                stack = inUserSlotString.substring( 2, 4 );
                stepName = inUserSlotString.substring( 4, 6 );
            } else {
                // A 7-character slot keeps the last four characters as stack and step, so the
                // section takes the first three, as in "1010282" giving "101", "02", "82".
                section = inUserSlotString.substring( 0, inUserSlotString.length() - 4 );
                stack = inUserSlotString.substring( inUserSlotString.length() - 4, inUserSlotString.length() - 2 );
                stepName = inUserSlotString.substring( inUserSlotString.length() - 2, inUserSlotString.length() );
            }

            int stepNumber = 0;

            // The above deck step limit and the tier come from the vessel class bin model.
            // If user defined values are not set, then we will fall back to using ISO standard default values.
            AbstractBin theVesclassBin = getVesVesselClass().getVesclassBinModel();
            // Without a vessel class bin model the cut-off is the constant 71, so a step of 71 or
            // more counts as above deck.
            int aboveDeckStepLowerLimit = theVesclassBin == null ?
                                          ISO_ABOVE_DECK_FIRST_STEP : findAboveDeckStepLimit( theVesclassBin, section, stepName );
            // Above deck steps are renumbered from 81, so step 82 becomes (82 - 81) + 1 = 2.
            int aboveDeckFirstStep = ISO_ABOVE_DECK_STEP_LOWER_LIMIT;
            try {
                stepNumber = Integer.parseInt( stepName );
            } catch ( NumberFormatException nfe ) {
                throw BizViolation.create( VesselPropertyKeys.INVALID_STOW_POSITION, null, inUserSlotString, getVesName() );
            }

            String block = "";
            String tier = "";
            if ( stepNumber >= aboveDeckStepLowerLimit ) {
                //Deal with above deck partition
                block = ShipBinModel.SHIP_ABOVE_DECK_BLOCK_NAME;  //Above deck block = A
                // Steps between the lower limit and 80 give zero or negative numbers here, so the
                // tier worked out from them can be 0 or below.
                stepNumber = ( stepNumber - aboveDeckFirstStep ) + 1;
            } else {
                //Under deck partition block = B
                block = ShipBinModel.SHIP_BELOW_DECK_BLOCK_NAME;
            }

            // The block letter is A for above deck and B for under deck; together with section and
            // stack it names the bin looked up in the bin model.
            String binName = BinModelHelper.computeModelInternalBinName( block, section, stack );

            if ( theVesclassBin != null ) {
                AbstractBin bin = theVesclassBin.findDescendantBinFromInternalSlotString( binName, null );
                if ( bin != null ) {
                    // The parent of the found bin is read as a cell section so that its tier name
                    // table can map the user step name to a logical tier.
                    CellSection cellSection = ( CellSection )HibernateApi.getInstance().downcast( bin.getAbnParentBin(), CellSection.class );
                    BinNameTable binNameTable = cellSection.getCsnConvIdTier();

                    if ( binNameTable != null ) {
                        BinName name = binNameTable.findBinNameFromUserName( stepName );
                        if ( name != null ) {
                            tier = String.valueOf( name.getBnmLogicalPosition() );
                        }
                    }

                    if ( tier.isEmpty() ) {
                        LOGGER.error( "BinNameTable or BinName not found for bin " + bin + " and section " + cellSection + ". Using stepnumber " + stepNumber + " for tier." );
                        // When the tier name table gives no answer, the tier is half the step
                        // number rounded up, so step 2 gives tier 1 and step 3 gives tier 2.
                        tier = String.valueOf( ( stepNumber + 1 ) / 2 );
                    }
                } else {
                    LOGGER.error( "Bin not found for " + binName + ". Using stepnumber " + stepNumber + " for tier." );
                }
            }

            // This covers both a missing bin model and a bin that was not found, using the same
            // half-step rule as above.
            if ( tier.isEmpty() ) {
                tier = String.valueOf( ( stepNumber + 1 ) / 2 );
            }

            // The result is the internal bin name, a dot, then the tier.
            return binName + "." + tier;
        } else {
            /*
             *	a 2 character slot is assumed to be above deck and gets deck A appended,
             *  a 3 character (barge) slot is reordered, anything else is returned unchanged
             */
            if ( inUserSlotString.length() == 2 ) {
                LOGGER.debug( String.format( "Vessel slot is (%s), assuming the deck as (%s) in order to resolve the slot to a valid bin", inUserSlotString, "A" ) );
                // A 2-character slot becomes 3 characters here, so it then goes through the barge
                // reordering below.
                inUserSlotString = inUserSlotString.concat( "A" );
            }
            final int bargeStringLength = 3;
            if ( inUserSlotString.length() == bargeStringLength ) {
                // The third character moves to the front and "0" is put before the first two, so
                // "12A" becomes "A012".
                return inUserSlotString.substring( 2 ) + "0" + inUserSlotString.substring( 0, 2 );
            } else {
                if ( LOGGER.isDebugEnabled() ) {
                    LOGGER.debug( String.format( "unexpected slot(%s) length(%s)", inUserSlotString, inUserSlotString.length() ) );
                }
                return inUserSlotString;
            }
        }
    }

    public static Vessel findVesselByLloydsId( String inVesselId ) {
        return findVesselByEncoding( inVesselId, CONVENTION_LLOYDS );
    }


    public static Vessel findVesselByEncoding( String inVesselId, String inVesselIdConvention ) {
        final DomainQuery dq = QueryUtils.createDomainQuery( "Vessel" );

        // Each convention checks a single field; an unknown convention throws a failure rather
        // than searching with no filter.
        if ( CONVENTION_LLOYDS.equals( inVesselIdConvention ) ) {
            dq.addDqPredicate( PredicateFactory.eq( VesselField.VES_LLOYDS_ID, inVesselId ) );
        } else if ( CONVENTION_CALL_SIGN.equals( inVesselIdConvention ) ) {
            dq.addDqPredicate( PredicateFactory.eq( VesselField.VES_RADIO_CALL_SIGN, inVesselId ) );
        } else if ( CONVENTION_VES_ID.equals( inVesselIdConvention ) ) {
            dq.addDqPredicate( PredicateFactory.eq( VesselField.VES_ID, inVesselId ) );
        } else if ( CONVENTION_VES_NAME.equals( inVesselIdConvention ) ) {
            if ( inVesselId != null ) {
                //If the vessel id is specifed
                //Check for UPPER case name
                //Check for lower case vessel
                final Junction disjunction = PredicateFactory.disjunction();
                // The name is matched only in all upper case or all lower case, so a stored
                // mixed-case name is not found.
                disjunction.add( PredicateFactory.eq( VesselField.VES_NAME, inVesselId.toUpperCase() ) );
                disjunction.add( PredicateFactory.eq( VesselField.VES_NAME, inVesselId.toLowerCase() ) );
                dq.addDqPredicate( disjunction );
            } else {
                dq.addDqPredicate( PredicateFactory.eq( VesselField.VES_NAME, inVesselId ) );
            }
        } else {
            // The message refers to the convention argument; reaching this branch means the
            // convention matched none of the four constants.
            throw BizFailure.create( "At least one vessel property must be specified to find a vessel" );
        }

        return ( Vessel )HibernateApi.getInstance().getUniqueEntityByDomainQuery( dq );
    }


    public AuditEvent vetAuditEvent( AuditEvent inAuditEvent ) {
        return inAuditEvent;
    }


    public LogicalEntityEnum getLogicalEntityType() {
        return LogicalEntityEnum.VES;
    }

    public String getLogEntityId() {
        return this.getVesName();
    }

    public String getLogEntityParentId() {
        return this.getVesName();
    }

    public void calculateFlags() {
    }

    public BizViolation verifyApplyFlagToEntityAllowed() {
        return null;
    }

    public Complex getLogEntityComplex() {
        return null;
    }

    public List getSupportedBathToGuardians() {
        return null;
    }


    public boolean isCorrectEntityType( LogicalEntityEnum inExpectedType ) {
        return LogicalEntityEnum.VES.equals( inExpectedType );

    }

    public static Vessel hydrate( Serializable inPrimaryKey ) {
        return ( Vessel )HibernateApi.getInstance().load( Vessel.class, inPrimaryKey );
    }

    /**
     * Whether the current request comes from automation.
     */
    private boolean isAutomationRequest() {
        // The data source is taken from the current thread's context, so the answer depends on who
        // made the current request.
        final DataSourceEnum dataSource = ContextHelper.getThreadDataSource();
        return DataSourceEnum.AUTOMATION.equals( dataSource );

    }


    /**
     * Finds the step from which a slot of the given section is above deck. It looks for the above deck
     * cell section (block = A) of the given section and reads the limit from its tier bin name for the given step name.
     * <p>
     * Otherwise, it will fall back to using the ISO standard default 71.
     *
     * @throws BizViolation if the tier bin name is not numeric
     */
    public int findAboveDeckStepLimit( @NotNull AbstractBin inVesclassBin, @Nullable String inSection, @Nullable String inStepName ) throws BizViolation {
        int aboveDeckStepLowerLimit = ISO_ABOVE_DECK_FIRST_STEP;

        // If the downcast gives no ship bin model, the ISO default is returned at once.
        ShipBinModel shipBinModel = ( ShipBinModel )HibernateApi.getInstance().downcast( inVesclassBin, ShipBinModel.class );

        if ( shipBinModel == null ) {
            LOGGER.error( String.format( "no ship bin model was found", inVesclassBin.getPrimaryKey() ) );
            return aboveDeckStepLowerLimit;
        }

        // Level 2 of the ship bin model is where the ship block is taken from for the section
        // search.
        ShipBlock shipBlock = ShipBlock.findShipBlockFromModelAndLevel( shipBinModel, 2L );
        if ( shipBlock == null ) {
            LOGGER.error( String.format( "Null block found for the ship bin model(%s)", shipBinModel.getAbnGkey() ) );
            return aboveDeckStepLowerLimit;
        }
        // The search is for the above deck section only, so the name is built with block A and no
        // stack.
        String binName = BinModelHelper.computeModelInternalBinName( "A", inSection, null );

        BinType sectionBinType = BinType.findBinType( "ABM_SECTION" );
        BinContext binContext = BinContext.findBinContext( "STOWAGE_CONTAINERS" );
        //Since block and bin name is not unique, find by context and type in addition to full bin name
        AbstractBin aboveCellBin = shipBlock.findDescendantBinByNameAndType( binName, binContext, sectionBinType );

        if ( aboveCellBin != null ) {
            CellSection cellSection = ( CellSection )HibernateApi.getInstance().load( CellSection.class, aboveCellBin.getPrimaryKey() );

            if ( cellSection != null ) {
                BinNameTable binNameTable = cellSection.getCsnConvIdTier();
                if ( binNameTable != null ) {
                    BinName name = binNameTable.findBinNameFromUserName( inStepName );
                    if ( name != null ) {
                        try {
                            // The step limit is the user name of the tier entry matched by the
                            // step name, which must be numeric or the position is rejected as
                            // invalid.
                            aboveDeckStepLowerLimit = Integer.parseInt( String.valueOf( name.getBnmUserName() ) );
                        } catch ( NumberFormatException nfe ) {
                            throw BizViolation.create( VesselPropertyKeys.INVALID_STOW_POSITION, null, inStepName, getVesName() );
                        }
                    } else {
                        LOGGER.debug( String.format( "Bin Name was not defined for " + inVesclassBin.getPrimaryKey() + " using the ISO standard for section " + cellSection ) );
                    }
                } else {
                    LOGGER.debug( String.format( "Bin name table was not defined for " + inVesclassBin.getPrimaryKey() + " using the ISO standard for section " + cellSection ) );
                }
            } else {
                LOGGER.debug( String.format( "Null Cell Section for ship bin model was found " + inVesclassBin.getPrimaryKey() + " for Bin " + binName ) );
            }
        } else {
            LOGGER.debug( String.format( "Null Cell Section for ship bin model was found " + inVesclassBin.getPrimaryKey() + " for Bin " + binName ) );
        }

        return aboveDeckStepLowerLimit;
    }

}
