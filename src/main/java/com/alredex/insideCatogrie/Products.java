/*
 * Shows the products of one sub-category as swipeable tabs. onCreate reads the parent category id
 * ("mainid") and the sub-category id ("catid") from the launching Intent, and initView wires the
 * header controls and posts a "shopByCategory" request. When the reply arrives, GetCategories
 * finds the matching parent, then the matching sub-category, and turns each of its child entries
 * into a ProductsViewPager fragment with a tab title. Those fragments and titles go to the inner
 * ViewPagerAdapter, and the TabLayout and ViewPager are linked so that either one drives the
 * other.
 */
package com.alredex.insideCatogrie;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Categories_Model;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the shared click listener for the voice icon, header, item-name row and main card,
 * though only the voice icon has a matching case in onClick.
 */
public class Products extends AppCompatActivity implements View.OnClickListener {
    private CardView cardMain;
    private ImageView iv_voice;
    private TextView et_search;
    private TabLayout tablayout;
    TextView no_found;
    private ViewPager viewPagerProducts;
    /**
     * fragmentList and fragmenTitle run in parallel: index k of each belongs to the same page, so
     * they must be filled together and kept the same length.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> fragmenTitle = new ArrayList<>();
    private ImageView iv_menu;
    private RelativeLayout header;
    private LinearLayout ll_item_name_details;
    private ImageView iv_bellnotification;
    /**
     * CategoryId holds the "catid" extra (the sub-category) and mainid holds the "mainid" extra
     * (its parent); the response callback compares each entry's id against them.
     */
    String CategoryId;
    String mainid;
    private List<Categories_Model.Response> categories_models;
    List<Categories_Model.SubCatData> array_sub_categories;
    /**
     * Third-level entries of the matched sub-category; each one becomes one tab.
     */
    private List<Categories_Model.SsubCatData> ssubCatDataList;
    UserSessionManager session;
    private ImageView iv_send;

