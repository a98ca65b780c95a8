/*
 * Generic holder that fastjson fills from a server answer. Util.isSuccess reads only its success
 * flag, which stays false when the key is absent.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * A server answer: {"success":..,"desc":..,"value":..}.
 */
public class ReturnValue<T> {
    private boolean success;
    private String desc;
    private T value;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
