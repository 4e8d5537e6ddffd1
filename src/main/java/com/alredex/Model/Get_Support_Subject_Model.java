/*
 * Carries the support number beside a list of Category entries, each an id and name pair, all as
 * strings.
 */
package com.alredex.Model;

import java.util.List;

/** Reply to getsupport: the support number and the subjects. */
public class Get_Support_Subject_Model {

    String status;
    String msg;
    String supportnumber;
    List<Category> category;

    public String getStatus() {
        return status;
    }

    public String getSupportnumber() {
        return supportnumber;
    }

    public List<Category> getCategory() {
        return category;
    }

    /**
     * Category is the only type here with setters, so code can build or edit entries locally; a
     * change made through them stays in that object.
     */
    public static class Category {

        String id;
        String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
