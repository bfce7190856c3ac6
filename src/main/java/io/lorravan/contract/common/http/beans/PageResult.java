/*
 * Gson model of one page of results: JSON "total" fills totalCount and "rows" fills data, while
 * currentPage and pageSize bind by their own field names.
 */
package io.lorravan.contract.common.http.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class Desc :PageResult
 *  分页请求的结果Data
 * data->{"total": 条数,"rows": 当前页数据}
 */
public class PageResult<T> extends BasePage {

    /** 当前页码 */
    private int currentPage;

    /** 当前页的大小 */
    private int pageSize;

    /** 总条数 */
    @SerializedName(value = "total")
    private int totalCount;

    /** 当前页数据 */
    @SerializedName(value = "rows")
    private List<T> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Null when the JSON has no "rows"; likewise the int fields stay 0 when their keys are absent,
     * since Gson leaves unmatched fields at their defaults.
     */
    public List<T> getData() {
        return data;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
