/*
 * Holds one discharge list entry as private fields with public getters and protected setters, so
 * code outside the package and its subclasses can read every value but not change it. Links to
 * other persisted rows are held as entity objects: line and container operators, inbound and
 * outbound vessel visits, equipment type, the four routing points, commodity, consignee, agents,
 * hazards and complex. getPrimaryKey, equals and hashCode all read the one linedlGkey field.
 * ArchiveLineDischargeListHbr has a counterpart for every field here, with most of these
 * references reduced to String ids.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.imdg.Hazards;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent base for one entry of a line's discharge list: a container the line announces for
 * discharge from an inbound vessel visit. Identity is the gkey alone.
 */
public abstract class LineDischargeListHbr extends HibernatingEntity implements Serializable {

    /**
     * Returns the same gkey that equals and hashCode read. It is null until the protected setter
     * assigns one.
     */
    public Serializable getPrimaryKey() {
        return getLinedlGkey();
    }

    /**
     * Identity rests on the gkey alone: an unsaved instance (null gkey) equals only itself.
     */
    public boolean equals(Object other) {
        // This test comes first so that an unsaved row still equals itself, before the null gkey
        // test below returns false.
        if (this == other) return true;
        Object id = getLinedlGkey();
        // A null gkey makes this row unequal to any other object, even to another unsaved row with
        // the same container id and visit.
        if (id == null) return false;
        // The test is against this abstract base, so two concrete subclasses that share a gkey
        // compare as equal.
        if (!(other instanceof LineDischargeListHbr)) return false;
        final LineDischargeListHbr that = (LineDischargeListHbr) other;
        // Example: rows with gkey 7 on both sides are equal whatever their other fields hold. A
        // null gkey on the other side gives false through Long.equals.
        return id.equals(that.getLinedlGkey());
    }

    public int hashCode() {
        Object id = getLinedlGkey();
        // With gkey 7 the hash is 7, which matches equals. Before a gkey is set, the identity hash
        // is used, so assigning the gkey changes the hash of a row already stored in a hash-based
        // collection.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getLinedlGkey() {
        return linedlGkey;
    }

    /**
     * Protected, so only subclasses and code in the same package can assign the key. Changing it
     * alters both equals and hashCode.
     */
    protected void setLinedlGkey(Long linedlGkey) {
        this.linedlGkey = linedlGkey;
    }

    public EdiActionCodeEnum getLinedlActionCode() {
        return linedlActionCode;
    }

    /**
     * Uses the EdiActionCodeEnum type that the archive class also uses for its action code.
     */
    protected void setLinedlActionCode(EdiActionCodeEnum linedlActionCode) {
        this.linedlActionCode = linedlActionCode;
    }

    public String getLinedlSenderId() {
        return linedlSenderId;
    }

    protected void setLinedlSenderId(String linedlSenderId) {
        this.linedlSenderId = linedlSenderId;
    }

    public ScopedBizUnit getLinedlLineOperator() {
        return linedlLineOperator;
    }

    /**
     * Holds the ScopedBizUnit object itself; the archive class keeps only a String id for it, in
     * setArLinedlLineOperatorId.
     */
    protected void setLinedlLineOperator(ScopedBizUnit linedlLineOperator) {
        this.linedlLineOperator = linedlLineOperator;
    }

    public CarrierVisit getLinedlIbVesselVisit() {
        return linedlIbVesselVisit;
    }

    /**
     * The inbound and outbound visits are separate CarrierVisit fields, so setting one leaves the
     * other as it was. The archive class stores each visit as both an id and a gkey.
     */
    protected void setLinedlIbVesselVisit(CarrierVisit linedlIbVesselVisit) {
        this.linedlIbVesselVisit = linedlIbVesselVisit;
    }

    public CarrierVisit getLinedlObVesselVisit() {
        return linedlObVesselVisit;
    }

