/*
 * Holds the user's orders as a list of Response entries. Each entry carries an id, an orderId, the
 * date, total amount, status and an otp, all as strings.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to orderList. */
public class My_Order_Model {

    String status;
    String msg;
    List<Response> response;

    public String getStatus() {
        return status;
    }

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        /**
         * id and orderId are separate fields and this class does not relate them, so a caller must
         * use whichever one the request expects.
         */
        String id;
        String orderId;
        String date;
        String totalAmount;
        String orderStatus;
        String otp;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getDate() {
            return date;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOtp() {
            return otp;
        }
    }
}
