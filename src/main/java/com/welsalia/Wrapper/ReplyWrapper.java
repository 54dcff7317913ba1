/*
 * Gson resolves T from each subclass's extends clause; when their keys are absent, status is
 * false, data is null and message is empty.
 */
package com.welsalia.Wrapper;

/**
 * Gson bean of the envelope every server reply shares; field names are the JSON keys. Each reply's
 * wrapper names the type of its data.
 */
public class ReplyWrapper<T> {

    private boolean status;
    private String message = "";
    private T data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
