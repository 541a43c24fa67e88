// Stand-in for the platform class com.talbero.spatial.business.model.IBinCopyable.
package com.talbero.spatial.business.model;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;

import java.io.Serializable;
import java.util.List;

/** An object owned by a bin that is copied along with its bin. */
public interface IBinCopyable {

    void shallowCopy(Class inClass, Serializable inToTopBinGkey, long inTopBinLevel, IBinCopyable inObjToCopyTo);

    List<MetafieldId> getKeyFields();

    void addOwnedObjectKeysToListInCopyOrder(List<HibernatingObjRef> inOutKeysToCopy, IBinOwnedEntitiesFilter inOwnedEntitiesFilter);

    MetafieldId getTopBinField(long inTopBinLevel);

    boolean hasNamingScheme();

    void setLifeCycleState(LifeCycleStateEnum inLifeCycleState);

    LifeCycleStateEnum getLifeCycleState();
}
