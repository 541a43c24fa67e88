// Stand-in for the platform class com.talbero.framework.mobile.converters.MobileLov.
package com.talbero.framework.mobile.converters;

public class MobileLov {
}
