/*
 * Holds a cart count and a list of Data entries; each entry carries only an image string and
 * nothing else about an offer.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to Offer. */
public class Offers_Model {

    String status;
    String msg;
    String cartCount;
    List<Data> data;

    public String getStatus() {
        return status;
    }

    public String getCartCount() {
        return cartCount;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        String image;

        public String getImage() {
            return image;
        }
    }
}
