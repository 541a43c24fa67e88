// Stand-in for the platform class com.talbero.framework.persistence.IObsoleteable.
package com.talbero.framework.persistence;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;

/** An entity that is marked obsolete rather than deleted (see HibernateApi.setObsoletableDeleteEnabled). */
public interface IObsoleteable {

    LifeCycleStateEnum getLifeCycleState();

    void setLifeCycleState(LifeCycleStateEnum inLifeCycleState);
}