    protected void setLinedlObVesselVisit(CarrierVisit linedlObVesselVisit) {
        this.linedlObVesselVisit = linedlObVesselVisit;
    }

    public String getLinedlCtrId() {
        return linedlCtrId;
    }

    protected void setLinedlCtrId(String linedlCtrId) {
        this.linedlCtrId = linedlCtrId;
    }

    public EquipType getLinedlCtrEquipType() {
        return linedlCtrEquipType;
    }

    /**
     * Holds an EquipType reference, whose counterpart in the archive class is a String id.
     */
    protected void setLinedlCtrEquipType(EquipType linedlCtrEquipType) {
        this.linedlCtrEquipType = linedlCtrEquipType;
    }

    public UnitCategoryEnum getLinedlCtrCategory() {
        return linedlCtrCategory;
    }

    /**
     * Category, freight kind and intended outbound mode are enums, and the archive class keeps
     * them with the same types.
     */
    protected void setLinedlCtrCategory(UnitCategoryEnum linedlCtrCategory) {
        this.linedlCtrCategory = linedlCtrCategory;
    }

    public FreightKindEnum getLinedlCtrFreightKind() {
        return linedlCtrFreightKind;
    }

    protected void setLinedlCtrFreightKind(FreightKindEnum linedlCtrFreightKind) {
        this.linedlCtrFreightKind = linedlCtrFreightKind;
    }

    public ScopedBizUnit getLinedlCtrOperator() {
        return linedlCtrOperator;
    }

    /**
     * The container operator is a ScopedBizUnit field separate from the line operator, so the two
     * can refer to different units.
     */
    protected void setLinedlCtrOperator(ScopedBizUnit linedlCtrOperator) {
        this.linedlCtrOperator = linedlCtrOperator;
    }

    public LocTypeEnum getLinedlCtrIntendedObMode() {
        return linedlCtrIntendedObMode;
    }

    protected void setLinedlCtrIntendedObMode(LocTypeEnum linedlCtrIntendedObMode) {
        this.linedlCtrIntendedObMode = linedlCtrIntendedObMode;
    }

    public String getLinedlBlNbr() {
        return linedlBlNbr;
    }

    protected void setLinedlBlNbr(String linedlBlNbr) {
        this.linedlBlNbr = linedlBlNbr;
    }

    public String getLinedlStowPosition() {
        return linedlStowPosition;
    }

    protected void setLinedlStowPosition(String linedlStowPosition) {
        this.linedlStowPosition = linedlStowPosition;
    }

    public RoutingPoint getLinedlPOL() {
        return linedlPOL;
    }

    /**
     * POL, POD, POD2 and OPL are four independent RoutingPoint references. None is derived from
     * another, so setting POD leaves POD2 untouched.
     */
    protected void setLinedlPOL(RoutingPoint linedlPOL) {
        this.linedlPOL = linedlPOL;
    }

    public RoutingPoint getLinedlPOD() {
        return linedlPOD;
    }

    protected void setLinedlPOD(RoutingPoint linedlPOD) {
        this.linedlPOD = linedlPOD;
    }

    public RoutingPoint getLinedlPOD2() {
        return linedlPOD2;
    }

    protected void setLinedlPOD2(RoutingPoint linedlPOD2) {
        this.linedlPOD2 = linedlPOD2;
    }

    public RoutingPoint getLinedlOPL() {
        return linedlOPL;
    }

    protected void setLinedlOPL(RoutingPoint linedlOPL) {
        this.linedlOPL = linedlOPL;
    }

    public String getLinedlDest() {
        return linedlDest;
    }

    /**
     * Dest is free text, not a RoutingPoint, so nothing ties its value to the routing points
     * above.
     */
    protected void setLinedlDest(String linedlDest) {
        this.linedlDest = linedlDest;
    }

    public Double getLinedlCtrGrossWeightKg() {
        return linedlCtrGrossWeightKg;
    }

