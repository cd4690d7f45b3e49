// Stand-in for Cosmic's Log, onto java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class Log {

    private final Logger logger;

    public Log(String name) {
        logger = Logger.getLogger(name);
    }

    public void info(String message, Object... args) {
        log(Level.INFO, message, args);
    }

    public void error(String message, Object... args) {
        log(Level.SEVERE, message, args);
    }

    private void log(Level level, String message, Object[] args) {
        Throwable thrown = null;
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                thrown = (Throwable) arg;
            } else {
                message = message.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
            }
        }
        logger.log(level, message, thrown);
    }
}
