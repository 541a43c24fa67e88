/*
 * Holds one archived load-list entry as a flat, mutable set of nullable values plus links to a
 * Complex and an ArchiveHazards object, and gives it an identity built on the Long key alone.
 * getPrimaryKey, equals and hashCode all read that key, so they agree. With a key set, instances
 * with the same key are equal and hash alike, while an instance without one equals only itself and
 * hashes by identity. Every accessor pair just reads or assigns its field, with no validation,
 * conversion or defaulting.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.imdg.ArchiveHazards;

import java.io.Serializable;
import java.util.Date;

/**
 * Being abstract, any instance is of some subclass, which inherits the key-based identity below
 * unless it overrides it.
 */
public abstract class ArchiveLineLoadListHbr extends HibernatingEntity implements Serializable {

	/**
	 * Hands the persistence base the same key that equals and hashCode use; it is null until
	 * setArLinellGkey has been called with a value.
	 */
	@Override
	public Serializable getPrimaryKey()
	{
		return getArLinellGkey();
	}

	/**
	 * Overridden equals method
	 */
	public boolean equals(Object other)
	{
		// Checked first so an instance always equals itself, even while its key is still null and
		// the later checks would return false.
		if (this == other)
			return true;

		Object id = getArLinellGkey();
		// With no key there is nothing to compare, so an unsaved instance is unequal to every
		// other object; this matches hashCode falling back to the identity hash.
		if (id == null)
			return false;

		// instanceof also rejects a null argument and accepts any subclass, so two different
		// concrete subclasses carrying the same key compare equal.
		if (!(other instanceof ArchiveLineLoadListHbr))
			return false;

		ArchiveLineLoadListHbr that = (ArchiveLineLoadListHbr) other;
		// Only the key is compared, not the other fields: keys 42 and 42 give true even if every
		// other value differs, and 42 against a null key gives false because Long.equals(null) is
		// false.
		return (id.equals(that.getArLinellGkey()));
	}

	/**
	 * Overridden hashCode method
	 */
	public int hashCode()
	{
		Object id = getArLinellGkey();
		// Hashes the key when present so equal objects share a hash; for example key 42L hashes to
		// 42. Setting or changing the key after the object is in a HashSet or HashMap changes this
		// value, so assign the key before adding it to such a collection.
		return (id == null ? System.identityHashCode(this) : id.hashCode());
	}


	/**
	 * Single source of identity: getPrimaryKey, equals and hashCode all read it, and a null here
	 * switches them to identity-based behaviour.
	 */
	private Long				arLinellGkey;          // primary key for the table

	/**
	 * Nothing in this class sets it, so it stays null unless a caller assigns it.
	 */
	private Date				arLinellArchiveDate;
	/**
	 * Kept separate from arLinellGkey and never consulted by equals or hashCode, so two entries
	 * with the same value here are still distinct.
	 */
	private Long				arLinellOriginalGkey;
	/**
	 * Nullable enum reference; no default action code is applied.
	 */
	private EdiActionCodeEnum   arLinellActionCode;

	/**
	 *
	 * Member variable for Advance loading list.
	 */
	private String				arLinellSenderId;
	/**
	 * The String identifier fields in this block are plain nullable values with no format, length
	 * or case checks in this class.
	 */
	private String				arLinellLineOperatorId;
	private String              arLinellVesselVisitId;
	/**
	 * Held alongside the string visit id; nothing here keeps the two consistent, so a caller that
	 * sets one must set the other itself.
	 */
	private Long               arLinellVesselVisitGkey;
	private String              arLinellCtrId;
	private String              arLinellCtrEquipTypeId;
	/**
	 * Both enum fields may be null; no default category or freight kind is substituted.
	 */
	private UnitCategoryEnum    arLinellCtrCategory;
	private FreightKindEnum     arLinellCtrFreightKind;
	private String              arLinellCtrOperatorId;
	private String              arLinellSpecialStowId;

