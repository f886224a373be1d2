package com.welrario.sdnunions.https;

/**
 * 网络回调接口
 */
public interface AbHttpCallback {
    /**
     * 获取数据
     */
    void get();

    /**
     * 更新数据
     */
    void update();
}
