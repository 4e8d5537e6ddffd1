package com.alredex.Model;

/** Reply of paymentSuccess (online payment recorded). */
public class Confirm_Payment_Success_Model {
    private String status;
    private String msg;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
}
