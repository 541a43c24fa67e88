// Stand-in for the platform class com.talbero.framework.util.LogUtils.
package com.talbero.framework.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Log4j levels set from code.
 */
public class LogUtils {

    private LogUtils() {
    }

    /** Sets the level of the framework's loggers. */
    public static void setFrameworkLogLevel(Level inLevel) {
        Logger.getLogger("com.talbero.framework").setLevel(inLevel);
    }

    public static void setLogLevel(Class inClass, Level inLevel) {
        Logger.getLogger(inClass).setLevel(inLevel);
    }

    /** Sets the level of the named logger and answers the one it had. */
    public static Level pushLogLevel(String inLoggerName, Level inLevel) {
        Logger logger = Logger.getLogger(inLoggerName);
        Level before = logger.getLevel();
        logger.setLevel(inLevel);
        return before;
    }

    /** Logs the text at DEBUG even when the logger's level is higher. */
    public static void forceLogAtDebug(Logger inLogger, String inText) {
        inLogger.callAppenders(new org.apache.log4j.spi.LoggingEvent(Logger.class.getName(), inLogger, Level.DEBUG, inText, null));
    }

    public static void forceLogAtInfo(Logger inLogger, String inText) {
        inLogger.callAppenders(new org.apache.log4j.spi.LoggingEvent(Logger.class.getName(), inLogger, Level.INFO, inText, null));
    }
}
