/*
 * Holds a login date and a flag as plain Strings, both null until set; neither is parsed or
 * checked here.
 */
package com.evrofen.main.adapter.domain;

public class LoginRes {
    private String loginDate;
    private String flag;

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
