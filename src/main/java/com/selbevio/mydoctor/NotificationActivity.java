/*
 * Loads the signed-in patient's notification history from Load_NotificationHistory and lists it.
 * onCreate wires back and retry, then shows the no-internet panel or opens the loader and starts
 * NotificationList. That task rebuilds array_list with one map per item and arrayList_del with
 * each item's NID, the two lists the adapter was given. A static handle to the toolbar lets
 * ShowHideToolBar toggle it without an instance. Failures end on the no-data or server-error
 * panel.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.adapter.NotificationAdapter;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in patient's notifications, newest first as the service lists them. A
 * FragmentActivity, because NotificationAdapter takes its view model from it.
 */
public class NotificationActivity extends FragmentActivity {

    /**
     * Static so ShowHideToolBar can reach it; assigned in onCreate, so it is null before the first
     * onCreate and afterwards points at the most recently created screen's toolbar.
     */
    @SuppressLint("StaticFieldLeak")
    static LinearLayout lin_toolbar;
    ArrayList<HashMap<String, String>> array_list = new ArrayList<>();
    /**
     * Holds the NID of each listed item, in the same order as array_list.
     */
    ArrayList<String> arrayList_del = new ArrayList<>();
    RecyclerView rec_notification;
    NotificationAdapter notificationAdapter;
    LinearLayout lin_1, lin_nointernet, lin_nodata, lin_servererror;
    Dialog dialog;

    /**
     * Every item must carry all ten keys; each becomes one entry of that item's map.
     */
    private static final String[] KEYS = {"NID", "Title", "Descri", "RTS", "AppointmentID", "AppointmentDate",
            "Schedule", "AppointmentStatus", "NotificationType", "IsRead"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        TabBar.setup(this, 3);
        lin_toolbar = findViewById(R.id.lin_toolbar);
        findViewById(R.id.lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rec_notification = findViewById(R.id.rec_notification);
        rec_notification.setLayoutManager(new LinearLayoutManager(this));
        notificationAdapter = new NotificationAdapter(array_list, this, arrayList_del);
        lin_1 = findViewById(R.id.lin_1);
        lin_nointernet = findViewById(R.id.lin_nointernet);
        lin_nodata = findViewById(R.id.lin_nodata);
        lin_servererror = findViewById(R.id.lin_servererror);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate rebuilds the activity with its current intent, rerunning the network
                // check and the load.
                recreate();
            }
        };
        findViewById(R.id.int_try).setOnClickListener(retry);
        findViewById(R.id.nodata_tryagain).setOnClickListener(retry);
        findViewById(R.id.server_try).setOnClickListener(retry);

        if (AppUtils.isNetworkAvailable(this)) {
            displayLoader();
            NotificationList();
        } else {
            showPanel(lin_nointernet);
        }
    }

    // "T" shows the toolbar, "F" hides it.
    public static void ShowHideToolBar(String show) {
        // Does nothing before a screen has set lin_toolbar.
        if (lin_toolbar != null) {
            // Any value other than "T", in any case, hides the toolbar.
            lin_toolbar.setVisibility(show.equalsIgnoreCase("T") ? View.VISIBLE : View.GONE);
        }
    }

    private void showPanel(LinearLayout panel) {
        for (LinearLayout each : new LinearLayout[]{lin_1, lin_nointernet, lin_nodata, lin_servererror}) {
            each.setVisibility(each == panel ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void NotificationList() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // Relies on displayLoader having created dialog just before this task starts.
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String json = "";
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    // An empty PatientRegId is sent when no user id is stored.
                    params.add(new BasicNameValuePair("PatientRegId", AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, "")));
                    json = AppUtils.callWebServiceWithMultiParam(NotificationActivity.this, params, "Load_NotificationHistory", "TAG");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            }

            @Override
            protected void onPostExecute(String resultData) {
                try {
                    dialog.dismiss();
                    JSONObject mainObject = new JSONObject(resultData);
                    Log.e("resultData", resultData);
                    // Both lists are cleared together so their positions stay paired.
                    array_list.clear();
                    arrayList_del.clear();
                    if (mainObject.getString("Status").equalsIgnoreCase("True")) {
                        JSONArray jSONArray = mainObject.getJSONArray("Data");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jo = jSONArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            for (String key : KEYS) {
                                // A missing key throws JSONException, which leads to the
                                // server-error panel.
                                map.put(key, jo.getString(key));
                            }
                            array_list.add(map);
                            // The NID recorded here is the same value stored under "NID" in the
                            // map above.
                            arrayList_del.add(jo.getString("NID"));
                        }
                        // Success only attaches the adapter; no panel switch is made.
                        rec_notification.setAdapter(notificationAdapter);
                    } else {
                        showPanel(lin_nodata);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showPanel(lin_servererror);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void displayLoader() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tab 3 is re-applied when the screen returns after being stopped.
        TabBar.show(this, 3);
    }
}
