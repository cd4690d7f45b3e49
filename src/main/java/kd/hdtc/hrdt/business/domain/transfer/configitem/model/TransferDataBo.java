/*
 * Describes one row query for an export: an entity number, fixed at construction, plus one filter
 * made of a field key, a compare operator and a value list, which getConfItemData turns into a
 * single QFilter. The filter parts start out null and must be set before use.
 */
package kd.hdtc.hrdt.business.domain.transfer.configitem.model;

import java.util.List;

public class TransferDataBo {

    private final String entityNumber;

    private String cp;

    private String fieldKey;

    private List<Object> fieldValueList;

    public TransferDataBo(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public List<Object> getFieldValueList() {
        return fieldValueList;
    }

    public void setFieldValueList(List<Object> fieldValueList) {
        this.fieldValueList = fieldValueList;
    }
}
