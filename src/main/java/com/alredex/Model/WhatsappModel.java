package com.alredex.Model;

/** Reply of addwhastapporder (an order by photo). */
public class WhatsappModel {
    private String status;
    private String msg;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
}
