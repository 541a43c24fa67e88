/*
 * Holds one load-list entry's persistent state in private fields, each read through a public
 * getter and written through a protected setter, so only subclasses and code in this package can
 * change it. The gkey is the one field with behaviour attached: getPrimaryKey exposes it as the
 * key, and equals and hashCode both derive from it, so the three stay consistent. Every other
 * accessor passes its value straight through with no validation, conversion or copying. For
 * example, a caller that mutates a Date returned by getLinellCreated changes the entity's own
 * stored Date.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.SpecialStow;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.imdg.Hazards;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base for one entry of a line's load list: a container the line announces for loading
 * onto a vessel visit. Identity is the gkey alone.
 */
public abstract class LineLoadListHbr extends HibernatingEntity implements Serializable {

    /**
     * Returns the gkey widened to Serializable, so the result is null until setLinellGkey has
     * assigned a key. Callers that treat a null key as "not yet stored" rely on that.
     */
    public Serializable getPrimaryKey() {
        return getLinellGkey();
    }

    /**
     * Identity rests on the gkey alone: an unsaved instance (null gkey) equals only itself.
     */
    public boolean equals(Object other) {
        // The reference check comes first because it is the only way an instance whose gkey is
        // still null can equal anything. It also lets every instance equal itself, which
        // collections require.
        if (this == other) return true;
        Object id = getLinellGkey();
        // A null gkey returns false before the type check. So two distinct unsaved entries never
        // compare equal, even when every other field matches: two new entries for the same
        // container id are still two separate elements in a Set.
        if (id == null) return false;
        // The instanceof test also yields false for a null argument. Because it accepts any
        // subclass of LineLoadListHbr, instances of two different concrete subclasses that carry
        // the same gkey compare equal.
        if (!(other instanceof LineLoadListHbr)) return false;
        final LineLoadListHbr that = (LineLoadListHbr) other;
        // Long.equals compares values, not references. A gkey of 42 loaded twice into two
        // different Long objects still makes the two entries equal, which a == comparison would
        // not guarantee outside the small-value Long cache.
        return id.equals(that.getLinellGkey());
    }

    /**
     * Keeps the equals contract. Entries with the same non-null gkey share Long's hash of that
     * key, and an unsaved entry falls back to the identity hash, matching the identity-only
     * equality that equals gives it.
     */
    public int hashCode() {
        Object id = getLinellGkey();
        // The result switches from the identity hash to the gkey's hash once a gkey is set. An
        // entry added to a HashSet or used as a HashMap key while unsaved is then looked up in a
        // different bucket and will not be found. Keep unsaved entries out of hash-based
        // collections until the gkey is assigned.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getLinellGkey() {
        return linellGkey;
    }

    /**
     * Assigning the gkey changes the results of equals, hashCode and getPrimaryKey at once, so it
     * should happen before the entry is shared or placed in a collection. Nothing here stops it
     * from being reassigned later.
     */
    protected void setLinellGkey(Long linellGkey) {
        this.linellGkey = linellGkey;
    }

    /**
     * The action code is stored as whatever EdiActionCodeEnum value the setter receives. Nothing
     * in this class reads it or acts on it.
     */
    public EdiActionCodeEnum getLinellActionCode() {
        return linellActionCode;
    }

    protected void setLinellActionCode(EdiActionCodeEnum linellActionCode) {
        this.linellActionCode = linellActionCode;
    }

    public String getLinellSenderId() {
        return linellSenderId;
    }

    protected void setLinellSenderId(String linellSenderId) {
        this.linellSenderId = linellSenderId;
    }

    /**
     * The line operator and the container operator are two independent ScopedBizUnit references.
     * Setting one never fills in the other, so a subclass that needs both must set each
     * explicitly.
     */
    public ScopedBizUnit getLinellLineOperator() {
        return linellLineOperator;
    }

    protected void setLinellLineOperator(ScopedBizUnit linellLineOperator) {
        this.linellLineOperator = linellLineOperator;
    }

    /**
     * The vessel visit is held as a CarrierVisit reference with no check of its kind, so any
     * CarrierVisit passed to the setter is accepted.
     */
    public CarrierVisit getLinellVesselVisit() {
        return linellVesselVisit;
    }

