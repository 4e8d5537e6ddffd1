/*
 * Carries only the status string and the message of the server's reply.
 */
package com.alredex.Model;

/** Reply to activeaddress. */
public class ActiviteAddressModel {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