	/**
	 * Order number and the two port ids are independent strings; no link between them is checked.
	 */
	private String              arLinellOrderNbr;
	private String              arLinellPOLId;
	private String              arLinellPODId;

	/**
	 * Boxed Double so an absent weight stays null instead of becoming 0.0; no unit conversion or
	 * range check happens in the accessors.
	 */
	private Double              arLinellCtrGrossWeightKg;
	/**
	 * Separate from the gross weight above; the two are never compared or derived from each other
	 * here.
	 */
	private Double              arLinellCtrWtKgVerfiedGross;
	private String              arLinellVgmEntity;
	/**
	 * The three temperature values are stored independently, so the accessors accept, for example,
	 * a min of 5.0 with a max of -2.0.
	 */
	private Double              arLinellTempRequiredC;
	private Double              arLinellTempLimitMinC;
	private Double              arLinellTempLimitMaxC;
	/**
	 * Five independent nullable Long values, one per named side; null and zero stay distinct, and
	 * no sign check is made.
	 */
	private Long               arLinellOogBackCm;
	private Long               arLinellOogFrontCm;
	private Long               arLinellOogLeftCm;
	private Long               arLinellOogRightCm;
	private Long               arLinellOogTopCm;
	/**
	 * Four seal slots filled independently; nothing compacts them, so slot 3 may hold a value
	 * while slot 1 is null.
	 */
	private String 				arLinellSealNbr1;
	private String 				arLinellSealNbr2;
	private String 				arLinellSealNbr3;
	private String 				arLinellSealNbr4;

	private String 				arLinellCommodityId;
	private String 				arLinellConsigneeBzuId;
	private String              arLinellDestination;

	/**
	 * Member variable for audit fields
	 */
	private Date				arLinellCreated;
	private String				arLinellCreator;
	private Date				arLinellChanged;
	private String				arLinellChanger;

	/**
	 * Fifteen separate unit flex strings, each with its own getter and setter; there is no indexed
	 * access, so adding a slot means a new field plus an accessor pair.
	 */
	private String arLinellUnitFlexString01;
	private String arLinellUnitFlexString02;
	private String arLinellUnitFlexString03;
	private String arLinellUnitFlexString04;
	private String arLinellUnitFlexString05;
	private String arLinellUnitFlexString06;
	private String arLinellUnitFlexString07;
	private String arLinellUnitFlexString08;
	private String arLinellUnitFlexString09;
	private String arLinellUnitFlexString10;
	private String arLinellUnitFlexString11;
	private String arLinellUnitFlexString12;
	private String arLinellUnitFlexString13;
	private String arLinellUnitFlexString14;
	private String arLinellUnitFlexString15;

	/**
	 * Ten ufv flex strings followed by eight ufv flex dates, again one field and one accessor pair
	 * per slot.
	 */
	private String arLinellUfvFlexString01;
	private String arLinellUfvFlexString02;
	private String arLinellUfvFlexString03;
	private String arLinellUfvFlexString04;
	private String arLinellUfvFlexString05;
	private String arLinellUfvFlexString06;
	private String arLinellUfvFlexString07;
	private String arLinellUfvFlexString08;
	private String arLinellUfvFlexString09;
	private String arLinellUfvFlexString10;
	private Date   arLinellUfvFlexDate01;
	private Date   arLinellUfvFlexDate02;
	private Date   arLinellUfvFlexDate03;
	private Date   arLinellUfvFlexDate04;
	private Date   arLinellUfvFlexDate05;
	private Date   arLinellUfvFlexDate06;
	private Date   arLinellUfvFlexDate07;
	private Date   arLinellUfvFlexDate08;

	/**
	 * Object references rather than key values; the setters store the given reference itself.
	 */
	private Complex arLinellComplex;
	/**
	 * Setting this to null just clears the link; no cascade or cleanup runs in this class.
	 */
	private ArchiveHazards arLinellArchiveHazards;

