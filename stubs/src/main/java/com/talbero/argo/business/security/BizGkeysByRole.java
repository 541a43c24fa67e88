// Stand-in for the platform class com.talbero.argo.business.security.BizGkeysByRole.
package com.talbero.argo.business.security;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The keys of the business units a user acts for, by role. */
public class BizGkeysByRole implements Serializable {

    private final Map<BizRoleEnum, Set<Long>> _gkeysByRole = new HashMap<BizRoleEnum, Set<Long>>();

    public void addBizUnit(BizRoleEnum inRole, Long inBzuGkey) {
        Set<Long> gkeys = _gkeysByRole.get(inRole);
        if (gkeys == null) {
            gkeys = new HashSet<Long>();
            _gkeysByRole.put(inRole, gkeys);
        }
        gkeys.add(inBzuGkey);
    }

    public boolean isEmpty() {
        return _gkeysByRole.isEmpty();
    }

    public boolean containsBizUnit(ScopedBizUnit inBizUnit) {
        Set<Long> gkeys = inBizUnit == null ? null : _gkeysByRole.get(inBizUnit.getBzuRole());
        return gkeys != null && gkeys.contains(inBizUnit.getBzuGkey());
    }
}
