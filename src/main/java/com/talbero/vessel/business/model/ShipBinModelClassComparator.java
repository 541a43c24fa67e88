package com.talbero.vessel.business.model;

import com.talbero.framework.util.BizFailure;
import com.talbero.spatial.business.model.BinName;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.ShipSlotAttributes;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 *      A Comparator class used to define the order in which classes must be
 *      copied, in order to ensure save operations are not violated. <br/>
 *      Consider a ShipBinModel 'A' that gets copied : If a Set of element
 *      in 'A' has a field linking to S (which is another ShipBinModel),
 *      then all that Set of elements should point to $copied_S, which implies
 *      that S must be copied first, before they are copied.
 *
 */
public class ShipBinModelClassComparator implements Comparator<Class<?>> {


    /**
     *      Compares the 2 input classes depending upon their order in
     *      {@link #COPY_CLASS_HIERARCHY}.
     */
    @Override
    public int compare(Class<?> inClass1, Class<?> inClass2) {
        // Identity check first so a class equal to itself returns 0 even when it is absent from
        // the hierarchy.
        if (inClass1.equals(inClass2)) {
            return 0;
        }
        // Any class outside the map fails the comparison instead of being ordered arbitrarily.
        if (!COPY_CLASS_HIERARCHY.containsKey(inClass1)) {
            throw BizFailure.create(VesselPropertyKeys.CLASS_NOT_DEFINED_IN_COPY_HIERARCHY, null, inClass1);
        }
        if (!COPY_CLASS_HIERARCHY.containsKey(inClass2)) {
            throw BizFailure.create(VesselPropertyKeys.CLASS_NOT_DEFINED_IN_COPY_HIERARCHY, null, inClass2);
        }

        Integer class1Pos = COPY_CLASS_HIERARCHY.get(inClass1);
        Integer class2Pos = COPY_CLASS_HIERARCHY.get(inClass2);
        // Distinct classes sharing a position would compare as equal and collapse into one key of
        // a sorted map, so that case fails instead.
        if (class1Pos.equals(class2Pos)) {
            throw BizFailure.create(VesselPropertyKeys.UNIDENTICAL_CLASSES_HAVE_EQUAL_POSITION_VALUE, null, inClass1, inClass2, class1Pos);
        }
        // Lower positions sort first, e.g. ShipBinModel (1) before ShipBlock (2), so referenced
        // owners are copied before the elements that point at them.
        return (class1Pos < class2Pos) ? -1 : 1;
    }

    /**
     *      Defines the order in which the classes should be copied.
     */
    public static final Map<Class<?>, Integer> COPY_CLASS_HIERARCHY = new HashMap<Class<?>, Integer>();

    static {
        // Positions start at 1 and rise in insertion order; reordering these puts lines in a
        // different copy order.
        int count = 1;
        COPY_CLASS_HIERARCHY.put(ShipBinModel.class, count++);
        COPY_CLASS_HIERARCHY.put(ShipBlock.class, count++);
        COPY_CLASS_HIERARCHY.put(CellSection.class, count++);
        COPY_CLASS_HIERARCHY.put(CellStack.class, count++);
        COPY_CLASS_HIERARCHY.put(ShipSlotAttributes.class, count++);
        COPY_CLASS_HIERARCHY.put(BinNameTable.class, count++);
        COPY_CLASS_HIERARCHY.put(BinName.class, count++);
    }
}
