// Stand-in for the Cosmic platform's ObjectUtils, on commons-lang3.
package kd.bos.dataentity.utils;

public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
