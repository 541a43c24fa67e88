// Stand-in for the platform class com.talbero.framework.util.time.CodeTimer.
package com.talbero.framework.util.time;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logs how long pieces of code take: since the last report (interval) and since the start (total).
 */
public class CodeTimer {

    private final Logger _logger;
    private final Level _level;
    private final long _thresholdMillis;
    private final long _start = System.currentTimeMillis();
    private long _last = _start;

    public CodeTimer(Logger inLogger) {
        this(inLogger, Level.DEBUG);
    }

    public CodeTimer(Logger inLogger, Level inLevel) {
        this(inLogger, inLevel, 0, false);
    }

    /** Reports only intervals of at least the threshold; the flag is kept for the callers' sake. */
    public CodeTimer(Logger inLogger, Level inLevel, long inThresholdMillis, boolean inReportAtStart) {
        _logger = inLogger;
        _level = inLevel;
        _thresholdMillis = inThresholdMillis;
    }

    public void report(String inText) {
        report(_level, inText);
    }

    public void report(Level inLevel, String inText) {
        long now = System.currentTimeMillis();
        if (now - _last >= _thresholdMillis) {
            _logger.log(inLevel, inText + " (" + (now - _last) + " ms)");
        }
        _last = now;
    }

    public void reportInterval(String inText, boolean inReset) {
        long now = System.currentTimeMillis();
        _logger.log(_level, inText + " (" + (now - _last) + " ms)");
        if (inReset) {
            _last = now;
        }
    }

    public void reportTotalInterval(String inText) {
        _logger.log(_level, inText + " (" + (System.currentTimeMillis() - _start) + " ms in all)");
    }
}
