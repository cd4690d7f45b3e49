/*
 * Serializable API request model that pairs an entity number with a list of primary-key values,
 * both marked required in the parameter metadata but stored without any checks.
 */
package kd.hr.hrdt.mservice.openapi.model;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class DynamicObjectDataModel implements Serializable {

    private static final long serialVersionUID = -5289209492649997051L;

    @ApiParam( value = "实体编码", required = true, example = "hrdt_bizmodelconfig")
    private String number;

    /**
     * The list elements are plain Objects, so keys of any type are accepted, and setIds keeps the
     * caller's list reference rather than a copy.
     */
    @ApiParam(value = "主键集合", required = true, example = "123L")
    private List<Object> ids;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<Object> getIds() {
        return ids;
    }

    public void setIds(List<Object> ids) {
        this.ids = ids;
    }
}
