/*
 * Holds search results as a list of Response entries, each with a product id, name, image, a
 * single price and the shop name, all as strings. Fields are private with no setters, so an
 * instance cannot be changed through this class after it is filled. A missing list reads as null.
 */
package com.alredex.Model;

import java.util.List;

/** Reply of getSearch: the products whose names match the posted text. */
public class Search_Model {
    private String status;
    private String msg;
    private List<Response> response;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<Response> getResponse() { return response; }

    public static class Response {
        private String product_id;
        private String product_name;
        private String image;
        private String price;
        private String shop_name;

        public String getProduct_id() { return product_id; }
        public String getProduct_name() { return product_name; }
        public String getImage() { return image; }
        public String getPrice() { return price; }
        public String getShop_name() { return shop_name; }
    }
}
