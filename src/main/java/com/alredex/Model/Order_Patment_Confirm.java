package com.alredex.Model;

/** Reply to Confirm_order (declared in Service, called by nobody). */
public class Order_Patment_Confirm {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