    protected void setLinellVesselVisit(CarrierVisit linellVesselVisit) {
        this.linellVesselVisit = linellVesselVisit;
    }

    /**
     * The container id is a plain String with no trimming, case folding or format check. Two
     * entries whose ids differ only in case are stored as given, and neither affects equality.
     */
    public String getLinellCtrId() {
        return linellCtrId;
    }

    protected void setLinellCtrId(String linellCtrId) {
        this.linellCtrId = linellCtrId;
    }

    public EquipType getLinellCtrEquipType() {
        return linellCtrEquipType;
    }

    protected void setLinellCtrEquipType(EquipType linellCtrEquipType) {
        this.linellCtrEquipType = linellCtrEquipType;
    }

    public UnitCategoryEnum getLinellCtrCategory() {
        return linellCtrCategory;
    }

    protected void setLinellCtrCategory(UnitCategoryEnum linellCtrCategory) {
        this.linellCtrCategory = linellCtrCategory;
    }

    public FreightKindEnum getLinellCtrFreightKind() {
        return linellCtrFreightKind;
    }

    protected void setLinellCtrFreightKind(FreightKindEnum linellCtrFreightKind) {
        this.linellCtrFreightKind = linellCtrFreightKind;
    }

    public ScopedBizUnit getLinellCtrOperator() {
        return linellCtrOperator;
    }

    protected void setLinellCtrOperator(ScopedBizUnit linellCtrOperator) {
        this.linellCtrOperator = linellCtrOperator;
    }

    public SpecialStow getLinellSpecialStow() {
        return linellSpecialStow;
    }

    protected void setLinellSpecialStow(SpecialStow linellSpecialStow) {
        this.linellSpecialStow = linellSpecialStow;
    }

    public String getLinellOrderNbr() {
        return linellOrderNbr;
    }

    protected void setLinellOrderNbr(String linellOrderNbr) {
        this.linellOrderNbr = linellOrderNbr;
    }

    /**
     * Load and discharge points are separate RoutingPoint references with no check that they
     * differ. The free-text destination stored by setLinellDestination is kept apart from both.
     */
    public RoutingPoint getLinellPOL() {
        return linellPOL;
    }

    protected void setLinellPOL(RoutingPoint linellPOL) {
        this.linellPOL = linellPOL;
    }

    public RoutingPoint getLinellPOD() {
        return linellPOD;
    }

    protected void setLinellPOD(RoutingPoint linellPOD) {
        this.linellPOD = linellPOD;
    }

    /**
     * The plain gross weight and the verified gross weight are independent boxed Doubles. Neither
     * is derived from or checked against the other, and null (no value) is distinct from 0.0.
     */
    public Double getLinellCtrGrossWeightKg() {
        return linellCtrGrossWeightKg;
    }

    protected void setLinellCtrGrossWeightKg(Double linellCtrGrossWeightKg) {
        this.linellCtrGrossWeightKg = linellCtrGrossWeightKg;
    }

    public Double getLinellCtrWtKgVerfiedGross() {
        return linellCtrWtKgVerfiedGross;
    }

    protected void setLinellCtrWtKgVerfiedGross(Double linellCtrWtKgVerfiedGross) {
        this.linellCtrWtKgVerfiedGross = linellCtrWtKgVerfiedGross;
    }

    /**
     * The entity behind the verified weight is a free String, kept apart from the weight itself.
     * Setting one does not require or clear the other.
     */
    public String getLinellVgmEntity() {
        return linellVgmEntity;
    }

    protected void setLinellVgmEntity(String linellVgmEntity) {
        this.linellVgmEntity = linellVgmEntity;
    }

    /**
     * The required temperature and the two limit temperatures are stored independently. Nothing
     * here checks that min ≤ required ≤ max, so a min of 5.0 with a max of -18.0 is accepted as
     * given.
     */
    public Double getLinellTempRequiredC() {
        return linellTempRequiredC;
    }

    protected void setLinellTempRequiredC(Double linellTempRequiredC) {
        this.linellTempRequiredC = linellTempRequiredC;
    }

    public Double getLinellTempLimitMinC() {
        return linellTempLimitMinC;
    }

    protected void setLinellTempLimitMinC(Double linellTempLimitMinC) {
        this.linellTempLimitMinC = linellTempLimitMinC;
    }

