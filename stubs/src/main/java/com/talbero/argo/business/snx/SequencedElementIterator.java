// Stand-in for the platform class com.talbero.argo.business.snx.SequencedElementIterator.
package com.talbero.argo.business.snx;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** The elements of a first iterator, then those of each sequenced exporter in turn. */
public class SequencedElementIterator implements Iterator<Element> {

    private final List<Iterator<Element>> _iterators = new ArrayList<Iterator<Element>>();

    public SequencedElementIterator(Iterator<Element> inFirst) {
        _iterators.add(inFirst);
    }

    public void setSequencedExporters(IEntityXmlExporter[] inExporters) {
        for (IEntityXmlExporter exporter : inExporters) {
            _iterators.add(exporter.getElementIterator());
        }
    }

    public boolean hasNext() {
        while (!_iterators.isEmpty() && !_iterators.get(0).hasNext()) {
            _iterators.remove(0);
        }
        return !_iterators.isEmpty();
    }

    public Element next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return _iterators.get(0).next();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
