/*
 * Supplies hard-coded data for an expandable list: one static method maps each group title to its
 * child strings, building fresh lists on every call.
 */
package com.alredex.Extra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListDataPump {

    public static HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();

        // A List keeps duplicates, so this group has five children, one text appearing twice.
        List<String> categories = new ArrayList<String>();
        categories.add("Fruits & Vegetables");
        categories.add("Foodgrains, Oil & Masala");
        categories.add("Bakery, Cakes & Dairy");
        categories.add("Beverages");
        categories.add("Foodgrains, Oil & Masala");

        List<String> subCategories = new ArrayList<String>();
        subCategories.add(">> All Fruits & Vegetables");
        subCategories.add(">> Fresh Vegetables");
        subCategories.add(">> Herbs & Seasonings");
        subCategories.add(">> Exotic Fruits & Veggies");
        subCategories.add(">> Fresh Fruits");


        // Same entries as the list above but a separate object, so changing one group's children
        // leaves the other intact.
        List<String> subCategories1 = new ArrayList<String>();
        subCategories1.add(">> All Fruits & Vegetables");
        subCategories1.add(">> Fresh Vegetables");
        subCategories1.add(">> Herbs & Seasonings");
        subCategories1.add(">> Exotic Fruits & Veggies");
        subCategories1.add(">> Fresh Fruits");

        // The three keys differ, so no put replaces another and the map holds three groups.
        expandableListDetail.put("Fruits & Vegetables", categories);
        expandableListDetail.put("Fruits & Vegetables1", subCategories);
        expandableListDetail.put("Fruits & Vegetables2", subCategories1);

        return expandableListDetail;
    }


}
