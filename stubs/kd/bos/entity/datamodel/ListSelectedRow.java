// Stand-in for the Cosmic platform's ListSelectedRow: one row selected in a list.
package kd.bos.entity.datamodel;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class ListSelectedRow {

    private final Object primaryKeyValue;

    @JSONCreator
    public ListSelectedRow(@JSONField(name = "primaryKeyValue") Object primaryKeyValue) {
        this.primaryKeyValue = primaryKeyValue;
    }

    public Object getPrimaryKeyValue() {
        return primaryKeyValue;
    }
}
