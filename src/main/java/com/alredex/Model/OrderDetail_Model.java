/*
 * Holds one order's detail as a Response with a Summary of order-level fields and a Data list with
 * one entry per line item. Every amount, quantity and id is a String, so any shown total must be
 * computed by parsing. Nothing here checks that line prices add up to totalprice. When a reply has
 * no response key, getResponse returns null.
 */
package com.alredex.Model;

import java.util.List;

/**
 * Reply to orderDetail; also to cancelorder, repeatorder, rating and ratingWhatsapp, of which only
 * status and msg are read.
 */
public class OrderDetail_Model {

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

        Summary summary;
        List<Data> data;

        public Summary getSummary() {
            return summary;
        }

        public List<Data> getData() {
            return data;
        }
    }

    public static class Summary {

        /**
         * otp, review and order_status sit side by side as raw text, so any state check is a
         * string comparison.
         */
        String orderid;
        String shopname;
        String otp;
        String date;
        String deliverytype;
        String paymenttype;
        String address;
        /**
         * payment_status and order_status are kept apart; nothing here derives one from the other.
         */
        String payment_status;
        String deliveryslotid;
        String totalprice;
        /**
         * shippingcharge and discount arrive separately from totalprice; whether totalprice
         * already includes them is not decided here.
         */
        String shippingcharge;
        String discount;
        String order_status;
        String review;

        public String getOrderid() {
            return orderid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getOtp() {
            return otp;
        }

        public String getDate() {
            return date;
        }

        public String getDeliverytype() {
            return deliverytype;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public String getAddress() {
            return address;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getDeliveryslotid() {
            return deliveryslotid;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getShippingcharge() {
            return shippingcharge;
        }

        public String getDiscount() {
            return discount;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getReview() {
            return review;
        }
    }

    public static class Data {

        String title;
        String qty;
        /**
         * Per-line price and qty come as text. For a line total, qty "2" at actualprice "150" must
         * be parsed and multiplied by the caller to give 300.
         */
        String actualprice;
        String size;
        String image;

        public String getTitle() {
            return title;
        }

        public String getQty() {
            return qty;
        }

        public String getActualprice() {
            return actualprice;
        }

        public String getSize() {
            return size;
        }

        public String getImage() {
            return image;
        }
    }
}
