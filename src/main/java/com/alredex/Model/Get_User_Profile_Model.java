/*
 * Holds the user's profile together with a cart count. The profile arrives as a list of Response
 * entries even though it describes one user, so a reader has to pick an element and guard against
 * a null or empty list.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to Profile. */
public class Get_User_Profile_Model {

    String status;
    String msg;
    /**
     * Cart size as text; it must be parsed before it can be used as a number.
     */
    String cartCount;
    List<Response> response;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCartCount() {
        return cartCount;
    }

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        String name;
        String email;
        String phone;
        String image;
        String gender;
        /**
         * anniversarydate and dob are plain strings in whatever format the reply sends; no date
         * parsing happens here.
         */
        String anniversarydate;
        String dob;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }

        public String getGender() {
            return gender;
        }

        public String getAnniversarydate() {
            return anniversarydate;
        }

        public String getDob() {
            return dob;
        }
    }
}
