/*
 * An error's numeric code and message, as launch and room errors carry it. Both are fixed when it
 * is made.
 */
package com.baijiayun.livecore.context;

public class LPError {
    private long code;
    private String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
