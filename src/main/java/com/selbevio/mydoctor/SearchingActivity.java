/*
 * Shows a searchable list of hospitals, with the search field pre-filled from the "keyword" extra.
 * onCreate wires the tab bar and back button, and gives the adapter the same hosptialData list
 * that onPostExecute later clears and refills. Each edit of the search field sends the whole
 * current text to the adapter's filter. Hospitals are fetched only when the network is up:
 * doInBackground calls the "Load_HospitalDetails" service off the main thread, and onPostExecute
 * parses the reply on the main thread. It then filters again with the current text, so the seeded
 * keyword applies to the freshly loaded rows.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.adapter.HosptialAdapter;
import com.selbevio.mydoctor.model.HosptialData;
import com.selbevio.mydoctor.session.AppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads every hospital and narrows the list by name as the user types, starting from the
 * "keyword" extra.
 */
public class SearchingActivity extends Activity {

    /**
     * Backing list shared with the adapter; it is changed only in onPostExecute, on the main
     * thread.
     */
    ArrayList<HosptialData> hosptialData = new ArrayList<>();
    HosptialAdapter hosptialAdapter;
    EditText edtxt_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        // Must follow setContentView because setup looks up the tab views by id; tab 0 leaves
        // every tab icon uncoloured.
        TabBar.setup(this, 0);

        // lin2 works as the screen's back button.
        findViewById(R.id.lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView rec_hosptial = findViewById(R.id.rec_hosptial);
        rec_hosptial.setLayoutManager(new LinearLayoutManager(this));
        hosptialAdapter = new HosptialAdapter(hosptialData, this);
        rec_hosptial.setAdapter(hosptialAdapter);

        edtxt_search = findViewById(R.id.edtxt_search);
        // The text is set before the watcher is added, so seeding it does not filter an empty
        // list; the filter runs with this text at the end of onPostExecute instead.
        edtxt_search.setText(getIntent().getStringExtra("keyword"));
        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters with the full current text, not just the changed
                // characters.
                hosptialAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When offline, only a toast is shown and the list stays empty; nothing retries later.
        if (AppUtils.isNetworkAvailable(this)) {
            LoadHospitals();
        } else {
            Toasty.error(this, "No internet connection", Toasty.LENGTH_SHORT, true).show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void LoadHospitals() {
        // executeOnExecutor runs this on the shared thread pool, so it does not wait behind other
        // AsyncTasks on the serial executor.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Stays empty if the call throws; new JSONObject("") then throws in onPostExecute,
                // which catches it and leaves the list untouched.
                String json = "";
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    // Both server-side filters are sent empty; all narrowing happens on the device
                    // through the adapter's filter.
                    params.add(new BasicNameValuePair("SearchByHospitalName_Code_Area", ""));
                    params.add(new BasicNameValuePair("InnerSearchByHospital_Doctor_Speciality_Name", ""));
                    json = AppUtils.callWebServiceWithMultiParam(SearchingActivity.this, params, "Load_HospitalDetails", "TAG");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            }

            @Override
            protected void onPostExecute(String resultData) {
                try {
                    JSONObject mainObject = new JSONObject(resultData);
                    Log.e("resultData", resultData);
                    // Cleared only after the reply parsed, so a reply whose Status is not "True"
                    // leaves an empty list.
                    hosptialData.clear();
                    // Case-insensitive, so "true" and "TRUE" also pass.
                    if (mainObject.getString("Status").equalsIgnoreCase("True")) {
                        JSONArray jSONArray = mainObject.getJSONArray("Data");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // A row missing any key throws out of the loop; rows added before it
                            // stay, but the refilter below is skipped.
                            hosptialData.add(HospitalFromJson(jSONArray.getJSONObject(i)));
                        }
                    }
                    // For example, a keyword of "city" passed in the extra now limits the loaded
                    // rows to its matches.
                    hosptialAdapter.getFilter().filter(edtxt_search.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // The fields in the order HosptialListActivity passes them.
    private static HosptialData HospitalFromJson(JSONObject jSONObject) throws Exception {
        // getString throws if any of these keys is absent, which ends the whole parse loop in
        // onPostExecute.
        return new HosptialData(jSONObject.getString("HospitalId"), jSONObject.getString("HospitalCode"),
                jSONObject.getString("HospitalName"), jSONObject.getString("Address"), jSONObject.getString("City"),
                jSONObject.getString("Pincode"), jSONObject.getString("StateName"), jSONObject.getString("MobileNo"),
                jSONObject.getString("HospitalPremisesImage"), jSONObject.getString("HospitalPremisesImage2"),
                jSONObject.getString("HospitalPremisesImage3"), jSONObject.getString("DispOPDTimeMorning"),
                jSONObject.getString("Facility"), jSONObject.getString("PhoneNo"), jSONObject.getString("DispOPDTimeEvening"),
                jSONObject.getString("OPDTimeOther"), jSONObject.getString("Remarks"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removes the green highlight a tab tap left on, since this screen owns no tab.
        TabBar.show(this, 0);
    }
}
