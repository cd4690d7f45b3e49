/*
 * Returns a new service instance on each call. Only IConfigItemService is known, and any other
 * name throws IllegalArgumentException.
 */
package kd.hr.hrdt.mservice;

public class ServiceFactory {

    // 平台按服务名取本应用的微服务
    public static Object getService(String serviceName) {
        if ("IConfigItemService".equals(serviceName)) {
            return new ConfigItemServiceImpl();
        }
        throw new IllegalArgumentException("service not found: " + serviceName);
    }
}
