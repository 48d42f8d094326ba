/*
 * Entry screen that gates on the stored login flag, then builds the home page. A missing or false
 * IS_LOGIN sends the user to RegisterActivity and ends here. Otherwise the tiles are wired and,
 * when a network is available, LoadOffers fetches Load_Offers in the background and refills
 * offersList for the pager. Offers are optional: no network leaves the pager empty, a non-True
 * status empties it, and a parse error leaves it as it was, with no error shown.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selbevio.mydoctor.adapter.OffersViewPagerAdapter;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen and launcher. Without a login it hands over to RegisterActivity; otherwise it shows
 * the search field, the offers pager, the hospitals and wallet tiles and the tab bar.
 */
public class MainActivity extends Activity {

    ViewPager viewpager;
    ArrayList<HashMap<String, String>> offersList = new ArrayList<>();
    OffersViewPagerAdapter offersViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView; the return keeps the rest of onCreate from running on an
        // activity that is already finishing, and finish removes it so back from registration does
        // not land here.
        if (!AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
            startActivity(new Intent(MainActivity.this, RegisterActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        TabBar.setup(this, 0);

        findViewById(R.id.edtxt_searchhos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchingActivity.class);
                // Empty keyword, so the search screen opens with nothing typed.
                intent.putExtra("keyword", "");
                startActivity(intent);
            }
        });
        findViewById(R.id.lin_hospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HosptialListActivity.class);
                intent.putExtra("act", "M");
                startActivity(intent);
            }
        });
        findViewById(R.id.lin_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WalletHistoryListActivity.class));
            }
        });

        viewpager = findViewById(R.id.viewpager);
        offersViewPagerAdapter = new OffersViewPagerAdapter(this, offersList);
        viewpager.setAdapter(offersViewPagerAdapter);
        if (AppUtils.isNetworkAvailable(this)) {
            LoadOffers();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void LoadOffers() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Empty on failure; the JSON parse below then throws and the catch leaves the
                // pager unchanged.
                String json = "";
                try {
                    json = AppUtils.callWebServiceWithMultiParam(MainActivity.this, new ArrayList<NameValuePair>(), "Load_Offers", "TAG");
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
                    // Cleared only after the response parses, so a response that cannot be read
                    // keeps the previous offers.
                    offersList.clear();
                    if (mainObject.getString("Status").equalsIgnoreCase("True")) {
                        JSONArray jsonArray = mainObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("FileType", jsonObject.getString("FileType"));
                            map.put("ImagePath", jsonObject.getString("ImagePath"));
                            // Each offer map holds the same three keys; an item missing any of
                            // them throws and stops the loop before the pager is notified.
                            map.put("youtubelink", jsonObject.getString("youtubelink"));
                            offersList.add(map);
                        }
                    }
                    // Runs after a non-True status too, so in that case the pager redraws with an
                    // empty list.
                    offersViewPagerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TabBar.show(this, 0);
    }
}
