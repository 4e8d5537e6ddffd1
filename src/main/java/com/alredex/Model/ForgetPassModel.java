/*
 * Holds only status and msg; either reads as null when the reply omits that key.
 */
package com.alredex.Model;

public class ForgetPassModel {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