    public Double getLinellTempLimitMaxC() {
        return linellTempLimitMaxC;
    }

    protected void setLinellTempLimitMaxC(Double linellTempLimitMaxC) {
        this.linellTempLimitMaxC = linellTempLimitMaxC;
    }

    /**
     * The five out-of-gauge extents (back, front, left, right, top) are boxed Longs set one by
     * one. No total is derived, and null stays distinct from 0L, so "no overhang recorded" and
     * "zero overhang" remain different states.
     */
    public Long getLinellOogBackCm() {
        return linellOogBackCm;
    }

    protected void setLinellOogBackCm(Long linellOogBackCm) {
        this.linellOogBackCm = linellOogBackCm;
    }

    public Long getLinellOogFrontCm() {
        return linellOogFrontCm;
    }

    protected void setLinellOogFrontCm(Long linellOogFrontCm) {
        this.linellOogFrontCm = linellOogFrontCm;
    }

    public Long getLinellOogLeftCm() {
        return linellOogLeftCm;
    }

    protected void setLinellOogLeftCm(Long linellOogLeftCm) {
        this.linellOogLeftCm = linellOogLeftCm;
    }

    public Long getLinellOogRightCm() {
        return linellOogRightCm;
    }

    protected void setLinellOogRightCm(Long linellOogRightCm) {
        this.linellOogRightCm = linellOogRightCm;
    }

    public Long getLinellOogTopCm() {
        return linellOogTopCm;
    }

    protected void setLinellOogTopCm(Long linellOogTopCm) {
        this.linellOogTopCm = linellOogTopCm;
    }

    /**
     * The four seal numbers are independent slots with no ordering rule. Seal 3 can hold a value
     * while seals 1 and 2 are null, and duplicate values across slots are not detected.
     */
    public String getLinellSealNbr1() {
        return linellSealNbr1;
    }

    protected void setLinellSealNbr1(String linellSealNbr1) {
        this.linellSealNbr1 = linellSealNbr1;
    }

    public String getLinellSealNbr2() {
        return linellSealNbr2;
    }

    protected void setLinellSealNbr2(String linellSealNbr2) {
        this.linellSealNbr2 = linellSealNbr2;
    }

    public String getLinellSealNbr3() {
        return linellSealNbr3;
    }

    protected void setLinellSealNbr3(String linellSealNbr3) {
        this.linellSealNbr3 = linellSealNbr3;
    }

    public String getLinellSealNbr4() {
        return linellSealNbr4;
    }

    protected void setLinellSealNbr4(String linellSealNbr4) {
        this.linellSealNbr4 = linellSealNbr4;
    }

    public Commodity getLinellCommodity() {
        return linellCommodity;
    }

    protected void setLinellCommodity(Commodity linellCommodity) {
        this.linellCommodity = linellCommodity;
    }

    /**
     * The consignee is a ScopedBizUnit reference like the two operators, but nothing ties it to
     * either of them.
     */
    public ScopedBizUnit getLinellConsigneeBzu() {
        return linellConsigneeBzu;
    }

    protected void setLinellConsigneeBzu(ScopedBizUnit linellConsigneeBzu) {
        this.linellConsigneeBzu = linellConsigneeBzu;
    }

    public String getLinellDestination() {
        return linellDestination;
    }

    protected void setLinellDestination(String linellDestination) {
        this.linellDestination = linellDestination;
    }

    /**
     * The Hazards object is stored by reference. Changes made to it through this getter affect the
     * entity directly, and a null Hazards is accepted.
     */
    public Hazards getLinellHazards() {
        return linellHazards;
    }

    protected void setLinellHazards(Hazards linellHazards) {
        this.linellHazards = linellHazards;
    }

    /**
     * The Complex reference is stored as given. Nothing here checks it against the vessel visit or
     * the operators.
     */
    public Complex getLinellComplex() {
        return linellComplex;
    }

    protected void setLinellComplex(Complex linellComplex) {
        this.linellComplex = linellComplex;
    }

    /**
     * The created/creator and changed/changer values are plain fields that nothing in this class
     * fills in automatically. They hold only what a setter was last given, and each Date is stored
     * and returned without a defensive copy.
     */
    public Date getLinellCreated() {
        return linellCreated;
    }

