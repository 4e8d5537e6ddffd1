/*
 * Android fragment that lists shop categories from the "homeData" request and lets a signed-in
 * user pick a delivery address shown in the header. onCreateView reads the session user, then
 * intit wires the header buttons, reverse-geocodes any stored coordinates into the location labels
 * and calls Home_Data. Home_Data refills array_list_category, which CategoriesAdapter reads
 * directly, and each row opens ShopList with that category's id. Tapping the location label runs
 * showdialog, whose AddressAdapter rows write the chosen name and address into the same labels.
 * Guests, whose userId is "0", get a Snackbar with a Login action instead of notifications or
 * address selection.
 */
package com.alredex.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.Extra.Utility;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.AddressListModel;
import com.alredex.Model.Categories_Model;
import com.alredex.Model.Home_Model;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.ShopList.ShopList;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Categories extends Fragment {
    private RecyclerView recycler_shopByCategory;
    private ImageView iv_menu, iv_bellnotification, iv_voice, iv_send;
    private TextView et_search, tv_currentlocation, Shop_category_title;
    CategoriesAdapter categoriesAdapter;
    private RelativeLayout header;
    UserSessionManager session;
    /**
     * Session details read once in onCreateView; every login check compares its "userId" with "0",
     * the guest marker, so intit must not run before this is set.
     */
    HashMap<String, String> user;
    AlertDialog.Builder builder;
    /**
     * Backing list for CategoriesAdapter, which reads this field rather than a copy; Home_Data
     * clears and refills it in place, so any adapter bound to the recycler sees the newest reply.
     */
    List<Home_Model.ShopByCategory> array_list_category = new ArrayList<>();//category type
    /**
     * Replaced with a fresh list on each successful GetCategories reply.
     */
    List<Categories_Model.Response> array_categories_list;
    private TextView tvaddress;
    public Categories() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        // The session must be read before intit, because its click handlers and the home request
        // both depend on user.
        session = new UserSessionManager(getActivity());
        user = session.getUserDetails();
        // The search box only acts as a button: a tap opens SearchProduct and no text is typed
        // here.
        TextView et_search = v.findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchProduct.class));
            }
        });
        intit(v);
        return v;
    }


    /**
     * Binds the header views and their listeners, fills the location labels from stored
     * coordinates, then starts the home request; runs once per view creation.
     */
    private void intit(View v) {
        builder = new AlertDialog.Builder(getActivity());
        recycler_shopByCategory = v.findViewById(R.id.recycler_shopByCategory);
        tvaddress = v.findViewById(R.id.tvaddress);
        tv_currentlocation = v.findViewById(R.id.tv_currentlocation);
        iv_menu = v.findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            // Assumes the host activity's layout has a DrawerLayout with id drawer; any other host
            // makes this throw.
            @Override
            public void onClick(View view) {
                ((DrawerLayout) getActivity().findViewById(R.id.drawer)).openDrawer(Gravity.START);
            }
        });
        ImageView iv_bellnotification = v.findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {
                    startActivity(new Intent(getActivity(), Notification_Screen.class));
                }
            }
        });
        // Utility keeps the longitude as a string, and "0.0" is treated as no stored location, so
        // geocoding is skipped and both address labels keep their layout text.
        if (!Utility.getlng().equals("0.0")) {
            getAddress();
        }

        // Guests get the login Snackbar; signed-in users get the address picker.
        tv_currentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {
                    showdialog();
                }

            }
        });

        // Both branches send the same two keys; for a guest the stored userId is already "0", so
        // the request body is the same either way.
        if (user.get("userId").equals("0")) {
            Map<String, String> uniqueRequestParams = new HashMap<>();
            uniqueRequestParams.put("method", "homeData");
            uniqueRequestParams.put("userId", "0");

            // API call
            Home_Data(uniqueRequestParams);
        } else {
            Map<String, String> uniqueRequestParams = new HashMap<>();
            uniqueRequestParams.put("method", "homeData");
            uniqueRequestParams.put("userId", user.get("userId"));


            Home_Data(uniqueRequestParams);

        }

    }

    /**
     * Turns the stored latitude and longitude strings into header text: the city goes into
     * tv_currentlocation, and the first one or two address lines, joined by a newline, go into
     * tvaddress. If the geocoder finds nothing, neither label changes.
     */
    public void getAddress() {
        Address locationAddress = getAddress(Double.parseDouble(Utility.getlat()), Double.parseDouble(Utility.getlng()));

        if (locationAddress != null) {
            String address = locationAddress.getAddressLine(0);
            String address1 = locationAddress.getAddressLine(1);

            String city = locationAddress.getLocality();

            locationAddress.getAdminArea();

            locationAddress.getCountryName();

            locationAddress.getPostalCode();


            if (!TextUtils.isEmpty(address)) {
                StringBuilder fullAddress = new StringBuilder();
                fullAddress.append(address);

                if (!TextUtils.isEmpty(address1))
                    fullAddress.append("\n").append(address1);

                tv_currentlocation.setText(city);
                tvaddress.setText(fullAddress.toString());

            }

        }


    }

    /**
     * Asks the platform Geocoder in the device locale for at most one result and returns it; an
     * empty result or an IOException returns null, so callers must check for null.
     */
    public Address getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0);
        } catch (IOException ioException) {
            // Catch network or other I/O problems...
            ioException.printStackTrace();
            return null;
        }
    }


    /**
     * Same flow as Home_Data but for the categories request: shows the loading dialog, enqueues
     * the call and, on status "1", stores the reply in array_categories_list and binds a new
     * CategoriesAdapter.
     */
    private void GetCategories(Map<String, String> map) {

        // A borderless dialog with a transparent background serves as the loading indicator; each
        // callback dismisses it first, so it closes on success, error or failure.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Call<Categories_Model> call = Apis.getAPIService().getCategories(map);
        call.enqueue(new Callback<Categories_Model>() {
            @Override
            public void onResponse(Call<Categories_Model> call, Response<Categories_Model> response) {
                dialog.dismiss();
                // The reply can arrive after the fragment has left its activity; stopping here
                // avoids touching a detached fragment.
                if (getActivity() == null) return;

                Categories_Model model = response.body();
                if (model != null) {

                    // "1" is the server's success status; any other value shows the server's
                    // message in a toast.
                    if (model.getStatus().equals("1")) {
                        array_categories_list = new ArrayList<>();
                        array_categories_list.addAll(model.getResponse());


                        categoriesAdapter = new CategoriesAdapter();
                        recycler_shopByCategory.setAdapter(categoriesAdapter);
                        categoriesAdapter.notifyDataSetChanged();


                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    // No body to read a message from, so show the HTTP status message
                    Custom_Toast_Activity.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<Categories_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    /**
     * Loads home data for the given parameters and, on success, stores the cart count and shows
     * the category list. Retrofit runs these callbacks on the main thread, so views can be updated
     * directly.
     */
    private void Home_Data(Map<String, String> map) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The request is asynchronous; intit returns before any category is shown.
        Call<Home_Model> call = Apis.getAPIService().getHomeData(map);
        call.enqueue(new Callback<Home_Model>() {
            @Override
            public void onResponse(Call<Home_Model> call, Response<Home_Model> response) {
                dialog.dismiss();
                // The user may have left the tab before the reply came: nothing left to fill.
                if (getActivity() == null) return;
                Home_Model model = response.body();
                if (model != null) {
                    // Status "1" means success; any other value shows the server's msg in a toast.
                    if (model.getStatus().equals("1")) {
                        // The server's count is stored first; the Dashboard badge text is only
                        // refreshed when that count is not "0".
                        Utility.setCartCount(model.getCartCount());
                        if (!Utility.getCartcount().equals("0")) {
                            ((Dashboard) getActivity()).setSetbadgeText(Utility.getCartcount());
                        }

                        // An empty category list keeps whatever rows and adapter were already
                        // shown instead of clearing them.
                        if (model.getResponse().getShopByCategory().size() > 0) {
                            array_list_category.clear();
                            array_list_category.addAll(model.getResponse().getShopByCategory());
                            // A new adapter is needed only for the first bind; later ones read the
                            // same refilled list.
                            categoriesAdapter = new CategoriesAdapter();
                            recycler_shopByCategory.setAdapter(categoriesAdapter);
                        }


                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    // No body to read a message from, so show the HTTP status message
                    Custom_Toast_Activity.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<Home_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }


    /**
     * Binds one row per entry of the fragment's array_list_category; it holds no data of its own,
     * so the fragment's list must not change without a notify or a new adapter.
     */
    public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

        @NonNull
        @Override
        public CategoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shop_category, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoriesAdapter.ViewHolder holder, int position) {

            holder.tv_categoryName.setText(array_list_category.get(position).getCatName());
            // Selecting the name lets a marquee ellipsize scroll if the row layout sets one;
            // TextView scrolls a marquee only while selected or focused.
            holder.tv_categoryName.setSelected(true);
            // The image URL is IMAGE_PATH followed by the server's catImage value; a failed load
            // shows no_image.
            Glide.with(getActivity()).load(Apis.IMAGE_PATH + array_list_category.get(position).getCatImage())
                    .error(R.drawable.no_image).into(holder.iv_category);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category id travels as the "cat_id" extra, read from the list at the
                    // bound position when the tap happens.
                    startActivity(new Intent(getActivity(), ShopList.class)
                            .putExtra("cat_id", array_list_category.get(position).getCatId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return array_list_category.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout card_shop_category;
            private ImageView iv_category, iv_item;
            private TextView tv_categoryName;
            private CardView cardMain;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                cardMain = itemView.findViewById(R.id.cardMain);
                iv_item = itemView.findViewById(R.id.iv_item);
                card_shop_category = itemView.findViewById(R.id.card_shop_category);
                iv_category = itemView.findViewById(R.id.iv_category);
                tv_categoryName = itemView.findViewById(R.id.tv_categoryName);
            }
        }
    }


    /**
     * Opens a cancelable dialog, then fetches the user's saved addresses into its list; choosing a
     * row updates the header labels and closes the dialog. Callers must ensure the user is signed
     * in, as the click handler does.
     */
    public void showdialog() {


        // A new list on every call, shared only with this dialog's adapter.
        List<AddressListModel.Response> addresslist = new ArrayList<>();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shopcatogire);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView search_list = dialog.findViewById(R.id.search_list);
        // The dialog shows at once with an empty list; rows appear when the reply arrives.
        dialog.show();


        Map<String, String> uniqueRequestParams = new HashMap<>();
        uniqueRequestParams.put("method", "getAddressList");
        // Only the signed-in user's id is sent; guests never reach this method.
        uniqueRequestParams.put("userId", user.get("userId"));

        Call<AddressListModel> call = Apis.getAPIService().getAddressList(uniqueRequestParams);
        call.enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {


                AddressListModel model = response.body();
                if (model != null) {
                    Log.d("hgf", "hghgjh");

                    // A non-"1" status or a missing body leaves the dialog open and empty;
                    // setCancelable(true) still lets the user close it with Back.
                    if (model.getStatus().equals("1")) {
                        addresslist.clear();
                        addresslist.addAll(model.getResponse());


                        // An empty address list hides the recycler rather than showing an empty
                        // one.
                        if (addresslist.size() > 0) {
                            search_list.setVisibility(View.VISIBLE);
                            AddressAdapter addressAdapter = new AddressAdapter(addresslist, dialog);
                            search_list.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();

                        } else {
                            search_list.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressListModel> call, Throwable t) {
                // On a network failure the dialog closes and the error is only logged.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });

    }


    /**
     * Shows the fetched addresses inside the picker dialog and holds that dialog so a row tap can
     * close it.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        List<AddressListModel.Response> addresslist;
        Dialog dialog;
        public int counter = 0;

        public AddressAdapter(List<AddressListModel.Response> addresslist, Dialog dialog) {
            this.addresslist = addresslist;
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_address_profile, parent, false);
            return new AddressAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            holder.tv_name.setText(addresslist.get(position).getName());
            holder.tv_item_details.setText(addresslist.get(position).getAddress());

            if (addresslist.get(position).getActiveaddress().equals("1")) {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);

            } else {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);


            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen address name replaces the geocoded city in the header; only the
                    // labels change here, and nothing is sent to the server.
                    tv_currentlocation.setText(addresslist.get(position).getName());
                    tvaddress.setText(addresslist.get(position).getAddress());

                    // Closing the dialog ends the selection; opening the picker again fetches the
                    // list anew.
                    dialog.dismiss();
                }
            });


        }

        @Override
        public int getItemCount() {
            return addresslist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_item, ivcheck;
            TextView tv_name, tv_item_details;
            private RelativeLayout rlmain;

            public ViewHolder(View itemView) {
                super(itemView);
                rlmain = itemView.findViewById(R.id.rlmain);
                ivcheck = itemView.findViewById(R.id.ivcheck);
                tv_item_details = itemView.findViewById(R.id.tv_item_details);
                tv_name = itemView.findViewById(R.id.tv_name);
            }

        }

    }


    /**
     * Inflates the same category row layout but binds no text or image; getItemCount returns a
     * fixed count, and a tap opens ShopList without a "cat_id" extra.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;


        public CategoryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shop_category, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), ShopList.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return 21;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout card_shop_category;
            private ImageView iv_category;
            private TextView tv_categoryName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                card_shop_category = itemView.findViewById(R.id.card_shop_category);
                iv_category = itemView.findViewById(R.id.iv_category);
                tv_categoryName = itemView.findViewById(R.id.tv_categoryName);

            }
        }
    }


    /**
     * Shows a long Snackbar on the activity's content view whose red "Login" action opens
     * LoginOTP; used by the guest checks in intit.
     */
    public void showmessage(String msg) {
        Snackbar.make(getActivity()
                        .findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LoginOTP.class));

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }
}
