// Stand-in for Cosmic's Log, onto slf4j (bound to java.util.logging).
package kd.bos.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log {

    private final Logger logger;

    public Log(String name) {
        logger = LoggerFactory.getLogger(name);
    }

    public void info(String message, Object... args) {
        logger.info(message, args);
    }

    public void error(String message, Object... args) {
        logger.error(message, args);
    }
}