    /**
     * Boxed, so null means no weight given, which differs from 0.0. The Kg suffix names the unit,
     * and no conversion happens here.
     */
    protected void setLinedlCtrGrossWeightKg(Double linedlCtrGrossWeightKg) {
        this.linedlCtrGrossWeightKg = linedlCtrGrossWeightKg;
    }

    public Double getLinedlCtrWtKgVerfiedGross() {
        return linedlCtrWtKgVerfiedGross;
    }

    /**
     * The verified gross weight is a separate Double; nothing here compares it with the declared
     * gross weight.
     */
    protected void setLinedlCtrWtKgVerfiedGross(Double linedlCtrWtKgVerfiedGross) {
        this.linedlCtrWtKgVerfiedGross = linedlCtrWtKgVerfiedGross;
    }

    public String getLinedlVgmEntity() {
        return linedlVgmEntity;
    }

    /**
     * The VGM entity is a plain String, not a reference to a business unit.
     */
    protected void setLinedlVgmEntity(String linedlVgmEntity) {
        this.linedlVgmEntity = linedlVgmEntity;
    }

    public Double getLinedlTempRequiredC() {
        return linedlTempRequiredC;
    }

    /**
     * The three temperature Doubles are independent. Nothing here requires min, required and max
     * to be in order, and any of them can be null.
     */
    protected void setLinedlTempRequiredC(Double linedlTempRequiredC) {
        this.linedlTempRequiredC = linedlTempRequiredC;
    }

    public Double getLinedlTempLimitMinC() {
        return linedlTempLimitMinC;
    }

    protected void setLinedlTempLimitMinC(Double linedlTempLimitMinC) {
        this.linedlTempLimitMinC = linedlTempLimitMinC;
    }

    public Double getLinedlTempLimitMaxC() {
        return linedlTempLimitMaxC;
    }

    protected void setLinedlTempLimitMaxC(Double linedlTempLimitMaxC) {
        this.linedlTempLimitMaxC = linedlTempLimitMaxC;
    }

    public Long getLinedlOogBackCm() {
        return linedlOogBackCm;
    }

    /**
     * One boxed Long for each out-of-gauge side plus top, five in all, each nullable on its own
     * and stored without any unit conversion.
     */
    protected void setLinedlOogBackCm(Long linedlOogBackCm) {
        this.linedlOogBackCm = linedlOogBackCm;
    }

    public Long getLinedlOogFrontCm() {
        return linedlOogFrontCm;
    }

    protected void setLinedlOogFrontCm(Long linedlOogFrontCm) {
        this.linedlOogFrontCm = linedlOogFrontCm;
    }

    public Long getLinedlOogLeftCm() {
        return linedlOogLeftCm;
    }

    protected void setLinedlOogLeftCm(Long linedlOogLeftCm) {
        this.linedlOogLeftCm = linedlOogLeftCm;
    }

    public Long getLinedlOogRightCm() {
        return linedlOogRightCm;
    }

    protected void setLinedlOogRightCm(Long linedlOogRightCm) {
        this.linedlOogRightCm = linedlOogRightCm;
    }

    public Long getLinedlOogTopCm() {
        return linedlOogTopCm;
    }

    protected void setLinedlOogTopCm(Long linedlOogTopCm) {
        this.linedlOogTopCm = linedlOogTopCm;
    }

    public String getLinedlSealNbr1() {
        return linedlSealNbr1;
    }

    /**
     * Four seal slots, numbered 1 to 4; setting one leaves the other three as they were.
     */
    protected void setLinedlSealNbr1(String linedlSealNbr1) {
        this.linedlSealNbr1 = linedlSealNbr1;
    }

    public String getLinedlSealNbr2() {
        return linedlSealNbr2;
    }

    protected void setLinedlSealNbr2(String linedlSealNbr2) {
        this.linedlSealNbr2 = linedlSealNbr2;
    }

    public String getLinedlSealNbr3() {
        return linedlSealNbr3;
    }

