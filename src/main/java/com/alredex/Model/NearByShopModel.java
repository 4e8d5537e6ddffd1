/*
 * Holds a banner image, a list of nearby shops in Data entries, and a list of exclusive shops that
 * reuse Data's fields through Exclusive. Distance, rating, delivery and pickup are Strings, so
 * sorting or filtering needs parsing by the caller.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to nearbyshop: one page of shops near a point, and the exclusive shops. */
public class NearByShopModel {

    String status;
    String msg;
    String bannerimage;
    List<Data> data;
    List<Exclusive> exclusive;

    public String getStatus() {
        return status;
    }

    public String getBannerimage() {
        return bannerimage;
    }

    public List<Data> getData() {
        return data;
    }

    public List<Exclusive> getExclusive() {
        return exclusive;
    }

    public static class Data {

        String shopID;
        String shopname;
        String offer;
        String address;
        /**
         * delivery and pickup are kept as raw text; this class does not turn them into booleans.
         */
        String delivery;
        String pickup;
        /**
         * Distance as text. Comparing two of these as strings orders them lexically, so "10" sorts
         * before "9".
         */
        String km;
        String rating;
        String image;

        public String getShopID() {
            return shopID;
        }

        public String getShopname() {
            return shopname;
        }

        public String getOffer() {
            return offer;
        }

        public String getAddress() {
            return address;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getPickup() {
            return pickup;
        }

        public String getKm() {
            return km;
        }

        public String getRating() {
            return rating;
        }

        public String getImage() {
            return image;
        }
    }

    /** An exclusive shop: the same keys as Data. */
    public static class Exclusive extends Data {
    }
}
