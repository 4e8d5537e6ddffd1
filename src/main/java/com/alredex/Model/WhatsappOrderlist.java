/*
 * Holds a list of Response entries, one per order, each with id, orderId, date, shop name, status
 * and an otp as strings. It is a separate type from My_Order_Model.Response: it has shopname and
 * order_status where that one has totalAmount and orderStatus.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to orderListWhatsapp. */
public class WhatsappOrderlist {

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

        String id;
        String orderId;
        String date;
        String shopname;
        String order_status;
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

        public String getShopname() {
            return shopname;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOtp() {
            return otp;
        }
    }
}