    protected void setLinedlSealNbr3(String linedlSealNbr3) {
        this.linedlSealNbr3 = linedlSealNbr3;
    }

    public String getLinedlSealNbr4() {
        return linedlSealNbr4;
    }

    protected void setLinedlSealNbr4(String linedlSealNbr4) {
        this.linedlSealNbr4 = linedlSealNbr4;
    }

    public Commodity getLinedlCommodity() {
        return linedlCommodity;
    }

    /**
     * A Commodity reference, which the archive class keeps as a String id.
     */
    protected void setLinedlCommodity(Commodity linedlCommodity) {
        this.linedlCommodity = linedlCommodity;
    }

    public ScopedBizUnit getLinedlConsigneeBzu() {
        return linedlConsigneeBzu;
    }

    /**
     * The consignee and the two agents are ScopedBizUnit references like the operators, each in
     * its own field.
     */
    protected void setLinedlConsigneeBzu(ScopedBizUnit linedlConsigneeBzu) {
        this.linedlConsigneeBzu = linedlConsigneeBzu;
    }

    public ScopedBizUnit getLinedlAgent1() {
        return linedlAgent1;
    }

    protected void setLinedlAgent1(ScopedBizUnit linedlAgent1) {
        this.linedlAgent1 = linedlAgent1;
    }

    public ScopedBizUnit getLinedlAgent2() {
        return linedlAgent2;
    }

    protected void setLinedlAgent2(ScopedBizUnit linedlAgent2) {
        this.linedlAgent2 = linedlAgent2;
    }

    public Hazards getLinedlHazards() {
        return linedlHazards;
    }

    /**
     * A Hazards reference; the archive class uses the ArchiveHazards type in its place.
     */
    protected void setLinedlHazards(Hazards linedlHazards) {
        this.linedlHazards = linedlHazards;
    }

    public Complex getLinedlComplex() {
        return linedlComplex;
    }

    /**
     * Complex is the one reference that the archive class keeps with the same type.
     */
    protected void setLinedlComplex(Complex linedlComplex) {
        this.linedlComplex = linedlComplex;
    }

    public Date getLinedlCreated() {
        return linedlCreated;
    }

    /**
     * The audit values created, creator, changed and changer are plain fields that callers fill
     * in; no setter stamps them.
     */
    protected void setLinedlCreated(Date linedlCreated) {
        this.linedlCreated = linedlCreated;
    }

    public String getLinedlCreator() {
        return linedlCreator;
    }

    protected void setLinedlCreator(String linedlCreator) {
        this.linedlCreator = linedlCreator;
    }

    public Date getLinedlChanged() {
        return linedlChanged;
    }

    protected void setLinedlChanged(Date linedlChanged) {
        this.linedlChanged = linedlChanged;
    }

    public String getLinedlChanger() {
        return linedlChanger;
    }

    protected void setLinedlChanger(String linedlChanger) {
        this.linedlChanger = linedlChanger;
    }

    public String getLinedlUnitFlexString01() {
        return linedlUnitFlexString01;
    }

    /**
     * First of fifteen unit flex strings, numbered 01 to 15, each stored as given, with no
     * validation or length limit here.
     */
    protected void setLinedlUnitFlexString01(String linedlUnitFlexString01) {
        this.linedlUnitFlexString01 = linedlUnitFlexString01;
    }

    public String getLinedlUnitFlexString02() {
        return linedlUnitFlexString02;
    }

    protected void setLinedlUnitFlexString02(String linedlUnitFlexString02) {
        this.linedlUnitFlexString02 = linedlUnitFlexString02;
    }

    public String getLinedlUnitFlexString03() {
        return linedlUnitFlexString03;
    }

    protected void setLinedlUnitFlexString03(String linedlUnitFlexString03) {
        this.linedlUnitFlexString03 = linedlUnitFlexString03;
    }

