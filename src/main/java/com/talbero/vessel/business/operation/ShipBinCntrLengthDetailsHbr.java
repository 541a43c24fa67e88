/*
 * Holds the persistent container length values of one owning bin. For each of the 20, 40,
 * alternate 2 and alternate 3 lengths, it keeps an lcg value, a bottom container weight limit and
 * a stack weight limit, plus a lifecycle state and the owner bin. Identity follows the cldGkey
 * key: instances with a key compare equal by key, and keyless ones are equal only to themselves.
 * All setters are protected except the lifecycle setter, which is public.
 */
package com.talbero.vessel.business.operation;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.spatial.business.model.AbstractBin;

import java.io.Serializable;

/**
 * Entity to hold ISO length and lcg values. One instance per vessel bin.
 */
public abstract class ShipBinCntrLengthDetailsHbr extends HibernatingEntity implements Serializable {
		/**
		 * Stays null until the key is assigned, and both equals and hashCode depend on it.
		 */
		private Long           cldGkey;
		/**
		 * Each measure has four variants, and the name suffix gives the unit, Cm or Kg. Any of
		 * them may be null because the fields are boxed Doubles.
		 */
		private Double         cldLcg20Cm;
		private Double         cldLcg40Cm;
		private Double         cldLcgAlternate2Cm;
		private Double         cldLcgAlternate3Cm;
		private Double         cldBottomCntrWeightLimit20Kg;
		private Double         cldBottomCntrWeightLimit40Kg;
		private Double         cldBottomCntrWeightLimitAlternate2Kg;
		private Double         cldBottomCntrWeightLimitAlternate3Kg;
		private Double         cldStackWeightLimit20Kg;
		private Double         cldStackWeightLimit40Kg;
		private Double         cldStackWeightLimitAlternate2Kg;
		private Double         cldStackWeightLimitAlternate3Kg;
		private LifeCycleStateEnum cldLifeCycleState;
		/**
		 * Typed as the abstract bin so the owner can be any bin subtype; the query and copy code
		 * in the subclass reaches parent bins through it.
		 */
		private AbstractBin    cldOwnerBin;


	public Serializable getPrimaryKey() {
			return getCldGkey();
		}


