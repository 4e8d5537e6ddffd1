/*
 * Holds the home screen reply: top-level flags and counts, plus one Response grouping a single top
 * image, the banner and bottom image lists, and the shop-by-category tiles. Every field is a
 * String, so version, cartCount and displaydialog must be parsed or compared as text by callers.
 * Each nested object or list is null when its key is missing.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to homeData. */
public class Home_Model {

    String status;
    String msg;
    /**
     * A flag kept as text; nothing here converts it to a boolean, so callers decide which strings
     * count as set.
     */
    String displaydialog;
    String version;
    String cartCount;
    Response response;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getDisplaydialog() {
        return displaydialog;
    }

    public String getVersion() {
        return version;
    }

    public String getCartCount() {
        return cartCount;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * HomeTop is a single object, while the three other sections are lists.
     */
    public static class Response {

        HomeTop homeTop;
        List<Banners> banners;
        List<HomeBottom> homeBottom;
        List<ShopByCategory> shopByCategory;

        public HomeTop getHomeTop() {
            return homeTop;
        }

        public List<Banners> getBanners() {
            return banners;
        }

        public List<HomeBottom> getHomeBottom() {
            return homeBottom;
        }

        public List<ShopByCategory> getShopByCategory() {
            return shopByCategory;
        }
    }

    /**
     * HomeTop, Banners and HomeBottom each hold only an image string and share no parent type, so
     * they cannot be mixed in one typed list.
     */
    public static class HomeTop {

        String image;

        public String getImage() {
            return image;
        }
    }

    public static class Banners {

        String image;

        public String getImage() {
            return image;
        }
    }

    public static class HomeBottom {

        String image;

        public String getImage() {
            return image;
        }
    }

    public static class ShopByCategory {

        String catId;
        String catName;
        String catImage;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public String getCatImage() {
            return catImage;
        }
    }
}