    public String getLinedlUnitFlexString04() {
        return linedlUnitFlexString04;
    }

    protected void setLinedlUnitFlexString04(String linedlUnitFlexString04) {
        this.linedlUnitFlexString04 = linedlUnitFlexString04;
    }

    public String getLinedlUnitFlexString05() {
        return linedlUnitFlexString05;
    }

    protected void setLinedlUnitFlexString05(String linedlUnitFlexString05) {
        this.linedlUnitFlexString05 = linedlUnitFlexString05;
    }

    public String getLinedlUnitFlexString06() {
        return linedlUnitFlexString06;
    }

    protected void setLinedlUnitFlexString06(String linedlUnitFlexString06) {
        this.linedlUnitFlexString06 = linedlUnitFlexString06;
    }

    public String getLinedlUnitFlexString07() {
        return linedlUnitFlexString07;
    }

    protected void setLinedlUnitFlexString07(String linedlUnitFlexString07) {
        this.linedlUnitFlexString07 = linedlUnitFlexString07;
    }

    public String getLinedlUnitFlexString08() {
        return linedlUnitFlexString08;
    }

    protected void setLinedlUnitFlexString08(String linedlUnitFlexString08) {
        this.linedlUnitFlexString08 = linedlUnitFlexString08;
    }

    public String getLinedlUnitFlexString09() {
        return linedlUnitFlexString09;
    }

    protected void setLinedlUnitFlexString09(String linedlUnitFlexString09) {
        this.linedlUnitFlexString09 = linedlUnitFlexString09;
    }

    public String getLinedlUnitFlexString10() {
        return linedlUnitFlexString10;
    }

    protected void setLinedlUnitFlexString10(String linedlUnitFlexString10) {
        this.linedlUnitFlexString10 = linedlUnitFlexString10;
    }

    public String getLinedlUnitFlexString11() {
        return linedlUnitFlexString11;
    }

    protected void setLinedlUnitFlexString11(String linedlUnitFlexString11) {
        this.linedlUnitFlexString11 = linedlUnitFlexString11;
    }

    public String getLinedlUnitFlexString12() {
        return linedlUnitFlexString12;
    }

    protected void setLinedlUnitFlexString12(String linedlUnitFlexString12) {
        this.linedlUnitFlexString12 = linedlUnitFlexString12;
    }

    public String getLinedlUnitFlexString13() {
        return linedlUnitFlexString13;
    }

    protected void setLinedlUnitFlexString13(String linedlUnitFlexString13) {
        this.linedlUnitFlexString13 = linedlUnitFlexString13;
    }

    public String getLinedlUnitFlexString14() {
        return linedlUnitFlexString14;
    }

    protected void setLinedlUnitFlexString14(String linedlUnitFlexString14) {
        this.linedlUnitFlexString14 = linedlUnitFlexString14;
    }

    public String getLinedlUnitFlexString15() {
        return linedlUnitFlexString15;
    }

    protected void setLinedlUnitFlexString15(String linedlUnitFlexString15) {
        this.linedlUnitFlexString15 = linedlUnitFlexString15;
    }

    public String getLinedlUfvFlexString01() {
        return linedlUfvFlexString01;
    }

    /**
     * First of ten UFV flex strings, numbered 01 to 10, kept apart from the unit flex strings
     * above.
     */
    protected void setLinedlUfvFlexString01(String linedlUfvFlexString01) {
        this.linedlUfvFlexString01 = linedlUfvFlexString01;
    }

    public String getLinedlUfvFlexString02() {
        return linedlUfvFlexString02;
    }

    protected void setLinedlUfvFlexString02(String linedlUfvFlexString02) {
        this.linedlUfvFlexString02 = linedlUfvFlexString02;
    }

    public String getLinedlUfvFlexString03() {
        return linedlUfvFlexString03;
    }

    protected void setLinedlUfvFlexString03(String linedlUfvFlexString03) {
        this.linedlUfvFlexString03 = linedlUfvFlexString03;
    }

