/*
 * Fetches the doctors of one hospital from the Load_DoctorDetails service and lists them. onCreate
 * wires the back and retry controls, then either shows the no-internet panel or creates the
 * loading dialog and starts DoctorList. That background call refills doctorData, the list handed
 * to DoctorAdapter, and on success attaches the adapter to the RecyclerView; failures end on the
 * no-data or server-error panel. displayLoader must create the dialog field before DoctorList
 * runs, because onPreExecute and onPostExecute both use it.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.adapter.DoctorAdapter;
import com.selbevio.mydoctor.model.DoctorData;
import com.selbevio.mydoctor.session.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The doctors of the hospital whose code comes in the "hosid" extra. Like the hospital list it
 * shows one of four panels: the list, no internet, no data or a server error.
 */
public class DoctorListActivity extends Activity {

    /**
     * Cleared and refilled only in onPostExecute; this same list object is given to the adapter in
     * onCreate.
     */
    private List<DoctorData> doctorData = new ArrayList<>();
    RecyclerView rec_doctor;
    DoctorAdapter doctorAdapter;
    /**
     * Hospital code from the intent, sent as SearchByHospitalCode; a missing extra leaves it null.
     */
    String hosid;
    LinearLayout lin_1, lin_nointernet, lin_nodata, lin_servererror;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        TabBar.setup(this, 0);
        hosid = getIntent().getStringExtra("hosid");

        findViewById(R.id.lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rec_doctor = findViewById(R.id.rec_doctor);
        rec_doctor.setLayoutManager(new LinearLayoutManager(this));
        doctorAdapter = new DoctorAdapter(doctorData, this);

        lin_1 = findViewById(R.id.lin_1);
        lin_nointernet = findViewById(R.id.lin_nointernet);
        lin_nodata = findViewById(R.id.lin_nodata);
        lin_servererror = findViewById(R.id.lin_servererror);
        // Restarts the screen with the intent it was started with, so hosid survives and the whole
        // load runs again; all three retry buttons share this listener.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        };
        findViewById(R.id.int_try).setOnClickListener(retry);
        findViewById(R.id.nodata_tryagain).setOnClickListener(retry);
        findViewById(R.id.server_try).setOnClickListener(retry);

        if (AppUtils.isNetworkAvailable(this)) {
            displayLoader();
            DoctorList();
        } else {
            showPanel(lin_nointernet);
        }
    }

    // Shows one of the four panels and hides the others.
    private void showPanel(LinearLayout panel) {
        // Exactly one panel ends up visible, matched by reference; a view not in this array would
        // leave all four hidden.
        for (LinearLayout each : new LinearLayout[]{lin_1, lin_nointernet, lin_nodata, lin_servererror}) {
            each.setVisibility(each == panel ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void DoctorList() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Stays empty when the call throws; new JSONObject("") then fails in onPostExecute
                // and the server-error panel shows.
                String json = "";
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    // The name/speciality filter is sent blank, so only the hospital code is
                    // filled in the request.
                    params.add(new BasicNameValuePair("SearchByDoctorName_Speciality", ""));
                    params.add(new BasicNameValuePair("SearchByHospitalCode", hosid));
                    json = AppUtils.callWebServiceWithMultiParam(DoctorListActivity.this, params, "Load_DoctorDetails", "TAG");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            }

            @Override
            protected void onPostExecute(String resultData) {
                try {
                    // Dismissed first so the loader closes on every outcome, including a parse
                    // failure below.
                    dialog.dismiss();
                    JSONObject mainObject = new JSONObject(resultData);
                    Log.e("resultData", resultData);
                    doctorData.clear();
                    // Compared case-insensitively, so "true" and "TRUE" also count; any other
                    // status shows the no-data panel.
                    if (mainObject.getString("Status").equalsIgnoreCase("True")) {
                        JSONArray jSONArray = mainObject.getJSONArray("Data");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jo = jSONArray.getJSONObject(i);
                            // Each item must carry all seventeen keys; one missing key throws
                            // JSONException, which jumps to the server-error panel without
                            // attaching the adapter.
                            doctorData.add(new DoctorData(jo.getString("DoctorId"), jo.getString("DoctorCode"), jo.getString("DoctorName"),
                                    jo.getString("SpecialityName"), jo.getString("HospitalName"), jo.getString("IsActive"),
                                    jo.getString("Status"), jo.getString("RegDtTime"), jo.getString("RTS"), jo.getString("PhotoImage"),
                                    jo.getString("OPDTiming"), jo.getString("Fees"), jo.getString("HospitalId"), jo.getString("Discount"),
                                    jo.getString("Qualification"), jo.getString("DispType"), jo.getString("VisitorRemarks")));
                        }
                        // The success path calls no showPanel, so panel visibility stays as
                        // onCreate left it.
                        rec_doctor.setAdapter(doctorAdapter);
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

    /**
     * Creates a new non-cancelable, untitled loader with a transparent window on each call and
     * stores it in dialog for DoctorList's callbacks.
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
    protected void onRestart() {
        super.onRestart();
        // Passes the same tab index 0 again when the activity comes back after being stopped.
        TabBar.show(this, 0);
    }
}
