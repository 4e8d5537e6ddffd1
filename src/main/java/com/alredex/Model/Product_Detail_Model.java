/*
 * Holds product detail as a list of Response entries. Each entry carries name, description, shop,
 * prices, stock and flags as strings, plus a list of Images. A single product still arrives as a
 * list, so readers must pick an element and guard against a null or empty list.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to Product_Details (one product in a list). */
public class Product_Detail_Model {

    String status;
    String msg;
    List<Response> response;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        String product_id;
        String product_Name;
        String discription;
        String shopname;
        /**
         * size is a single string on this type, not a list of sizes.
         */
        String size;
        /**
         * sale_price and mRP are separate strings. A saving, such as 100 for 500 against 400, must
         * be worked out by the caller after parsing both.
         */
        String sale_price;
        String mRP;
        /**
         * qty and quantity_count are distinct fields; this class gives neither one priority over
         * the other.
         */
        String qty;
        String delivery;
        String pickup;
        /**
         * wish is a text flag; nothing here converts it to a boolean.
         */
        String wish;
        String quantity_count;
        List<Images> images;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_Name() {
            return product_Name;
        }

        public String getDiscription() {
            return discription;
        }

        public String getShopname() {
            return shopname;
        }

        public String getSize() {
            return size;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getMRP() {
            return mRP;
        }

        public String getQty() {
            return qty;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getPickup() {
            return pickup;
        }

        public String getWish() {
            return wish;
        }

        public String getQuantity_count() {
            return quantity_count;
        }

        public List<Images> getImages() {
            return images;
        }
    }

    /**
     * Each image entry is one string; a product with no images has a null or empty images list.
     */
    public static class Images {

        String product_Image;

        public String getProduct_Image() {
            return product_Image;
        }
    }

    public static class Size_chart {

        String size;

        public String getSize() {
            return size;
        }
    }
}