    protected void setLinellCreated(Date linellCreated) {
        this.linellCreated = linellCreated;
    }

    public String getLinellCreator() {
        return linellCreator;
    }

    protected void setLinellCreator(String linellCreator) {
        this.linellCreator = linellCreator;
    }

    public Date getLinellChanged() {
        return linellChanged;
    }

    protected void setLinellChanged(Date linellChanged) {
        this.linellChanged = linellChanged;
    }

    public String getLinellChanger() {
        return linellChanger;
    }

    protected void setLinellChanger(String linellChanger) {
        this.linellChanger = linellChanger;
    }

    /**
     * The fifteen Unit flex strings (01 to 15) are untyped String slots with no meaning assigned
     * in this class. Each is read and written independently, and none takes part in equality.
     */
    public String getLinellUnitFlexString01() {
        return linellUnitFlexString01;
    }

    protected void setLinellUnitFlexString01(String linellUnitFlexString01) {
        this.linellUnitFlexString01 = linellUnitFlexString01;
    }

    public String getLinellUnitFlexString02() {
        return linellUnitFlexString02;
    }

    protected void setLinellUnitFlexString02(String linellUnitFlexString02) {
        this.linellUnitFlexString02 = linellUnitFlexString02;
    }

    public String getLinellUnitFlexString03() {
        return linellUnitFlexString03;
    }

    protected void setLinellUnitFlexString03(String linellUnitFlexString03) {
        this.linellUnitFlexString03 = linellUnitFlexString03;
    }

    public String getLinellUnitFlexString04() {
        return linellUnitFlexString04;
    }

    protected void setLinellUnitFlexString04(String linellUnitFlexString04) {
        this.linellUnitFlexString04 = linellUnitFlexString04;
    }

    public String getLinellUnitFlexString05() {
        return linellUnitFlexString05;
    }

    protected void setLinellUnitFlexString05(String linellUnitFlexString05) {
        this.linellUnitFlexString05 = linellUnitFlexString05;
    }

    public String getLinellUnitFlexString06() {
        return linellUnitFlexString06;
    }

    protected void setLinellUnitFlexString06(String linellUnitFlexString06) {
        this.linellUnitFlexString06 = linellUnitFlexString06;
    }

    public String getLinellUnitFlexString07() {
        return linellUnitFlexString07;
    }

    protected void setLinellUnitFlexString07(String linellUnitFlexString07) {
        this.linellUnitFlexString07 = linellUnitFlexString07;
    }

    public String getLinellUnitFlexString08() {
        return linellUnitFlexString08;
    }

    protected void setLinellUnitFlexString08(String linellUnitFlexString08) {
        this.linellUnitFlexString08 = linellUnitFlexString08;
    }

    public String getLinellUnitFlexString09() {
        return linellUnitFlexString09;
    }

    protected void setLinellUnitFlexString09(String linellUnitFlexString09) {
        this.linellUnitFlexString09 = linellUnitFlexString09;
    }

    public String getLinellUnitFlexString10() {
        return linellUnitFlexString10;
    }

    protected void setLinellUnitFlexString10(String linellUnitFlexString10) {
        this.linellUnitFlexString10 = linellUnitFlexString10;
    }

    public String getLinellUnitFlexString11() {
        return linellUnitFlexString11;
    }

    protected void setLinellUnitFlexString11(String linellUnitFlexString11) {
        this.linellUnitFlexString11 = linellUnitFlexString11;
    }

    public String getLinellUnitFlexString12() {
        return linellUnitFlexString12;
    }

    protected void setLinellUnitFlexString12(String linellUnitFlexString12) {
        this.linellUnitFlexString12 = linellUnitFlexString12;
    }

    public String getLinellUnitFlexString13() {
        return linellUnitFlexString13;
    }

    protected void setLinellUnitFlexString13(String linellUnitFlexString13) {
        this.linellUnitFlexString13 = linellUnitFlexString13;
    }

    public String getLinellUnitFlexString14() {
        return linellUnitFlexString14;
    }

    protected void setLinellUnitFlexString14(String linellUnitFlexString14) {
        this.linellUnitFlexString14 = linellUnitFlexString14;
    }