	/**
	 * Returns key for this object
	 */
	public Long getArLinellGkey() {
		// Returns the stored key unchanged, including null before one is assigned.
		return arLinellGkey;
	}

	public void setArLinellGkey(Long arLinellGkey) {
		// Replacing the key changes what equals and hashCode report for this instance.
		this.arLinellGkey = arLinellGkey;
	}

	public Date getArLinellArchiveDate() {
		// Returns the same Date object held in the field, so changes a caller makes to it alter
		// this entity's value.
		return arLinellArchiveDate;
	}

	public void setArLinellArchiveDate(Date arLinellArchiveDate) {
		// Keeps the caller's Date reference; later mutation of that Date by the caller shows up
		// here.
		this.arLinellArchiveDate = arLinellArchiveDate;
	}

	public Long getArLinellOriginalGkey() {
		return arLinellOriginalGkey;
	}

	public void setArLinellOriginalGkey(Long arLinellOriginalGkey) {
		this.arLinellOriginalGkey = arLinellOriginalGkey;
	}

	public EdiActionCodeEnum getArLinellActionCode() {
		return arLinellActionCode;
	}

	public void setArLinellActionCode(EdiActionCodeEnum arLinellActionCode) {
		// Accepts null, which clears the recorded action code.
		this.arLinellActionCode = arLinellActionCode;
	}

	/**
	 * Getter for the SenderId member variable. Accessor for SenderId
	 *
	 * @return SenderId of the archived load list entry
	 */

	public String getArLinellSenderId() {
		return arLinellSenderId;
	}

	/**
	 * Setter for the arLinellSenderId member variable. Mutator for arLinellSenderId
	 *
	 * @param arLinellSenderId :- SenderId of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellSenderId(String arLinellSenderId) {
		this.arLinellSenderId = arLinellSenderId;
	}
	/**
	 * Getter for the arLinellLineOperatorId member variable. Accessor for arLinellLineOperatorId
	 *
	 * @return arLinellLineOperatorId of the archived load list entry
	 */

	public String getArLinellLineOperatorId() {
		return arLinellLineOperatorId;
	}

	/**
	 * Setter for the arLinellLineOperatorId member variable. Mutator for arLinellLineOperatorId
	 *
	 * @param arLinellLineOperatorId :- arLinellLineOperatorId of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellLineOperatorId(String arLinellLineOperatorId) {
		this.arLinellLineOperatorId = arLinellLineOperatorId;
	}

	/**
	 * Getter for the arLinellVesselVisitId member variable. Accessor for arLinellVesselVisitId
	 *
	 * @return arLinellVesselVisitId of the archived load list entry
	 */

	public String getArLinellVesselVisitId() {
		return arLinellVesselVisitId;
	}

	/**
	 * Setter for the arLinellVesselVisitId member variable. Mutator for arLinellVesselVisitId
	 *
	 * @param arLinellVesselVisitId :- arLinellVesselVisitId of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellVesselVisitId(String arLinellVesselVisitId) {
		this.arLinellVesselVisitId = arLinellVesselVisitId;
	}

	/**
	 * Getter for the arLinellVesselVisitGkey member variable. Accessor for arLinellVesselVisitGkey
	 *
	 * @return arLinellVesselVisitGkey of the archived load list entry
	 */

	public Long getArLinellVesselVisitGkey() {
		return arLinellVesselVisitGkey;
	}

	/**
	 * Setter for the arLinellVesselVisitGkey member variable. Mutator for arLinellVesselVisitGkey
	 *
	 * @param arLinellVesselVisitGkey :- arLinellVesselVisitGkey of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellVesselVisitGkey(Long arLinellVesselVisitGkey) {
		// Updating the gkey leaves arLinellVesselVisitId untouched.
		this.arLinellVesselVisitGkey = arLinellVesselVisitGkey;
	}
	/**
	 * Getter for the arLinellCtrId member variable. Accessor for arLinellCtrId
	 *
	 * @return arLinellCtrId of the archived load list entry
	 */

