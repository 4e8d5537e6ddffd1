/*
 * Holds a three-level category tree as nested lists. Each Response is a top category holding
 * SubCatData entries, and each SubCatData holds SsubCatData leaves. All values, ids included, are
 * Strings. Nothing here assigns a field, so any key the reply lacks reads as null, and any list
 * may be null as well as empty.
 */
package com.alredex.Model;

import java.io.Serializable;
import java.util.List;

/** Reply to shopByCategory: categories, their sub-categories and sub-sub-categories. */
public class Categories_Model {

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
        List<SubCatData> subCatData;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public List<SubCatData> getSubCatData() {
            return subCatData;
        }
    }

    public static class SubCatData {

        String catId;
        String catName;
        /**
         * Only the leaf level implements Serializable; the two levels above do not, so they cannot
         * be serialized the same way.
         */
        List<SsubCatData> ssubCatData;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public List<SsubCatData> getSsubCatData() {
            return ssubCatData;
        }
    }

    /** Passed to ProductsViewPager as a Serializable fragment argument. */
    public static class SsubCatData implements Serializable {

        String catId;
        String catName;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }
    }
}
