/*
 * Defines the persisted record of one vessel visit's statistics for one line, keyed by lstatGkey,
 * and the base for concrete subclasses. It links a VesselVisitDetails and a ScopedBizUnit and tags
 * the row with an equipment length and an identification type. The rest is Long values grouped as
 * Discharged, Loaded, Sob and Restow, each with an "Mts" companion. Every value has a public
 * getter and a protected setter, so only subclasses and code in this package can change a row.
 * Identity for equals and hashCode comes only from the key.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.LSEquipIdentificationTypeEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * Abstract, so rows are only ever instances of a concrete subclass, but equality and hashing are
 * fixed here for all of them.
 */
@SuppressWarnings("serial")
public abstract class VesselStatisticsByLineHbr extends HibernatingEntity implements Serializable {

	/**
	 * Hands lstatGkey to HibernatingEntity as the identifier; it is null while setLstatGkey has
	 * not yet been called.
	 */
	@Override
	public Serializable getPrimaryKey() {
		return getLstatGkey();
	}

	/**
	 * Two instances are equal only when they are the same object or share a non-null lstatGkey;
	 * the values, the visit and the line are never compared.
	 */
	@Override
	public boolean equals(Object other) {
		  if (this == other) {
			  return true;
		  }
		  // Without a key there is nothing to compare, so an unkeyed row equals only itself, even
		  // against another unkeyed row with identical values.
		  Object id = getLstatGkey();
		  if (id == null) {
			  return false;
		  }
		  // Also rejects null, and accepts any subclass instance, so two different subclasses
		  // holding the same key count as equal.
		  if (!(other instanceof VesselStatisticsByLineHbr)) {
			  return false;
		  }
		  VesselStatisticsByLineHbr that =
			   (VesselStatisticsByLineHbr) other;
		  return id.equals(that.getLstatGkey());
	}

