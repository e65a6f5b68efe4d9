package com.cc.appcan;

/**
 * uexAlibc.cbShow's answer to a paid trade: status "1" and the trade's payResult as it is in data.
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
