/*
 * Wraps one nested Response rather than a list, carrying the coupon id with the discount and net
 * amount as strings. Callers must parse the two amounts before doing any arithmetic, and the
 * Response itself is null when the reply has none.
 */
package com.alredex.Model;

/** Reply to apply_coupon and remove_coupon. */
public class Coupon_Apply_Model {

    String status;
    String msg;
    Response response;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {

        String couponId;
        String discount;
        String netpay;

        public String getCouponId() {
            return couponId;
        }

        public String getDiscount() {
            return discount;
        }

        public String getNetpay() {
            return netpay;
        }
    }
}
