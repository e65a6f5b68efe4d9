/*
 * Mutable holder for the show answer; data is an Object so it holds either a pay result or a
 * message.
 */
package com.cc.appcan;

/**
 * uexAlibc.cbShow's answer: status "1" and a paid trade's payResult as it is in data, or status "0" and
 * why show failed.
 */
public class PayData {
    private String status;
    private Object data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
