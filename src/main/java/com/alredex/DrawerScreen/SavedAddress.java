/*
 * Shows the signed-in user's saved addresses from the server and lets them mark one as active or
 * delete one. Every request carries the userId from the session map read in onCreate. getAddress
 * fills the shared addresslist that AddressAdapter reads by position, and it picks the list or the
 * no_data_found view to show. ActiviteAddress and DeleteAddress, started from row taps, call
 * getAddress again after a success status instead of changing the list locally. The list is
 * requested from initView and again from onResume, so it is refreshed each time the screen comes
 * back to the foreground, for example after AddNewAddress closes.
 */
package com.alredex.DrawerScreen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Model.ActiviteAddressModel;
import com.alredex.Model.AddressListModel;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedAddress extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout header;
    private ImageView iv_menu;
    private RecyclerView recyclerView_address;
    private Button btn_submit;
    private LinearLayout dialogView,no_data_found;
    private ImageView iv_send;
    private TextView et_search;
    private ImageView iv_voice;
    private ImageView iv_bellnotification;
    AddressAdapter addressAdapter=new AddressAdapter();
    /**
     * Session details read once in onCreate; only the userId entry is used, and it goes into every
     * request map built here.
     */
    HashMap<String, String> user;
    UserSessionManager session;
    /**
     * Backing list shared by getAddress and AddressAdapter; getAddress replaces its contents on a
     * success status, and the adapter reads it directly by row position.
     */
    List<AddressListModel.Response> addresslist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_address);
        // The session must exist before initView, because initView reads user to build the first
        // getAddressList request.
        session=new UserSessionManager(SavedAddress.this);
        user=session.getUserDetails();
        initView();

    }

    /**
     * Binds the header and list views, wires their listeners and sends the first list request.
     */
    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        header = findViewById(R.id.header);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon closes this screen and goes back to whatever screen opened it.
                finish();
            }
        });


        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK with NEW_TASK starts Dashboard as the root of a new task, so Back
                // from Dashboard does not return to this screen.
                Intent i = new Intent(SavedAddress.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        recyclerView_address=findViewById(R.id.recyclerView_address);
        btn_submit=findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The request names the operation under the method key and adds the user's id.
        HashMap<String,String> map=new HashMap<>();
        map.put("method","getAddressList");
        map.put("userId",user.get("userId"));
        // no_data_found is bound below this call, but the response is handled later in the
        // callback, after initView has returned.
        getAddress(map);
        dialogView=findViewById(R.id.dialogView);
        dialogView.setOnClickListener(this);
        no_data_found=findViewById(R.id.no_data_found);
        no_data_found.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog, enqueues the list request and dismisses the dialog in both
     * callbacks. On status "1" it copies the returned addresses into addresslist and shows either
     * the list or the empty view.
     */
    private void getAddress(Map<String, String> map) {

        final Dialog dialog = new Dialog(SavedAddress.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getAddressList(map).enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                dialog.dismiss();
                AddressListModel addressListModel=response.body();
                // A null body leaves the views as they were; only the dialog is dismissed.
                if(addressListModel!=null){
                    Log.d("hgf","hghgjh");

                    if (addressListModel.getStatus().equals("1")){
                        // Clearing before addAll makes the list match the server exactly: 3 rows
                        // held before and 2 returned leaves 2.
                        addresslist.clear();
                        addresslist.addAll(addressListModel.getResponse());
                        // A success status with zero addresses shows no_data_found instead of an
                        // empty list.
                        if (addresslist.size()>0){
                            no_data_found.setVisibility(View.GONE);
                            recyclerView_address.setVisibility(View.VISIBLE);

                            // A new adapter is attached on each load; it needs no arguments
                            // because it reads addresslist itself.
                            AddressAdapter mAdapter = new AddressAdapter();
                            recyclerView_address.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();}
                        else {
                            recyclerView_address.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // A status other than "1" is shown the same way as an empty list.
                        recyclerView_address.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                    }


                }


            }

            @Override
            public void onFailure(Call<AddressListModel> call, Throwable t) {
                // On a network failure the visible list is not changed, and a toast says the
                // server could not be reached.
                dialog.dismiss();
                Log.d("response","vv"+t.getMessage());
                Custom_Toast_Activity.makeText(SavedAddress.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }
    /**
     * Sends a deleteaddress request for one row. On status "1" it fetches the whole list again, so
     * the row goes away only after that second response; any other status shows the server's
     * message.
     */
    private void DeleteAddress(Map<String, String> map) {

        final Dialog dialog = new Dialog(SavedAddress.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().deleteadddress(map).enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                dialog.dismiss();
                AddressListModel addressListModel=response.body();
                if(addressListModel!=null){
                    Log.d("hgf","hghgjh");

                    if (addressListModel.getStatus().equals("1")){
                        // A new map is built because the one passed in holds the delete request,
                        // not a list request.
                        HashMap<String,String> map3=new HashMap<>();
                        map3.put("method","getAddressList");
                        map3.put("userId",user.get("userId"));
                        getAddress(map3);
                    }else {
                        Custom_Toast_Activity.makeText(SavedAddress.this, addressListModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }


                }


            }

            @Override
            public void onFailure(Call<AddressListModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response","vv"+t.getMessage());
                Custom_Toast_Activity.makeText(SavedAddress.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Asks the server to make one address active. On status "1" it shows the server's message and
     * fetches the list again, so the check mark follows the server's activeaddress flags.
     */
    private void ActiviteAddress(Map<String, String> map) {

        final Dialog dialog = new Dialog(SavedAddress.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().ActiviteAddress(map).enqueue(new Callback<ActiviteAddressModel>() {
            @Override
            public void onResponse(Call<ActiviteAddressModel> call, Response<ActiviteAddressModel> response) {
                dialog.dismiss();
                ActiviteAddressModel activiteAddressModel=response.body();
                if(activiteAddressModel!=null){
                    Log.d("hgf","hghgjh");

                    if (activiteAddressModel.getStatus().equals("1")){
                        Custom_Toast_Activity.makeText(SavedAddress.this, activiteAddressModel.getMsg(), Toast.LENGTH_SHORT, 1);
                        HashMap<String,String> map3=new HashMap<>();
                        map3.put("method","getAddressList");
                        map3.put("userId",user.get("userId"));
                        getAddress(map3);
                    }else {
                        Custom_Toast_Activity.makeText(SavedAddress.this, activiteAddressModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }


                }


            }

            @Override
            public void onFailure(Call<ActiviteAddressModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response","vv"+t.getMessage());
                Custom_Toast_Activity.makeText(SavedAddress.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Opens the add-address screen; onResume reloads the list when this screen
                // returns.
                Intent intent=new Intent(SavedAddress.this,AddNewAddress.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Mutable boolean holder that is false until setCheck is called.
     */
    public class checklist{
        boolean check=false;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * RecyclerView adapter over the outer addresslist; each row's taps start an activate or delete
     * request for that row's id.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder>{
        public int counter;
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_address_profile,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_name.setText(addresslist.get(position).getName());
            holder.tv_item_details.setText(addresslist.get(position).getAddress());
            // Both branches set the background and the tick, because a recycled holder keeps the
            // previous row's state. A row whose activeaddress is "1" gets bg_check and a visible
            // tick, and any other value gets bg_uncheck and no tick.
            if (addresslist.get(position).getActiveaddress().equals("1")){
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_check));
                holder.ivcheck.setVisibility(View.VISIBLE);
            }else {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);
            }
            // Tapping the row body sends activeaddress with this row's id and the userId.
            holder.rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String> map=new HashMap<>();
                    map.put("method","activeaddress");
                    map.put("id",addresslist.get(position).getId());
                    map.put("userId",user.get("userId"));
                    ActiviteAddress(map);

                }
            });
            // Tapping the delete area sends deleteaddress with the same two ids.
            holder.delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String,String> map2=new HashMap<>();
                    map2.put("method","deleteaddress");
                    map2.put("userId",user.get("userId"));
                    map2.put("id",addresslist.get(position).getId());
                    DeleteAddress(map2);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows addresslist, so an empty list shows no rows.
            return addresslist.size();
        }

        /**
         * Caches the row's views once per inflated row, so binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tv_item_details,tv_name;
            private ImageView ivcheck,iv_item;
            private RelativeLayout rlmain;
            private FrameLayout delete_layout;
            public ViewHolder(View itemView) {
                super(itemView);
                delete_layout=itemView.findViewById(R.id.delete_layout);
                rlmain=itemView.findViewById(R.id.rlmain);
                ivcheck=itemView.findViewById(R.id.ivcheck);
                tv_item_details=itemView.findViewById(R.id.tv_item_details);
                tv_name=itemView.findViewById(R.id.tv_name);

            }
        }

    }

    /**
     * Runs after onCreate and after each return to this screen, so it sends its own list request
     * on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String,String> map=new HashMap<>();
        map.put("method","getAddressList");
        map.put("userId",user.get("userId"));
        getAddress(map);
    }
}
