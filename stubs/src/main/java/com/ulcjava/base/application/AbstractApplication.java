// Stand-in for the platform class com.ulcjava.base.application.AbstractApplication.
package com.ulcjava.base.application;

/**
 * A ULC application: the launcher makes one instance and calls start(), which opens its windows.
 */
public abstract class AbstractApplication {

    public abstract void start();

    /** Called when the application ends; nothing to release by default. */
    public void stop() {
    }
}