	public String getArLinellCtrId() {
		return arLinellCtrId;
	}

	/**
	 * Setter for the arLinellCtrId member variable. Mutator for arLinellCtrId
	 *
	 * @param arLinellCtrId :- arLinellCtrId of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellCtrId(String arLinellCtrId) {
		this.arLinellCtrId = arLinellCtrId;
	}

	/**
	 * Getter for the arLinellCtrEquipTypeId member variable. Accessor for arLinellCtrEquipTypeId
	 *
	 * @return arLinellCtrEquipTypeId of the archived load list entry
	 */

	public String getArLinellCtrEquipTypeId() {
		return arLinellCtrEquipTypeId;
	}

	/**
	 * Setter for the arLinellCtrEquipTypeId member variable. Mutator for arLinellCtrEquipTypeId
	 *
	 * @param arLinellCtrEquipTypeId :- arLinellCtrEquipTypeId of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellCtrEquipTypeId(String arLinellCtrEquipTypeId) {
		this.arLinellCtrEquipTypeId = arLinellCtrEquipTypeId;
	}

	public UnitCategoryEnum getArLinellCtrCategory() {
		return arLinellCtrCategory;
	}

	public void setArLinellCtrCategory(UnitCategoryEnum arLinellCtrCategory) {
		// Null is accepted and stored as is.
		this.arLinellCtrCategory = arLinellCtrCategory;
	}

	public FreightKindEnum getArLinellCtrFreightKind() {
		return arLinellCtrFreightKind;
	}

	public void setArLinellCtrFreightKind(FreightKindEnum arLinellCtrFreightKind) {
		// Null is accepted and stored as is.
		this.arLinellCtrFreightKind = arLinellCtrFreightKind;
	}

	public String getArLinellCtrOperatorId() {
		return arLinellCtrOperatorId;
	}

	public void setArLinellCtrOperatorId(String arLinellCtrOperatorId) {
		this.arLinellCtrOperatorId = arLinellCtrOperatorId;
	}

	public String getArLinellSpecialStowId() {
		return arLinellSpecialStowId;
	}

	public void setArLinellSpecialStowId(String arLinellSpecialStowId) {
		this.arLinellSpecialStowId = arLinellSpecialStowId;
	}

	public String getArLinellOrderNbr() {
		return arLinellOrderNbr;
	}

	public void setArLinellOrderNbr(String arLinellOrderNbr) {
		this.arLinellOrderNbr = arLinellOrderNbr;
	}

	public String getArLinellPOLId() {
		return arLinellPOLId;
	}

	public void setArLinellPOLId(String arLinellPOLId) {
		this.arLinellPOLId = arLinellPOLId;
	}

	public String getArLinellPODId() {
		return arLinellPODId;
	}

	public void setArLinellPODId(String arLinellPODId) {
		this.arLinellPODId = arLinellPODId;
	}

	public Double getArLinellCtrGrossWeightKg() {
		return arLinellCtrGrossWeightKg;
	}

	public void setArLinellCtrGrossWeightKg(Double arLinellCtrGrossWeightKg) {
		// Passing null clears the weight rather than zeroing it.
		this.arLinellCtrGrossWeightKg = arLinellCtrGrossWeightKg;
	}

	public Double getArLinellCtrWtKgVerfiedGross() {
		return arLinellCtrWtKgVerfiedGross;
	}

	public void setArLinellCtrWtKgVerfiedGross(Double arLinellCtrWtKgVerfiedGross) {
		// Independent of setArLinellCtrGrossWeightKg; setting one leaves the other unchanged.
		this.arLinellCtrWtKgVerfiedGross = arLinellCtrWtKgVerfiedGross;
	}

	public String getArLinellVgmEntity() {
		return arLinellVgmEntity;
	}

	public void setArLinellVgmEntity(String arLinellVgmEntity) {
		this.arLinellVgmEntity = arLinellVgmEntity;
	}

	public Double getArLinellTempRequiredC() {
		return arLinellTempRequiredC;
	}

	public void setArLinellTempRequiredC(Double arLinellTempRequiredC) {
		this.arLinellTempRequiredC = arLinellTempRequiredC;
	}

	public Double getArLinellTempLimitMinC() {
		return arLinellTempLimitMinC;
	}

	public void setArLinellTempLimitMinC(Double arLinellTempLimitMinC) {
		// No comparison with the max limit or the required temperature is made when storing.
		this.arLinellTempLimitMinC = arLinellTempLimitMinC;
	}

	public Double getArLinellTempLimitMaxC() {
		return arLinellTempLimitMaxC;
	}

	public void setArLinellTempLimitMaxC(Double arLinellTempLimitMaxC) {
		// No comparison with the min limit is made when storing.
		this.arLinellTempLimitMaxC = arLinellTempLimitMaxC;
	}

	public Long getArLinellOogBackCm() {
		return arLinellOogBackCm;
	}

	public void setArLinellOogBackCm(Long arLinellOogBackCm) {
		this.arLinellOogBackCm = arLinellOogBackCm;
	}

	public Long getArLinellOogFrontCm() {
		return arLinellOogFrontCm;
	}

	public void setArLinellOogFrontCm(Long arLinellOogFrontCm) {
		this.arLinellOogFrontCm = arLinellOogFrontCm;
	}

	public Long getArLinellOogLeftCm() {
		return arLinellOogLeftCm;
	}

	public void setArLinellOogLeftCm(Long arLinellOogLeftCm) {
		this.arLinellOogLeftCm = arLinellOogLeftCm;
	}

	public Long getArLinellOogRightCm() {
		return arLinellOogRightCm;
	}

	public void setArLinellOogRightCm(Long arLinellOogRightCm) {
		this.arLinellOogRightCm = arLinellOogRightCm;
	}

	public Long getArLinellOogTopCm() {
		return arLinellOogTopCm;
	}

	public void setArLinellOogTopCm(Long arLinellOogTopCm) {
		// Each side setter touches only its own field; the other four keep their values.
		this.arLinellOogTopCm = arLinellOogTopCm;
	}

	public String getArLinellSealNbr1() {
		return arLinellSealNbr1;
	}

	public void setArLinellSealNbr1(String arLinellSealNbr1) {
		// Each seal setter touches only its own slot.
		this.arLinellSealNbr1 = arLinellSealNbr1;
	}

	public String getArLinellSealNbr2() {
		return arLinellSealNbr2;
	}

	public void setArLinellSealNbr2(String arLinellSealNbr2) {
		this.arLinellSealNbr2 = arLinellSealNbr2;
	}

	public String getArLinellSealNbr3() {
		return arLinellSealNbr3;
	}

	public void setArLinellSealNbr3(String arLinellSealNbr3) {
		this.arLinellSealNbr3 = arLinellSealNbr3;
	}

	public String getArLinellSealNbr4() {
		return arLinellSealNbr4;
	}

	public void setArLinellSealNbr4(String arLinellSealNbr4) {
		this.arLinellSealNbr4 = arLinellSealNbr4;
	}

	public String getArLinellCommodityId() {
		return arLinellCommodityId;
	}

	public void setArLinellCommodityId(String arLinellCommodityId) {
		this.arLinellCommodityId = arLinellCommodityId;
	}

	public String getArLinellConsigneeBzuId() {
		return arLinellConsigneeBzuId;
	}

	public void setArLinellConsigneeBzuId(String arLinellConsigneeBzuId) {
		this.arLinellConsigneeBzuId = arLinellConsigneeBzuId;
	}

	public String getArLinellDestination() {
		return arLinellDestination;
	}

	public void setArLinellDestination(String arLinellDestination) {
		this.arLinellDestination = arLinellDestination;
	}

	/**
	 * Getter for the arLinellCreated member variable. Accessor for arLinellCreated
	 *
	 * @return arLinellCreated of the archived load list entry
	 */

