/*
 * Holds only status and msg; either reads as null when the reply omits it.
 */
package com.alredex.Model;

/** Reply to supportrequest. */
public class Support_Submit_Model {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
