// Stand-in for the platform class com.talbero.argo.business.model.N4EntityScoper.
package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldId;

import java.util.HashMap;
import java.util.Map;

/**
 * How each entity class is scoped (bean entityScoper): the paths from an entity to its facility,
 * complex and operator, and the rule that decides how long it stays visible.
 */
public class N4EntityScoper {

    private final Map<Class, MetafieldId[]> _criteria = new HashMap<Class, MetafieldId[]>();
    private final Map<Class, HorizonRule> _horizonRules = new HashMap<Class, HorizonRule>();

    /** Registers the paths to the facility, complex and operator (null where the entity is not scoped at that level). */
    public void registerCriteria(Class inEntityClass, MetafieldId inFacilityField, MetafieldId inComplexField, MetafieldId inOperatorField) {
        _criteria.put(inEntityClass, new MetafieldId[]{inFacilityField, inComplexField, inOperatorField});
    }

    public MetafieldId[] getCriteria(Class inEntityClass) {
        return _criteria.get(inEntityClass);
    }

    public void registerHorizonRule(Class inEntityClass, MetafieldId inField, MetafieldId inSecondField, HorizonRule.HorizonType inType) {
        _horizonRules.put(inEntityClass, new HorizonRule(inField, inSecondField, inType));
    }

    public HorizonRule getHorizonRule(Class inEntityClass) {
        return _horizonRules.get(inEntityClass);
    }

    /** An entity leaves the horizon when its field (a time, or a state) says it is old enough. */
    public static class HorizonRule {

        /** What the horizon field holds. */
        public enum HorizonType {
            TIMESTAMP
        }

        private final MetafieldId _field;
        private final MetafieldId _secondField;
        private final HorizonType _type;

        public HorizonRule(MetafieldId inField, MetafieldId inSecondField, HorizonType inType) {
            _field = inField;
            _secondField = inSecondField;
            _type = inType;
        }

        public MetafieldId getField() {
            return _field;
        }

        public MetafieldId getSecondField() {
            return _secondField;
        }

        public HorizonType getType() {
            return _type;
        }
    }
}