    public String getLinellUnitFlexString15() {
        return linellUnitFlexString15;
    }

    protected void setLinellUnitFlexString15(String linellUnitFlexString15) {
        this.linellUnitFlexString15 = linellUnitFlexString15;
    }

    /**
     * The ten Ufv flex strings (01 to 10) are a separate group from the Unit flex strings. Writing
     * UfvFlexString01 never touches UnitFlexString01, even though the numbering overlaps.
     */
    public String getLinellUfvFlexString01() {
        return linellUfvFlexString01;
    }

    protected void setLinellUfvFlexString01(String linellUfvFlexString01) {
        this.linellUfvFlexString01 = linellUfvFlexString01;
    }

    public String getLinellUfvFlexString02() {
        return linellUfvFlexString02;
    }

    protected void setLinellUfvFlexString02(String linellUfvFlexString02) {
        this.linellUfvFlexString02 = linellUfvFlexString02;
    }

    public String getLinellUfvFlexString03() {
        return linellUfvFlexString03;
    }

    protected void setLinellUfvFlexString03(String linellUfvFlexString03) {
        this.linellUfvFlexString03 = linellUfvFlexString03;
    }

    public String getLinellUfvFlexString04() {
        return linellUfvFlexString04;
    }

    protected void setLinellUfvFlexString04(String linellUfvFlexString04) {
        this.linellUfvFlexString04 = linellUfvFlexString04;
    }

    public String getLinellUfvFlexString05() {
        return linellUfvFlexString05;
    }

    protected void setLinellUfvFlexString05(String linellUfvFlexString05) {
        this.linellUfvFlexString05 = linellUfvFlexString05;
    }

    public String getLinellUfvFlexString06() {
        return linellUfvFlexString06;
    }

    protected void setLinellUfvFlexString06(String linellUfvFlexString06) {
        this.linellUfvFlexString06 = linellUfvFlexString06;
    }

    public String getLinellUfvFlexString07() {
        return linellUfvFlexString07;
    }

    protected void setLinellUfvFlexString07(String linellUfvFlexString07) {
        this.linellUfvFlexString07 = linellUfvFlexString07;
    }

    public String getLinellUfvFlexString08() {
        return linellUfvFlexString08;
    }

    protected void setLinellUfvFlexString08(String linellUfvFlexString08) {
        this.linellUfvFlexString08 = linellUfvFlexString08;
    }

    public String getLinellUfvFlexString09() {
        return linellUfvFlexString09;
    }

    protected void setLinellUfvFlexString09(String linellUfvFlexString09) {
        this.linellUfvFlexString09 = linellUfvFlexString09;
    }

    public String getLinellUfvFlexString10() {
        return linellUfvFlexString10;
    }

    protected void setLinellUfvFlexString10(String linellUfvFlexString10) {
        this.linellUfvFlexString10 = linellUfvFlexString10;
    }

    /**
     * The eight Ufv flex dates (01 to 08) are stored as the caller's Date objects, with no copy
     * and no ordering between them. A later date in a lower-numbered slot is accepted.
     */
    public Date getLinellUfvFlexDate01() {
        return linellUfvFlexDate01;
    }

    protected void setLinellUfvFlexDate01(Date linellUfvFlexDate01) {
        this.linellUfvFlexDate01 = linellUfvFlexDate01;
    }

    public Date getLinellUfvFlexDate02() {
        return linellUfvFlexDate02;
    }

    protected void setLinellUfvFlexDate02(Date linellUfvFlexDate02) {
        this.linellUfvFlexDate02 = linellUfvFlexDate02;
    }

    public Date getLinellUfvFlexDate03() {
        return linellUfvFlexDate03;
    }

    protected void setLinellUfvFlexDate03(Date linellUfvFlexDate03) {
        this.linellUfvFlexDate03 = linellUfvFlexDate03;
    }

    public Date getLinellUfvFlexDate04() {
        return linellUfvFlexDate04;
    }

    protected void setLinellUfvFlexDate04(Date linellUfvFlexDate04) {
        this.linellUfvFlexDate04 = linellUfvFlexDate04;
    }

    public Date getLinellUfvFlexDate05() {
        return linellUfvFlexDate05;
    }