	public Date getArLinellCreated() {
		return arLinellCreated;
	}

	/**
	 * Setter for the arLinellCreated member variable. Mutator for arLinellCreated
	 *
	 * @param arLinellCreated :- arLinellCreated of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellCreated(Date arLinellCreated) {
		// Keeps the caller's Date reference rather than a separate instance.
		this.arLinellCreated = arLinellCreated;
	}

	/**
	 * Getter for the arLinellCreator member variable. Accessor for arLinellCreator
	 *
	 * @return arLinellCreator of the archived load list entry
	 */

	public String getArLinellCreator() {
		return arLinellCreator;
	}

	/**
	 * Setter for the arLinellCreator member variable. Mutator for arLinellCreator
	 *
	 * @param arLinellCreator :- arLinellCreator of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellCreator(String arLinellCreator) {
		this.arLinellCreator = arLinellCreator;
	}

	/**
	 * Getter for the arLinellChanged member variable. Accessor for arLinellChanged
	 *
	 * @return arLinellChanged of the archived load list entry
	 */

	public Date getArLinellChanged() {
		return arLinellChanged;
	}

	/**
	 * Setter for the arLinellChanged member variable. Mutator for arLinellChanged
	 *
	 * @param arLinellChanged :- arLinellChanged of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellChanged(Date arLinellChanged) {
		// Keeps the caller's Date reference; nothing updates it automatically on later changes.
		this.arLinellChanged = arLinellChanged;
	}

	/**
	 * Getter for the arLinellChanger member variable. Accessor for arLinellChanger
	 *
	 * @return arLinellChanger of the archived load list entry
	 */

