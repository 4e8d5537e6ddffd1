package com.alredex.Model;

/** Reply of UpdateAddress (save a new address). */
public class UpdateAddressModel {
    private String status;
    private String msg;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
}
