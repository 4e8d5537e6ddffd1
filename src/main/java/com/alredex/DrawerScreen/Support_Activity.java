/*
 * Lets the user send a support request: it loads subject categories and a support phone number,
 * shows the subjects in a Spinner, and submits the chosen subject's id with the typed message.
 * getSubject runs once from initView. Its response stores Phone and fills array_subject_list with
 * a placeholder row at index 0, and that same list backs the Spinner's adapter. The selection
 * listener copies the chosen row's id into category_id, submit checks it and the message, and
 * Support_Submit sends the request. Tapping the number view opens a tel: link built from Phone.
 */
package com.alredex.DrawerScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Get_Support_Subject_Model;
import com.alredex.Model.Support_Submit_Model;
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

public class Support_Activity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout header;
    private ImageView iv_menu;
    private Button btn_submit;
    private Spinner choose_subject;
    private EditText et_nationality;
    private TextView iv_facebook;
    private ImageView iv_send;
    private TextView et_search;
    private ImageView iv_voice;
    private ImageView iv_bellnotification;
    private FrameLayout FrameLayout1;
    /**
     * Holds the id of the selected subject. It stays empty until the subjects arrive, and the
     * placeholder row sets it to "0"; submit rejects both.
     */
    String category_id="";
    private EditText et_email;
    /**
     * Null until a successful subject response; its indexes match Spinner positions because the
     * same list instance is given to the adapter.
     */
    List<Get_Support_Subject_Model.Category> array_subject_list;
    UserSessionManager session;
    HashMap<String, String> user ;
    /**
     * Empty until getSubject succeeds; the tel: link is built from this value.
     */
    String Phone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_);
        session = new UserSessionManager(getApplicationContext());
        user = session.getUserDetails();
        initView();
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
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        header = findViewById(R.id.header);
        et_email=findViewById(R.id.et_email);
        btn_submit=findViewById(R.id.btn_submit);
        iv_facebook=findViewById(R.id.iv_facebook);
        FrameLayout1=findViewById(R.id.FrameLayout1);
        choose_subject=findViewById(R.id.choose_subject);
        btn_submit.setOnClickListener(this);
        // The subject request carries only the method name, with no user id.
        HashMap<String,String> map=new HashMap<>();
        map.put("method","getsupport");
        getSubject(map);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Support_Activity.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Support_Activity.this, SearchProduct.class);
                startActivity(intent);
            }
        });
        // Maps the selected position to the same index in array_subject_list. Example: the server
        // returns subjects with ids 5 and 7, the list becomes placeholder "0", 5, 7, and choosing
        // position 2 sets category_id to "7".
        choose_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = view.findViewById(R.id.spinner_text);
                String selected = textView.getText().toString();

                category_id =array_subject_list.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        iv_facebook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.iv_facebook:
                Intent i = new Intent(Intent.ACTION_VIEW);

                i.setData(Uri.parse("tel:" +Phone));
                startActivity(i);

                break;
        }


    }

    /**
     * Checks the subject before the message, so only one warning shows at a time. The message must
     * be non-empty after trimming, but the untrimmed text is sent: "  hi " passes and goes out as
     * "  hi ".
     */
    private void submit() {
        if (TextUtils.isEmpty(category_id) || category_id.equals("0")){
            Toast.makeText(Support_Activity.this, "Please Select Your  Subject", Toast.LENGTH_SHORT).show();

        }else if (TextUtils.isEmpty(et_email.getText().toString().trim())){
            Toast.makeText(Support_Activity.this, "Please Enter Your  Description", Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String,String> map=new HashMap<>();
            map.put("method","supportrequest");
            map.put("userId",user.get("userId"));
            map.put("categoryId",category_id);
            map.put("message",et_email.getText().toString());
            Support_Submit(map);
        }



    }

    /**
     * Fetches the subject list and support number behind a progress dialog. Views change only when
     * the body is non-null and the status is "1"; otherwise the Spinner gets no adapter and
     * category_id stays empty, so submit keeps asking for a subject.
     */
    public void getSubject(Map<String,String> map) {
        final Dialog pDialog = new Dialog(Support_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_login);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        Apis.getAPIService().getSupportSubject(map).enqueue(new Callback<Get_Support_Subject_Model>() {
            @Override
            public void onResponse(Call<Get_Support_Subject_Model> call, Response<Get_Support_Subject_Model> response) {
                pDialog.dismiss();
                Get_Support_Subject_Model get_support_subject_model=response.body();

                if (get_support_subject_model != null && get_support_subject_model.getStatus().equals("1")){
                    iv_facebook.setText(""+get_support_subject_model.getSupportnumber());
                    // Stored separately from the label so the click handler can build the tel:
                    // link.
                    Phone=get_support_subject_model.getSupportnumber();
                    array_subject_list=new ArrayList<>();
                    Get_Support_Subject_Model.Category placeholder = new Get_Support_Subject_Model.Category();
                    placeholder.setId("0");
                    placeholder.setName("Select  Subject");

                    // The server's categories are added first and the placeholder is then put in
                    // front, shifting each of them up by one; the Spinner opens on the
                    // placeholder, so category_id starts as "0".
                    array_subject_list.addAll(get_support_subject_model.getCategory());
                    array_subject_list.add(0,placeholder);

                    Subject adapter1 = new Subject(Support_Activity.this,array_subject_list);
                    choose_subject.setAdapter(adapter1);

                }
            }

            @Override
            public void onFailure(Call<Get_Support_Subject_Model> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response","gh"+t.getMessage());
                Custom_Toast_Activity.makeText(Support_Activity.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }
    /**
     * Sends the support request behind a progress dialog. On status "1" it clears the message
     * field and shows a success dialog with the server's message; on any other status it shows
     * that message as a toast; a null body just returns after the dialog is dismissed.
     */
    public void Support_Submit(Map<String,String> map) {
        final Dialog pDialog = new Dialog(Support_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_login);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        Apis.getAPIService().supportsubmit(map).enqueue(new Callback<Support_Submit_Model>() {
            @Override
            public void onResponse(Call<Support_Submit_Model> call, Response<Support_Submit_Model> response) {
                pDialog.dismiss();
                Support_Submit_Model support_submit_model=response.body();
                if (support_submit_model == null) {
                    return;
                }

                if (support_submit_model.getStatus().equals("1")){
                    // Only the message is cleared; the chosen subject stays selected for another
                    // request.
                    et_email.setText("");
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Support_Activity.this, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setTitleText("Storefront");
                    sweetAlertDialog.setContentText(support_submit_model.getMsg());
                    sweetAlertDialog.setConfirmText("OK");
                    // Back cannot close the dialog, so only its OK button does.
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.showCancelButton(false);
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();

                        }

                    });
                    // Shows the dialog only if it is not already on screen.
                    if (!sweetAlertDialog.isShowing())
                        sweetAlertDialog.show();

                }else {
                    Custom_Toast_Activity.makeText(getApplicationContext(), support_submit_model.getMsg(),Toast.LENGTH_SHORT, 2);
                }
            }

            @Override
            public void onFailure(Call<Support_Submit_Model> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response","gh"+t.getMessage());
                Custom_Toast_Activity.makeText(Support_Activity.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Shows a long Snackbar with the given message and a Login action that opens LoginOTP.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Support_Activity.this, LoginOTP.class));
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        snackbar.show();
    }
    /**
     * Spinner adapter over the list it is given; an item's id is its position, which is what the
     * selection listener uses.
     */
    public class Subject extends BaseAdapter {
        List<Get_Support_Subject_Model.Category> list;
        Context c;
        public Subject(Context c,  List<Get_Support_Subject_Model.Category> list) {
            this.list = list;
            this.c = c;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused and a new one is inflated only when none is given; the text
            // is set in both cases, so a reused row never shows an old name.
            if (view == null) {
                view = inflater.inflate(R.layout.spinner_support_text, viewGroup, false);
            }

            TextView textView = view.findViewById(R.id.spinner_text);
            textView.setText(list.get(position).getName());

            return view;
        }
    }

}
