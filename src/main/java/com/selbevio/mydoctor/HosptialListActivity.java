/*
 * Shows a list of hospitals loaded from a web service, with a bottom navigation bar. onCreate
 * reads the launch extras into HospitalCode, wires the search box, retry buttons and navigation
 * items, then starts GetHospitalList behind the loader if a network is available. That task sends
 * the saved current city and HospitalCode to the Load_HospitalDetails call off the main thread,
 * then parses the JSON on the main thread into hosptialData. One hospital opens
 * HosptialDetailActivity and closes this screen, several fill the RecyclerView, and a false status
 * or any failure swaps lin_1 for the no-data or server-error panel. Both task callbacks use the
 * dialog field, so it must be created before the task starts.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbevio.mydoctor.adapter.HosptialAdapter;
import com.selbevio.mydoctor.model.HosptialData;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

public class HosptialListActivity extends Activity {

    /**
     * Rows parsed from the latest response; cleared before each parse, so a reload never appends
     * to old rows.
     */
    private List<HosptialData> hosptialData;
    private RecyclerView rec_hosptial;
    HosptialAdapter hosptialAdapter;
    String act;
    /**
     * Sent as the inner search value; "" when act is "M" or when reading the extras fails.
     */
    String HospitalCode = "";
    /**
     * lin_1 holds the normal content; the other three are error panels, and each failure path
     * shows exactly one of them and hides lin_1.
     */
    LinearLayout lin_1, lin_nointernet, lin_nodata, lin_servererror;
    /**
     * Loading dialog created by displayLoader and used by both ends of the fetch task.
     */
    Dialog dialog;

    ImageView img_1, img_2, img_4;
    ImageBadgeView img_3;
    LinearLayout logout, lin_notification, lin_profile, lin_appinment;
    /**
     * Logout confirmation, rebuilt on each logout tap.
     */
    Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout-fullscreen with layout-stable lets the content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }

        changeStatusBarColor();
        setContentView(R.layout.mukesh_hosptial_list);

        // Runs after changeStatusBarColor, so on these versions the status bar ends up black, not
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        TextView edtxt_searchhos = (TextView) findViewById(R.id.edtxt_searchhos);
        edtxt_searchhos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HosptialListActivity.this, SearchingActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
            }
        });

        try {
            Intent intent = getIntent();
            act = intent.getStringExtra("act");

            // matches() needs the whole string to be "M". If the "act" extra is absent, act is
            // null, the NullPointerException is caught, and HospitalCode keeps "".
            if (act.matches("M")) {
                HospitalCode = "";
            } else {
                // getStringExtra returns null when this extra is absent, so HospitalCode can be
                // null here.
                HospitalCode = intent.getStringExtra("HospitalCode");
            }

        } catch (Exception e) {
            e.getMessage();
        }

        LinearLayout lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rec_hosptial = (RecyclerView) findViewById(R.id.rec_hosptial);
        rec_hosptial.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setReverseLayout(false);

        // A grid with a span count of 1 lays the hospitals out as a single vertical column.
        rec_hosptial.setLayoutManager(new GridLayoutManager(this, 1));

        hosptialData = new ArrayList<>();
        // The adapter starts with the still-empty list and is attached to the RecyclerView only
        // after a multi-result load.
        hosptialAdapter = new HosptialAdapter(hosptialData, HosptialListActivity.this);

        // The layout animation plays when the RecyclerView first lays out its items after
        // setAdapter.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.test);
        rec_hosptial.setLayoutAnimation(controller);

        lin_1 = (LinearLayout) findViewById(R.id.lin_1);

        lin_nointernet = (LinearLayout) findViewById(R.id.lin_nointernet);
        Button int_try = (Button) findViewById(R.id.int_try);
        int_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each retry button finishes this screen and starts it again with the same intent,
                // so onCreate repeats the network check and the fetch.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        Button nodata_tryagain = (Button) findViewById(R.id.nodata_tryagain);
        nodata_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        lin_servererror = (LinearLayout) findViewById(R.id.lin_servererror);
        Button server_try = (Button) findViewById(R.id.server_try);
        server_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        // displayLoader() must come first. GetHospitalList's onPreExecute calls show() on the
        // dialog field it creates.
        if (AppUtils.isNetworkAvailable(this)) {
            displayLoader();
            GetHospitalList();
        } else {
            // Offline path: no request is made, and only the no-internet panel is left visible.
            lin_1.setVisibility(View.GONE);
            lin_nointernet.setVisibility(View.VISIBLE);
            lin_nodata.setVisibility(View.GONE);
            lin_servererror.setVisibility(View.GONE);
        }

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageBadgeView) findViewById(R.id.img_3);
        img_4 = (ImageView) findViewById(R.id.img_4);

        // The stored count defaults to "0"; a stored value that is not an integer makes parseInt
        // throw inside onCreate. The badge is set only here, so it does not change while this
        // screen stays open.
        img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0")));

        logout = (LinearLayout) findViewById(R.id.logout);
        lin_notification = (LinearLayout) findViewById(R.id.lin_notification);
        lin_profile = (LinearLayout) findViewById(R.id.lin_profile);
        lin_appinment = (LinearLayout) findViewById(R.id.lin_appinment);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each navigation tap turns its own icon green and sets the other three to the
                // plain version; onRestart sets all four back to plain.
                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout_green));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                myDialog = new Dialog(HosptialListActivity.this);
                myDialog.setContentView(R.layout.custompopup);
                Button yes = (Button) myDialog.findViewById(R.id.Yes);
                Button no = (Button) myDialog.findViewById(R.id.No);

                yes.setTransformationMethod(null);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // commit() writes the cleared user-info and login stores to disk before
                        // the register screen starts.
                        AppController.getSpUserInfo().edit().clear().commit();
                        AppController.getSpIsLogin().edit().clear().commit();

                        Intent intent = new Intent(HosptialListActivity.this, RegisterActivity.class);
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return
                        // to a logged-in screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        myDialog.dismiss();
                        finish();

                    }
                });

                no.setTransformationMethod(null);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                        // Cancelling the logout puts the logout icon back to its plain version.
                        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                    }
                });

                // Not cancelable, so only Yes or No closes the dialog. The transparent window
                // leaves the layout's own background visible.
                myDialog.setCancelable(false);
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDialog.show();

            }
        });

        lin_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_green));

                // Resets the stored unread count before opening the notification screen; the badge
                // on img_3 keeps its old number until onCreate runs again.
                AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, "0").commit();

                Intent intent = new Intent(HosptialListActivity.this, NotificationActivity.class);
                startActivity(intent);

            }
        });

        lin_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                Intent intent = new Intent(HosptialListActivity.this, UpdateProfileActivity.class);
                startActivity(intent);

            }
        });

        lin_appinment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appoinment_green));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                Intent intent = new Intent(HosptialListActivity.this, MyAppoinmentBookingList.class);
                startActivity(intent);

            }
        });

        FloatingActionButton fab_home = (FloatingActionButton) findViewById(R.id.fab_home);
        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing after starting MainActivity removes this list from the back stack.
                Intent intent = new Intent(HosptialListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Runs a one-off AsyncTask. onPreExecute and onPostExecute run on the main thread,
     * doInBackground on a worker. THREAD_POOL_EXECUTOR lets it run alongside other tasks instead
     * of waiting in the serial default queue.
     */
    private void GetHospitalList() {

        try {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    // dialog must already exist, or this call throws before the request starts.
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String json = "";
                    try {

                        List<NameValuePair> params = new ArrayList<>();
                        // The current city comes from user info and defaults to "" when none is
                        // saved.
                        params.add(new BasicNameValuePair("SearchByHospitalName_Code_Area", "" + AppController.getSpUserInfo().getString(SPUtils.USER_CURRENTCITY, "")));
                        params.add(new BasicNameValuePair("InnerSearchByHospital_Doctor_Speciality_Name", HospitalCode));
                        // If this call throws, json stays "". The parse in onPostExecute then
                        // fails and the server-error panel is shown.
                        json = AppUtils.callWebServiceWithMultiParam(HosptialListActivity.this, params, "Load_HospitalDetails", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return json;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    try {

                        // Dismissed before parsing, so the loader closes on success, on a false
                        // status and on a parse failure alike.
                        dialog.dismiss();

                        JSONObject mainObject = new JSONObject(resultData);
                        Log.e("resultData", resultData);

                        hosptialData.clear();

                        // Status is compared to "True" ignoring case; any other value shows the
                        // no-data panel.
                        if (mainObject.getString("Status").equalsIgnoreCase("True")) {

                            JSONArray jSONArray = mainObject.getJSONArray("Data");

                            // A true status with an empty Data array skips the loop, goes to the
                            // else branch and attaches the adapter with no rows; the no-data panel
                            // is not shown.
                            for (int i = 0; i < jSONArray.length(); i++) {

                                JSONObject jSONObject = jSONArray.getJSONObject(i);

                                // getString throws when a key is missing, so one incomplete
                                // hospital object sends the whole response to the server-error
                                // panel.
                                HosptialData data = new HosptialData(jSONObject.getString("HospitalId"),
                                        jSONObject.getString("HospitalCode"),
                                        jSONObject.getString("HospitalName"),
                                        jSONObject.getString("Address"),
                                        jSONObject.getString("City"),
                                        jSONObject.getString("Pincode"),
                                        jSONObject.getString("StateName"),
                                        jSONObject.getString("MobileNo"),
                                        jSONObject.getString("HospitalPremisesImage"),
                                        jSONObject.getString("HospitalPremisesImage2"),
                                        jSONObject.getString("HospitalPremisesImage3"),
                                        jSONObject.getString("DispOPDTimeMorning"),
                                        jSONObject.getString("Facility"),
                                        jSONObject.getString("PhoneNo"),
                                        jSONObject.getString("DispOPDTimeEvening"),
                                        jSONObject.getString("OPDTimeOther"),
                                        jSONObject.getString("Remarks"));

                                hosptialData.add(data);

                            }

                            // A single result opens its detail page directly
                            if (hosptialData.size() == 1) {

                                // Contact joins mobile and phone with a comma. Mobile "A" and
                                // phone "B" give "A,B"; an empty mobile with phone "B" gives ",B";
                                // both empty give "".
                                String contact = "";

                                if (!hosptialData.get(0).getMobileNo().isEmpty()) {
                                    contact = hosptialData.get(0).getMobileNo();
                                }
                                if (!hosptialData.get(0).getPhoneNo().isEmpty()) {
                                    contact += "," + hosptialData.get(0).getPhoneNo();
                                }

                                // Morning and evening times are kept only if they contain a digit,
                                // the other time only if it is non-empty, joined by newlines.
                                // Morning "9-1", evening "Closed" and other "Sun" give "9-1\nSun";
                                // a morning with no digit and an evening with one leave a leading
                                // newline.
                                String time = "";

                                if (containsDigit(hosptialData.get(0).getOPDTimeMorning())) {
                                    time = hosptialData.get(0).getOPDTimeMorning();
                                }
                                if (containsDigit(hosptialData.get(0).getOPDTimeEvening())) {
                                    time += "\n" + hosptialData.get(0).getOPDTimeEvening();
                                }
                                if (!hosptialData.get(0).getOPDTimeOther().isEmpty()) {
                                    time += "\n" + hosptialData.get(0).getOPDTimeOther();
                                }

                                Intent intent = new Intent(HosptialListActivity.this, HosptialDetailActivity.class);
                                intent.putExtra("hosid", hosptialData.get(0).getHospitalCode());
                                intent.putExtra("hos_main_id", hosptialData.get(0).getHospitalId());
                                intent.putExtra("Hos_name", hosptialData.get(0).getHospitalName());
                                intent.putExtra("Hos_Address", hosptialData.get(0).getAddress() + "," + hosptialData.get(0).getCity());
                                // Each image extra is the stored file name prefixed with
                                // SPUtils.imgurl.
                                intent.putExtra("SubImage", SPUtils.imgurl + hosptialData.get(0).getHospitalPremisesImage());
                                intent.putExtra("SubImage1", SPUtils.imgurl + hosptialData.get(0).getHospitalPremisesImage1());
                                intent.putExtra("SubImage2", SPUtils.imgurl + hosptialData.get(0).getHospitalPremisesImage2());
                                intent.putExtra("contact", "" + contact);
                                intent.putExtra("time", "" + time);
                                intent.putExtra("Facility", hosptialData.get(0).getFacility());
                                intent.putExtra("remarks", hosptialData.get(0).getRemarks());
                                startActivity(intent);
                                // Finishing here means Back from the detail page skips this
                                // single-item list.
                                finish();

                            } else {
                                // The adapter is attached only when there is more than one result
                                // or none at all.
                                rec_hosptial.setAdapter(hosptialAdapter);
                            }
                        } else {
                            lin_1.setVisibility(View.GONE);
                            lin_nointernet.setVisibility(View.GONE);
                            lin_nodata.setVisibility(View.VISIBLE);
                            lin_servererror.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        lin_1.setVisibility(View.GONE);
                        lin_nointernet.setVisibility(View.GONE);
                        lin_nodata.setVisibility(View.GONE);
                        lin_servererror.setVisibility(View.VISIBLE);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true as soon as a character is a digit; null or empty input returns false. "Closed"
     * gives false; "10AM" stops at the first character and gives true.
     */
    public final boolean containsDigit(String s) {
        boolean containsDigit = false;

        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                // The assignment stores each character's test result, so the flag is true exactly
                // when the loop stopped on a digit.
                if (containsDigit = Character.isDigit(c)) {
                    break;
                }
            }
        }

        return containsDigit;
    }

    /**
     * Builds a titleless, non-cancelable loader over a transparent window and shows it;
     * GetHospitalList dismisses it in onPostExecute.
     */
    private void displayLoader() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * onRestart runs when the user comes back from a screen this one started. Resetting all four
     * icons clears the green highlight left by the last tap.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

    }
}
