/*
 * Pairs an AbHttpCallback with an int position; both fields are public and mutable.
 */
package com.welrario.sdnunions.https;

public class AbHttpItem {
    /**
     * 回调接口
     */
    public AbHttpCallback callback;
    /**
     * 列表中的位置
     */
    public int position;
}
