/*
 * Mirrors the CartList reply: a status and cartCount at the top, and a nested Response holding
 * paymentmethode, saving, shipping, tax and totalamount, plus the list of Cart lines and the list
 * of Deliveryslot entries. Every single value is kept as a String, and the classes expose getters
 * only, so callers read but never change a parsed reply.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to CartList. */
public class Cart_List_Basket_Model {

    String status;
    String msg;
    String cartCount;
    Response response;

    public String getStatus() {
        return status;
    }

    public String getCartCount() {
        return cartCount;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {

        /**
         * Amounts arrive as strings, so any arithmetic needs them parsed first.
         */
        String paymentmethode;
        String saving;
        String shipping;
        String tax;
        String totalamount;
        List<Cart> cart;
        List<Deliveryslot> deliveryslot;

        public String getPaymentmethode() {
            return paymentmethode;
        }

        public String getSaving() {
            return saving;
        }

        public String getShipping() {
            return shipping;
        }

        public String getTax() {
            return tax;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public List<Cart> getCart() {
            return cart;
        }

        public List<Deliveryslot> getDeliveryslot() {
            return deliveryslot;
        }
    }

    /**
     * One cart line. The list is also sent back to the server as JSON (field obj of orderConfirm),
     * so these fields are the keys the server reads there.
     */
    public static class Cart {

        String productId;
        String sizeId;
        String title;
        String price;
        /**
         * qty and price are strings too, so any total built on the client needs them parsed first.
         */
        String qty;
        String size;
        String vendorname;
        String image;
        String pickup;
        String delivery;

        public String getProductId() {
            return productId;
        }

        public String getSizeId() {
            return sizeId;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getQty() {
            return qty;
        }

        public String getSize() {
            return size;
        }

        public String getVendorname() {
            return vendorname;
        }

        public String getImage() {
            return image;
        }

        public String getPickup() {
            return pickup;
        }

        public String getDelivery() {
            return delivery;
        }
    }

    /**
     * A delivery slot entry: an id paired with a name.
     */
    public static class Deliveryslot {

        String id;
        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
