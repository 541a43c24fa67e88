// Stand-in for the platform class com.talbero.util.concurrent.NamedThreadFactory.
package com.talbero.util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads through another factory and names them "name-1", "name-2", ...
 */
public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory _delegate;
    private final String _name;
    private final AtomicInteger _count = new AtomicInteger();

    public NamedThreadFactory(ThreadFactory inDelegate, String inName) {
        _delegate = inDelegate;
        _name = inName;
    }

    public Thread newThread(Runnable inRunnable) {
        Thread thread = _delegate.newThread(inRunnable);
        thread.setName(_name + "-" + _count.incrementAndGet());
        return thread;
    }
}
