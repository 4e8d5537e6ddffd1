/*
 * Builds the offers tab: it inflates the offers layout, reads the session's user map, wires the
 * menu, search and bell taps, then loads offers for the stored userId through a Retrofit call. A
 * progress dialog covers the screen until the call answers. On status "1" the reply's cart count
 * is stored, the Dashboard badge is updated when that count isn't "0", the empty-state view is
 * hidden and the list is filled by the inner adapter, which shows one image per offer. Any other
 * status shows the empty-state view, and a reply with no body shows a toast.
 */
package com.alredex.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.Extra.Utility;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Offers_Model;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists offers from the "Offer" API. The host must be Dashboard, because the cart badge casts
 * getActivity() to it.
 */
public class Offers extends Fragment {
    private RecyclerView recyclerViewOffers;
    UserSessionManager session;
    /**
     * Key-value session data read once per view creation; "userId" must be present, since .equals
     * is called on its value at the bell tap and at load time.
     */
    HashMap<String, String> user;
    /**
     * Replaced by a new list on each successful reply and handed straight to a new adapter.
     */
    List<Offers_Model.Data> array_offers_list;
    AlertDialog.Builder builder;
    /**
     * Empty-state layout: shown when the reply status isn't "1", hidden on success, left as is on
     * network failure.
     */
    LinearLayout no_data_found;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offers, container, false);

        /*HERE INITIALIZE SESSION MANAGER TO FETCH DATA FROM SESSION in KEY VALUE PAIR*/
        session = new UserSessionManager(getActivity());
        user = session.getUserDetails();

        builder = new AlertDialog.Builder(getActivity());

        /*OPEN DRAWER WHEN CLICK MENU ICON*/
        ImageView iv_menu = view.findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer belongs to the activity layout rather than the fragment's, so it is
                // looked up through the activity.
                DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer);
                drawerLayout.openDrawer(GravityCompat.START);

            }
        });

        recyclerViewOffers = view.findViewById(R.id.recyclerViewOffers);
        no_data_found=view.findViewById(R.id.no_data_found);

        TextView et_search = view.findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search opens for guests and logged-in users alike, unlike the bell.
                startActivity(new Intent(getActivity(), SearchProduct.class));

            }
        });


        ImageView iv_bellnotification = view.findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A userId of "0" counts as not logged in, so the bell offers a Login action
                // instead of opening notifications.
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {
                    startActivity(new Intent(getActivity(), Notification_Screen.class));
                }
            }
        });


        // Both branches send method=Offer and the user's id; for a guest the literal "0" is the
        // same value the session holds.
        if (user.get("userId").equals("0")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "Offer");
            map.put("userId", "0");

            getOffers(map);

        } else {
            Map<String, String> map = new HashMap<>();
            map.put("method", "Offer");
            map.put("userId", user.get("userId"));

            getOffers(map);

        }


        return view;
    }

    /*SHOW ALL OFFERS API*/
    private void getOffers(Map<String, String> map) {
        // The dialog_login layout serves as a loading overlay on a transparent window, so only its
        // content shows over the screen.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Call<Offers_Model> call = Apis.getAPIService().getOffers(map);
        call.enqueue(new Callback<Offers_Model>() {
            @Override
            public void onResponse(Call<Offers_Model> call, Response<Offers_Model> response) {
                // Dismissed before the activity check, so the overlay closes even when the
                // fragment has gone.
                dialog.dismiss();
                // The user may have left the tab before the reply came: nothing left to fill.
                if (getActivity() == null) return;
                Offers_Model offersModel = response.body();

                if (offersModel != null) {
                    // Status is compared as the string "1"; a null status would throw here.
                    if (offersModel.getStatus().equals("1")) {

                        // Stored first so the check below reads this reply's count: a count of "3"
                        // is stored and the badge reads "3", while "0" is stored but the badge is
                        // left as it was.
                        Utility.setCartCount(offersModel.getCartCount());

                        if (!Utility.getCartcount().equals("0")){
                            Utility.setCartCount(offersModel.getCartCount());
                            ((Dashboard) getActivity()).setSetbadgeText(Utility.getCartcount());
                        }


                        no_data_found.setVisibility(View.GONE);

                        // A fresh list and a fresh adapter per reply, so a repeated load replaces
                        // the shown offers instead of appending to them.
                        array_offers_list = new ArrayList<>();
                        array_offers_list.addAll(offersModel.getData());


                        OffersAdapter offersAdapter = new OffersAdapter(getActivity(), array_offers_list);
                        recyclerViewOffers.setAdapter(offersAdapter);


                    } else {

                        no_data_found.setVisibility(View.VISIBLE);

                    }
                } else {
                    // No body to read a message from, so show the HTTP status message
                    Custom_Toast_Activity.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT, 3);
                }

            }

            @Override
            public void onFailure(Call<Offers_Model> call, Throwable t) {
                dialog.dismiss();
                // A network failure is logged and told in a toast. The empty-state layout is not
                // touched.
                Log.d("response", "vv" + t.getMessage());
                if (getActivity() == null) return;
                Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });

    }

    /**
     * Inner (non-static) adapter over the list it is given; it keeps that reference, so later
     * changes to the list show only after a notify or a new adapter.
     */
    public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
        LayoutInflater inflater;
        List<Offers_Model.Data> data;
        Context context;


        public OffersAdapter(Context ctx, List<Offers_Model.Data> data) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_offers, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Image URL is Apis.IMAGE_PATH followed by the item's image name, e.g. an image
            // "a.png" loads IMAGE_PATH + "a.png"; NO_CACHE makes Picasso skip its disk cache and
            // fetch from the network, and a failed load shows no_image.
            Picasso.get().load(Apis.IMAGE_PATH + data.get(position).getImage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.iv_offer);


        }

        @Override
        public int getItemCount() {
            // Count follows the list passed to the constructor; an empty offers list yields an
            // empty view with no_data_found still hidden.
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_offer;
            private CardView card_offers;

            public ViewHolder(View view) {
                super(view);
                iv_offer = view.findViewById(R.id.iv_offer);
                card_offers = view.findViewById(R.id.card_offers);
            }
        }
    }

    /**
     * Shows a long Snackbar on the activity's content view whose Login action opens LoginOTP; it
     * needs the fragment attached, since getActivity() and getResources() are called directly.
     */
    public void showmessage(String message) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LoginOTP.class));
                    }
                }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();

    }
}