    public String getLinedlUfvFlexString04() {
        return linedlUfvFlexString04;
    }

    protected void setLinedlUfvFlexString04(String linedlUfvFlexString04) {
        this.linedlUfvFlexString04 = linedlUfvFlexString04;
    }

    public String getLinedlUfvFlexString05() {
        return linedlUfvFlexString05;
    }

    protected void setLinedlUfvFlexString05(String linedlUfvFlexString05) {
        this.linedlUfvFlexString05 = linedlUfvFlexString05;
    }

    public String getLinedlUfvFlexString06() {
        return linedlUfvFlexString06;
    }

    protected void setLinedlUfvFlexString06(String linedlUfvFlexString06) {
        this.linedlUfvFlexString06 = linedlUfvFlexString06;
    }

    public String getLinedlUfvFlexString07() {
        return linedlUfvFlexString07;
    }

    protected void setLinedlUfvFlexString07(String linedlUfvFlexString07) {
        this.linedlUfvFlexString07 = linedlUfvFlexString07;
    }

    public String getLinedlUfvFlexString08() {
        return linedlUfvFlexString08;
    }

    protected void setLinedlUfvFlexString08(String linedlUfvFlexString08) {
        this.linedlUfvFlexString08 = linedlUfvFlexString08;
    }

    public String getLinedlUfvFlexString09() {
        return linedlUfvFlexString09;
    }

    protected void setLinedlUfvFlexString09(String linedlUfvFlexString09) {
        this.linedlUfvFlexString09 = linedlUfvFlexString09;
    }

    public String getLinedlUfvFlexString10() {
        return linedlUfvFlexString10;
    }

    protected void setLinedlUfvFlexString10(String linedlUfvFlexString10) {
        this.linedlUfvFlexString10 = linedlUfvFlexString10;
    }

    public Date getLinedlUfvFlexDate01() {
        return linedlUfvFlexDate01;
    }

    /**
     * First of eight UFV flex Dates, numbered 01 to 08. Each getter returns the stored Date
     * object, so mutating it changes this row.
     */
    protected void setLinedlUfvFlexDate01(Date linedlUfvFlexDate01) {
        this.linedlUfvFlexDate01 = linedlUfvFlexDate01;
    }

    public Date getLinedlUfvFlexDate02() {
        return linedlUfvFlexDate02;
    }

    protected void setLinedlUfvFlexDate02(Date linedlUfvFlexDate02) {
        this.linedlUfvFlexDate02 = linedlUfvFlexDate02;
    }

    public Date getLinedlUfvFlexDate03() {
        return linedlUfvFlexDate03;
    }

    protected void setLinedlUfvFlexDate03(Date linedlUfvFlexDate03) {
        this.linedlUfvFlexDate03 = linedlUfvFlexDate03;
    }

    public Date getLinedlUfvFlexDate04() {
        return linedlUfvFlexDate04;
    }

    protected void setLinedlUfvFlexDate04(Date linedlUfvFlexDate04) {
        this.linedlUfvFlexDate04 = linedlUfvFlexDate04;
    }

    public Date getLinedlUfvFlexDate05() {
        return linedlUfvFlexDate05;
    }

    protected void setLinedlUfvFlexDate05(Date linedlUfvFlexDate05) {
        this.linedlUfvFlexDate05 = linedlUfvFlexDate05;
    }

    public Date getLinedlUfvFlexDate06() {
        return linedlUfvFlexDate06;
    }

    protected void setLinedlUfvFlexDate06(Date linedlUfvFlexDate06) {
        this.linedlUfvFlexDate06 = linedlUfvFlexDate06;
    }

    public Date getLinedlUfvFlexDate07() {
        return linedlUfvFlexDate07;
    }

    protected void setLinedlUfvFlexDate07(Date linedlUfvFlexDate07) {
        this.linedlUfvFlexDate07 = linedlUfvFlexDate07;
    }

