// Stand-in for the platform class com.talbero.framework.metafields.MetafieldIdList.
package com.talbero.framework.metafields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of metafield ids without duplicates.
 */
public class MetafieldIdList implements Serializable, Iterable<MetafieldId> {

    private final List<MetafieldId> _ids = new ArrayList<MetafieldId>();

    public MetafieldIdList() {
    }

    public MetafieldIdList(MetafieldId... inIds) {
        addAll(Arrays.asList(inIds));
    }

    public MetafieldIdList(String[] inFieldIds) {
        this(Arrays.asList(inFieldIds));
    }

    /** A list of the ids given (MetafieldIds or their field id texts). */
    public MetafieldIdList(Collection<?> inIds) {
        for (Object id : inIds) {
            add(id instanceof MetafieldId ? (MetafieldId) id : MetafieldIdFactory.valueOf(String.valueOf(id)));
        }
    }

    public MetafieldIdList(MetafieldIdList inIds) {
        addAll(inIds._ids);
    }

    public boolean add(MetafieldId inId) {
        if (inId == null || _ids.contains(inId)) {
            return false;
        }
        return _ids.add(inId);
    }

    public void addAll(Collection<? extends MetafieldId> inIds) {
        for (MetafieldId id : inIds) {
            add(id);
        }
    }

    public void addAll(MetafieldIdList inIds) {
        addAll(inIds._ids);
    }

    public boolean remove(MetafieldId inId) {
        return _ids.remove(inId);
    }

    public void removeAll(MetafieldIdList inIds) {
        _ids.removeAll(inIds._ids);
    }

    public boolean contains(MetafieldId inId) {
        return _ids.contains(inId);
    }

    public MetafieldId get(int inIndex) {
        return _ids.get(inIndex);
    }

    public int size() {
        return _ids.size();
    }

    public int getSize() {
        return _ids.size();
    }

    public boolean isEmpty() {
        return _ids.isEmpty();
    }

    public void clear() {
        _ids.clear();
    }

    public Iterator<MetafieldId> iterator() {
        return _ids.iterator();
    }

    public MetafieldId[] asMetafieldIdArray() {
        return _ids.toArray(new MetafieldId[_ids.size()]);
    }

    public String toString() {
        return _ids.toString();
    }
}
