// Stand-in for the HDTC base app's StringUtils, on commons-lang3.
package kd.hdtc.hrdbs.common.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
