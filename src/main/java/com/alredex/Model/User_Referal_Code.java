package com.alredex.Model;

/** Reply of getRferalCode: the user's referral code. */
public class User_Referal_Code {
    private String status;
    private String msg;
    private String referal_code;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getReferal_code() { return referal_code; }
}
