/*
 * Loads the logged-in patient's appointments from the "Load_AppointmentByPatient" web service and
 * shows them in a RecyclerView. A swiped row is removed only after the user confirms and the
 * "Delete_AppointMent" call reports success. Both calls run as AsyncTasks that show the loader
 * held in the shared `dialog` field before the request and dismiss it when the result arrives, so
 * `displayLoader` must run before either call. The result switches between the list and three
 * status panels (no internet, no data, server error). A bottom tab bar recolors its icons and
 * opens notifications or profile, or logs out after a confirmation popup.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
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
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.selbevio.mydoctor.adapter.AppoinmentAdapter;
import com.selbevio.mydoctor.model.AppoinmentData;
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

public class MyAppoinmentBookingList  extends Activity {

    /**
     * Bottom tab containers. Each tab's click handler resets all four icons in `img_1`..`img_4`
     * and sets the tapped tab's icon to its green variant, so only one icon is highlighted at a
     * time.
     */
    LinearLayout logout, lin_notification, lin_profile, lin_appinment;
    ImageView img_1, img_2, img_4;
    ImageBadgeView img_3;
    /**
     * `dialog` holds whichever of the loader or the delete confirmation was created last, and both
     * AsyncTasks show and dismiss whatever it refers to. `myDialog` is only the logout
     * confirmation.
     */
    Dialog dialog, myDialog;
    AppoinmentAdapter appoinmentAdapter;
    /**
     * This is the same list object the adapter is built on. The load task clears and refills it in
     * place, so reassigning the field would detach it from the adapter.
     */
    private List<AppoinmentData> appoinmentData;
    RecyclerView rec_appoinmentlist;
    /**
     * When one status panel is shown, `lin_1` and the other panels are set to GONE, so at most one
     * panel is visible.
     */
    LinearLayout lin_1,lin_nointernet,lin_nodata,lin_servererror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception anywhere below is caught here, and the steps after the failing one do not
        // run.
        try {



            // Lets the content lay out behind the status bar while keeping insets stable when
            // system bars change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decor = getWindow().getDecorView();
                decor
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Sets the status bar to transparent. The black color applied after `setContentView`
            // below replaces it, so on Lollipop and above the bar ends up black.
            changeStatusBarColor();

            setContentView(R.layout.activity_appoinmentbook);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();

                // let the window draw the system bar backgrounds
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(Color.BLACK);
            }

            rec_appoinmentlist = findViewById(R.id.rec_appoinmentlist);
            rec_appoinmentlist.setHasFixedSize(true);
            // The manager is constructed with reverse layout `true`, and the next line sets it
            // back to `false`. The net effect is a top-down list with element 0 at the top.
            LinearLayoutManager layoutManager = new LinearLayoutManager(MyAppoinmentBookingList.this,
                    LinearLayoutManager.VERTICAL, true);
            layoutManager.setReverseLayout(false);
            rec_appoinmentlist.setLayoutManager(layoutManager);
            appoinmentData = new ArrayList<>();
            // The adapter is created here, but it is attached to the RecyclerView only after a
            // successful load, so the list stays empty until then.
            appoinmentAdapter = new AppoinmentAdapter(appoinmentData, this);

            // The layout animation plays when the adapter is attached and the rows are first laid
            // out.
            LayoutAnimationController anim = android.view.animation.AnimationUtils.loadLayoutAnimation(MyAppoinmentBookingList.this, R.anim.test);
            rec_appoinmentlist.setLayoutAnimation(anim);

            lin_1=(LinearLayout)findViewById(R.id.lin_1);
            lin_nointernet=(LinearLayout)findViewById(R.id.lin_nointernet);
            Button try_call=(Button)findViewById(R.id.int_try);
            // Retry finishes this activity and restarts it with its own intent. That reruns
            // `onCreate`, including the network check and the request. The no-data and
            // server-error retry buttons below do the same.
            try_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            lin_nodata=(LinearLayout)findViewById(R.id.lin_nodata);
            Button no_data=findViewById(R.id.nodata_tryagain);
            no_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            lin_servererror=(LinearLayout)findViewById(R.id.lin_servererror);
            Button server_try=findViewById(R.id.server_try);
            server_try.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });


            // The loader is shown and the request started only when a network is available.
            // Otherwise only the no-internet panel is shown, and no request is made.
            if (AppUtils.isNetworkAvailable(MyAppoinmentBookingList.this))
            {
                displayLoader();
                AppoinmentList();

            } else {
                lin_1.setVisibility(View.GONE);
                lin_nointernet.setVisibility(View.VISIBLE);
                lin_nodata.setVisibility(View.GONE);
                lin_servererror.setVisibility(View.GONE);
            }
            FloatingActionButton fab_home = findViewById(R.id.fab_home);
            fab_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(MyAppoinmentBookingList.this, MainActivity.class);
                    startActivity(in);
                    finish();
                }
            });
            img_1 = findViewById(R.id.img_1);
            img_2 = findViewById(R.id.img_2);
            img_3 = findViewById(R.id.img_3);
            img_4 = findViewById(R.id.img_4);
            // The stored notification count defaults to "0". A stored value that is not an integer
            // makes `parseInt` throw, which skips the rest of this setup via the outer catch.
            img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION,"0")));

            logout = findViewById(R.id.logout);
            lin_notification = findViewById(R.id.lin_notification);
            lin_profile = findViewById(R.id.lin_profile);
            lin_appinment = findViewById(R.id.lin_appinment);

            img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
            img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
            img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appoinment_green));
            img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
            // Highlights the logout icon and opens a non-cancelable confirmation popup. The user's
            // choice decides whether the session is cleared or the icons are restored.
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout_green));
                    img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                    img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                    img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                    myDialog = new Dialog(MyAppoinmentBookingList.this);

                    myDialog.setContentView(R.layout.custompopup);
                    Button btn_Yes, btn_No;
                    btn_Yes = myDialog.findViewById(R.id.Yes);
                    btn_No = myDialog.findViewById(R.id.No);
                    btn_Yes.setTransformationMethod(null);
                    btn_Yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both preference stores are cleared before the register screen
                            // starts. The clear-task flags empty the back stack, so Back cannot
                            // return to a logged-in screen.
                            AppController.getSpUserInfo().edit().clear().commit();
                            AppController.getSpIsLogin().edit().clear().commit();
                            Intent intent = new Intent(MyAppoinmentBookingList.this, RegisterActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            myDialog.dismiss();
                            finish();
                        }
                    });
                    btn_No.setTransformationMethod(null);
                    btn_No.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Restores the default highlight (appointments green, logout plain).
                            // The other two icons were already reset when the popup opened.
                            myDialog.dismiss();
                            img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                            img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appoinment_green));
                        }
                    });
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
                    // The stored unread count is reset to "0" before opening the notifications
                    // screen. A later launch of this activity therefore shows a zero badge.
                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION,"0").commit();
                    
                    Intent intent = new Intent(MyAppoinmentBookingList.this, NotificationActivity.class);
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
                    Intent intent = new Intent(MyAppoinmentBookingList.this, UpdateProfileActivity.class);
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
                    // Starts a new instance of this activity on top of the current one, which runs
                    // its own load request.
                    Intent intent = new Intent(MyAppoinmentBookingList.this, MyAppoinmentBookingList.class);
                    startActivity(intent);
                }
            });

            LinearLayout lin_back = findViewById(R.id.lin_back);
            lin_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });


            // Runs last so that `rec_appoinmentlist` is already assigned when the ItemTouchHelper
            // attaches to it.
            enableSwipeToDeleteAndUndo();


        } catch (Exception e) {
            e.getMessage();
        }
    }


    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped( RecyclerView.ViewHolder viewHolder, int i) {
                // The swipe does not remove anything itself. It passes the adapter position to the
                // confirmation dialog, which decides between deleting and redrawing the row.
                final int position = viewHolder.getAdapterPosition();
                ShowConfirm(position);

            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        // Attaches the touch helper to the RecyclerView so swipe gestures on its rows reach the
        // callback above.
        itemTouchhelper.attachToRecyclerView(rec_appoinmentlist);
    }


    /**
     * Shows a non-cancelable delete confirmation for the row at `position` and stores it in
     * `dialog`.
     */
    void ShowConfirm(final int position) {
        try {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_two);
            TextView txt_submit = dialog.findViewById(R.id.txt_submit);
            Button txt_cancel = dialog.findViewById(R.id.txt_cancel);
            TextView txt_title = dialog.findViewById(R.id.txt_DialogTitle);
            txt_title.setText("Are your sure to delete this appoinment ?");
            // A null transformation method shows the text exactly as set, without the caps
            // transformation the layout might apply.
            txt_submit.setTransformationMethod(null);
            txt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation is dismissed before `displayLoader` overwrites `dialog`
                    // with the loader. After this, the delete task shows and dismisses only the
                    // loader.
                    dialog.dismiss();
                    // replace the confirmation dialog with the loader while deleting
                    displayLoader();
                    DeleteAppoinmentItem(position);
                }
            });
            txt_cancel.setTransformationMethod(null);

            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // ItemTouchHelper leaves a swiped row off screen until the adapter reports a
                    // change. Notifying redraws the row in place, because the data was not
                    // touched.
                    appoinmentAdapter.notifyDataSetChanged();
                }
            });
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only on Lollipop and above, where the system-bar background flag and `setStatusBarColor` are
     * available.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor( Color.TRANSPARENT);
        }
    }

    /**
     * Creates a new non-cancelable, untitled loader with a transparent window background, stores
     * it in `dialog`, and shows it. Each call replaces the previous reference.
     */
    private void displayLoader() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Plain back behavior; the header's back button routes here.
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appoinment_green));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

    }

    /**
     * Fetches this patient's appointments off the main thread. It refills `appoinmentData` and
     * attaches the adapter, or shows the no-data or server-error panel.
     */
    private void AppoinmentList() {
        try {
            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> loadData = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    // Shows the loader already shown by `displayLoader`. Calling show on a showing
                    // dialog leaves it visible.
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... params) {
                    // Stays empty if the call throws. The empty string then fails JSON parsing in
                    // `onPostExecute`, which leads to the server-error panel.
                    String resultData = "";
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        // The patient registration id comes from the user preferences, or is empty
                        // if it is not stored. The empty appointment id is sent with it.
                        nameValuePairs.add(new BasicNameValuePair("SearchByPatientRegId", AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, "")));
                        nameValuePairs.add(new BasicNameValuePair("SearchByAppointmentId", ""));
                        resultData = AppUtils.callWebServiceWithMultiParam(MyAppoinmentBookingList.this, nameValuePairs, "Load_AppointmentByPatient", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultData;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    JSONArray jsonArray;
                    String status;
                    try {
                        // The loader is dismissed before parsing, so it also closes when the
                        // response is empty or malformed.
                        dialog.dismiss();
                        JSONObject json_data = new JSONObject(resultData);
                        Log.e("resultData", resultData);
                        // Clearing before parsing keeps a repeated load from appending duplicate
                        // rows.
                        appoinmentData.clear();
                        status = json_data.getString("Status");
                        // For example, "True" or "true" take the list path. "False" or any other
                        // value shows the no-data panel.
                        if (status.equalsIgnoreCase("True")) {
                            jsonArray = json_data.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every element must carry all fourteen keys, because `getString`
                                // throws on a missing one. That jumps to the server-error panel,
                                // with the rows parsed so far left in the list and no adapter
                                // attached.
                                AppoinmentData data = new AppoinmentData(jsonObject.getString("HospitalName"),
                                        jsonObject.getString("TransactionNo"),
                                        jsonObject.getString("DoctorName"),
                                        jsonObject.getString("DispApptDate"),
                                        jsonObject.getString("Schedule"),
                                        jsonObject.getString("PatientName"),
                                        jsonObject.getString("Status"),
                                        jsonObject.getString("AppointmentId"),
                                        jsonObject.getString("OPDFee"),
                                        jsonObject.getString("Discount"),
                                        jsonObject.getString("InternetHandleCharge"),
                                        jsonObject.getString("CashbackAmt"),
                                        jsonObject.getString("WalletAmount"),
                                        jsonObject.getString("FinalPayableAmount")
                                );
                                appoinmentData.add(data);
                            }
                        // The adapter is attached only after the loop finishes. If "Status" is
                        // "True" and "Data" is `[]`, an empty list is attached and no no-data
                        // panel appears.
                        rec_appoinmentlist.setAdapter(appoinmentAdapter);
                        } else {
                            lin_1.setVisibility(View.GONE);
                            lin_nointernet.setVisibility(View.GONE);
                            lin_nodata.setVisibility(View.VISIBLE);
                            lin_servererror.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached on JSON errors, including an empty response or a missing key.
                        // Only the server-error panel is shown.
                        lin_1.setVisibility(View.GONE);
                        lin_nointernet.setVisibility(View.GONE);
                        lin_nodata.setVisibility(View.GONE);
                        lin_servererror.setVisibility(View.VISIBLE);
                    }
                }

            };
            // Runs on the shared thread pool rather than the default serial executor, so it does
            // not wait behind other AsyncTasks.
            loadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to delete the appointment at `pos` in the shared list. The row is removed
     * only when the response's first "Data" element has "Status" equal to "T".
     */
    private void DeleteAppoinmentItem(final int pos) {
        try {
            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> loadData = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String resultData = "";
                    try {
                        // The id is read on the background thread. If `pos` is out of range, the
                        // exception is caught, the empty result fails parsing, and the
                        // server-error panel is shown.
                        String appoinmentId = appoinmentData.get(pos).getAppointmentId();
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("AppointMent", appoinmentId));
                        // A fixed remark and an "LId" of "0" are sent with every delete.
                        nameValuePairs.add(new BasicNameValuePair("Remark", "Deleted By User"));
                        nameValuePairs.add(new BasicNameValuePair("LId", "0"));
                        resultData = AppUtils.callWebServiceWithMultiParam(MyAppoinmentBookingList.this, nameValuePairs, "Delete_AppointMent", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultData;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    JSONArray jsonArray;
                    String status;
                    try {
                        dialog.dismiss();
                        JSONObject json_data = new JSONObject(resultData);
                        Log.e("resultData", resultData);
                        status = json_data.getString("Status");
                        // The outer "Status" only says the call was handled. The delete result
                        // itself is the "Status" of the first "Data" element.
                        if (status.equalsIgnoreCase("True")) {
                            jsonArray = json_data.getJSONArray("Data");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                           String value= jsonObject.getString("Status");
                            // Compared case-insensitively, so "T" or "t" counts as deleted. Any
                            // other value keeps the row.
                            if (value.equalsIgnoreCase("T"))
                            {
                                // Removes the row through the adapter, which is built on the same
                                // list, and confirms with a Snackbar anchored to `lin_1`.
                                appoinmentAdapter.removeItem(pos);
                                Snackbar snackbar = Snackbar.make(lin_1, "Item was removed from the list.", Snackbar.LENGTH_LONG);
                                snackbar.setActionTextColor(Color.YELLOW);
                                snackbar.show();
                            } else {
                                // Redraws the swiped row back into place, because nothing was
                                // removed, and reports the failure.
                                appoinmentAdapter.notifyDataSetChanged();
                                Snackbar snackbar = Snackbar.make(lin_1, "Item deleteion failed.", Snackbar.LENGTH_LONG);
                                snackbar.setActionTextColor(Color.YELLOW);
                                snackbar.show();

                            }

                        } else {
                            // An outer "Status" other than "True" replaces the list with the
                            // no-data panel, even though the rows are still held in memory.
                            lin_1.setVisibility(View.GONE);
                            lin_nointernet.setVisibility(View.GONE);
                            lin_nodata.setVisibility(View.VISIBLE);
                            lin_servererror.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure, such as the empty result from a failed request, shows
                        // only the server-error panel.
                        lin_1.setVisibility(View.GONE);
                        lin_nointernet.setVisibility(View.GONE);
                        lin_nodata.setVisibility(View.GONE);
                        lin_servererror.setVisibility(View.VISIBLE);
                    }
                }

            };
            // Uses the same thread-pool executor as the list load.
            loadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
