/*
 * Abstract persistent record that stores, side by side, values taken from a unit and values taken
 * from a line for the same attributes, plus links to a load list, a unit facility visit and a
 * complex. Identity rests on the gkey alone: getPrimaryKey, equals and hashCode all read it, and
 * two records with the same non-null gkey compare equal. Every field has a public getter and a
 * protected setter, so state is written only from subclasses or this package. There is no logic
 * beyond storage and identity.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

/**
 * Abstract with no constructor of its own, so only subclasses are instantiated; the serial warning
 * is suppressed because no serialVersionUID is declared, leaving the default computed one in
 * effect for serialization.
 */
@SuppressWarnings("serial")
public abstract class LoadListDiscrepancyHbr extends HibernatingEntity implements java.io.Serializable {

	/**
	 * Surrogate key that drives getPrimaryKey, equals and hashCode; it stays null until set
	 * through setLoaddiscGkey, and while null each instance is equal only to itself.
	 */
	private Long                _loaddiscGkey;
	private String              _loaddiscUnitId;
	private String              _loaddiscFieldId;
	/**
	 * From here most attributes come in pairs, a Unit-prefixed value and a Line-prefixed value of
	 * the same type, e.g. _loaddiscUnitCategory beside _loaddiscLineCategory; a record can hold
	 * any mix of filled and null pairs since no setter checks its argument.
	 */
	private UnitCategoryEnum    _loaddiscUnitCategory;
	private UnitCategoryEnum    _loaddiscLineCategory;
	private FreightKindEnum     _loaddiscUnitFreightKind;
	private FreightKindEnum     _loaddiscLineFreightKind;
	/**
	 * Weights and temperatures are boxed Double and the out-of-gauge extents boxed Long, so null
	 * stands for no value, distinct from 0 or 0.0; code that unboxes these must handle null.
	 */
	private Double              _loaddiscUnitGrossWtKg;
	private Double              _loaddiscLineGrossWtKg;
	private Long                _loaddiscUnitOogBackCm;
	private Long                _loaddiscLineOogBackCm;
	private Long                _loaddiscUnitOogFrontCm;
	private Long                _loaddiscLineOogFrontCm;
	private Long                _loaddiscUnitOogTopCm;
	private Long                _loaddiscLineOogTopCm;
	private Long                _loaddiscUnitOogRightCm;
	private Long                _loaddiscLineOogRightCm;
	private Long                _loaddiscUnitOogLeftCm;
	private Long                _loaddiscLineOogLeftCm;
	private Double              _loaddiscUnitTempReqdC;
	private Double              _loaddiscLineTempReqdC;
	/**
	 * Booking numbers and destinations are kept as String, unlike the port fields below which hold
	 * RoutingPoint entities.
	 */
	private String              _loaddiscUnitBookingNbr;
	private String              _loaddiscLineBookingNbr;
	private Double              _loaddiscUnitVgmWeight;
	private Double              _loaddiscLineVgmWeight;
	private String              _loaddiscUnitDestination;
	private String              _loaddiscLineDestination;
	/**
	 * Parent load list and the unit facility visit this record relates to; together with
	 * _loaddiscComplex these are the only entity references not split into Unit and Line variants.
	 */
	private LineLoadList        _loaddiscLoadList;
	private UnitFacilityVisit   _loaddiscUfv;
	private Complex             _loaddiscComplex;
	/**
	 * Operator pair whose names differ between sides: the unit side holds a line operator and the
	 * line side a container operator, both as ScopedBizUnit.
	 */
	private ScopedBizUnit       _loaddiscUnitLineOp;
	private ScopedBizUnit       _loaddiscLineCtrOp;
	private RoutingPoint        _loaddiscUnitPol;
	private RoutingPoint        _loaddiscLinePol;
	private RoutingPoint        _loaddiscUnitPod;
	private RoutingPoint        _loaddiscLinePod;
	private Commodity           _loaddiscUnitCommodity;
	private Commodity           _loaddiscLineCommodity;
	/**
	 * Declared in Line-then-Unit order, the reverse of the other pairs; the order has no effect on
	 * behaviour here.
	 */
	private HazardItem          _loaddiscLineHazardItem;
	private HazardItem          _loaddiscUnitHazardItem;
	private EquipType           _loaddiscUnitEqType;
	private EquipType           _loaddiscLineEqType;
	/**
	 * Visit pair with differing names: the unit side is an outbound visit and the line side a
	 * vessel visit, both CarrierVisit.
	 */
	private CarrierVisit        _loaddiscUnitObVisit;
	private CarrierVisit        _loaddiscLineVesselVisit;

	/**
	 * Returns the gkey itself, so the key is null for a record whose gkey has not been set.
	 */
	public Serializable getPrimaryKey() {
		return getLoaddiscGkey();
	}

