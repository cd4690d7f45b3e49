/*
 * Contract for moving config item data: gathering rows together with what they reference, listing
 * the config item records for a set of entity numbers, and saving rows read back from an exported
 * file.
 */
package kd.hdtc.hrdt.business.domain.transfer.configitem;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.hdtc.hrdt.business.domain.transfer.configitem.model.TransferDataBo;

public interface IConfigItemDomainService {

    // 取配置项数据及其依赖的配置项数据
    List<Map<String, Object>> getConfItemData(TransferDataBo transferDataBo, List<Map<String, Object>> entityConfItemDataList,
            List<Map<String, Map<String, Object>>> sysConfItemDataList, Set<String> confItemItselfNumSet);

    LinkedHashMap<String, Map<String, Object>> getHrConfItemMap(Set<String> confItemNumSet);

    Map<String, Object> handleConfItemImportData(String importUrl) throws IOException;
}
