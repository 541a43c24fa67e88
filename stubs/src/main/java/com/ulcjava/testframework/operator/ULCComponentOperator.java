// Stand-in for the platform class com.ulcjava.testframework.operator.ULCComponentOperator.
package com.ulcjava.testframework.operator;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finds and drives a drawn component. The finders search a window's component tree, depth first.
 */
public class ULCComponentOperator {

    private final Component _source;

    public ULCComponentOperator(Component inSource) {
        _source = inSource;
    }

    public Component getSource() {
        return _source;
    }

    /** The components of the type under the container, in tree order. */
    public static <T extends Component> List<T> findAll(Container inContainer, Class<T> inType) {
        List<T> found = new ArrayList<T>();
        for (Component child : inContainer.getComponents()) {
            if (inType.isInstance(child)) {
                found.add(inType.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, inType));
            }
        }
        return found;
    }

    /** The first component of the type whose name matches the regular expression, or null. */
    public static <T extends Component> T findByName(Container inContainer, Class<T> inType, String inNamePattern) {
        Pattern pattern = Pattern.compile(inNamePattern);
        for (T component : findAll(inContainer, inType)) {
            if (component.getName() != null && pattern.matcher(component.getName()).matches()) {
                return component;
            }
        }
        return null;
    }

    /** The inIndex-th component of the type, or null. */
    public static <T extends Component> T findByIndex(Container inContainer, Class<T> inType, int inIndex) {
        List<T> all = findAll(inContainer, inType);
        return inIndex < all.size() ? all.get(inIndex) : null;
    }
}
