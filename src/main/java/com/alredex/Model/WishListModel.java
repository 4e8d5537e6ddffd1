/*
 * Holds a list of product Response entries. Each entry has prices, offer text, stock fields, size
 * strings, a validto string and a size_chart list. quantity_count is the only value with a setter,
 * so a caller can change the count in an entry in place; the change stays in that object.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to WishList and to ProductList (the products of a shop's sub-category). */
public class WishListModel {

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
        String mainimage;
        /**
         * mrp, offerprice and offer are separate strings. For mrp "500" and offerprice "400", the
         * saving of 100 exists only after the caller parses both, and offer is not derived from
         * them here.
         */
        String mrp;
        String offerprice;
        String offer;
        String qty;
        String country;
        /**
         * complete_size and size are kept side by side; this class does not derive one from the
         * other.
         */
        String complete_size;
        String size;
        String validto;
        String quantity_count;
        List<Size_chart> size_chart;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_Name() {
            return product_Name;
        }

        public String getMainimage() {
            return mainimage;
        }

        public String getMrp() {
            return mrp;
        }

        public String getOfferprice() {
            return offerprice;
        }

        public String getOffer() {
            return offer;
        }

        public String getQty() {
            return qty;
        }

        public String getCountry() {
            return country;
        }

        public String getComplete_size() {
            return complete_size;
        }

        public String getSize() {
            return size;
        }

        public String getValidto() {
            return validto;
        }

        public String getQuantity_count() {
            return quantity_count;
        }

        /**
         * The only mutator on Response; it changes the count held in this object and nothing else.
         */
        public void setQuantity_count(String quantity_count) {
            this.quantity_count = quantity_count;
        }

        public List<Size_chart> getSize_chart() {
            return size_chart;
        }
    }

    /**
     * This Size_chart lacks the size_name field that Product_ViewPager_Model.Size_chart has, so
     * the two are separate types.
     */
    public static class Size_chart {

        String size_id;
        String size;
        String actual_Price;
        String selling_price;

        public String getSize_id() {
            return size_id;
        }

        public String getSize() {
            return size;
        }

        public String getActual_Price() {
            return actual_Price;
        }

        public String getSelling_price() {
            return selling_price;
        }
    }
}
