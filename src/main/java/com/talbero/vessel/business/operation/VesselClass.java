/*
 * Holds the persistent vessel class record. The constructor sets new instances to active, not
 * self-sustaining and in the ACTIVE life cycle state. Static lookups find a class by its id, and
 * the find-or-create path saves a new one through HibernateApi only when none exists. Validation
 * rejects edits whose gross registered tonnage is below net tonnage and blocks deletion while
 * vessels still reference the class. The class also keeps the bin model reference, which marks a
 * ship file as imported, and a hex form of the last checksum.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IObsoleteable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.xpscache.util.HexString;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings( { "unused", "unchecked" } )
public class VesselClass extends VesselClassHbr     implements IObsoleteable {

    // Used as both id and name of the placeholder class built by findOrCreateUnknownVesselClass.
    public static final String VESSEL_CLASS_ID_UNKNOWN = "UNKNOWN";

    // These defaults are set before any caller's setters run, so a class made by createVesselClass
    // starts out active unless changed later.
    public VesselClass() {
        super();
        setVesclassIsActive( Boolean.TRUE );
        setVesclassIsSelfSustaining( Boolean.FALSE );
        setVesclassLifeCycleState( LifeCycleStateEnum.ACTIVE );
    }


    public void setLifeCycleState( LifeCycleStateEnum inLifeCycleState ) {
        setVesclassLifeCycleState( inLifeCycleState );
    }

    public LifeCycleStateEnum getLifeCycleState() {
        return getVesclassLifeCycleState();
    }


    public MetafieldId getScopeFieldId() {
        return VesselField.VESCLASS_SCOPE;
    }

    public MetafieldId getNaturalKeyField() {
        return VesselField.VESCLASS_ID;
    }

    public ScopeEnum getMinimumScope() {
        return ScopeEnum.OPERATOR;
    }


    // The lookup is by id, so repeated calls reuse the one UNKNOWN row once it exists rather than
    // saving another.
    public static VesselClass findOrCreateUnknownVesselClass() {
        return findOrCreateVesselClass( VESSEL_CLASS_ID_UNKNOWN, VESSEL_CLASS_ID_UNKNOWN, VesselTypeEnum.UNKNOWN );
    }


    public static VesselClass findOrCreateVesselClass( String inVesClassId,
                                                       String inVesClassName,
                                                       VesselTypeEnum inVesType ) {
        // A class with the given id is reused as found; the name and type arguments are applied
        // only when a new class has to be created.
        VesselClass vesclass = findVesselClassById( inVesClassId );
        if ( vesclass == null ) {
            vesclass = createVesselClass( inVesClassId, inVesClassName, inVesType );
        }
        return vesclass;
    }


    public static VesselClass createVesselClass( String inVesClassId, String inVesClassName, VesselTypeEnum inVesType ) {
        VesselClass vesclass = new VesselClass();
        vesclass.setVesclassId( inVesClassId );
        vesclass.setVesclassName( inVesClassName );
        vesclass.setVesclassVesselType( inVesType );
        // The new class is passed to HibernateApi for saving before it is returned, so callers get
        // a persisted entity.
        HibernateApi.getInstance().saveOrUpdate( vesclass );
        return vesclass;
    }


    public static VesselClass findVesselClassById( String inVesClassId ) {
        final DomainQuery dq = QueryUtils.createDomainQuery( "VesselClass" )
                .addDqPredicate( PredicateFactory.eq( VesselField.VESCLASS_ID, inVesClassId ) );
        // Returns null when no class has this id; the cast is done only after that check.
        final Object obj = HibernateApi.getInstance().getUniqueEntityByDomainQuery( dq );
        if ( obj == null ) {
            return null;
        }
        return ( VesselClass )obj;
    }


    @Override
    public BizViolation validateChanges( FieldChanges inChanges ) {
        /*
         *	looks up the changes to make sure they are acceptable.
         */
        BizViolation bv = super.validateChanges( inChanges );
        // This check runs on every validation, not only when a tonnage field changed; if either
        // value is null it is skipped. Example: gross 500.0 and net 800.0 gives 500.0 < 800.0, so
        // a field violation on gross tonnage is produced.
        Double grossWt = getVesclassGrossRegTon();
        Double netWt = getVesclassNetRegTon();
        if ( grossWt != null && netWt != null && grossWt < netWt ) {
            bv = BizViolation.createFieldViolation( VesselPropertyKeys.GROSS_WT_LESS_THAN_NET_WT, null,
                                                    VesselField.VESCLASS_GROSS_REG_TON,
                                                    getVesclassGrossRegTon(), getVesclassNetRegTon() );
        }

        return bv;
    }


    @Override
    public BizViolation validateDeletion() {
        /*
         *	checks whether the vessel class may be deleted.
         */
        BizViolation bv = super.validateDeletion();
        // a vessel class that still has vessels cannot be deleted
        Set vessels = getVesclassVessels();
        // Any vessel at all in the set blocks deletion, and the new violation is chained onto the
        // one from the superclass.
        if ( vessels.size() > 0 ) {

            bv = BizViolation.create( VesselPropertyKeys.VESSEL_CLASS_HAS_VESSELS, bv, null );
        }

        return bv;

    }

    public void updateBinModel( AbstractBin inBinModel ) {
        setVesclassBinModel( inBinModel );
    }

    public void updateLastNydChecksum( @Nullable byte[] inChecksum ) {
        // A null checksum clears the stored hex string; otherwise the bytes are stored in hex text
        // form.
        String digestString = inChecksum == null ? null : HexString.bufferToHex( inChecksum );
        setVesclassLastNydChecksumHex( digestString );
    }


    public Boolean getIsShipFileImportedBefore() {
        return getIsShipFileImportedBefore( this );
    }


    // The result is TRUE only when this class has a bin model set, as updateBinModel does;
    // otherwise it is FALSE.
    public Boolean getIsShipFileImportedBefore( VesselClass inVesselClass ) {
        Boolean isImported = Boolean.FALSE;
        if ( getVesclassBinModel() != null ) {
            isImported = Boolean.TRUE;
        }
        return isImported;
    }

    public void updateVesclassLoaCm( Long inVesclassLoaCm ) {
        setVesclassLoaCm( inVesclassLoaCm );
    }
}
