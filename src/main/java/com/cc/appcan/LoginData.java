/*
 * Mutable holder for the login answer; its field names match the JSON keys status and data.
 */
package com.cc.appcan;

/**
 * uexAlibc.cbLogin's answer to a successful login: status "1" and the account in data.
 */
public class LoginData {
    private String status;
    private User data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(User data) {
        this.data = data;
    }
}
