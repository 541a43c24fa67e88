/*
 * Holds a flat snapshot of one discharge list entry as private fields with public getters and
 * setters. For every field of LineDischargeListHbr it has one counterpart, and it adds an archive
 * date and a second Long key. Where the live class holds entity references, this class holds
 * String ids, and it keeps the two vessel visits as both an id and a Long gkey. getPrimaryKey,
 * equals and hashCode all read the single arLinedlGkey field. No setter checks, converts or
 * derives a value.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.imdg.ArchiveHazards;

import java.io.Serializable;
import java.util.Date;

/**
 * Abstract persistent archive row for one discharge list entry. References of the live row are kept
 * as ids, so the archive does not depend on the live reference rows. Identity is the gkey alone.
 */
public abstract class ArchiveLineDischargeListHbr extends HibernatingEntity implements Serializable {

    /**
     * Exposes the gkey as the persistence key. It is null until setArLinedlGkey has been called
     * with a value.
     */
    public Serializable getPrimaryKey() {
        return getArLinedlGkey();
    }

    /**
     * Identity rests on the gkey alone: an unsaved instance (null gkey) equals only itself.
     */
    public boolean equals(Object other) {
        // This test comes first so that an unsaved instance, whose gkey is null, still equals
        // itself before the null test below returns false.
        if (this == other) return true;
        Object id = getArLinedlGkey();
        // A null gkey makes this instance unequal to any other object, even to another unsaved row
        // that holds identical field values.
        if (id == null) return false;
        // The test is against the abstract base class, so rows of two different concrete
        // subclasses that share a gkey count as equal.
        if (!(other instanceof ArchiveLineDischargeListHbr)) return false;
        final ArchiveLineDischargeListHbr that = (ArchiveLineDischargeListHbr) other;
        // Only the gkeys are compared: two rows with gkey 42 are equal even if every other field
        // differs. When the other row has a null gkey, Long.equals returns false.
        return id.equals(that.getArLinedlGkey());
    }

    public int hashCode() {
        Object id = getArLinedlGkey();
        // Example: gkey 42L hashes to 42, which matches equals; with no gkey, the identity hash
        // keeps unsaved rows apart. Setting the gkey later changes the hash, so assign it before
        // the row goes into a HashSet or serves as a HashMap key.
        return (id == null) ? System.identityHashCode(this) : id.hashCode();
    }

    public Long getArLinedlGkey() {
        return arLinedlGkey;
    }

