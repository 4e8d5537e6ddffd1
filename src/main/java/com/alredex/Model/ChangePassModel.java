/*
 * Holds only a status string and a message; each stays null when the reply omits it.
 */
package com.alredex.Model;

public class ChangePassModel {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
