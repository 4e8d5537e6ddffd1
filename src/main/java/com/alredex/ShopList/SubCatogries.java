/*
 * Lists top-level categories as cards that expand to show their subcategories, and opens Products
 * for a chosen subcategory. onCreate wires the header through initView, then GetCategories
 * requests "shopByCategory". On success it copies the response into array_categories_list and
 * attaches an InfoAdapter to recyclerinfo. Tapping a card's upper row builds an InfoInnerList from
 * that category's subcategory data and toggles the card's lower panel. Tapping a subcategory
 * passes its id and the parent category's id to Products. An ExpandableListView also gets
 * listeners, and CustomExpandableListAdapter can back such a view from a title list and a map
 * keyed by title.
 */
package com.alredex.ShopList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Categories_Model;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.alredex.insideCatogrie.Products;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCatogries extends AppCompatActivity {

    /**
     * Filled only by a successful GetCategories response, with a new list each time. InfoAdapter
     * and its tap handlers read this field directly.
     */
    List<Categories_Model.Response> array_categories_list;
    List<Categories_Model.SubCatData> array_categories_sublist;

    RecyclerView recyclerinfo;

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<Categories_Model.SubCatData>> expandableListDetail;

    UserSessionManager session;
    HashMap<String, String> user;
    private ImageView iv_menu;
    private ImageView iv_send;
    private TextView et_search;
    private ImageView iv_voice;

    private ImageView iv_bellnotification;
    private RelativeLayout header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catogries);

        session = new UserSessionManager(SubCatogries.this);
        user = session.getUserDetails();

        // initView runs before the list views are looked up, and it touches only the header views.
        initView();
        expandableListView = findViewById(R.id.expandableListView);
        recyclerinfo = findViewById(R.id.recyclerinfo);

        // The request carries only the "method" key; no shop or category id is sent.
        Map<String, String> categoriesListMap = new HashMap<>();
        categoriesListMap.put("method", "shopByCategory");
        GetCategories(categoriesListMap);


        // The expand and collapse listeners do nothing. The child-click listener starts Products
        // with no extras and returns false, so the click is not reported as handled.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {

            }

        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                Intent i = new Intent(SubCatogries.this, Products.class);
                startActivity(i);


                return false;
            }
        });

    }

    /**
     * A title-less transparent dialog is shown before the request is enqueued, and both callbacks
     * dismiss it first.
     */
    private void GetCategories(Map<String, String> categoriesListMap) {

        final Dialog dialog = new Dialog(SubCatogries.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getCategories(categoriesListMap).enqueue(new Callback<Categories_Model>() {
            @Override
            public void onResponse(Call<Categories_Model> call, Response<Categories_Model> response) {
                dialog.dismiss();
                // Retrofit's body() is null for a non-2xx response, and in that case the HTTP
                // status message is shown instead.
                Categories_Model categoriesMainModel = response.body();
                if (categoriesMainModel != null) {
                    if (categoriesMainModel.getStatus().equals("1")) {
                        // addAll copies the server's rows into a new list, and each success
                        // attaches a new InfoAdapter. A status other than "1" shows the server's
                        // msg and keeps whatever adapter was already there.
                        array_categories_list = new ArrayList<>();
                        array_categories_list.addAll(categoriesMainModel.getResponse());
                        recyclerinfo.setAdapter(new InfoAdapter());
                    } else {
                        Custom_Toast_Activity.makeText(SubCatogries.this, categoriesMainModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    Custom_Toast_Activity.makeText(SubCatogries.this, response.message(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<Categories_Model> call, Throwable t) {
                dialog.dismiss();
                // A network failure is logged and told to the user; the screen keeps whatever it
                // showed before.
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(SubCatogries.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);

            }
        });


    }

    private void initView() {

        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search opens SearchProduct with no extras.
                startActivity(new Intent(SubCatogries.this, SearchProduct.class));
            }
        });
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SubCatogries.this, Dashboard.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        header = findViewById(R.id.header);
    }

    /**
     * A long Snackbar whose "Login" action opens LoginOTP. This screen is not finished, so it
     * stays on the back stack under the login screen.
     */
    public void showmessage(String msg) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startActivity(new Intent(SubCatogries.this, LoginOTP.class));
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    /**
     * One card per top-level category. The upper row shows the name and is the tap target, and the
     * lower panel holds that category's subcategories.
     */
    public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(SubCatogries.this).inflate(R.layout.cardview_info, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int i) {

            viewHolder.tvtitile.setText(array_categories_list.get(i).getCatName());
            // The lltakequiz section stays hidden on every bind and every tap. The lower panel
            // starts collapsed on every bind, as a recycled row may have been expanded for another
            // category.
            viewHolder.lltakequiz.setVisibility(View.GONE);
            viewHolder.llbottom.setVisibility(View.GONE);
            // Each tap rebuilds the inner adapter from this category's subcategory list before
            // toggling, so a recycled card opened for a new category never shows the rows left
            // from an earlier one. A category with 0 subcategories opens to tvnocat alone. The
            // adapter is also rebuilt when the tap collapses the panel.
            viewHolder.rlupper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    List<Categories_Model.SubCatData> subCatDataList = array_categories_list.get(i).getSubCatData();
                    InfoInnerList adapter = new InfoInnerList(subCatDataList, array_categories_list.get(i).getCatId());
                    if(subCatDataList.size()>0){
                        viewHolder.recyclerinflist.setAdapter(adapter);
                        viewHolder.tvnocat.setVisibility(View.GONE);
                        viewHolder.recyclerinflist.setVisibility(View.VISIBLE);

                    }else{
                        viewHolder.tvnocat.setVisibility(View.VISIBLE);
                        viewHolder.recyclerinflist.setVisibility(View.GONE);
                    }

                    // llbottom's visibility is the card's only open or closed state. If it is
                    // visible the tap collapses it, and otherwise the tap expands it. lltakequiz
                    // is hidden in both cases.
                    if (viewHolder.llbottom.getVisibility() == View.VISIBLE) {
                        viewHolder.llbottom.setVisibility(View.GONE);
                        viewHolder.lltakequiz.setVisibility(View.GONE);
                    } else {
                        viewHolder.llbottom.setVisibility(View.VISIBLE);
                        viewHolder.lltakequiz.setVisibility(View.GONE);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return array_categories_list.size();
        }

        /**
         * Ids are plain positions. Nothing here calls setHasStableIds, so RecyclerView does not
         * use these ids to track items.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout llbottom;
            private RelativeLayout rlupper;
            private RecyclerView recyclerinflist;
            private TextView tvtitile;
            private TextView tvnocat;
            private LinearLayout lltakequiz;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                llbottom = itemView.findViewById(R.id.llbottom);
                rlupper = itemView.findViewById(R.id.rlupper);
                recyclerinflist = itemView.findViewById(R.id.recyclerinflist);
                tvtitile = itemView.findViewById(R.id.tvtitile);
                tvnocat = itemView.findViewById(R.id.tvnocat);
                lltakequiz = itemView.findViewById(R.id.lltakequiz);

            }
        }
    }

    /**
     * A BaseExpandableListAdapter over a list of group titles and a map from each title to that
     * group's subcategories. Every title must be a key in the map, or getChild and
     * getChildrenCount fail on the null lookup.
     */
    class CustomExpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<String> expandableListTitle;
        private HashMap<String, List<Categories_Model.SubCatData>> expandableListDetail;

        public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                           HashMap<String, List<Categories_Model.SubCatData>> expandableListDetail) {
            this.context = context;
            this.expandableListTitle = expandableListTitle;
            this.expandableListDetail = expandableListDetail;
        }

        @Override
        public Object getChild(int listPosition, int expandedListPosition) {
            return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                    .get(expandedListPosition);
        }

        @Override
        public long getChildId(int listPosition, int expandedListPosition) {
            // Child ids are positions within a group, so they repeat across groups. hasStableIds
            // returns false, so they are not treated as lasting identities.
            return expandedListPosition;
        }

        @Override
        public View getChildView(int listPosition, final int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String expandedListText = (String) getChild(listPosition, expandedListPosition);

            // A given convertView is reused. Otherwise list_item is inflated with no parent, so
            // the layout's root layout parameters are not applied.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.list_item, null);
            }
            TextView expandedListTextView = convertView
                    .findViewById(R.id.expandedListItem);
            expandedListTextView.setText(expandedListText);
            return convertView;
        }

        @Override
        public int getChildrenCount(int listPosition) {
            return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                    .size();
        }

        @Override
        public Object getGroup(int listPosition) {
            return this.expandableListTitle.get(listPosition);
        }

        @Override
        public int getGroupCount() {
            return this.expandableListTitle.size();
        }

        @Override
        public long getGroupId(int listPosition) {
            return listPosition;
        }

        @Override
        public View getGroupView(int listPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String listTitle = (String) getGroup(listPosition);
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.
                        getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.list_group, null);
            }
            TextView listTitleTextView = convertView
                    .findViewById(R.id.listTitle);
            // The typeface is set back to normal on every bind, so a reused group view shows each
            // title in the same style.
            listTitleTextView.setTypeface(null, Typeface.NORMAL);
            listTitleTextView.setText(listTitle);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {
            // Returning true lets children be selected, which lets the list's child-click listener
            // receive taps.
            return true;
        }

    }

    /**
     * Inner list for one category's subcategories. id holds the parent category's id and is passed
     * along with every tap.
     */
    public class InfoInnerList extends RecyclerView.Adapter<InfoInnerList.MyViewHolder> {

        List<Categories_Model.SubCatData> topicsBeanList;

        String id;
        public InfoInnerList(List<Categories_Model.SubCatData> topicsBeanList, String id) {
            this.topicsBeanList = topicsBeanList;

            this.id = id;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(SubCatogries.this).inflate(R.layout.card_quiz_number, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {


            // Each name gets a ">> " prefix, so "Rice" appears as ">> Rice".
            viewHolder.tvtopic_name.setText(">> " + topicsBeanList.get(i).getCatName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(SubCatogries.this, Products.class);
                    // Products receives the subcategory id as "catid" and the parent category id
                    // given to this adapter as "mainid".
                    intent.putExtra("catid", topicsBeanList.get(i).getCatId());
                    intent.putExtra("mainid", id);
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return topicsBeanList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvtopic_name;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                tvtopic_name = itemView.findViewById(R.id.tvtopic_name);

            }
        }
    }

}
