package com.alredex.Extra;

import com.alredex.Session_Manager.UserSessionManager;

/**
 * State shared by the screens for the life of the process: the delivery location, its address,
 * and the cart's item count and total.
 */
public class Utility {

    private static String lat = "0.0";
    private static String lng = "0.0";
    private static String address = "";
    private static String city = "";
    private static String cartCount = "0";
    private static String totalPrice = "0";

    public static void latlng(double latitude, double longitude) {
        lat = String.valueOf(latitude);
        lng = String.valueOf(longitude);
    }

    /** "0.0" until a location is known. */
    public static String getlat() {
        return lat;
    }

    /** "0.0" until a location is known. */
    public static String getlng() {
        return lng;
    }

    public static void setAddress(String fullAddress, String cityName) {
        address = fullAddress == null ? "" : fullAddress;
        city = cityName == null ? "" : cityName;
    }

    public static String getaddress() {
        return address;
    }

    public static String getcity() {
        return city;
    }

    public static void setCartCount(String count) {
        cartCount = count == null ? "0" : count;
    }

    public static String getCartcount() {
        return cartCount;
    }

    public static void setCartprice(String price) {
        totalPrice = price == null ? "0" : price;
    }

    public static String gettotalPrice() {
        return totalPrice;
    }

    /** A guest has user id "0". */
    public static boolean isLogin() {
        return !UserSessionManager.isLoginId().equals("0");
    }
}
