/*
 * Holds the products of one listing as Response entries, each with an id, name, main image and a
 * size_chart list. Each Size_chart entry carries its own id, labels and two prices as strings.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to DetailProduct: the products of a sub-sub-category. */
public class Product_ViewPager_Model {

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

        String product_id;
        String product_Name;
        String mainimage;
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

        public List<Size_chart> getSize_chart() {
            return size_chart;
        }
    }

    /**
     * Unlike WishListModel.Size_chart, this one also has size_name; the two are separate types and
     * cannot be used in place of each other.
     */
    public static class Size_chart {

        String size_id;
        String size;
        String size_name;
        /**
         * Both prices are text, so a caller must parse each one before comparing them or showing a
         * saving.
         */
        String actual_Price;
        String selling_price;

        public String getSize_id() {
            return size_id;
        }

        public String getSize() {
            return size;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getActual_Price() {
            return actual_Price;
        }

        public String getSelling_price() {
            return selling_price;
        }
    }
}
