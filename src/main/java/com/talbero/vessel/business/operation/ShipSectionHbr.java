package com.talbero.vessel.business.operation;

import com.talbero.argo.business.model.AbstractCntrSection;

import java.io.Serializable;

/**
 * This class represents a arbitrary sub-sections to a vessel.
 */
public abstract class ShipSectionHbr extends AbstractCntrSection implements Serializable {
}
