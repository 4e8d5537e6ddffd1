/*
 * Holds only status and msg, each null when the reply omits it.
 */
package com.alredex.Model;

public class Resend_OTP_Model {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