    protected void setLinellUfvFlexDate05(Date linellUfvFlexDate05) {
        this.linellUfvFlexDate05 = linellUfvFlexDate05;
    }

    public Date getLinellUfvFlexDate06() {
        return linellUfvFlexDate06;
    }

    protected void setLinellUfvFlexDate06(Date linellUfvFlexDate06) {
        this.linellUfvFlexDate06 = linellUfvFlexDate06;
    }

    public Date getLinellUfvFlexDate07() {
        return linellUfvFlexDate07;
    }

    protected void setLinellUfvFlexDate07(Date linellUfvFlexDate07) {
        this.linellUfvFlexDate07 = linellUfvFlexDate07;
    }

    public Date getLinellUfvFlexDate08() {
        return linellUfvFlexDate08;
    }

    protected void setLinellUfvFlexDate08(Date linellUfvFlexDate08) {
        this.linellUfvFlexDate08 = linellUfvFlexDate08;
    }

    /**
     * The gkey is the only field that equals, hashCode and getPrimaryKey read. The remaining
     * fields below carry data only and never affect identity.
     */
    private Long linellGkey;
    private EdiActionCodeEnum linellActionCode;
    private String linellSenderId;
    private ScopedBizUnit linellLineOperator;
    private CarrierVisit linellVesselVisit;
    private String linellCtrId;
    private EquipType linellCtrEquipType;
    private UnitCategoryEnum linellCtrCategory;
    private FreightKindEnum linellCtrFreightKind;
    private ScopedBizUnit linellCtrOperator;
    private SpecialStow linellSpecialStow;
    private String linellOrderNbr;
    private RoutingPoint linellPOL;
    private RoutingPoint linellPOD;
    /**
     * Weights and temperatures use boxed Double rather than double, so each can be null to mean
     * "not supplied" instead of defaulting to 0.0.
     */
    private Double linellCtrGrossWeightKg;
    private Double linellCtrWtKgVerfiedGross;
    private String linellVgmEntity;
    private Double linellTempRequiredC;
    private Double linellTempLimitMinC;
    private Double linellTempLimitMaxC;
    /**
     * The out-of-gauge extents use boxed Long for the same reason: an unset extent stays null
     * instead of reading as zero.
     */
    private Long linellOogBackCm;
    private Long linellOogFrontCm;
    private Long linellOogLeftCm;
    private Long linellOogRightCm;
    private Long linellOogTopCm;
    private String linellSealNbr1;
    private String linellSealNbr2;
    private String linellSealNbr3;
    private String linellSealNbr4;
    private Commodity linellCommodity;
    private ScopedBizUnit linellConsigneeBzu;
    private String linellDestination;
    private Hazards linellHazards;
    private Complex linellComplex;
    private Date linellCreated;
    private String linellCreator;
    private Date linellChanged;
    private String linellChanger;
    /**
     * The flex string and date fields start as null and stay null until their setters run. Code
     * reading them must handle null for every slot.
     */
    private String linellUnitFlexString01;
    private String linellUnitFlexString02;
    private String linellUnitFlexString03;
    private String linellUnitFlexString04;
    private String linellUnitFlexString05;
    private String linellUnitFlexString06;
    private String linellUnitFlexString07;
    private String linellUnitFlexString08;
    private String linellUnitFlexString09;
    private String linellUnitFlexString10;
    private String linellUnitFlexString11;
    private String linellUnitFlexString12;
    private String linellUnitFlexString13;
    private String linellUnitFlexString14;
    private String linellUnitFlexString15;
    private String linellUfvFlexString01;
    private String linellUfvFlexString02;
    private String linellUfvFlexString03;
    private String linellUfvFlexString04;
    private String linellUfvFlexString05;
    private String linellUfvFlexString06;
    private String linellUfvFlexString07;
    private String linellUfvFlexString08;
    private String linellUfvFlexString09;
    private String linellUfvFlexString10;
    private Date linellUfvFlexDate01;
    private Date linellUfvFlexDate02;
    private Date linellUfvFlexDate03;
    private Date linellUfvFlexDate04;
    private Date linellUfvFlexDate05;
    private Date linellUfvFlexDate06;
    private Date linellUfvFlexDate07;
    private Date linellUfvFlexDate08;

}
