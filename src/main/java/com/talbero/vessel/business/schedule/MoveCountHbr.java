/*
 * Base component that stores six nullable Long move counts: load, discharge, restow, shift, and
 * break-bulk load and discharge. Each count has a plain getter and setter. MoveCount builds its
 * equality and hashing on these accessors.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.framework.persistence.HibernatingComponent;

import java.io.Serializable;

/**
 * Serializable so that the component can be copied or stored together with the entity that owns
 * it.
 */
public abstract class MoveCountHbr extends HibernatingComponent
        implements Serializable
{

    /*-------------------------------
    * Constructor
    *-------------------------------*/

    public MoveCountHbr()
    {
    }

    /*-------------------------------
    * Properties (see Hbm)
    *-------------------------------*/
    public Long getMcLoad()
    {
        // Counts are boxed and may be null, so a caller that unboxes one must handle null.
        return _mcLoad;
    }

    public void setMcLoad(Long inMLoad)
    {
        _mcLoad = inMLoad;
    }

    public Long getMcDischarge()
    {
        return _mcDischarge;
    }

    public void setMcDischarge(Long inMDischarge)
    {
        _mcDischarge = inMDischarge;
    }

    public Long getMcRestow()
    {
        return _mcRestow;
    }

    public void setMcRestow(Long inMRestow)
    {
        _mcRestow = inMRestow;
    }

    public Long getMcShift()
    {
        return _mcShift;
    }

    public void setMcShift(Long inMShift)
    {
        _mcShift = inMShift;
    }

    public Long getMcBbkLoad()
    {
        return _mcBbkLoad;
    }

    public void setMcBbkLoad(Long inMBbkLoad)
    {
        _mcBbkLoad = inMBbkLoad;
    }

    public Long getMcBbkDischarge()
    {
        return _mcBbkDischarge;
    }

    public void setMcBbkDischarge(Long inMBbkDischarge)
    {
        _mcBbkDischarge = inMBbkDischarge;
    }

    /**
     * Every count starts as null until a setter or the persistence layer fills it in.
     */
    private Long _mcLoad;
    private Long _mcDischarge;
    private Long _mcRestow;
    private Long _mcShift;
    private Long _mcBbkLoad;
    private Long _mcBbkDischarge;
}
