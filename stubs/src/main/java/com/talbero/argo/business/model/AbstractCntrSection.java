// Stand-in for the platform class com.talbero.argo.business.model.AbstractCntrSection.
package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.spatial.business.model.block.AbstractSection;

/** A section of a container bin model, with the container lengths its slots take. */
public abstract class AbstractCntrSection extends AbstractSection {

    private SectionLengthsAllowedEnum acnsnLengthsAllowed;

    public SectionLengthsAllowedEnum getAcnsnLengthsAllowed() {
        return acnsnLengthsAllowed;
    }

    public void setAcnsnLengthsAllowed(SectionLengthsAllowedEnum inAcnsnLengthsAllowed) {
        acnsnLengthsAllowed = inAcnsnLengthsAllowed;
    }
}
