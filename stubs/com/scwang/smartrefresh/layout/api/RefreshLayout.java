// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which no registry
// serves: the part of it that the refresh callbacks use.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setEnableLoadMore(boolean enabled);
}