    public Date getLinedlUfvFlexDate08() {
        return linedlUfvFlexDate08;
    }

    protected void setLinedlUfvFlexDate08(Date linedlUfvFlexDate08) {
        this.linedlUfvFlexDate08 = linedlUfvFlexDate08;
    }

    /**
     * Null until assigned; while it is null, equals and hashCode fall back to object identity.
     */
    private Long linedlGkey;
    private EdiActionCodeEnum linedlActionCode;
    private String linedlSenderId;
    /**
     * This field and the entity-typed fields below it hold object references, where the archive
     * class keeps Strings or Longs.
     */
    private ScopedBizUnit linedlLineOperator;
    private CarrierVisit linedlIbVesselVisit;
    private CarrierVisit linedlObVesselVisit;
    private String linedlCtrId;
    private EquipType linedlCtrEquipType;
    private UnitCategoryEnum linedlCtrCategory;
    private FreightKindEnum linedlCtrFreightKind;
    private ScopedBizUnit linedlCtrOperator;
    private LocTypeEnum linedlCtrIntendedObMode;
    private String linedlBlNbr;
    private String linedlStowPosition;
    private RoutingPoint linedlPOL;
    private RoutingPoint linedlPOD;
    private RoutingPoint linedlPOD2;
    private RoutingPoint linedlOPL;
    private String linedlDest;
    private Double linedlCtrGrossWeightKg;
    private Double linedlCtrWtKgVerfiedGross;
    private String linedlVgmEntity;
    private Double linedlTempRequiredC;
    private Double linedlTempLimitMinC;
    private Double linedlTempLimitMaxC;
    private Long linedlOogBackCm;
    private Long linedlOogFrontCm;
    private Long linedlOogLeftCm;
    private Long linedlOogRightCm;
    private Long linedlOogTopCm;
    private String linedlSealNbr1;
    private String linedlSealNbr2;
    private String linedlSealNbr3;
    private String linedlSealNbr4;
    private Commodity linedlCommodity;
    private ScopedBizUnit linedlConsigneeBzu;
    private ScopedBizUnit linedlAgent1;
    private ScopedBizUnit linedlAgent2;
    private Hazards linedlHazards;
    private Complex linedlComplex;
    private Date linedlCreated;
    private String linedlCreator;
    private Date linedlChanged;
    private String linedlChanger;
    private String linedlUnitFlexString01;
    private String linedlUnitFlexString02;
    private String linedlUnitFlexString03;
    private String linedlUnitFlexString04;
    private String linedlUnitFlexString05;
    private String linedlUnitFlexString06;
    private String linedlUnitFlexString07;
    private String linedlUnitFlexString08;
    private String linedlUnitFlexString09;
    private String linedlUnitFlexString10;
    private String linedlUnitFlexString11;
    private String linedlUnitFlexString12;
    private String linedlUnitFlexString13;
    private String linedlUnitFlexString14;
    private String linedlUnitFlexString15;
    private String linedlUfvFlexString01;
    private String linedlUfvFlexString02;
    private String linedlUfvFlexString03;
    private String linedlUfvFlexString04;
    private String linedlUfvFlexString05;
    private String linedlUfvFlexString06;
    private String linedlUfvFlexString07;
    private String linedlUfvFlexString08;
    private String linedlUfvFlexString09;
    private String linedlUfvFlexString10;
    private Date linedlUfvFlexDate01;
    private Date linedlUfvFlexDate02;
    private Date linedlUfvFlexDate03;
    private Date linedlUfvFlexDate04;
    private Date linedlUfvFlexDate05;
    private Date linedlUfvFlexDate06;
    private Date linedlUfvFlexDate07;
    /**
     * Last of the eight UFV flex Dates, which ends the field list that ArchiveLineDischargeListHbr
     * mirrors one for one.
     */
    private Date linedlUfvFlexDate08;

}
