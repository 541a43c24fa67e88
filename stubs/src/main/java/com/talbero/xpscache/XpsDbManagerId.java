// Stand-in for the platform class com.talbero.xpscache.XpsDbManagerId.
package com.talbero.xpscache;

public class XpsDbManagerId {
    public static void registerEntity(Class inClass, int inInt) {
        // TODO
    }
}
