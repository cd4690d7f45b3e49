/*
 * Renders a throwable and its causes as one stack trace string.
 */
package kd.hdtc.hrdt.common.util;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class CommonUtils {

    public static String getStackTrace(Throwable throwable) {
        return ExceptionUtils.getStackTrace(throwable);
    }
}
