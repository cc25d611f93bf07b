package com.sx.rider.model;

import java.util.List;

/**
 * 分页数据：总页数与当前页的列表。
 */
public class PageBean<T> {
    /**
     * Total page count. Callers keep loading while their page number is below it.
     */
    private int pages;
    /**
     * Gson leaves an absent list null, so callers check it with ArrayUtil.isEmpty.
     */
    private List<T> list;

    public int getPages() {
        return pages;
    }

    public List<T> getList() {
        return list;
    }
}