	/**
	 * Equality by gkey rather than field content, so two records holding different values but the
	 * same gkey are equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// A null gkey makes the record unequal to everything except itself, which the identity
		// check above already covered; e.g. two new records with all fields equal still compare
		// false.
		Object id = getLoaddiscGkey();
		if (id == null) {
			return false;
		}

		// Uses instanceof rather than getClass, so instances of two different subclasses with the
		// same gkey compare equal; a null argument also fails here.
		if (!(other instanceof LoadListDiscrepancyHbr)) {
			return false;
		}
		LoadListDiscrepancyHbr that = (LoadListDiscrepancyHbr)other;
		return id.equals(that.getLoaddiscGkey());

	}

	/**
	 * Consistent with equals: the same gkey gives the same hash. While the gkey is null the
	 * identity hash is used, so the value changes when the gkey is first set, and an instance
	 * stored in a hash-based collection before that is looked up under a different hash
	 * afterwards.
	 */
	public int hashCode() {
		Object id = getLoaddiscGkey();
		return (id == null ? System.identityHashCode(this) : id.hashCode());
	}

	public Long getLoaddiscGkey() {
		return _loaddiscGkey;
	}

	/**
	 * Protected like every setter here, so the key is assigned from subclasses or this package,
	 * not by outside callers.
	 */
	protected void setLoaddiscGkey(Long inLoaddiscGkey) {
		_loaddiscGkey = inLoaddiscGkey;
	}
	public String getLoaddiscUnitId() {
		return _loaddiscUnitId;
	}

	protected void setLoaddiscUnitId(String inLoaddiscUnitId) {
		_loaddiscUnitId = inLoaddiscUnitId;
	}
	public String getLoaddiscFieldId() {
		return _loaddiscFieldId;
	}

	protected void setLoaddiscFieldId(String inLoaddiscFieldId) {
		_loaddiscFieldId = inLoaddiscFieldId;
	}
	public UnitCategoryEnum getLoaddiscUnitCategory() {
		return _loaddiscUnitCategory;
	}

	protected void setLoaddiscUnitCategory(UnitCategoryEnum inLoaddiscUnitCategory) {
		_loaddiscUnitCategory = inLoaddiscUnitCategory;
	}
	public UnitCategoryEnum getLoaddiscLineCategory() {
		return _loaddiscLineCategory;
	}

	protected void setLoaddiscLineCategory(UnitCategoryEnum inLoaddiscLineCategory) {
		_loaddiscLineCategory = inLoaddiscLineCategory;
	}
	public FreightKindEnum getLoaddiscUnitFreightKind() {
		return _loaddiscUnitFreightKind;
	}

	protected void setLoaddiscUnitFreightKind(FreightKindEnum inLoaddiscUnitFreightKind) {
		_loaddiscUnitFreightKind = inLoaddiscUnitFreightKind;
	}
	public FreightKindEnum getLoaddiscLineFreightKind() {
		return _loaddiscLineFreightKind;
	}

	protected void setLoaddiscLineFreightKind(FreightKindEnum inLoaddiscLineFreightKind) {
		_loaddiscLineFreightKind = inLoaddiscLineFreightKind;
	}
	public Double getLoaddiscUnitGrossWtKg() {
		return _loaddiscUnitGrossWtKg;
	}

	protected void setLoaddiscUnitGrossWtKg(Double inLoaddiscUnitGrossWtKg) {
		_loaddiscUnitGrossWtKg = inLoaddiscUnitGrossWtKg;
	}
	public Double getLoaddiscLineGrossWtKg() {
		return _loaddiscLineGrossWtKg;
	}

	protected void setLoaddiscLineGrossWtKg(Double inLoaddiscLineGrossWtKg) {
		_loaddiscLineGrossWtKg = inLoaddiscLineGrossWtKg;
	}
	public Long getLoaddiscUnitOogBackCm() {
		return _loaddiscUnitOogBackCm;
	}

	protected void setLoaddiscUnitOogBackCm(Long inLoaddiscUnitOogBackCm) {
		_loaddiscUnitOogBackCm = inLoaddiscUnitOogBackCm;
	}
	public Long getLoaddiscLineOogBackCm() {
		return _loaddiscLineOogBackCm;
	}

	protected void setLoaddiscLineOogBackCm(Long inLoaddiscLineOogBackCm) {
		_loaddiscLineOogBackCm = inLoaddiscLineOogBackCm;
	}
	public Long getLoaddiscUnitOogFrontCm() {
		return _loaddiscUnitOogFrontCm;
	}

	protected void setLoaddiscUnitOogFrontCm(Long inLoaddiscUnitOogFrontCm) {
		_loaddiscUnitOogFrontCm = inLoaddiscUnitOogFrontCm;
	}
	public Long getLoaddiscLineOogFrontCm() {
		return _loaddiscLineOogFrontCm;
	}

