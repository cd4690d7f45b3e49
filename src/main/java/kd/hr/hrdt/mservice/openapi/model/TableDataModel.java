/*
 * Serializable API request model that describes a direct table lookup: a database route, a table
 * name, the columns to return, one condition column and the values matched against that column.
 * All five fields carry required parameter metadata with examples, but the class only stores and
 * returns them, with no null, empty or format checks.
 */
package kd.hr.hrdt.mservice.openapi.model;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class TableDataModel implements Serializable {

    private static final long serialVersionUID = -5289209492649997151L;

    @ApiParam( value = "路由", required = true, example = "hr")
    private String dbRouter;

    @ApiParam( value = "表标识", required = true, example = "t_hrdt_bizmodelconfig")
    private String number;

    /**
     * Column names are held as plain strings, unlike the untyped ids list.
     */
    @ApiParam( value = "表查询字段", required = true, example = "fid")
    private List<String> cols;

    /**
     * Only one column name goes here, and the entries in ids are the values compared against this
     * column.
     */
    @ApiParam(value = "表条件字段", required = true, example = "fid")
    private String conditionCol;

    @ApiParam(value = "查询条件集合", required = true, example = "123L")
    private List<Object> ids;

    public String getDbRouter() {
        return dbRouter;
    }

    public void setDbRouter(String dbRouter) {
        this.dbRouter = dbRouter;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public String getConditionCol() {
        return conditionCol;
    }

    public void setConditionCol(String conditionCol) {
        this.conditionCol = conditionCol;
    }

    public List<Object> getIds() {
        return ids;
    }

    public void setIds(List<Object> ids) {
        this.ids = ids;
    }
}
