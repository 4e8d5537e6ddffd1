package com.alredex.Model;

/** Reply to the time-slot request (declared in Service, called by nobody). */
public class Delivery_Time_Model {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
