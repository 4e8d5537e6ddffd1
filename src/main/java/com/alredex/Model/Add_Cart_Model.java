package com.alredex.Model;

/**
 * Reply to AddToCart (status "2" asks to confirm a forced delete), AddToWish and RemoveWishList.
 */
public class Add_Cart_Model {

    String status;
    String msg;
    String cartCount;
    String cartType;
    String totalcartamount;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCartCount() {
        return cartCount;
    }

    public String getCartType() {
        return cartType;
    }

    public String getTotalcartamount() {
        return totalcartamount;
    }
}
