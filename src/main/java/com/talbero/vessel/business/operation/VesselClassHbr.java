/*
 * Abstract persistent base for a vessel class reference record. It holds the class's identity,
 * dimensions, tonnages, audit stamps, life-cycle state, scope, bin model and the set of vessels of
 * that class, each exposed through a getter. Identity rests only on the generated key
 * vesclassGkey, which drives the primary key, equality and hashing. Every setter except the
 * life-cycle one is protected, so code outside the hierarchy and package can read these fields but
 * cannot write them.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.reference.EntitySet;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.business.atoms.VesselTypeEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public abstract class VesselClassHbr extends ReferenceEntity implements Serializable {

    /**
     * Returns the generated key as the primary key. It is null until the record is assigned one,
     * and equals and hashCode below both handle that case.
     */
    public Serializable getPrimaryKey() {
        return getVesclassGkey();
    }

    /**
     * Two instances are equal only when this one has a non-null key equal to the other's key; the
     * other may be any subclass of this type. An instance always equals itself through the
     * reference check, but two distinct instances whose keys are both null are never equal.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        Object id = getVesclassGkey();
        // With no key there is no identity to compare, so only the reference check above can make
        // a keyless instance equal to anything.
        if (id == null) return false;
        if (!(other instanceof VesselClassHbr)) return false;
        final VesselClassHbr that = (VesselClassHbr) other;
        return id.equals(that.getVesclassGkey());
    }

    /**
     * Uses the identity hash while the key is null and the key's hash once it is set. Equal
     * instances therefore share a hash, and an instance's hash code changes at the moment its key
     * is first assigned.
     */
    public int hashCode() {
        Object id = getVesclassGkey();
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getVesclassGkey() {
        return vesclassGkey;
    }

    protected void setVesclassGkey(Long vesclassGkey) {
        this.vesclassGkey = vesclassGkey;
    }

    public String getVesclassId() {
        return vesclassId;
    }

    protected void setVesclassId(String vesclassId) {
        this.vesclassId = vesclassId;
    }

    public String getVesclassName() {
        return vesclassName;
    }

    protected void setVesclassName(String vesclassName) {
        this.vesclassName = vesclassName;
    }

    public VesselTypeEnum getVesclassVesselType() {
        return vesclassVesselType;
    }

    protected void setVesclassVesselType(VesselTypeEnum vesclassVesselType) {
        this.vesclassVesselType = vesclassVesselType;
    }

    public Boolean getVesclassIsActive() {
        return vesclassIsActive;
    }

    protected void setVesclassIsActive(Boolean vesclassIsActive) {
        this.vesclassIsActive = vesclassIsActive;
    }

    public Boolean getVesclassIsSelfSustaining() {
        return vesclassIsSelfSustaining;
    }

    protected void setVesclassIsSelfSustaining(Boolean vesclassIsSelfSustaining) {
        this.vesclassIsSelfSustaining = vesclassIsSelfSustaining;
    }

    public Long getVesclassLoaCm() {
        return vesclassLoaCm;
    }

    protected void setVesclassLoaCm(Long vesclassLoaCm) {
        this.vesclassLoaCm = vesclassLoaCm;
    }

    public Long getVesclassBeamCm() {
        return vesclassBeamCm;
    }

    protected void setVesclassBeamCm(Long vesclassBeamCm) {
        this.vesclassBeamCm = vesclassBeamCm;
    }

    public Long getVesclassBaysForward() {
        return vesclassBaysForward;
    }

    protected void setVesclassBaysForward(Long vesclassBaysForward) {
        this.vesclassBaysForward = vesclassBaysForward;
    }

    public Long getVesclassBaysAft() {
        return vesclassBaysAft;
    }

    protected void setVesclassBaysAft(Long vesclassBaysAft) {
        this.vesclassBaysAft = vesclassBaysAft;
    }

    public Long getVesclassBowOverhangCm() {
        return vesclassBowOverhangCm;
    }

    protected void setVesclassBowOverhangCm(Long vesclassBowOverhangCm) {
        this.vesclassBowOverhangCm = vesclassBowOverhangCm;
    }

    public Long getVesclassSternOverhangCm() {
        return vesclassSternOverhangCm;
    }

    protected void setVesclassSternOverhangCm(Long vesclassSternOverhangCm) {
        this.vesclassSternOverhangCm = vesclassSternOverhangCm;
    }

    public Long getVesclassBridgeToBowCm() {
        return vesclassBridgeToBowCm;
    }

    protected void setVesclassBridgeToBowCm(Long vesclassBridgeToBowCm) {
        this.vesclassBridgeToBowCm = vesclassBridgeToBowCm;
    }

    public Double getVesclassGrossRegTon() {
        return vesclassGrossRegTon;
    }

    protected void setVesclassGrossRegTon(Double vesclassGrossRegTon) {
        this.vesclassGrossRegTon = vesclassGrossRegTon;
    }

    public Double getVesclassNetRegTon() {
        return vesclassNetRegTon;
    }

    protected void setVesclassNetRegTon(Double vesclassNetRegTon) {
        this.vesclassNetRegTon = vesclassNetRegTon;
    }

    public String getVesclassNotes() {
        return vesclassNotes;
    }

    protected void setVesclassNotes(String vesclassNotes) {
        this.vesclassNotes = vesclassNotes;
    }

    public Date getVesclassCreated() {
        return vesclassCreated;
    }

    protected void setVesclassCreated(Date vesclassCreated) {
        this.vesclassCreated = vesclassCreated;
    }

    public String getVesclassCreator() {
        return vesclassCreator;
    }

    protected void setVesclassCreator(String vesclassCreator) {
        this.vesclassCreator = vesclassCreator;
    }

    public Date getVesclassChanged() {
        return vesclassChanged;
    }

    protected void setVesclassChanged(Date vesclassChanged) {
        this.vesclassChanged = vesclassChanged;
    }

    public String getVesclassChanger() {
        return vesclassChanger;
    }

    protected void setVesclassChanger(String vesclassChanger) {
        this.vesclassChanger = vesclassChanger;
    }

    public LifeCycleStateEnum getVesclassLifeCycleState() {
        return vesclassLifeCycleState;
    }

    /**
     * Unlike every other setter here this one is public, so any caller can move the record between
     * life-cycle states.
     */
    public void setVesclassLifeCycleState(LifeCycleStateEnum vesclassLifeCycleState) {
        this.vesclassLifeCycleState = vesclassLifeCycleState;
    }

    public String getVesclassLastNydChecksumHex() {
        return vesclassLastNydChecksumHex;
    }

    protected void setVesclassLastNydChecksumHex(String vesclassLastNydChecksumHex) {
        this.vesclassLastNydChecksumHex = vesclassLastNydChecksumHex;
    }

    public EntitySet getVesclassScope() {
        return vesclassScope;
    }

    protected void setVesclassScope(EntitySet vesclassScope) {
        this.vesclassScope = vesclassScope;
    }

    public AbstractBin getVesclassBinModel() {
        return vesclassBinModel;
    }

    protected void setVesclassBinModel(AbstractBin vesclassBinModel) {
        this.vesclassBinModel = vesclassBinModel;
    }

    /**
     * Raw Set of the vessels belonging to this class; no element type is declared, so callers cast
     * the elements themselves.
     */
    public Set getVesclassVessels() {
        return vesclassVessels;
    }

    protected void setVesclassVessels(Set vesclassVessels) {
        this.vesclassVessels = vesclassVessels;
    }

    /**
     * The generated key, and the only field read by getPrimaryKey, equals and hashCode.
     */
    private Long vesclassGkey;
    private String vesclassId;
    private String vesclassName;
    private VesselTypeEnum vesclassVesselType;
    private Boolean vesclassIsActive;
    private Boolean vesclassIsSelfSustaining;
    /**
     * The measurement and tonnage fields are boxed types, so each may be null when not recorded,
     * and callers that unbox them must allow for that.
     */
    private Long vesclassLoaCm;
    private Long vesclassBeamCm;
    private Long vesclassBaysForward;
    private Long vesclassBaysAft;
    private Long vesclassBowOverhangCm;
    private Long vesclassSternOverhangCm;
    private Long vesclassBridgeToBowCm;
    private Double vesclassGrossRegTon;
    private Double vesclassNetRegTon;
    private String vesclassNotes;
    private Date vesclassCreated;
    private String vesclassCreator;
    private Date vesclassChanged;
    private String vesclassChanger;
    private LifeCycleStateEnum vesclassLifeCycleState;
    private String vesclassLastNydChecksumHex;
    private EntitySet vesclassScope;
    private AbstractBin vesclassBinModel;
    private Set vesclassVessels;

}
