// Stand-in for the platform class com.talbero.framework.mobile.configuration.N4Mobile.
package com.talbero.framework.mobile.configuration;

public class N4Mobile {
}
