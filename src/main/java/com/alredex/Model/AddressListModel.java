/*
 * Maps the address reply onto plain string fields: a status and msg, then a list of Response
 * entries, one per saved address, with getters only.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to getAddressList, and to deleteaddress (status and msg only). */
public class AddressListModel {

    String status;
    String msg;
    List<Response> response;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Response> getResponse() {
        return response;
    }

    /**
     * One address entry. Every value, including pin, activeaddress, latitude and longitude, is a
     * String, so callers must parse the coordinates before use.
     */
    public static class Response {

        String id;
        String name;
        String address;
        String landmark;
        String pin;
        String activeaddress;
        String latitude;
        String longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLandmark() {
            return landmark;
        }

        public String getPin() {
            return pin;
        }

        public String getActiveaddress() {
            return activeaddress;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
