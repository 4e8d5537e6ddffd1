package com.alredex.Extra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListDataPump {

    /**
     * Returns fixed sample data mapping each header to its child rows. HashMap keeps no order, so
     * groups may come back in any order.
     */
    public static HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();

        List<String> cricket = new ArrayList<String>();
        cricket.add("Fruits & Vegetables");
        cricket.add("Foodgrains, Oil & Masala");
        cricket.add("Bakery, Cakes & Dairy");
        cricket.add("Beverages");
        // This repeats an earlier entry. Lists keep duplicates, so this group shows five rows.
        cricket.add("Foodgrains, Oil & Masala");

        List<String> football = new ArrayList<String>();
        football.add(">> All Fruits & Vegetables");
        football.add(">> Fresh Vegetables");
        football.add(">> Herbs & Seasonings");
        football.add(">> Exotic Fruits & Veggies");
        football.add(">> Fresh Fruits");


        List<String> football1 = new ArrayList<String>();
        football1.add(">> All Fruits & Vegetables");
        football1.add(">> Fresh Vegetables");
        football1.add(">> Herbs & Seasonings");
        football1.add(">> Exotic Fruits & Veggies");
        football1.add(">> Fresh Fruits");

        // Keys must stay distinct, because put with an existing key replaces that group's list.
        expandableListDetail.put("Fruits & Vegetables", cricket);
        expandableListDetail.put("Fruits & Vegetables1", football);
        expandableListDetail.put("Fruits & Vegetables2", football1);

        return expandableListDetail;
    }


}
