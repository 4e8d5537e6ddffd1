/*
 * Carries the same two fields as ChangePassModel, status and msg, each null when absent.
 */
package com.alredex.Model;

public class Change_Password_Model {

    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