	protected void setLoaddiscLineOogFrontCm(Long inLoaddiscLineOogFrontCm) {
		_loaddiscLineOogFrontCm = inLoaddiscLineOogFrontCm;
	}
	public Long getLoaddiscUnitOogTopCm() {
		return _loaddiscUnitOogTopCm;
	}

	protected void setLoaddiscUnitOogTopCm(Long inLoaddiscUnitOogTopCm) {
		_loaddiscUnitOogTopCm = inLoaddiscUnitOogTopCm;
	}
	public Long getLoaddiscLineOogTopCm() {
		return _loaddiscLineOogTopCm;
	}

	protected void setLoaddiscLineOogTopCm(Long inLoaddiscLineOogTopCm) {
		_loaddiscLineOogTopCm = inLoaddiscLineOogTopCm;
	}
	public Long getLoaddiscUnitOogRightCm() {
		return _loaddiscUnitOogRightCm;
	}

	protected void setLoaddiscUnitOogRightCm(Long inLoaddiscUnitOogRightCm) {
		_loaddiscUnitOogRightCm = inLoaddiscUnitOogRightCm;
	}
	public Long getLoaddiscLineOogRightCm() {
		return _loaddiscLineOogRightCm;
	}

	protected void setLoaddiscLineOogRightCm(Long inLoaddiscLineOogRightCm) {
		_loaddiscLineOogRightCm = inLoaddiscLineOogRightCm;
	}
	public Long getLoaddiscUnitOogLeftCm() {
		return _loaddiscUnitOogLeftCm;
	}

	protected void setLoaddiscUnitOogLeftCm(Long inLoaddiscUnitOogLeftCm) {
		_loaddiscUnitOogLeftCm = inLoaddiscUnitOogLeftCm;
	}
	public Long getLoaddiscLineOogLeftCm() {
		return _loaddiscLineOogLeftCm;
	}

	protected void setLoaddiscLineOogLeftCm(Long inLoaddiscLineOogLeftCm) {
		_loaddiscLineOogLeftCm = inLoaddiscLineOogLeftCm;
	}
	public Double getLoaddiscUnitTempReqdC() {
		return _loaddiscUnitTempReqdC;
	}

	protected void setLoaddiscUnitTempReqdC(Double inLoaddiscUnitTempReqdC) {
		_loaddiscUnitTempReqdC = inLoaddiscUnitTempReqdC;
	}
	public Double getLoaddiscLineTempReqdC() {
		return _loaddiscLineTempReqdC;
	}

	protected void setLoaddiscLineTempReqdC(Double inLoaddiscLineTempReqdC) {
		_loaddiscLineTempReqdC = inLoaddiscLineTempReqdC;
	}
	public String getLoaddiscUnitBookingNbr() {
		return _loaddiscUnitBookingNbr;
	}

	protected void setLoaddiscUnitBookingNbr(String inLoaddiscUnitBookingNbr) {
		_loaddiscUnitBookingNbr = inLoaddiscUnitBookingNbr;
	}
	public String getLoaddiscLineBookingNbr() {
		return _loaddiscLineBookingNbr;
	}

	protected void setLoaddiscLineBookingNbr(String inLoaddiscLineBookingNbr) {
		_loaddiscLineBookingNbr = inLoaddiscLineBookingNbr;
	}
	public Double getLoaddiscUnitVgmWeight() {
		return _loaddiscUnitVgmWeight;
	}

	protected void setLoaddiscUnitVgmWeight(Double inLoaddiscUnitVgmWeight) {
		_loaddiscUnitVgmWeight = inLoaddiscUnitVgmWeight;
	}
	public Double getLoaddiscLineVgmWeight() {
		return _loaddiscLineVgmWeight;
	}

	protected void setLoaddiscLineVgmWeight(Double inLoaddiscLineVgmWeight) {
		_loaddiscLineVgmWeight = inLoaddiscLineVgmWeight;
	}
	public String getLoaddiscUnitDestination() {
		return _loaddiscUnitDestination;
	}

	protected void setLoaddiscUnitDestination(String inLoaddiscUnitDestination) {
		_loaddiscUnitDestination = inLoaddiscUnitDestination;
	}
	public String getLoaddiscLineDestination() {
		return _loaddiscLineDestination;
	}

	protected void setLoaddiscLineDestination(String inLoaddiscLineDestination) {
		_loaddiscLineDestination = inLoaddiscLineDestination;
	}
	public LineLoadList getLoaddiscLoadList() {
		return _loaddiscLoadList;
	}

	/**
	 * Only assigns this field; nothing here updates the LineLoadList side of the link.
	 */
	protected void setLoaddiscLoadList(LineLoadList inLoaddiscLoadList) {
		_loaddiscLoadList = inLoaddiscLoadList;
	}
	public UnitFacilityVisit getLoaddiscUfv() {
		return _loaddiscUfv;
	}

