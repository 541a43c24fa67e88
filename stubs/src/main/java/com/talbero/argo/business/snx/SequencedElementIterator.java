// Stand-in for the platform class com.talbero.argo.business.snx.SequencedElementIterator.
package com.talbero.argo.business.snx;

public class SequencedElementIterator {
}