	public String getArLinellChanger() {
		return arLinellChanger;
	}

	/**
	 * Setter for the arLinellChanger member variable. Mutator for arLinellChanger
	 *
	 * @param arLinellChanger :- arLinellChanger of the archived load list entry
	 * @docgen method
	 */
	public void setArLinellChanger(String arLinellChanger) {
		this.arLinellChanger = arLinellChanger;
	}

	public String getArLinellUnitFlexString01() {
		return arLinellUnitFlexString01;
	}

	public void setArLinellUnitFlexString01(String arLinellUnitFlexString01) {
		// Only slot 01 is affected; the other unit flex strings keep their values.
		this.arLinellUnitFlexString01 = arLinellUnitFlexString01;
	}

	public String getArLinellUnitFlexString02() {
		return arLinellUnitFlexString02;
	}

	public void setArLinellUnitFlexString02(String arLinellUnitFlexString02) {
		this.arLinellUnitFlexString02 = arLinellUnitFlexString02;
	}

	public String getArLinellUnitFlexString03() {
		return arLinellUnitFlexString03;
	}

	public void setArLinellUnitFlexString03(String arLinellUnitFlexString03) {
		this.arLinellUnitFlexString03 = arLinellUnitFlexString03;
	}

	public String getArLinellUnitFlexString04() {
		return arLinellUnitFlexString04;
	}

	public void setArLinellUnitFlexString04(String arLinellUnitFlexString04) {
		this.arLinellUnitFlexString04 = arLinellUnitFlexString04;
	}

	public String getArLinellUnitFlexString05() {
		return arLinellUnitFlexString05;
	}

	public void setArLinellUnitFlexString05(String arLinellUnitFlexString05) {
		this.arLinellUnitFlexString05 = arLinellUnitFlexString05;
	}

	public String getArLinellUnitFlexString06() {
		return arLinellUnitFlexString06;
	}

	public void setArLinellUnitFlexString06(String arLinellUnitFlexString06) {
		this.arLinellUnitFlexString06 = arLinellUnitFlexString06;
	}

	public String getArLinellUnitFlexString07() {
		return arLinellUnitFlexString07;
	}

	public void setArLinellUnitFlexString07(String arLinellUnitFlexString07) {
		this.arLinellUnitFlexString07 = arLinellUnitFlexString07;
	}