	/**
	 * Keeps the equals contract: a keyed row hashes by its key, an unkeyed one by identity. A row
	 * put into a HashSet before its key is set therefore changes hash once the key arrives.
	 */
	@Override
	public int hashCode() {
		Object id = getLstatGkey();
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	
	/**
	 * Primary key; the only field that equals, hashCode and getPrimaryKey read.
	 */
	private Long lstatGkey;

	public Long getLstatGkey() {
		return this.lstatGkey;
	}
	protected void setLstatGkey(Long lstatGkey) {
		this.lstatGkey = lstatGkey;
	}

	/**
	 * One of the two enum tags on the row, alongside lstatEquipIdentificationType.
	 */
	private EquipNominalLengthEnum lstatEquipLength;

    public EquipNominalLengthEnum getLstatEquipLength() {
        return this.lstatEquipLength;
    }
	protected void setLstatEquipLength(EquipNominalLengthEnum lstatEquipLength) {
		this.lstatEquipLength = lstatEquipLength;
	}

	/**
	 * First of four Discharged values (Imports, Coastals, Transships, Others); each has a matching
	 * "Mts" field further down, and the Loaded group repeats the same four-by-two layout.
	 */
	private Long lstatDischargedImports;

	public Long getLstatDischargedImports() {
		return this.lstatDischargedImports;
	}
	protected void setLstatDischargedImports(Long lstatDischargedImports) {
		this.lstatDischargedImports = lstatDischargedImports;
	}

	private Long lstatDischargedCoastals;

	public Long getLstatDischargedCoastals() {
		return this.lstatDischargedCoastals;
	}
	protected void setLstatDischargedCoastals(Long lstatDischargedCoastals) {
		this.lstatDischargedCoastals = lstatDischargedCoastals;
	}

	private Long lstatDischargedTransships;

	public Long getLstatDischargedTransships() {
		return this.lstatDischargedTransships;
	}
	protected void setLstatDischargedTransships(Long lstatDischargedTransships) {
		this.lstatDischargedTransships = lstatDischargedTransships;
	}

	private Long lstatDischargedOthers;

	public Long getLstatDischargedOthers() {
		return this.lstatDischargedOthers;
	}
	protected void setLstatDischargedOthers(Long lstatDischargedOthers) {
		this.lstatDischargedOthers = lstatDischargedOthers;
	}

	/**
	 * The "Mts" companions follow the same order as the four plain Discharged values above, so
	 * each plain value has exactly one partner.
	 */
	private Long lstatDischargedImportMts;

	public Long getLstatDischargedImportMts() {
		return this.lstatDischargedImportMts;
	}
	protected void setLstatDischargedImportMts(Long lstatDischargedImportMts) {
		this.lstatDischargedImportMts = lstatDischargedImportMts;
	}

	private Long lstatDischargedCoastalMts;

	public Long getLstatDischargedCoastalMts() {
		return this.lstatDischargedCoastalMts;
	}
	protected void setLstatDischargedCoastalMts(Long lstatDischargedCoastalMts) {
		this.lstatDischargedCoastalMts = lstatDischargedCoastalMts;
	}

	private Long lstatDischargedTransshipMts;

	public Long getLstatDischargedTransshipMts() {
		return this.lstatDischargedTransshipMts;
	}
	protected void setLstatDischargedTransshipMts(Long lstatDischargedTransshipMts) {
		this.lstatDischargedTransshipMts = lstatDischargedTransshipMts;
	}

	private Long lstatDischargedOtherMts;

	public Long getLstatDischargedOtherMts() {
		return this.lstatDischargedOtherMts;
	}
	protected void setLstatDischargedOtherMts(Long lstatDischargedOtherMts) {
		this.lstatDischargedOtherMts = lstatDischargedOtherMts;
	}

	/**
	 * Loaded mirrors Discharged, except that the first category is Exports where Discharged has
	 * Imports.
	 */
	private Long lstatLoadedExports;

	public Long getLstatLoadedExports() {
		return this.lstatLoadedExports;
	}
	protected void setLstatLoadedExports(Long lstatLoadedExports) {
		this.lstatLoadedExports = lstatLoadedExports;
	}

	private Long lstatLoadedCoastals;

	public Long getLstatLoadedCoastals() {
		return this.lstatLoadedCoastals;
	}
	protected void setLstatLoadedCoastals(Long lstatLoadedCoastals) {
		this.lstatLoadedCoastals = lstatLoadedCoastals;
	}

	private Long lstatLoadedTransships;

	public Long getLstatLoadedTransships() {
		return this.lstatLoadedTransships;
	}
	protected void setLstatLoadedTransships(Long lstatLoadedTransships) {
		this.lstatLoadedTransships = lstatLoadedTransships;
	}

	private Long lstatLoadedOthers;

	public Long getLstatLoadedOthers() {
		return this.lstatLoadedOthers;
	}
	protected void setLstatLoadedOthers(Long lstatLoadedOthers) {
		this.lstatLoadedOthers = lstatLoadedOthers;
	}

	private Long lstatLoadedExportMts;

	public Long getLstatLoadedExportMts() {
		return this.lstatLoadedExportMts;
	}
	protected void setLstatLoadedExportMts(Long lstatLoadedExportMts) {
		this.lstatLoadedExportMts = lstatLoadedExportMts;
	}

	private Long lstatLoadedCoastalMts;

	public Long getLstatLoadedCoastalMts() {
		return this.lstatLoadedCoastalMts;
	}
	protected void setLstatLoadedCoastalMts(Long lstatLoadedCoastalMts) {
		this.lstatLoadedCoastalMts = lstatLoadedCoastalMts;
	}

	private Long lstatLoadedTransshipMts;

	public Long getLstatLoadedTransshipMts() {
		return this.lstatLoadedTransshipMts;
	}
	protected void setLstatLoadedTransshipMts(Long lstatLoadedTransshipMts) {
		this.lstatLoadedTransshipMts = lstatLoadedTransshipMts;
	}

	private Long lstatLoadedOtherMts;

	public Long getLstatLoadedOtherMts() {
		return this.lstatLoadedOtherMts;
	}
	protected void setLstatLoadedOtherMts(Long lstatLoadedOtherMts) {
		this.lstatLoadedOtherMts = lstatLoadedOtherMts;
	}

	/**
	 * Sob splits by Terminal, Line and Others rather than by the four categories used for
	 * Discharged and Loaded, with three "Mts" partners after them.
	 */
	private Long lstatSobTerminal;

	public Long getLstatSobTerminal() {
		return this.lstatSobTerminal;
	}
	protected void setLstatSobTerminal(Long lstatSobTerminal) {
		this.lstatSobTerminal = lstatSobTerminal;
	}

	private Long lstatSobLine;

	public Long getLstatSobLine() {
		return this.lstatSobLine;
	}
	protected void setLstatSobLine(Long lstatSobLine) {
		this.lstatSobLine = lstatSobLine;
	}

	private Long lstatSobOthers;

	public Long getLstatSobOthers() {
		return this.lstatSobOthers;
	}
	protected void setLstatSobOthers(Long lstatSobOthers) {
		this.lstatSobOthers = lstatSobOthers;
	}

	private Long lstatSobTerminalMts;

	public Long getLstatSobTerminalMts() {
		return this.lstatSobTerminalMts;
	}
	protected void setLstatSobTerminalMts(Long lstatSobTerminalMts) {
		this.lstatSobTerminalMts = lstatSobTerminalMts;
	}

	private Long lstatSobLineMts;

	public Long getLstatSobLineMts() {
		return this.lstatSobLineMts;
	}
	protected void setLstatSobLineMts(Long lstatSobLineMts) {
		this.lstatSobLineMts = lstatSobLineMts;
	}

	private Long lstatSobOtherMts;

	public Long getLstatSobOtherMts() {
		return this.lstatSobOtherMts;
	}
	protected void setLstatSobOtherMts(Long lstatSobOtherMts) {
		this.lstatSobOtherMts = lstatSobOtherMts;
	}

	/**
	 * Restow uses the same Terminal, Line and Others split as Sob, again followed by three "Mts"
	 * partners.
	 */
	private Long lstatRestowTerminal;

	public Long getLstatRestowTerminal() {
		return this.lstatRestowTerminal;
	}
	protected void setLstatRestowTerminal(Long lstatRestowTerminal) {
		this.lstatRestowTerminal = lstatRestowTerminal;
	}

	private Long lstatRestowLine;

	public Long getLstatRestowLine() {
		return this.lstatRestowLine;
	}
	protected void setLstatRestowLine(Long lstatRestowLine) {
		this.lstatRestowLine = lstatRestowLine;
	}

	private Long lstatRestowOthers;

	public Long getLstatRestowOthers() {
		return this.lstatRestowOthers;
	}
	protected void setLstatRestowOthers(Long lstatRestowOthers) {
		this.lstatRestowOthers = lstatRestowOthers;
	}

	private Long lstatRestowTerminalMts;

	public Long getLstatRestowTerminalMts() {
		return this.lstatRestowTerminalMts;
	}
	protected void setLstatRestowTerminalMts(Long lstatRestowTerminalMts) {
		this.lstatRestowTerminalMts = lstatRestowTerminalMts;
	}

	private Long lstatRestowLineMts;

	public Long getLstatRestowLineMts() {
		return this.lstatRestowLineMts;
	}
	protected void setLstatRestowLineMts(Long lstatRestowLineMts) {
		this.lstatRestowLineMts = lstatRestowLineMts;
	}

	private Long lstatRestowOtherMts;

	public Long getLstatRestowOtherMts() {
		return this.lstatRestowOtherMts;
	}
	protected void setLstatRestowOtherMts(Long lstatRestowOtherMts) {
		this.lstatRestowOtherMts = lstatRestowOtherMts;
	}

	/**
	 * Second enum tag of the row; nothing in this class ties it to lstatEquipLength.
	 */
	private LSEquipIdentificationTypeEnum lstatEquipIdentificationType;

    public LSEquipIdentificationTypeEnum getLstatEquipIdentificationType() {
        return this.lstatEquipIdentificationType;
    }
	protected void setLstatEquipIdentificationType(LSEquipIdentificationTypeEnum lstatEquipIdentificationType) {
		this.lstatEquipIdentificationType = lstatEquipIdentificationType;
	}

	/**
	 * The vessel visit this row belongs to; held as a reference, not as a key value.
	 */
	private VesselVisitDetails lstatVvd;
	public VesselVisitDetails getLstatVvd() {
		return this.lstatVvd;
	}
	protected void setLstatVvd(VesselVisitDetails lstatVvd) {
		this.lstatVvd = lstatVvd;
	}

	/**
	 * The line the values are counted for, held as a ScopedBizUnit reference.
	 */
	private ScopedBizUnit lstatLineBizu;
	public ScopedBizUnit getLstatLineBizu() {
		return this.lstatLineBizu;
	}
	protected void setLstatLineBizu(ScopedBizUnit lstatLineBizu) {
		this.lstatLineBizu = lstatLineBizu;
	}
}
