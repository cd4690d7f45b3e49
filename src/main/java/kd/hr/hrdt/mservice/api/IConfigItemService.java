/*
 * Export and import of config item packets, each driven by a loose parameter map.
 */
package kd.hr.hrdt.mservice.api;

import java.util.Map;

public interface IConfigItemService {

    Map<String, Object> exportPacket(Map<String, Object> paras);

    Map<String, Object> importPacket(Map<String, Object> paramMap);
}