	protected void setLoaddiscUfv(UnitFacilityVisit inLoaddiscUfv) {
		_loaddiscUfv = inLoaddiscUfv;
	}
	public Complex getLoaddiscComplex() {
		return _loaddiscComplex;
	}

	protected void setLoaddiscComplex(Complex inLoaddiscComplex) {
		_loaddiscComplex = inLoaddiscComplex;
	}
	public ScopedBizUnit getLoaddiscUnitLineOp() {
		return _loaddiscUnitLineOp;
	}

	protected void setLoaddiscUnitLineOp(ScopedBizUnit inLoaddiscUnitLineOp) {
		_loaddiscUnitLineOp = inLoaddiscUnitLineOp;
	}
	public ScopedBizUnit getLoaddiscLineCtrOp() {
		return _loaddiscLineCtrOp;
	}

	protected void setLoaddiscLineCtrOp(ScopedBizUnit inLoaddiscLineCtrOp) {
		_loaddiscLineCtrOp = inLoaddiscLineCtrOp;
	}
	public RoutingPoint getLoaddiscUnitPol() {
		return _loaddiscUnitPol;
	}

	protected void setLoaddiscUnitPol(RoutingPoint inLoaddiscUnitPol) {
		_loaddiscUnitPol = inLoaddiscUnitPol;
	}
	public RoutingPoint getLoaddiscLinePol() {
		return _loaddiscLinePol;
	}

	protected void setLoaddiscLinePol(RoutingPoint inLoaddiscLinePol) {
		_loaddiscLinePol = inLoaddiscLinePol;
	}
	public RoutingPoint getLoaddiscUnitPod() {
		return _loaddiscUnitPod;
	}

	protected void setLoaddiscUnitPod(RoutingPoint inLoaddiscUnitPod) {
		_loaddiscUnitPod = inLoaddiscUnitPod;
	}
	public RoutingPoint getLoaddiscLinePod() {
		return _loaddiscLinePod;
	}

	protected void setLoaddiscLinePod(RoutingPoint inLoaddiscLinePod) {
		_loaddiscLinePod = inLoaddiscLinePod;
	}
	public Commodity getLoaddiscUnitCommodity() {
		return _loaddiscUnitCommodity;
	}

	protected void setLoaddiscUnitCommodity(Commodity inLoaddiscUnitCommodity) {
		_loaddiscUnitCommodity = inLoaddiscUnitCommodity;
	}
	public Commodity getLoaddiscLineCommodity() {
		return _loaddiscLineCommodity;
	}

	protected void setLoaddiscLineCommodity(Commodity inLoaddiscLineCommodity) {
		_loaddiscLineCommodity = inLoaddiscLineCommodity;
	}
	/**
	 * Hazard accessors follow the Line-then-Unit field order; each returns its own side only.
	 */
	public HazardItem getLoaddiscLineHazardItem() {
		return _loaddiscLineHazardItem;
	}

	protected void setLoaddiscLineHazardItem(HazardItem inLoaddiscLineHazardItem) {
		_loaddiscLineHazardItem = inLoaddiscLineHazardItem;
	}
	public HazardItem getLoaddiscUnitHazardItem() {
		return _loaddiscUnitHazardItem;
	}

	protected void setLoaddiscUnitHazardItem(HazardItem inLoaddiscUnitHazardItem) {
		_loaddiscUnitHazardItem = inLoaddiscUnitHazardItem;
	}
	public EquipType getLoaddiscUnitEqType() {
		return _loaddiscUnitEqType;
	}

	protected void setLoaddiscUnitEqType(EquipType inLoaddiscUnitEqType) {
		_loaddiscUnitEqType = inLoaddiscUnitEqType;
	}
	public EquipType getLoaddiscLineEqType() {
		return _loaddiscLineEqType;
	}

	protected void setLoaddiscLineEqType(EquipType inLoaddiscLineEqType) {
		_loaddiscLineEqType = inLoaddiscLineEqType;
	}
	public CarrierVisit getLoaddiscUnitObVisit() {
		return _loaddiscUnitObVisit;
	}

	protected void setLoaddiscUnitObVisit(CarrierVisit inLoaddiscUnitObVisit) {
		_loaddiscUnitObVisit = inLoaddiscUnitObVisit;
	}
	public CarrierVisit getLoaddiscLineVesselVisit() {
		return _loaddiscLineVesselVisit;
	}

	/**
	 * Like every setter in this class it assigns without validation, so passing null clears the
	 * value.
	 */
	protected void setLoaddiscLineVesselVisit(CarrierVisit inLoaddiscLineVesselVisit) {
		_loaddiscLineVesselVisit = inLoaddiscLineVesselVisit;
	}
}
