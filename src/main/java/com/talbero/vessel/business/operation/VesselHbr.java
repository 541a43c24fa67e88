/*
 * Holds the stored fields of a vessel as an abstract base over ReferenceEntity: identifiers,
 * registration numbers, captain, country, owner, scope, stowage scheme, temperature and unit
 * systems, vessel class, lifecycle state and audit stamps. Each field is private, with a public
 * getter and a protected setter. getPrimaryKey, equals and hashCode all read the same generated
 * gkey, so one value decides both the key this object reports and its identity in collections.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base for a vessel, keyed by its generated gkey; setters are protected so only
 * subclasses and the persistence layer write fields.
 */
public abstract class VesselHbr extends ReferenceEntity implements Serializable {

    /**
     * Returns the same gkey that equals and hashCode read, so the reported key and the identity
     * used in collections cannot disagree.
     */
    public Serializable getPrimaryKey() {
        return getVesGkey();
    }

    /**
     * Identity rests on the gkey alone: an unsaved instance (null gkey) equals only itself.
     */
    public boolean equals(Object other) {
        // The reference check runs before the null test, so an instance whose gkey is null still
        // equals itself before the next line returns false.
        if (this == other) return true;
        Object id = getVesGkey();
        if (id == null) return false;
        // instanceof admits any VesselHbr subclass, and the other side is read through its getter,
        // so a subclass that overrides getVesGkey is compared by that value. For example, two
        // vessels both keyed 42L are equal whatever their names.
        if (!(other instanceof VesselHbr)) return false;
        final VesselHbr that = (VesselHbr) other;
        return id.equals(that.getVesGkey());
    }

    public int hashCode() {
        Object id = getVesGkey();
        // Example: gkey 42L hashes to 42, the same as every equal instance. An unsaved instance
        // uses its identity hash instead, so its hash changes when the gkey is first set, and an
        // instance placed in a hash-based collection before that stays filed under the old hash.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getVesGkey() {
        return vesGkey;
    }

    protected void setVesGkey(Long vesGkey) {
        this.vesGkey = vesGkey;
    }

    public String getVesId() {
        return vesId;
    }

    protected void setVesId(String vesId) {
        this.vesId = vesId;
    }

    public String getVesName() {
        return vesName;
    }

    protected void setVesName(String vesName) {
        this.vesName = vesName;
    }

    public String getVesLloydsId() {
        return vesLloydsId;
    }

    protected void setVesLloydsId(String vesLloydsId) {
        this.vesLloydsId = vesLloydsId;
    }

    public String getVesRadioCallSign() {
        return vesRadioCallSign;
    }

    protected void setVesRadioCallSign(String vesRadioCallSign) {
        this.vesRadioCallSign = vesRadioCallSign;
    }

    public String getVesCaptain() {
        return vesCaptain;
    }

    protected void setVesCaptain(String vesCaptain) {
        this.vesCaptain = vesCaptain;
    }

    public RefCountry getVesCountry() {
        return vesCountry;
    }

    protected void setVesCountry(RefCountry vesCountry) {
        this.vesCountry = vesCountry;
    }

    public String getVesDocumentationNbr() {
        return vesDocumentationNbr;
    }

    protected void setVesDocumentationNbr(String vesDocumentationNbr) {
        this.vesDocumentationNbr = vesDocumentationNbr;
    }

    public String getVesServiceRegistryNbr() {
        return vesServiceRegistryNbr;
    }

    protected void setVesServiceRegistryNbr(String vesServiceRegistryNbr) {
        this.vesServiceRegistryNbr = vesServiceRegistryNbr;
    }

    public String getVesNotes() {
        return vesNotes;
    }

    protected void setVesNotes(String vesNotes) {
        this.vesNotes = vesNotes;
    }

    /**
     * A Boolean rather than a boolean, so the value can be null, and a caller that unboxes it
     * directly then gets a NullPointerException.
     */
    public Boolean getVesIsActive() {
        return vesIsActive;
    }

    protected void setVesIsActive(Boolean vesIsActive) {
        this.vesIsActive = vesIsActive;
    }

    public LifeCycleStateEnum getVesLifeCycleState() {
        return vesLifeCycleState;
    }

    protected void setVesLifeCycleState(LifeCycleStateEnum vesLifeCycleState) {
        this.vesLifeCycleState = vesLifeCycleState;
    }

    public ScopedBizUnit getVesOwner() {
        return vesOwner;
    }

    protected void setVesOwner(ScopedBizUnit vesOwner) {
        this.vesOwner = vesOwner;
    }

    public EntitySet getVesScope() {
        return vesScope;
    }

    protected void setVesScope(EntitySet vesScope) {
        this.vesScope = vesScope;
    }

    public StowageSchemeEnum getVesStowageScheme() {
        return vesStowageScheme;
    }

    protected void setVesStowageScheme(StowageSchemeEnum vesStowageScheme) {
        this.vesStowageScheme = vesStowageScheme;
    }

    public TempUnitEnum getVesTemperatureUnits() {
        return vesTemperatureUnits;
    }

    protected void setVesTemperatureUnits(TempUnitEnum vesTemperatureUnits) {
        this.vesTemperatureUnits = vesTemperatureUnits;
    }

    public UnitSystemEnum getVesUnitSystem() {
        return vesUnitSystem;
    }

    protected void setVesUnitSystem(UnitSystemEnum vesUnitSystem) {
        this.vesUnitSystem = vesUnitSystem;
    }

    public VesselClass getVesVesselClass() {
        return vesVesselClass;
    }

    protected void setVesVesselClass(VesselClass vesVesselClass) {
        this.vesVesselClass = vesVesselClass;
    }

    /**
     * Returns the stored Date itself with no copy, so a caller that mutates it changes this
     * vessel's value; vesChanged behaves the same way.
     */
    public Date getVesCreated() {
        return vesCreated;
    }

    protected void setVesCreated(Date vesCreated) {
        this.vesCreated = vesCreated;
    }

    public String getVesCreator() {
        return vesCreator;
    }

    protected void setVesCreator(String vesCreator) {
        this.vesCreator = vesCreator;
    }

    public Date getVesChanged() {
        return vesChanged;
    }

    protected void setVesChanged(Date vesChanged) {
        this.vesChanged = vesChanged;
    }

    public String getVesChanger() {
        return vesChanger;
    }

    protected void setVesChanger(String vesChanger) {
        this.vesChanger = vesChanger;
    }

    /**
     * Country, owner, scope and vessel class are held as object references, and the remaining
     * fields as plain values. Nothing in this class fills the audit fields at the end; they change
     * only when a subclass passes values to their setters.
     */
    private Long vesGkey;
    private String vesId;
    private String vesName;
    private String vesLloydsId;
    private String vesRadioCallSign;
    private String vesCaptain;
    private RefCountry vesCountry;
    private String vesDocumentationNbr;
    private String vesServiceRegistryNbr;
    private String vesNotes;
    private Boolean vesIsActive;
    private LifeCycleStateEnum vesLifeCycleState;
    private ScopedBizUnit vesOwner;
    private EntitySet vesScope;
    private StowageSchemeEnum vesStowageScheme;
    private TempUnitEnum vesTemperatureUnits;
    private UnitSystemEnum vesUnitSystem;
    private VesselClass vesVesselClass;
    private Date vesCreated;
    private String vesCreator;
    private Date vesChanged;
    private String vesChanger;

}
