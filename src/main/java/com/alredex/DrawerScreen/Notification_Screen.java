/*
 * Lists the user's notifications grouped by date. A request with method "notification" and the
 * session's userId is sent when the screen opens and on each swipe-to-refresh, and a loading
 * dialog stays up until the reply arrives. A successful reply fills array_notification_list with
 * date groups. The outer adapter shows each group's date as "dd MMM yyyy" and gives its row a
 * nested adapter over that group's own notifications. Inner rows show the message text, the time
 * in 12-hour form and a marker for unread items, and an empty or failed status shows the no-data
 * panel instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Model.Notification_Model;
import com.alredex.R;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.alredex.Session_Manager.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notification_Screen extends AppCompatActivity {

    private ImageView iv_menu;
    private ImageView iv_send;
    private TextView et_search;
    private ImageView iv_voice;
    private ImageView iv_bellnotification;
    private RelativeLayout header;
    private RecyclerView recyclerViewNotification;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LinearLayout dialogView;
    private LinearLayout no_data_found;
   /**
    * The date groups from the latest successful reply. The outer adapter reads this field directly
    * instead of holding its own copy.
    */
   private List<Notification_Model.Response> array_notification_list;
   /**
    * Reassigned on every outer bind to the group being bound. Each nested adapter keeps its own
    * reference, so later binds do not change rows that are already bound.
    */
   private List<Notification_Model.Notificationlist> array_notification_list_notification;


    HashMap<String, String> user;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification__screen);
        // The session is loaded before initView because both the first request and the refresh
        // request read userId from it.
        session = new UserSessionManager(getApplicationContext());
        user = session.getUserDetails();
        initView();
    }

    private void initView() {

        iv_menu = findViewById(R.id.iv_menu);
        // The menu icon closes this screen and returns to the activity that opened it.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        // The bell clears the whole task and starts Dashboard as its only activity.
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Notification_Screen.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        header = findViewById(R.id.header);

        recyclerViewNotification = findViewById(R.id.recyclerViewNotification);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is turned off at once, and the loading dialog shown by
                // getNotification takes its place while the request runs.
                swipe_refresh_layout.setRefreshing(false);
                Map<String,String> userInfo = new HashMap<>();
                userInfo.put("method", "notification");
                userInfo.put("userId", user.get("userId"));
                getNotification(userInfo);
            }
        });
        dialogView = findViewById(R.id.dialogView);
        no_data_found = findViewById(R.id.no_data_found);


        // The list starts out visible and the empty panel hidden; the reply decides which of the
        // two stays visible.
        recyclerViewNotification.setVisibility(View.VISIBLE);
        no_data_found.setVisibility(View.GONE);

        Map<String,String> userInfo = new HashMap<>();
        userInfo.put("method", "notification");
        userInfo.put("userId", user.get("userId"));

        getNotification(userInfo);
    }

    private void getNotification(Map<String, String> userInfo) {

        // Used as a loading overlay: no title, and a transparent background so only the
        // dialog_login layout shows. It is dismissed first thing in both callbacks.
        Dialog dialog = new Dialog(Notification_Screen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getNotification(userInfo).enqueue(new Callback<Notification_Model>() {
            @Override
            public void onResponse(Call<Notification_Model> call, Response<Notification_Model> response) {
                dialog.dismiss();
                // A null body, as Retrofit gives for an unsuccessful HTTP response, leaves both
                // views as they were.
                Notification_Model notificationModel = response.body();
                if (notificationModel != null) {
                    Log.d("hgf","hghgjh");
                    // The status "1" means success, but a success can still carry zero date
                    // groups, and that case is handled below.
                    if (notificationModel.getStatus().equals("1")) {
                        no_data_found.setVisibility(View.GONE);
                        recyclerViewNotification.setVisibility(View.VISIBLE);
                        array_notification_list = new ArrayList<>();
                        array_notification_list_notification = new ArrayList<>();
                         array_notification_list.clear();
                        array_notification_list_notification.clear();
                        array_notification_list.addAll(notificationModel.getResponse());


                        // A successful reply with no groups shows the empty panel, the same as a
                        // failed status.
                        if(array_notification_list.size() > 0) {
                            recyclerViewNotification.setVisibility(View.VISIBLE);
                            no_data_found.setVisibility(View.GONE);

                            // A new outer adapter is set on each successful reply. It takes no
                            // arguments because it reads array_notification_list from the
                            // activity.
                            NotificationAdaptermain notificationAdapter = new NotificationAdaptermain();
                            recyclerViewNotification.setAdapter(notificationAdapter);
                            notificationAdapter.notifyDataSetChanged();
                        } else {
                            recyclerViewNotification.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);

                        }

                    }
                    else {
                        // Any other status hides the list, so no list from an earlier response
                        // stays on screen under the empty panel.
                        recyclerViewNotification.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                    }

                }
            }
            @Override
            public void onFailure(Call<Notification_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(Notification_Screen.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });

    }



    /**
     * Builds one row per date group, from the activity's array_notification_list. It is only
     * attached after a successful reply has filled that list.
     */
    public class NotificationAdaptermain extends RecyclerView.Adapter<NotificationAdaptermain.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notifiaction_upper, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The group date is expected in year-month-day form and is shown with the day first,
            // the abbreviated month name, then the year. The month name follows the device's
            // default locale.
            DateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat output = new SimpleDateFormat("dd MMM yyyy");
            String date = array_notification_list.get(position).getDate();

            try {
                // If parsing fails, the stack trace is printed and tv_name keeps whatever text the
                // recycled row showed before.
                String reformattedStr = output.format(input.parse(date));
                holder.tv_name.setText(reformattedStr);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }


            // Each date group shows its own notifications in a nested list
            array_notification_list_notification = array_notification_list.get(position).getNotificationlist();
            // Each bind creates a new nested adapter, so a recycled outer row always shows the
            // notifications of the group now bound to it.
            NotificationAdapter notificationAdapter = new NotificationAdapter(array_notification_list_notification);
            holder.recyclerViewNotification.setAdapter(notificationAdapter);
        }


        @Override
        public int getItemCount() {

            return array_notification_list.size();
        }

        /**
         * The date text goes into the view with id tv_username. The nested RecyclerView is also
         * looked up here and receives a new adapter on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_name;
            private RecyclerView recyclerViewNotification;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_username);
                recyclerViewNotification = itemView.findViewById(R.id.recyclerViewNotification);

            }
        }
    }


    /**
     * Binds one date group's notifications, from the list given to the constructor, into
     * notification_list rows.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

        List<Notification_Model.Notificationlist> array_notification_list_notification;


        public NotificationAdapter(List<Notification_Model.Notificationlist> array_notification_list_notification) {

            this.array_notification_list_notification = array_notification_list_notification;


        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list, parent, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Only the clock time is kept: the stored 24-hour time is shown in 12-hour form with
            // its AM/PM marker, so a stored "14:05" is shown as "02:05 PM".
            DateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat output = new SimpleDateFormat("hh:mm a");
            // DateFormat.parse reads from the start of the text and ignores anything left after
            // the minutes, so a trailing seconds part is dropped. The AM/PM marker follows the
            // device's default locale.
            String timedate = array_notification_list_notification.get(position).getCreated_date();

            try {
                String time = output.format(input.parse(timedate));
                holder.time_notifiation.setText(time);
            }
            catch (ParseException e)
            {
                // On a parse failure the time view keeps the text from its previous bind.
                e.printStackTrace();
            }


            holder.tv_name.setText(array_notification_list_notification.get(position).getNotification());

            // A readstatus of "0" marks an unread notification and shows the new marker; any other
            // value hides it. Both branches set the visibility, so a recycled row never keeps a
            // stale marker.
            if (array_notification_list_notification.get(position).getReadstatus().equals("0"))
            {
                holder.btn_new.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.btn_new.setVisibility(View.GONE);
            }

        }


        @Override
        public int getItemCount() {
            // The count covers only the notifications of this adapter's own date group.
            return array_notification_list_notification.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView iv_pic;
            private TextView tv_name;
            private LinearLayout ll_cardNotification;
            private TextView message;
            private TextView time_notifiation;
            private TextView btn_new;


            public ViewHolder(View itemView) {
                super(itemView);
                iv_pic = itemView.findViewById(R.id.iv_pic);
                ll_cardNotification = itemView.findViewById(R.id.ll_cardNotification);
                tv_name = itemView.findViewById(R.id.tv_name);
                time_notifiation = itemView.findViewById(R.id.time_notifiation);
                message = itemView.findViewById(R.id.message);
                btn_new = itemView.findViewById(R.id.btn_new);

            }
        }
    }

}
