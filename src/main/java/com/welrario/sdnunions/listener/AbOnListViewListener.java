/*
 * Callback interface for a list view's refresh and load-more actions.
 */
package com.welrario.sdnunions.listener;

public interface AbOnListViewListener {

    /**
     * 功能描述：刷新操作
     */
    public void onRefresh();

    /**
     * 功能描述：加載操作
     */
    public void onLoadMore();

}