	public String getArLinellUnitFlexString08() {
		return arLinellUnitFlexString08;
	}

	public void setArLinellUnitFlexString08(String arLinellUnitFlexString08) {
		this.arLinellUnitFlexString08 = arLinellUnitFlexString08;
	}

	public String getArLinellUnitFlexString09() {
		return arLinellUnitFlexString09;
	}

	public void setArLinellUnitFlexString09(String arLinellUnitFlexString09) {
		this.arLinellUnitFlexString09 = arLinellUnitFlexString09;
	}

	public String getArLinellUnitFlexString10() {
		return arLinellUnitFlexString10;
	}

	public void setArLinellUnitFlexString10(String arLinellUnitFlexString10) {
		this.arLinellUnitFlexString10 = arLinellUnitFlexString10;
	}

	public String getArLinellUnitFlexString11() {
		return arLinellUnitFlexString11;
	}

	public void setArLinellUnitFlexString11(String arLinellUnitFlexString11) {
		this.arLinellUnitFlexString11 = arLinellUnitFlexString11;
	}

	public String getArLinellUnitFlexString12() {
		return arLinellUnitFlexString12;
	}

	public void setArLinellUnitFlexString12(String arLinellUnitFlexString12) {
		this.arLinellUnitFlexString12 = arLinellUnitFlexString12;
	}

	public String getArLinellUnitFlexString13() {
		return arLinellUnitFlexString13;
	}

	public void setArLinellUnitFlexString13(String arLinellUnitFlexString13) {
		this.arLinellUnitFlexString13 = arLinellUnitFlexString13;
	}

	public String getArLinellUnitFlexString14() {
		return arLinellUnitFlexString14;
	}

	public void setArLinellUnitFlexString14(String arLinellUnitFlexString14) {
		this.arLinellUnitFlexString14 = arLinellUnitFlexString14;
	}

	public String getArLinellUnitFlexString15() {
		return arLinellUnitFlexString15;
	}

	public void setArLinellUnitFlexString15(String arLinellUnitFlexString15) {
		// Slot 15 is the last unit flex string; there is no slot 16.
		this.arLinellUnitFlexString15 = arLinellUnitFlexString15;
	}

	public String getArLinellUfvFlexString01() {
		return arLinellUfvFlexString01;
	}

	public void setArLinellUfvFlexString01(String arLinellUfvFlexString01) {
		// Only ufv slot 01 is affected; the unit flex strings are separate fields.
		this.arLinellUfvFlexString01 = arLinellUfvFlexString01;
	}

	public String getArLinellUfvFlexString02() {
		return arLinellUfvFlexString02;
	}

	public void setArLinellUfvFlexString02(String arLinellUfvFlexString02) {
		this.arLinellUfvFlexString02 = arLinellUfvFlexString02;
	}

	public String getArLinellUfvFlexString03() {
		return arLinellUfvFlexString03;
	}

	public void setArLinellUfvFlexString03(String arLinellUfvFlexString03) {
		this.arLinellUfvFlexString03 = arLinellUfvFlexString03;
	}

	public String getArLinellUfvFlexString04() {
		return arLinellUfvFlexString04;
	}

	public void setArLinellUfvFlexString04(String arLinellUfvFlexString04) {
		this.arLinellUfvFlexString04 = arLinellUfvFlexString04;
	}

	public String getArLinellUfvFlexString05() {
		return arLinellUfvFlexString05;
	}

	public void setArLinellUfvFlexString05(String arLinellUfvFlexString05) {
		this.arLinellUfvFlexString05 = arLinellUfvFlexString05;
	}

	public String getArLinellUfvFlexString06() {
		return arLinellUfvFlexString06;
	}

	public void setArLinellUfvFlexString06(String arLinellUfvFlexString06) {
		this.arLinellUfvFlexString06 = arLinellUfvFlexString06;
	}

	public String getArLinellUfvFlexString07() {
		return arLinellUfvFlexString07;
	}

