package com.nj.baijiayun.module_common.base;

/**
 * The api's answer envelope: code 200 is success, any other code carries its reason in msg.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        // Only 200 is success. A missing code reads as 0 and fails.
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
