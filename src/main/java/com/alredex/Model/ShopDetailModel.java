/*
 * Holds one shop's detail: a banner image and a single Data object. Data carries contact details,
 * rating, hours, service flags, minimum order and coordinates, plus product categories as Products
 * entries. Every value, coordinates and times included, is a String, so map placement, opening
 * checks and order minimums all need parsing by the caller. A missing key reads as null.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to shopdetail. */
public class ShopDetailModel {

    String status;
    String msg;
    String bannerimage;
    Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getBannerimage() {
        return bannerimage;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        String shopname;
        String shopcategory;
        String phone;
        String address;
        String rating;
        String totalreview;
        /**
         * opentime and closetime are raw text in whatever format the reply uses; nothing here
         * compares them with the clock.
         */
        String opentime;
        String closetime;
        String delivery;
        String pickup;
        /**
         * minorder is text. Checking a cart of 199.5 against "200" needs a numeric parse, not a
         * string comparison.
         */
        String minorder;
        /**
         * latitude and longitude are strings. Double.parseDouble throws NumberFormatException on
         * an empty or malformed value, so any parse of them should be guarded.
         */
        String latitude;
        String longitude;
        List<Products> products;

        public String getShopname() {
            return shopname;
        }

        public String getShopcategory() {
            return shopcategory;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getRating() {
            return rating;
        }

        public String getTotalreview() {
            return totalreview;
        }

        public String getOpentime() {
            return opentime;
        }

        public String getClosetime() {
            return closetime;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getPickup() {
            return pickup;
        }

        public String getMinorder() {
            return minorder;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<Products> getProducts() {
            return products;
        }
    }

    /**
     * Despite the field name products, each entry describes a category: an id, name and image,
     * plus an adult text flag.
     */
    public static class Products {

        String catId;
        String catName;
        String catImage;
        String adult;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public String getCatImage() {
            return catImage;
        }

        public String getAdult() {
            return adult;
        }
    }
}
