package com.dranerix.sdk.utils;

import java.util.Date;

/**
 * The parameter JSON a client sends: its app id, the RSA-encrypted object in Base64, and when it
 * was made.
 */
public class ParamMap {
    private String appid;
    private String data;
    private Date date;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
