/*
 * Holds a list of Response entries, each a category id, name and image string. A missing list
 * reads as null, while an empty one simply has no entries.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to getSubCategory. */
public class SubcatModel {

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

    public static class Response {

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