	public void setArLinellUfvFlexString07(String arLinellUfvFlexString07) {
		this.arLinellUfvFlexString07 = arLinellUfvFlexString07;
	}

	public String getArLinellUfvFlexString08() {
		return arLinellUfvFlexString08;
	}

	public void setArLinellUfvFlexString08(String arLinellUfvFlexString08) {
		this.arLinellUfvFlexString08 = arLinellUfvFlexString08;
	}

	public String getArLinellUfvFlexString09() {
		return arLinellUfvFlexString09;
	}

	public void setArLinellUfvFlexString09(String arLinellUfvFlexString09) {
		this.arLinellUfvFlexString09 = arLinellUfvFlexString09;
	}

	public String getArLinellUfvFlexString10() {
		return arLinellUfvFlexString10;
	}

	public void setArLinellUfvFlexString10(String arLinellUfvFlexString10) {
		this.arLinellUfvFlexString10 = arLinellUfvFlexString10;
	}

	public Date getArLinellUfvFlexDate01() {
		return arLinellUfvFlexDate01;
	}

	public void setArLinellUfvFlexDate01(Date arLinellUfvFlexDate01) {
		// Keeps the caller's Date reference, like the other date setters.
		this.arLinellUfvFlexDate01 = arLinellUfvFlexDate01;
	}

	public Date getArLinellUfvFlexDate02() {
		return arLinellUfvFlexDate02;
	}

	public void setArLinellUfvFlexDate02(Date arLinellUfvFlexDate02) {
		this.arLinellUfvFlexDate02 = arLinellUfvFlexDate02;
	}

	public Date getArLinellUfvFlexDate03() {
		return arLinellUfvFlexDate03;
	}

	public void setArLinellUfvFlexDate03(Date arLinellUfvFlexDate03) {
		this.arLinellUfvFlexDate03 = arLinellUfvFlexDate03;
	}

	public Date getArLinellUfvFlexDate04() {
		return arLinellUfvFlexDate04;
	}

	public void setArLinellUfvFlexDate04(Date arLinellUfvFlexDate04) {
		this.arLinellUfvFlexDate04 = arLinellUfvFlexDate04;
	}

	public Date getArLinellUfvFlexDate05() {
		return arLinellUfvFlexDate05;
	}

	public void setArLinellUfvFlexDate05(Date arLinellUfvFlexDate05) {
		this.arLinellUfvFlexDate05 = arLinellUfvFlexDate05;
	}

	public Date getArLinellUfvFlexDate06() {
		return arLinellUfvFlexDate06;
	}

	public void setArLinellUfvFlexDate06(Date arLinellUfvFlexDate06) {
		this.arLinellUfvFlexDate06 = arLinellUfvFlexDate06;
	}

	public Date getArLinellUfvFlexDate07() {
		return arLinellUfvFlexDate07;
	}

	public void setArLinellUfvFlexDate07(Date arLinellUfvFlexDate07) {
		this.arLinellUfvFlexDate07 = arLinellUfvFlexDate07;
	}

	public Date getArLinellUfvFlexDate08() {
		return arLinellUfvFlexDate08;
	}

	public void setArLinellUfvFlexDate08(Date arLinellUfvFlexDate08) {
		// Slot 08 is the last ufv flex date.
		this.arLinellUfvFlexDate08 = arLinellUfvFlexDate08;
	}

	public Complex getArLinellComplex() {
		return arLinellComplex;
	}

	public void setArLinellComplex(Complex arLinellComplex) {
		// Stores the Complex reference directly; null is accepted and no lookup happens.
		this.arLinellComplex = arLinellComplex;
	}

	public ArchiveHazards getArLinellArchiveHazards() {
		return arLinellArchiveHazards;
	}

	public void setArLinellArchiveHazards(ArchiveHazards arLinellArchiveHazards) {
		// Replaces the ArchiveHazards reference as given; the previous object is not modified
		// here.
		this.arLinellArchiveHazards = arLinellArchiveHazards;
	}
}
