/*
 * Holds a sign-in reply: status, message and a nested UserData with the user's id, names, contact
 * details, image, gender, dob and token as strings. OTPModel and SignUpModel extend this class
 * without adding anything, so their replies are read through these same getters.
 */
package com.alredex.Model;

public class SignInModel {

    String status;
    String msg;
    UserData userData;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UserData getUserData() {
        return userData;
    }

    public static class UserData {
        String userId;
        String username;
        String fname;
        String email;
        String image;
        String phone;
        String gender;
        String dob;
        /**
         * The token lives only in this object; anything that must outlive it has to be copied out
         * by the caller.
         */
        String token;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getFname() {
            return fname;
        }

        public String getEmail() {
            return email;
        }

        public String getImage() {
            return image;
        }

        public String getPhone() {
            return phone;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getToken() {
            return token;
        }
    }
}
