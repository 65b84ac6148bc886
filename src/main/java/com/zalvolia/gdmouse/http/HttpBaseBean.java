/*
 * Generic response envelope: ret is a public field, while msg and data are read through getters.
 */
package com.zalvolia.gdmouse.http;

/**
 * 接口返回的外层：ret 为 0 表示成功，否则 msg 为失败原因
 */
public class HttpBaseBean<T> {

    public int ret;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