		/**
		 * Example: records with cldGkey 7 and 7 are equal. Records with 7 and 8 are not, and
		 * neither is any record with a null key compared to another object.
		 */
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			Object id = getCldGkey();
			if (id == null) {
				return false;
			}
			if (!(other instanceof ShipBinCntrLengthDetailsHbr)) {
				return false;
			}
			ShipBinCntrLengthDetailsHbr that = (ShipBinCntrLengthDetailsHbr)other;
			return (id.equals(that.getCldGkey()));
		}


		public int hashCode() {
			Object id = getCldGkey();
			// The hash switches from the identity hash to the key hash once cldGkey is set, so a
			// record must not sit in a hash set or act as a map key across the moment its key is
			// assigned.
			return (id == null) ? System.identityHashCode(this) : id.hashCode();
		}


		public Long getCldGkey() {
			return cldGkey;
		}


		protected void setCldGkey(Long inCldGkey) {
			cldGkey = inCldGkey;
		}


		public Double getCldLcg20Cm() {
			return cldLcg20Cm;
		}


		protected void setCldLcg20Cm(Double inCldLcg20Cm) {
			cldLcg20Cm = inCldLcg20Cm;
		}


		public Double getCldLcg40Cm() {
			return cldLcg40Cm;
		}


		protected void setCldLcg40Cm(Double inCldLcg40Cm) {
			cldLcg40Cm = inCldLcg40Cm;
		}


		public Double getCldLcgAlternate2Cm() {
			return cldLcgAlternate2Cm;
		}


		protected void setCldLcgAlternate2Cm(Double inCldLcgAlternate2Cm) {
			cldLcgAlternate2Cm = inCldLcgAlternate2Cm;
		}


		public Double getCldLcgAlternate3Cm() {
			return cldLcgAlternate3Cm;
		}


		protected void setCldLcgAlternate3Cm(Double inCldLcgAlternate3Cm) {
			cldLcgAlternate3Cm = inCldLcgAlternate3Cm;
		}


		public Double getCldBottomCntrWeightLimit20Kg() {
			return cldBottomCntrWeightLimit20Kg;
		}


		protected void setCldBottomCntrWeightLimit20Kg(Double inCldBottomCntrWeightLimit20Kg) {
			cldBottomCntrWeightLimit20Kg = inCldBottomCntrWeightLimit20Kg;
		}


		public Double getCldBottomCntrWeightLimit40Kg() {
			return cldBottomCntrWeightLimit40Kg;
		}


		protected void setCldBottomCntrWeightLimit40Kg(Double inCldBottomCntrWeightLimit40Kg) {
			cldBottomCntrWeightLimit40Kg = inCldBottomCntrWeightLimit40Kg;
		}


		public Double getCldBottomCntrWeightLimitAlternate2Kg() {
			return cldBottomCntrWeightLimitAlternate2Kg;
		}


		protected void setCldBottomCntrWeightLimitAlternate2Kg(Double inCldBottomCntrWeightLimitAlternate2Kg) {
			cldBottomCntrWeightLimitAlternate2Kg = inCldBottomCntrWeightLimitAlternate2Kg;
		}


		public Double getCldBottomCntrWeightLimitAlternate3Kg() {
			return cldBottomCntrWeightLimitAlternate3Kg;
		}


		protected void setCldBottomCntrWeightLimitAlternate3Kg(Double inCldBottomCntrWeightLimitAlternate3Kg) {
			cldBottomCntrWeightLimitAlternate3Kg = inCldBottomCntrWeightLimitAlternate3Kg;
		}


		public Double getCldStackWeightLimit20Kg() {
			return cldStackWeightLimit20Kg;
		}


		protected void setCldStackWeightLimit20Kg(Double inCldStackWeightLimit20Kg) {
			cldStackWeightLimit20Kg = inCldStackWeightLimit20Kg;
		}


		public Double getCldStackWeightLimit40Kg() {
			return cldStackWeightLimit40Kg;
		}


		protected void setCldStackWeightLimit40Kg(Double inCldStackWeightLimit40Kg) {
			cldStackWeightLimit40Kg = inCldStackWeightLimit40Kg;
		}


		public Double getCldStackWeightLimitAlternate2Kg() {
			return cldStackWeightLimitAlternate2Kg;
		}


		protected void setCldStackWeightLimitAlternate2Kg(Double inCldStackWeightLimitAlternate2Kg) {
			cldStackWeightLimitAlternate2Kg = inCldStackWeightLimitAlternate2Kg;
		}


		public Double getCldStackWeightLimitAlternate3Kg() {
			return cldStackWeightLimitAlternate3Kg;
		}


		protected void setCldStackWeightLimitAlternate3Kg(Double inCldStackWeightLimitAlternate3Kg) {
			cldStackWeightLimitAlternate3Kg = inCldStackWeightLimitAlternate3Kg;
		}

		public LifeCycleStateEnum getCldLifeCycleState() {
			return cldLifeCycleState;
		}


		/**
		 * Public, unlike the other setters, so code outside the class hierarchy can change the
		 * state; the subclass constructor uses it to start records active.
		 */
		public void setCldLifeCycleState(LifeCycleStateEnum inCldLifeCycleState) {
			cldLifeCycleState = inCldLifeCycleState;
		}


		public AbstractBin getCldOwnerBin() {
			return cldOwnerBin;
		}


		/**
		 * Protected; the subclass's create method sets it before the record is saved.
		 */
		protected void setCldOwnerBin(AbstractBin inCldOwnerBin) {
			cldOwnerBin = inCldOwnerBin;
		}


}
