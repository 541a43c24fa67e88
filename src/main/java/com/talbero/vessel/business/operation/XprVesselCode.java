/*
 * Adapts a Vessel to the vessel-code reference-data accessor, reading ids, names, call sign and
 * sizes from the vessel and its class and filling absent values with empty strings or zero. The
 * vessel must be set, by constructor or setVessel, before any getter that reads it; only the
 * active-state getter handles a missing vessel, returning "F".
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.mediators.IXpeRefDataVesselCodeAccessor;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;

public class XprVesselCode implements IXpeRefDataVesselCodeAccessor {

	private Vessel _vessel;

    public XprVesselCode() {
	}

	public XprVesselCode(Vessel inVessel) {
		setVessel(inVessel);
	}

	public void setVessel(Vessel inVessel) {
		_vessel = inVessel;
	}


    /**
     * Always 0; the vessel's own gkey is exposed as the primary key instead.
     */
    public Long getRefdatavesselcodeGkey() {
        return new Long(0);
    }

    public Long getRefdatavesselcodePkey() {
        return _vessel.getVesGkey();
    }

    public String getRefdatavesselcodeReferenceCode() {
        return _vessel.getVesId();
    }

    public String getRefdatavesselcodeVesselClass() {
        VesselClass vesClass = _vessel.getVesVesselClass();
        // Empty string when the vessel has no class.
        return vesClass == null ? "" : vesClass.getVesclassId();
    }

    /**
     * The owner's business unit id serves as the default line operator, or an empty string when
     * there is no owner.
     */
    public String getRefdatavesselcodeDefaultLineOperator() {
    	ScopedBizUnit vesOwner = _vessel.getVesOwner();
	      if (vesOwner == null) {
	    	  return "";
	      } else {
	    	  return vesOwner.getBzuId();
	      }
    }

    public String getRefdatavesselcodeDefaultService() {
        return "";
    }

    public String getRefdatavesselcodeCallSign() {
        return _vessel.getVesRadioCallSign();
    }

    public String getRefdatavesselcodeFullName() {
        return _vessel.getVesName();
    }

    public String getRefdatavesselcodeBowToSternLength() {

        // Converting from centimeters to meters.
	    VesselClass vesClass = _vessel.getVesVesselClass();
        Long lenCmLong = (vesClass == null ? null : vesClass.getVesclassLoaCm());
        // Integer division truncates: 23456 cm gives "234"; a missing class or length gives "0".
        long lenM = (lenCmLong == null ?  0 : lenCmLong / 100);

        return lenM + "";
    }

    public String getRefdatavesselcodeLloydsCode() {
        return _vessel.getVesLloydsId();
    }

	public String getRefdatavesselcodeNationality() {
		return "";
	}

	/**
	 * Half the beam, still in centimetres: a beam of 3201 cm gives "1600"; a missing class or beam
	 * gives "0".
	 */
	public String getRefdatavesselcodeWaterSideRailToCenterLine() {
	    VesselClass vesClass = _vessel.getVesVesselClass();
        Long beamCmLong = (vesClass == null ? null : vesClass.getVesclassBeamCm());
        long halfBeamCm = (beamCmLong == null ? 0 : beamCmLong / 2);

        return "" + halfBeamCm;
    }

	/**
	 * Active lifecycle maps to "T"; any other state, or no vessel, to "F".
	 */
	public String getRefdatavesselcodeIsActive() {
		return _vessel == null ? "F" :
				_vessel.getLifeCycleState() == LifeCycleStateEnum.ACTIVE ? "T" : "F";
	}
}
