/*
 * Groups notifications by day. Each Response carries a date string and that day's
 * notificationlist, whose entries hold the text, creation time and read status. The two dates are
 * independent strings; nothing here checks that created_date falls on the group's date.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to notification: notifications grouped by day. */
public class Notification_Model {

    String status;
    String msg;
    List<Response> response;

    public String getStatus() {
        return status;
    }

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {

        String date;
        List<Notificationlist> notificationlist;

        public String getDate() {
            return date;
        }

        public List<Notificationlist> getNotificationlist() {
            return notificationlist;
        }
    }

    public static class Notificationlist {

        String notification;
        String created_date;
        /**
         * Read state as text, not a boolean.
         */
        String readstatus;

        public String getNotification() {
            return notification;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getReadstatus() {
            return readstatus;
        }
    }
}