    /**
     * Unlike the protected setters of the live class, this setter is public, so callers in any
     * package can assign the key. Changing it alters the results of equals and hashCode.
     */
    public void setArLinedlGkey(Long arLinedlGkey) {
        this.arLinedlGkey = arLinedlGkey;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that mutates the returned
     * Date changes this row.
     */
    public Date getArLinedlArchiveDate() {
        return arLinedlArchiveDate;
    }

    /**
     * Nothing here compares the archive date with arLinedlCreated or arLinedlChanged, so any order
     * among the three is accepted.
     */
    public void setArLinedlArchiveDate(Date arLinedlArchiveDate) {
        this.arLinedlArchiveDate = arLinedlArchiveDate;
    }

    public Long getArLinedlOriginalGkey() {
        return arLinedlOriginalGkey;
    }

    /**
     * A second Long key, stored apart from arLinedlGkey. equals, hashCode and getPrimaryKey never
     * read it, so two rows sharing this value are still distinct.
     */
    public void setArLinedlOriginalGkey(Long arLinedlOriginalGkey) {
        this.arLinedlOriginalGkey = arLinedlOriginalGkey;
    }

    public EdiActionCodeEnum getArLinedlActionCode() {
        return arLinedlActionCode;
    }

    /**
     * Takes the same EdiActionCodeEnum type that LineDischargeListHbr.getLinedlActionCode returns,
     * so that value can be passed straight in.
     */
    public void setArLinedlActionCode(EdiActionCodeEnum arLinedlActionCode) {
        this.arLinedlActionCode = arLinedlActionCode;
    }

    public String getArLinedlSenderId() {
        return arLinedlSenderId;
    }

    public void setArLinedlSenderId(String arLinedlSenderId) {
        this.arLinedlSenderId = arLinedlSenderId;
    }

    public String getArLinedlLineOperatorId() {
        return arLinedlLineOperatorId;
    }

    /**
     * A plain String stands where the live class holds a ScopedBizUnit, so setting or reading it
     * involves no other entity.
     */
    public void setArLinedlLineOperatorId(String arLinedlLineOperatorId) {
        this.arLinedlLineOperatorId = arLinedlLineOperatorId;
    }

    public String getArLinedlIbVesselVisitId() {
        return arLinedlIbVesselVisitId;
    }

    /**
     * The inbound visit is kept twice: as this String id and as a Long in
     * setArLinedlIbVesselVisitGkey. The two setters are independent, so callers set both to keep
     * the pair matching.
     */
    public void setArLinedlIbVesselVisitId(String arLinedlIbVesselVisitId) {
        this.arLinedlIbVesselVisitId = arLinedlIbVesselVisitId;
    }

    public Long getArLinedlIbVesselVisitGkey() {
        return arLinedlIbVesselVisitGkey;
    }

    /**
     * Long rather than long, so a row with no inbound visit gkey holds null rather than 0.
     */
    public void setArLinedlIbVesselVisitGkey(Long arLinedlIbVesselVisitGkey) {
        this.arLinedlIbVesselVisitGkey = arLinedlIbVesselVisitGkey;
    }

    public String getArLinedlObVesselVisitId() {
        return arLinedlObVesselVisitId;
    }

    public void setArLinedlObVesselVisitId(String arLinedlObVesselVisitId) {
        this.arLinedlObVesselVisitId = arLinedlObVesselVisitId;
    }

    public Long getArLinedlObVesselVisitGkey() {
        return arLinedlObVesselVisitGkey;
    }

    /**
     * Outbound counterpart of the inbound gkey. It can stay null while the outbound String id is
     * set, because neither setter reads the other.
     */
    public void setArLinedlObVesselVisitGkey(Long arLinedlObVesselVisitGkey) {
        this.arLinedlObVesselVisitGkey = arLinedlObVesselVisitGkey;
    }

    public String getArLinedlCtrId() {
        return arLinedlCtrId;
    }

    public void setArLinedlCtrId(String arLinedlCtrId) {
        this.arLinedlCtrId = arLinedlCtrId;
    }

    public String getArLinedlCtrEquipTypeId() {
        return arLinedlCtrEquipTypeId;
    }

    /**
     * Holds an id String where LineDischargeListHbr holds an EquipType object.
     */
    public void setArLinedlCtrEquipTypeId(String arLinedlCtrEquipTypeId) {
        this.arLinedlCtrEquipTypeId = arLinedlCtrEquipTypeId;
    }

    public UnitCategoryEnum getArLinedlCtrCategory() {
        return arLinedlCtrCategory;
    }

    public void setArLinedlCtrCategory(UnitCategoryEnum arLinedlCtrCategory) {
        this.arLinedlCtrCategory = arLinedlCtrCategory;
    }

    public FreightKindEnum getArLinedlCtrFreightKind() {
        return arLinedlCtrFreightKind;
    }

    /**
     * Same FreightKindEnum type as in the live class; the value is stored as given, with no
     * conversion.
     */
    public void setArLinedlCtrFreightKind(FreightKindEnum arLinedlCtrFreightKind) {
        this.arLinedlCtrFreightKind = arLinedlCtrFreightKind;
    }

    public String getArLinedlCtrOperatorId() {
        return arLinedlCtrOperatorId;
    }

    public void setArLinedlCtrOperatorId(String arLinedlCtrOperatorId) {
        this.arLinedlCtrOperatorId = arLinedlCtrOperatorId;
    }

    public LocTypeEnum getArLinedlCtrIntendedObMode() {
        return arLinedlCtrIntendedObMode;
    }

    /**
     * Same LocTypeEnum type as getLinedlCtrIntendedObMode in the live class.
     */
    public void setArLinedlCtrIntendedObMode(LocTypeEnum arLinedlCtrIntendedObMode) {
        this.arLinedlCtrIntendedObMode = arLinedlCtrIntendedObMode;
    }

    public String getArLinedlBlNbr() {
        return arLinedlBlNbr;
    }

    public void setArLinedlBlNbr(String arLinedlBlNbr) {
        this.arLinedlBlNbr = arLinedlBlNbr;
    }

    public String getArLinedlStowPosition() {
        return arLinedlStowPosition;
    }

    public void setArLinedlStowPosition(String arLinedlStowPosition) {
        this.arLinedlStowPosition = arLinedlStowPosition;
    }

    public String getArLinedlPOLId() {
        return arLinedlPOLId;
    }

    /**
     * The four routing points POL, POD, POD2 and OPL are each a separate String id here, one for
     * each RoutingPoint reference in the live class. Setting one leaves the other three unchanged.
     */
    public void setArLinedlPOLId(String arLinedlPOLId) {
        this.arLinedlPOLId = arLinedlPOLId;
    }

    public String getArLinedlPODId() {
        return arLinedlPODId;
    }

    public void setArLinedlPODId(String arLinedlPODId) {
        this.arLinedlPODId = arLinedlPODId;
    }

    public String getArLinedlPOD2Id() {
        return arLinedlPOD2Id;
    }

    public void setArLinedlPOD2Id(String arLinedlPOD2Id) {
        this.arLinedlPOD2Id = arLinedlPOD2Id;
    }

    public String getArLinedlOPLId() {
        return arLinedlOPLId;
    }

    public void setArLinedlOPLId(String arLinedlOPLId) {
        this.arLinedlOPLId = arLinedlOPLId;
    }

    public String getArLinedlDest() {
        return arLinedlDest;
    }

    /**
     * Dest is a String in both classes, so unlike the routing points it has no reference form to
     * reduce to an id.
     */
    public void setArLinedlDest(String arLinedlDest) {
        this.arLinedlDest = arLinedlDest;
    }

    public Double getArLinedlCtrGrossWeightKg() {
        return arLinedlCtrGrossWeightKg;
    }

    /**
     * Boxed Double, so null means no weight recorded, which differs from 0.0. The Kg suffix names
     * the unit, and no unit conversion happens here.
     */
    public void setArLinedlCtrGrossWeightKg(Double arLinedlCtrGrossWeightKg) {
        this.arLinedlCtrGrossWeightKg = arLinedlCtrGrossWeightKg;
    }

    public Double getArLinedlCtrWtKgVerfiedGross() {
        return arLinedlCtrWtKgVerfiedGross;
    }

    /**
     * Stored beside the gross weight above, not in its place; neither setter reads or adjusts the
     * other.
     */
    public void setArLinedlCtrWtKgVerfiedGross(Double arLinedlCtrWtKgVerfiedGross) {
        this.arLinedlCtrWtKgVerfiedGross = arLinedlCtrWtKgVerfiedGross;
    }

    public String getArLinedlVgmEntity() {
        return arLinedlVgmEntity;
    }

    public void setArLinedlVgmEntity(String arLinedlVgmEntity) {
        this.arLinedlVgmEntity = arLinedlVgmEntity;
    }

    public Double getArLinedlTempRequiredC() {
        return arLinedlTempRequiredC;
    }

    /**
     * The required temperature and its min and max limits are three independent Doubles. Nothing
     * here checks that min, required and max are in order, and each can be null on its own.
     */
    public void setArLinedlTempRequiredC(Double arLinedlTempRequiredC) {
        this.arLinedlTempRequiredC = arLinedlTempRequiredC;
    }

    public Double getArLinedlTempLimitMinC() {
        return arLinedlTempLimitMinC;
    }

    public void setArLinedlTempLimitMinC(Double arLinedlTempLimitMinC) {
        this.arLinedlTempLimitMinC = arLinedlTempLimitMinC;
    }

    public Double getArLinedlTempLimitMaxC() {
        return arLinedlTempLimitMaxC;
    }

    public void setArLinedlTempLimitMaxC(Double arLinedlTempLimitMaxC) {
        this.arLinedlTempLimitMaxC = arLinedlTempLimitMaxC;
    }

    public Long getArLinedlOogBackCm() {
        return arLinedlOogBackCm;
    }

    /**
     * The five out-of-gauge values (back, front, left, right and top) are separate boxed Longs
     * with the Cm suffix, and each can be null without affecting the others.
     */
    public void setArLinedlOogBackCm(Long arLinedlOogBackCm) {
        this.arLinedlOogBackCm = arLinedlOogBackCm;
    }

    public Long getArLinedlOogFrontCm() {
        return arLinedlOogFrontCm;
    }

    public void setArLinedlOogFrontCm(Long arLinedlOogFrontCm) {
        this.arLinedlOogFrontCm = arLinedlOogFrontCm;
    }

    public Long getArLinedlOogLeftCm() {
        return arLinedlOogLeftCm;
    }

    public void setArLinedlOogLeftCm(Long arLinedlOogLeftCm) {
        this.arLinedlOogLeftCm = arLinedlOogLeftCm;
    }

    public Long getArLinedlOogRightCm() {
        return arLinedlOogRightCm;
    }

    public void setArLinedlOogRightCm(Long arLinedlOogRightCm) {
        this.arLinedlOogRightCm = arLinedlOogRightCm;
    }

    public Long getArLinedlOogTopCm() {
        return arLinedlOogTopCm;
    }

    public void setArLinedlOogTopCm(Long arLinedlOogTopCm) {
        this.arLinedlOogTopCm = arLinedlOogTopCm;
    }

    public String getArLinedlSealNbr1() {
        return arLinedlSealNbr1;
    }

    /**
     * Four seal slots, numbered 1 to 4, each stored as given. A null in an earlier slot does not
     * move the later values up.
     */
    public void setArLinedlSealNbr1(String arLinedlSealNbr1) {
        this.arLinedlSealNbr1 = arLinedlSealNbr1;
    }

    public String getArLinedlSealNbr2() {
        return arLinedlSealNbr2;
    }

    public void setArLinedlSealNbr2(String arLinedlSealNbr2) {
        this.arLinedlSealNbr2 = arLinedlSealNbr2;
    }

    public String getArLinedlSealNbr3() {
        return arLinedlSealNbr3;
    }

    public void setArLinedlSealNbr3(String arLinedlSealNbr3) {
        this.arLinedlSealNbr3 = arLinedlSealNbr3;
    }

    public String getArLinedlSealNbr4() {
        return arLinedlSealNbr4;
    }

    public void setArLinedlSealNbr4(String arLinedlSealNbr4) {
        this.arLinedlSealNbr4 = arLinedlSealNbr4;
    }

    public String getArLinedlCommodityId() {
        return arLinedlCommodityId;
    }

    public void setArLinedlCommodityId(String arLinedlCommodityId) {
        this.arLinedlCommodityId = arLinedlCommodityId;
    }

    public String getArLinedlConsigneeBzuId() {
        return arLinedlConsigneeBzuId;
    }

    /**
     * The consignee and the two agents are String ids here, in place of the three ScopedBizUnit
     * references of the live class.
     */
    public void setArLinedlConsigneeBzuId(String arLinedlConsigneeBzuId) {
        this.arLinedlConsigneeBzuId = arLinedlConsigneeBzuId;
    }

    public String getArLinedlAgent1Id() {
        return arLinedlAgent1Id;
    }

    public void setArLinedlAgent1Id(String arLinedlAgent1Id) {
        this.arLinedlAgent1Id = arLinedlAgent1Id;
    }

    public String getArLinedlAgent2Id() {
        return arLinedlAgent2Id;
    }

    public void setArLinedlAgent2Id(String arLinedlAgent2Id) {
        this.arLinedlAgent2Id = arLinedlAgent2Id;
    }

    public Date getArLinedlCreated() {
        return arLinedlCreated;
    }

    /**
     * The audit fields created, creator, changed and changer hold whatever callers pass in. No
     * setter here fills them in automatically.
     */
    public void setArLinedlCreated(Date arLinedlCreated) {
        this.arLinedlCreated = arLinedlCreated;
    }

    public String getArLinedlCreator() {
        return arLinedlCreator;
    }

    public void setArLinedlCreator(String arLinedlCreator) {
        this.arLinedlCreator = arLinedlCreator;
    }

    public Date getArLinedlChanged() {
        return arLinedlChanged;
    }

    public void setArLinedlChanged(Date arLinedlChanged) {
        this.arLinedlChanged = arLinedlChanged;
    }

    public String getArLinedlChanger() {
        return arLinedlChanger;
    }

    public void setArLinedlChanger(String arLinedlChanger) {
        this.arLinedlChanger = arLinedlChanger;
    }

    public String getArLinedlUnitFlexString01() {
        return arLinedlUnitFlexString01;
    }

    /**
     * First of fifteen unit flex strings, numbered 01 to 15. Each is a plain String with its own
     * getter and setter, and none is validated or limited in length here.
     */
    public void setArLinedlUnitFlexString01(String arLinedlUnitFlexString01) {
        this.arLinedlUnitFlexString01 = arLinedlUnitFlexString01;
    }

    public String getArLinedlUnitFlexString02() {
        return arLinedlUnitFlexString02;
    }

    public void setArLinedlUnitFlexString02(String arLinedlUnitFlexString02) {
        this.arLinedlUnitFlexString02 = arLinedlUnitFlexString02;
    }

    public String getArLinedlUnitFlexString03() {
        return arLinedlUnitFlexString03;
    }

    public void setArLinedlUnitFlexString03(String arLinedlUnitFlexString03) {
        this.arLinedlUnitFlexString03 = arLinedlUnitFlexString03;
    }

    public String getArLinedlUnitFlexString04() {
        return arLinedlUnitFlexString04;
    }

    public void setArLinedlUnitFlexString04(String arLinedlUnitFlexString04) {
        this.arLinedlUnitFlexString04 = arLinedlUnitFlexString04;
    }

    public String getArLinedlUnitFlexString05() {
        return arLinedlUnitFlexString05;
    }

    public void setArLinedlUnitFlexString05(String arLinedlUnitFlexString05) {
        this.arLinedlUnitFlexString05 = arLinedlUnitFlexString05;
    }

    public String getArLinedlUnitFlexString06() {
        return arLinedlUnitFlexString06;
    }

    public void setArLinedlUnitFlexString06(String arLinedlUnitFlexString06) {
        this.arLinedlUnitFlexString06 = arLinedlUnitFlexString06;
    }

    public String getArLinedlUnitFlexString07() {
        return arLinedlUnitFlexString07;
    }

    public void setArLinedlUnitFlexString07(String arLinedlUnitFlexString07) {
        this.arLinedlUnitFlexString07 = arLinedlUnitFlexString07;
    }

    public String getArLinedlUnitFlexString08() {
        return arLinedlUnitFlexString08;
    }

    public void setArLinedlUnitFlexString08(String arLinedlUnitFlexString08) {
        this.arLinedlUnitFlexString08 = arLinedlUnitFlexString08;
    }

    public String getArLinedlUnitFlexString09() {
        return arLinedlUnitFlexString09;
    }

    public void setArLinedlUnitFlexString09(String arLinedlUnitFlexString09) {
        this.arLinedlUnitFlexString09 = arLinedlUnitFlexString09;
    }

    public String getArLinedlUnitFlexString10() {
        return arLinedlUnitFlexString10;
    }

    public void setArLinedlUnitFlexString10(String arLinedlUnitFlexString10) {
        this.arLinedlUnitFlexString10 = arLinedlUnitFlexString10;
    }

    public String getArLinedlUnitFlexString11() {
        return arLinedlUnitFlexString11;
    }

    public void setArLinedlUnitFlexString11(String arLinedlUnitFlexString11) {
        this.arLinedlUnitFlexString11 = arLinedlUnitFlexString11;
    }

    public String getArLinedlUnitFlexString12() {
        return arLinedlUnitFlexString12;
    }

    public void setArLinedlUnitFlexString12(String arLinedlUnitFlexString12) {
        this.arLinedlUnitFlexString12 = arLinedlUnitFlexString12;
    }

    public String getArLinedlUnitFlexString13() {
        return arLinedlUnitFlexString13;
    }

    public void setArLinedlUnitFlexString13(String arLinedlUnitFlexString13) {
        this.arLinedlUnitFlexString13 = arLinedlUnitFlexString13;
    }

    public String getArLinedlUnitFlexString14() {
        return arLinedlUnitFlexString14;
    }

    public void setArLinedlUnitFlexString14(String arLinedlUnitFlexString14) {
        this.arLinedlUnitFlexString14 = arLinedlUnitFlexString14;
    }

    public String getArLinedlUnitFlexString15() {
        return arLinedlUnitFlexString15;
    }

    public void setArLinedlUnitFlexString15(String arLinedlUnitFlexString15) {
        this.arLinedlUnitFlexString15 = arLinedlUnitFlexString15;
    }

    public String getArLinedlUfvFlexString01() {
        return arLinedlUfvFlexString01;
    }

    /**
     * First of ten UFV flex strings, numbered 01 to 10. They are separate fields from the fifteen
     * unit flex strings above, so a value set in one group never shows up in the other.
     */
    public void setArLinedlUfvFlexString01(String arLinedlUfvFlexString01) {
        this.arLinedlUfvFlexString01 = arLinedlUfvFlexString01;
    }

    public String getArLinedlUfvFlexString02() {
        return arLinedlUfvFlexString02;
    }

    public void setArLinedlUfvFlexString02(String arLinedlUfvFlexString02) {
        this.arLinedlUfvFlexString02 = arLinedlUfvFlexString02;
    }

    public String getArLinedlUfvFlexString03() {
        return arLinedlUfvFlexString03;
    }

    public void setArLinedlUfvFlexString03(String arLinedlUfvFlexString03) {
        this.arLinedlUfvFlexString03 = arLinedlUfvFlexString03;
    }

    public String getArLinedlUfvFlexString04() {
        return arLinedlUfvFlexString04;
    }

    public void setArLinedlUfvFlexString04(String arLinedlUfvFlexString04) {
        this.arLinedlUfvFlexString04 = arLinedlUfvFlexString04;
    }

    public String getArLinedlUfvFlexString05() {
        return arLinedlUfvFlexString05;
    }

    public void setArLinedlUfvFlexString05(String arLinedlUfvFlexString05) {
        this.arLinedlUfvFlexString05 = arLinedlUfvFlexString05;
    }

    public String getArLinedlUfvFlexString06() {
        return arLinedlUfvFlexString06;
    }

    public void setArLinedlUfvFlexString06(String arLinedlUfvFlexString06) {
        this.arLinedlUfvFlexString06 = arLinedlUfvFlexString06;
    }

    public String getArLinedlUfvFlexString07() {
        return arLinedlUfvFlexString07;
    }

    public void setArLinedlUfvFlexString07(String arLinedlUfvFlexString07) {
        this.arLinedlUfvFlexString07 = arLinedlUfvFlexString07;
    }

    public String getArLinedlUfvFlexString08() {
        return arLinedlUfvFlexString08;
    }

    public void setArLinedlUfvFlexString08(String arLinedlUfvFlexString08) {
        this.arLinedlUfvFlexString08 = arLinedlUfvFlexString08;
    }

    public String getArLinedlUfvFlexString09() {
        return arLinedlUfvFlexString09;
    }

    public void setArLinedlUfvFlexString09(String arLinedlUfvFlexString09) {
        this.arLinedlUfvFlexString09 = arLinedlUfvFlexString09;
    }

    public String getArLinedlUfvFlexString10() {
        return arLinedlUfvFlexString10;
    }

    public void setArLinedlUfvFlexString10(String arLinedlUfvFlexString10) {
        this.arLinedlUfvFlexString10 = arLinedlUfvFlexString10;
    }

    public Date getArLinedlUfvFlexDate01() {
        return arLinedlUfvFlexDate01;
    }

    /**
     * First of eight UFV flex Dates, numbered 01 to 08. Like the other Date setters, each keeps
     * the caller's object rather than a copy.
     */
    public void setArLinedlUfvFlexDate01(Date arLinedlUfvFlexDate01) {
        this.arLinedlUfvFlexDate01 = arLinedlUfvFlexDate01;
    }

    public Date getArLinedlUfvFlexDate02() {
        return arLinedlUfvFlexDate02;
    }

    public void setArLinedlUfvFlexDate02(Date arLinedlUfvFlexDate02) {
        this.arLinedlUfvFlexDate02 = arLinedlUfvFlexDate02;
    }

    public Date getArLinedlUfvFlexDate03() {
        return arLinedlUfvFlexDate03;
    }

    public void setArLinedlUfvFlexDate03(Date arLinedlUfvFlexDate03) {
        this.arLinedlUfvFlexDate03 = arLinedlUfvFlexDate03;
    }

    public Date getArLinedlUfvFlexDate04() {
        return arLinedlUfvFlexDate04;
    }

    public void setArLinedlUfvFlexDate04(Date arLinedlUfvFlexDate04) {
        this.arLinedlUfvFlexDate04 = arLinedlUfvFlexDate04;
    }

    public Date getArLinedlUfvFlexDate05() {
        return arLinedlUfvFlexDate05;
    }

    public void setArLinedlUfvFlexDate05(Date arLinedlUfvFlexDate05) {
        this.arLinedlUfvFlexDate05 = arLinedlUfvFlexDate05;
    }

    public Date getArLinedlUfvFlexDate06() {
        return arLinedlUfvFlexDate06;
    }

    public void setArLinedlUfvFlexDate06(Date arLinedlUfvFlexDate06) {
        this.arLinedlUfvFlexDate06 = arLinedlUfvFlexDate06;
    }

    public Date getArLinedlUfvFlexDate07() {
        return arLinedlUfvFlexDate07;
    }

    public void setArLinedlUfvFlexDate07(Date arLinedlUfvFlexDate07) {
        this.arLinedlUfvFlexDate07 = arLinedlUfvFlexDate07;
    }

    public Date getArLinedlUfvFlexDate08() {
        return arLinedlUfvFlexDate08;
    }

    public void setArLinedlUfvFlexDate08(Date arLinedlUfvFlexDate08) {
        this.arLinedlUfvFlexDate08 = arLinedlUfvFlexDate08;
    }

    public Complex getArLinedlComplex() {
        return arLinedlComplex;
    }

    /**
     * Complex stays an object reference in the archive row, of the same type the live class uses.
     */
    public void setArLinedlComplex(Complex arLinedlComplex) {
        this.arLinedlComplex = arLinedlComplex;
    }

    public ArchiveHazards getArLinedlArchiveHazards() {
        return arLinedlArchiveHazards;
    }

    /**
     * ArchiveHazards takes the place of the Hazards reference held by the live class.
     */
    public void setArLinedlArchiveHazards(ArchiveHazards arLinedlArchiveHazards) {
        this.arLinedlArchiveHazards = arLinedlArchiveHazards;
    }

    /**
     * Null until assigned; while it is null, equals and hashCode fall back to object identity.
     */
    private Long arLinedlGkey;
    private Date arLinedlArchiveDate;
    private Long arLinedlOriginalGkey;
    private EdiActionCodeEnum arLinedlActionCode;
    private String arLinedlSenderId;
    private String arLinedlLineOperatorId;
    private String arLinedlIbVesselVisitId;
    /**
     * The inbound and outbound visits are the only references kept both as a String id and as a
     * Long gkey.
     */
    private Long arLinedlIbVesselVisitGkey;
    private String arLinedlObVesselVisitId;
    private Long arLinedlObVesselVisitGkey;
    private String arLinedlCtrId;
    private String arLinedlCtrEquipTypeId;
    private UnitCategoryEnum arLinedlCtrCategory;
    private FreightKindEnum arLinedlCtrFreightKind;
    private String arLinedlCtrOperatorId;
    private LocTypeEnum arLinedlCtrIntendedObMode;
    private String arLinedlBlNbr;
    private String arLinedlStowPosition;
    private String arLinedlPOLId;
    private String arLinedlPODId;
    private String arLinedlPOD2Id;
    private String arLinedlOPLId;
    private String arLinedlDest;
    /**
     * Weights and temperatures are Doubles and the out-of-gauge extents are Longs. All of them are
     * boxed, so each can be null.
     */
    private Double arLinedlCtrGrossWeightKg;
    private Double arLinedlCtrWtKgVerfiedGross;
    private String arLinedlVgmEntity;
    private Double arLinedlTempRequiredC;
    private Double arLinedlTempLimitMinC;
    private Double arLinedlTempLimitMaxC;
    private Long arLinedlOogBackCm;
    private Long arLinedlOogFrontCm;
    private Long arLinedlOogLeftCm;
    private Long arLinedlOogRightCm;
    private Long arLinedlOogTopCm;
    private String arLinedlSealNbr1;
    private String arLinedlSealNbr2;
    private String arLinedlSealNbr3;
    private String arLinedlSealNbr4;
    private String arLinedlCommodityId;
    private String arLinedlConsigneeBzuId;
    private String arLinedlAgent1Id;
    private String arLinedlAgent2Id;
    private Date arLinedlCreated;
    private String arLinedlCreator;
    private Date arLinedlChanged;
    private String arLinedlChanger;
    private String arLinedlUnitFlexString01;
    private String arLinedlUnitFlexString02;
    private String arLinedlUnitFlexString03;
    private String arLinedlUnitFlexString04;
    private String arLinedlUnitFlexString05;
    private String arLinedlUnitFlexString06;
    private String arLinedlUnitFlexString07;
    private String arLinedlUnitFlexString08;
    private String arLinedlUnitFlexString09;
    private String arLinedlUnitFlexString10;
    private String arLinedlUnitFlexString11;
    private String arLinedlUnitFlexString12;
    private String arLinedlUnitFlexString13;
    private String arLinedlUnitFlexString14;
    private String arLinedlUnitFlexString15;
    private String arLinedlUfvFlexString01;
    private String arLinedlUfvFlexString02;
    private String arLinedlUfvFlexString03;
    private String arLinedlUfvFlexString04;
    private String arLinedlUfvFlexString05;
    private String arLinedlUfvFlexString06;
    private String arLinedlUfvFlexString07;
    private String arLinedlUfvFlexString08;
    private String arLinedlUfvFlexString09;
    private String arLinedlUfvFlexString10;
    private Date arLinedlUfvFlexDate01;
    private Date arLinedlUfvFlexDate02;
    private Date arLinedlUfvFlexDate03;
    private Date arLinedlUfvFlexDate04;
    private Date arLinedlUfvFlexDate05;
    private Date arLinedlUfvFlexDate06;
    private Date arLinedlUfvFlexDate07;
    private Date arLinedlUfvFlexDate08;
    /**
     * Complex and ArchiveHazards are the only fields that hold objects other than Strings,
     * numbers, Dates or enums.
     */
    private Complex arLinedlComplex;
    private ArchiveHazards arLinedlArchiveHazards;

}
