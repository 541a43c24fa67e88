// Stand-in for the platform class com.talbero.argo.business.sparcsio.SparcsArgoUtils.
package com.talbero.argo.business.sparcsio;

import com.talbero.argo.business.atoms.LoadSequenceEnum;

import java.util.List;

/** Translations between argo values and the SPARCS/crane-system codes: a load sequence is coded by its position (0, 1, 2). */
public final class SparcsArgoUtils {

    private SparcsArgoUtils() {
    }

    public static Long getXpsVesselLoadPattern(LoadSequenceEnum inPattern) {
        return inPattern == null ? null : Long.valueOf(LoadSequenceEnum.getEnumList().indexOf(inPattern));
    }

    public static LoadSequenceEnum getN4LoadSequence(Long inXpsPattern) {
        List list = LoadSequenceEnum.getEnumList();
        return inXpsPattern == null || inXpsPattern < 0 || inXpsPattern >= list.size() ? null : (LoadSequenceEnum) list.get(inXpsPattern.intValue());
    }
}