    // get user data from session
    HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        session = new UserSessionManager(this);
        // get user data from session
        user = session.getUserDetails();
        CategoryId = getIntent().getStringExtra("catid");
        mainid = getIntent().getStringExtra("mainid");
        // Runs after both ids are read because it starts the request whose callback compares
        // against them.
        initView();
    }


    /**
     * Shows the dialog_login layout on a transparent, untitled dialog as a progress indicator
     * while the call runs; both callbacks dismiss it first.
     */
    private void GetCategories(Map<String, String> body) {
        Dialog dialog = new Dialog(Products.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views directly.
        Apis.getAPIService().getCategories(body).enqueue(new Callback<Categories_Model>() {
            @Override
            public void onResponse(Call<Categories_Model> call, Response<Categories_Model> response) {
                dialog.dismiss();
                // body() is null for a non-2xx reply or an empty body, which leads to the HTTP
                // status message toast at the bottom.
                Categories_Model categories_model = response.body();
                if (categories_model != null) {
                    // A status of "1" means success; any other value shows the server's own msg
                    // text.
                    if (categories_model.getStatus().equals("1")) {
                        if (categories_model.getResponse().size() > 0) {
                            for (int j = 0; j < categories_model.getResponse().size(); j++) {
                                // The filtering happens on the client: with mainid "5" and catid
                                // "12", only the response entry whose catId is "5" is used, and
                                // inside it only the sub-category whose catId is "12".
                                if (mainid.equals(categories_model.getResponse().get(j).getCatId())) {
                                    // Cleared first so the list holds only the matched parent's
                                    // sub-categories.
                                    array_sub_categories.clear();
                                    array_sub_categories.addAll(categories_model.getResponse().get(j).getSubCatData());
                                    for (int i = 0; i < array_sub_categories.size(); i++) {
                                        if (CategoryId.equals(array_sub_categories.get(i).getCatId())) {
                                            ssubCatDataList.addAll(array_sub_categories.get(i).getSsubCatData());
                                            // Fresh lists are made here, so the adapter built
                                            // below receives new list objects.
                                            fragmentList = new ArrayList<>();
                                            fragmenTitle = new ArrayList<>();
                                            fragmentList.clear();
                                            fragmenTitle.clear();
                                            // With no child entries the pager is hidden and the
                                            // message shown; the adapter is still attached below,
                                            // with zero pages.
                                            if (ssubCatDataList.isEmpty()) {
                                                viewPagerProducts.setVisibility(View.GONE);
                                                no_found.setText(" Data Not Found ");
                                            } else {
                                                for (int k = 0; k < ssubCatDataList.size(); k++) {
                                                    Bundle bundle = new Bundle();
                                                    // The fragment's arguments carry the whole entry,
                                                    // serialized under the key "product_id", and its
                                                    // name under "name".
                                                    bundle.putSerializable("product_id", ssubCatDataList.get(k));
                                                    bundle.putString("name", ssubCatDataList.get(k).getCatName());
                                                    ProductsViewPager productsViewPager = new ProductsViewPager();
                                                    // The title is added in the same step as the
                                                    // fragment, so tab position k names page k.
                                                    fragmenTitle.add(ssubCatDataList.get(k).getCatName());
                                                    productsViewPager.setArguments(bundle);
                                                    fragmentList.add(productsViewPager);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // This is reached on any successful reply with at least one entry,
                            // even if no parent or sub-category matched; in that case the adapter
                            // has zero pages.
                            FragmentManager fm = getSupportFragmentManager();
                            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(Products.this,fm, fragmentList, fragmenTitle);
                            viewPagerProducts.setAdapter(viewPagerAdapter);
                            // setupWithViewPager builds the tabs from the adapter's page titles.
                            tablayout.setupWithViewPager(viewPagerProducts);
                        }
                    } else {
                        Custom_Toast_Activity.makeText(Products.this, categories_model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    Custom_Toast_Activity.makeText(Products.this, response.message(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<Categories_Model> call, Throwable t) {
                // Called on network errors or when the reply can't be converted; the message is
                // logged and a generic toast shown.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(Products.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Creates the two data lists before GetCategories runs, because its callback adds into them.
     */
    public void initView() {
        iv_voice = findViewById(R.id.iv_voice);
        et_search = findViewById(R.id.et_search);
        no_found = findViewById(R.id.no_found);
        array_sub_categories = new ArrayList<>();
        ssubCatDataList = new ArrayList<>();
        iv_voice.setOnClickListener(this);
        tablayout = findViewById(R.id.tablayout);
        viewPagerProducts = findViewById(R.id.viewPagerProducts);

        iv_menu = findViewById(R.id.iv_menu);
        // Closing this activity returns to whatever screen launched it.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Products.this.finish();
            }
        });

        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK empties the whole back stack, so Dashboard
                // becomes the only screen in the task.
                startActivity(new Intent(Products.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });

        header = findViewById(R.id.header);
        header.setOnClickListener(this);

        ll_item_name_details = findViewById(R.id.ll_item_name_details);
        ll_item_name_details.setOnClickListener(this);

        cardMain = findViewById(R.id.cardMain);
        cardMain.setOnClickListener(this);

        // The search field gets its own listener here rather than being registered with the shared
        // onClick.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Products.this, SearchProduct.class));
            }
        });
        // The request carries only the method name; the category filtering is done in the
        // callback.
        Map<String, String> params = new HashMap<>();
        params.put("method", "shopByCategory");
        GetCategories(params);

        // The page listener moves the tab indicator on swipes, and the tab listener below sets the
        // page on taps, so the two stay in step.
        viewPagerProducts.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerProducts.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // header, ll_item_name_details and cardMain are registered with this listener but have no
        // case, so clicks on them do nothing.
        switch (v.getId()) {
            case R.id.iv_voice:
                Toast.makeText(this, "You clicked on voice search", Toast.LENGTH_LONG).show();
                break;
            case R.id.et_search:
                startActivity(new Intent(Products.this, SearchProduct.class));
                break;
        }
    }

    /**
     * Shows a long Snackbar with the given text and a "Login" action that opens LoginOTP.
     */
    public void showmessage(String text) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.setAction("Login", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Products.this, LoginOTP.class));

            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager and calls
     * getItem only for pages not already attached, so both lists must stay in the same order and
     * length while the adapter is in use.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private Context myContext;
        private List<String> titleList;

        public ViewPagerAdapter(Context myContext,FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
            super(fm);
            this.myContext = myContext;
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, relying on the lists being parallel.
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
