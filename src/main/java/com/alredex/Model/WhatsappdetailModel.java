/*
 * Holds one order's detail as a single Response. It carries ids, otp, date, shop, address, mobile,
 * a pickup value, a free-text description, status, and an allimages list of image strings. Unlike
 * OrderDetail_Model, it carries no item lines or prices.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to orderDetailWhatsapp. */
public class WhatsappdetailModel {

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

        String orderId;
        String otp;
        String date;
        String shopname;
        String address;
        String mobile;
        /**
         * pickup is text, not a boolean.
         */
        String pickup;
        String description;
        String order_status;
        List<Allimages> allimages;

        public String getOrderId() {
            return orderId;
        }

        public String getOtp() {
            return otp;
        }

        public String getDate() {
            return date;
        }

        public String getShopname() {
            return shopname;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPickup() {
            return pickup;
        }

        public String getDescription() {
            return description;
        }

        public String getOrder_status() {
            return order_status;
        }

        public List<Allimages> getAllimages() {
            return allimages;
        }
    }

    /**
     * One string per image; allimages is null when the key is absent and empty when the reply
     * lists none.
     */
    public static class Allimages {

        String image;

        public String getImage() {
            return image;
        }
    }
}
