// Stand-in for Cosmic's ObjectUtils.
package kd.bos.dataentity.utils;

public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
