package com.alredex.Search;

import android.os.Bundle;
import android.widget.EditText;

import com.alredex.R;

import java.util.Map;

/**
 * The product search limited to one shop: SearchProduct's screen, posting the shop's id (extra
 * "vendor_id") as vendor_id.
 */
public class SearchProduct_Shop extends SearchProduct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.et_search)).setHint("Search in this shop");
    }

    @Override
    protected void addParams(Map<String, String> map) {
        String vendorId = getIntent().getStringExtra("vendor_id");
        map.put("vendor_id", vendorId != null ? vendorId : "");
    }
}
