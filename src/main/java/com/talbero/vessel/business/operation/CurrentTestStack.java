/*
 * Holds one stack's slot name, logical row and column, and tcg and lcg strings. Identity, hashing
 * and ordering use only the slot name, which is stored upper-cased.
 */
package com.talbero.vessel.business.operation;

public class CurrentTestStack implements Comparable<CurrentTestStack>{
	private  String slotName;
	private  String logicalRow;
	private  String logicalColumn;
	private  String tcg;
	private  String lcg;

	/**
	 * Only the public constructor is reachable from outside, and it rejects a null or empty slot
	 * name.
	 */
	private CurrentTestStack() {
		//default constructor of the class
	}
	public String getLogicalColumn() {
		return logicalColumn;
	}
	public void updateLogicalColumn(String inColumn) {
		this.logicalColumn = inColumn;
	}

	public String getSlotName() {
		return slotName;
	}
	/**
	 * Upper-casing makes names that differ only in case equal and sort together.
	 */
	public void updateName(String name) {
		if (null == name || name.isEmpty()){
			throw new IllegalArgumentException("Slot name can not be null nor empty");
		}
		this.slotName = name.toUpperCase();
	}

	public String getLogicalRow() {
		return logicalRow;
	}

	public void updateRow(String logicalRow) {
		this.logicalRow = logicalRow;
	}

	public String getTcg() {
		return tcg;
	}

	/**
	 * This sets tcg, normalised the same way as lcg.
	 */
	public void updateTag(String inTcg) {
		this.tcg = getAppropriateValue(inTcg);
	}

	public String getLcg() {
		return lcg;
	}

	public void updateLcg(String lcg) {
		this.lcg = getAppropriateValue(lcg);
	}

	/**
	 * The value is parsed as a float. If parsing fails, including on null, the result is "1". If
	 * the magnitude equals Integer.MAX_VALUE as a float, the original text is kept; otherwise the
	 * float's string form is used, so "3" becomes "3.0".
	 */
	private static String getAppropriateValue(String inValue){
		String value = "1";
		try{
			float fValue = Float.parseFloat(inValue);
			if (Math.abs(fValue) == Integer.MAX_VALUE){
				value = inValue;
			} else {
				value = String.valueOf(fValue);
			}
		}
		catch(Exception ex){
		}
		return value;
	}

	/**
	 * Hashing only the slot name keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((slotName == null) ? 0 : slotName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		CurrentTestStack other = (CurrentTestStack)obj;
		if (slotName == null) {
			if (other.slotName != null) return false;
		} else if (!slotName.equals(other.slotName)) return false;
		return true;
	}

	@Override
	public String toString() {
		return "CurrentTestStack [slotName=" + slotName + ", logicalRow=" + logicalRow + ", logicalColumn=" + logicalColumn
			+ ", inTcg=" + tcg + ", lcg=" + lcg + "]";
	}

	/**
	 * Unlike updateTag and updateLcg, this constructor stores tcg and lcg as given, without
	 * normalising them.
	 */
	public CurrentTestStack(String slotName, String logicalRow, String logicalColumn, String tcg, String lcg) {
		super();
		if (null == slotName || (slotName != null && slotName.isEmpty())){
			throw new IllegalArgumentException("Slot name can not be null nor empty");
		}
		this.slotName = slotName.toUpperCase();
		this.logicalRow =logicalRow;
		this.logicalColumn = logicalColumn;
		this.tcg = tcg;
		this.lcg = lcg;
	}

	/**
	 * Orders stacks by slot name, consistent with equals.
	 */
	@Override
	public int compareTo(CurrentTestStack inObj) {
		CurrentTestStack other = inObj;
		return slotName.compareTo(other.slotName);
	}

}
