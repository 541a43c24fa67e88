// Stand-in for the platform class com.talbero.xpscache.util.BatchKeys.
package com.talbero.xpscache.util;

public class BatchKeys {
}
