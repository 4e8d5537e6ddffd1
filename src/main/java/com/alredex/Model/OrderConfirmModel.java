package com.alredex.Model;

/** Reply to orderConfirm; url is "" unless the order is paid online. */
public class OrderConfirmModel {

    String status;
    String msg;
    String url;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
