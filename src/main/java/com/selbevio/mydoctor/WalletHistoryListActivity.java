/*
 * Shows a patient's wallet balance and transaction history, fetched by two web service calls keyed
 * by the patient ID stored in the user-info preferences. When a network is available, onCreate
 * shows the shared loader dialog and starts WalletAmount and WalletHistoryList together on the
 * thread pool. Each task parses its JSON reply on the main thread and fills either the balance
 * text or the list behind the RecyclerView adapter. Failures hide the content panel lin_1 and show
 * the no-internet, no-data or server-error panel, each with a retry button that restarts the
 * activity. A bottom bar of four icons opens profile, appointments or notifications, or asks to
 * log out, tinting the chosen icon green.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbevio.mydoctor.adapter.WalletHistoryAdapter;
import com.selbevio.mydoctor.model.WalletHistoryData;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

public class WalletHistoryListActivity extends Activity {

    RecyclerView rec_appoinmentlist;
    private List<WalletHistoryData> walletHistoryData;
    WalletHistoryAdapter walletHistoryAdapter;
    /**
     * lin_1 is the content panel; the other three status panels replace it, and every branch that
     * changes visibility shows exactly one of the four.
     */
    LinearLayout lin_1, lin_nointernet, lin_nodata, lin_servererror,logout, lin_notification, lin_profile, lin_appinment;
    ImageView img_1, img_2, img_4;
    ImageBadgeView img_3;
    /**
     * myDialog is the logout confirmation. dialog is the loader built by displayLoader and shown
     * and dismissed by both tasks, so displayLoader must run before either task starts or
     * onPreExecute meets a null field.
     */
    Dialog myDialog, dialog;
    /**
     * The activity itself, used by WalletAmount as the web service and toast context.
     */
    Activity act=this;
    TextView wall_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Lets the content draw behind the status bar while keeping a stable layout size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // This sets the status bar transparent, but the block after setContentView sets it
            // black again, and that later call decides the color on Lollipop and newer.
            changeStatusBarColor();
            setContentView(R.layout.activity_wallet_history);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = WalletHistoryListActivity.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }
            wall_amount = findViewById(R.id.wall_amount);


            rec_appoinmentlist = findViewById(R.id.rec_appoinmentlist);
            rec_appoinmentlist.setHasFixedSize(true);
            // The reverse-layout argument true is undone by setReverseLayout(false) on the next
            // line, so rows appear top to bottom in list order.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
            layoutManager.setReverseLayout(false);
            rec_appoinmentlist.setLayoutManager(layoutManager);
            // The adapter holds this same list instance. WalletHistoryList clears and refills it in
            // place, so the field must not be reassigned to a new list.
            walletHistoryData = new ArrayList<>();
            // The adapter is built now but attached to the RecyclerView only when the history call
            // succeeds.
            walletHistoryAdapter = new WalletHistoryAdapter(walletHistoryData, WalletHistoryListActivity.this);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.test);
            lin_1 = findViewById(R.id.lin_1);
            rec_appoinmentlist.setLayoutAnimation(controller);
            lin_nointernet = findViewById(R.id.lin_nointernet);
            Button int_try = findViewById(R.id.int_try);
            int_try.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarting with the same intent reruns onCreate, which rechecks the network
                    // and repeats both calls.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            lin_nodata = findViewById(R.id.lin_nodata);
            Button nodata_tryagain = findViewById(R.id.nodata_tryagain);
            nodata_tryagain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same restart as the no-internet retry.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            lin_servererror = findViewById(R.id.lin_servererror);
            Button server_try = findViewById(R.id.server_try);
            server_try.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same restart as the no-internet retry.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            // Both tasks run in parallel, so their finishing order is not fixed, and the first to
            // finish dismisses the shared loader.
            if (AppUtils.isNetworkAvailable(this)) {
                displayLoader();
                WalletAmount();
                WalletHistoryList();
            } else {
                // Offline, no call is made and only the no-internet panel shows.
                lin_1.setVisibility(View.GONE);
                lin_nointernet.setVisibility(View.VISIBLE);
                lin_nodata.setVisibility(View.GONE);
                lin_servererror.setVisibility(View.GONE);
            }


            final FloatingActionButton floatingActionButton = findViewById(R.id.fab_home);
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing after starting MainActivity keeps this screen off the back stack.
                    Intent intent = new Intent(WalletHistoryListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            img_1 = (ImageView) findViewById(R.id.img_1);
            img_2 = (ImageView) findViewById(R.id.img_2);
            img_3 = (ImageBadgeView) findViewById(R.id.img_3);
            img_4 = (ImageView) findViewById(R.id.img_4);
            // The badge shows the stored notification count, defaulting to "0". A stored value
            // that is not an integer throws here, and the outer catch then skips the rest of
            // setup, including every bottom-bar listener.
            img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0")));
            logout = findViewById(R.id.logout);
            lin_notification = findViewById(R.id.lin_notification);
            lin_profile = findViewById(R.id.lin_profile);
            lin_appinment = findViewById(R.id.lin_appinment);

            // All four icons start in their plain, non-green form.
            img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
            img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
            img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
            img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
            logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Logout turns green while the confirmation is open.
                    img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout_green));
                    img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                    img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                    img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                    myDialog = new Dialog(WalletHistoryListActivity.this);
                    myDialog.setContentView(R.layout.custompopup);
                    Button btnOk = myDialog.findViewById(R.id.Yes);
                    Button btnCancel = myDialog.findViewById(R.id.No);
                    // A null transformation method shows the button text as written instead of in
                    // all caps.
                    btnOk.setTransformationMethod(null);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming clears both the user-info and login preference stores
                            // with synchronous commits before leaving.
                            AppController.getSpUserInfo().edit().clear().commit();
                            AppController.getSpIsLogin().edit().clear().commit();
                            Intent intent = new Intent(WalletHistoryListActivity.this, RegisterActivity.class);
                            // If RegisterActivity is already in the task, CLEAR_TOP removes the
                            // activities above it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            myDialog.dismiss();
                            finish();
                        }
                    });
                    btnCancel.setTransformationMethod(null);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel restores only the logout icon, since the other three were
                            // already plain.
                            myDialog.dismiss();
                            img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                        }
                    });

                    // Because the dialog cannot be cancelled, the user must pick Yes or No; the
                    // transparent window lets the popup layout's own background show.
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

                    // The stored count is reset to "0" before notifications open. The badge on
                    // this screen keeps its old number, because setBadgeValue runs only in
                    // onCreate.
                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, "0").commit();
                    Intent intent = new Intent(WalletHistoryListActivity.this, NotificationActivity.class);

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
                    Intent intent = new Intent(WalletHistoryListActivity.this, UpdateProfileActivity.class);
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
                    Intent intent = new Intent(WalletHistoryListActivity.this, MyAppoinmentBookingList.class);
                    startActivity(intent);
                }
            });
            LinearLayout lin_back = (LinearLayout) findViewById(R.id.lin_back);
            lin_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        } catch (Exception ex) {
            // Any exception during setup ends onCreate at that step, and nothing is shown to the
            // user.
            ex.getMessage();
        }
    }
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = WalletHistoryListActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Each call builds a new untitled, non-cancellable loader with a transparent window and stores
     * it in dialog.
     */
    private void displayLoader() {
        dialog = new Dialog(WalletHistoryListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen resets the icons, with appointments shown green.
        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appoinment_green));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
    }
    /**
     * Fetches every wallet transaction for the stored patient ID and rebuilds the shared list from
     * the reply.
     */
    private void WalletHistoryList() {
        try {
            new AsyncTask<Void, Void, String>() {
                // ResultData stays "" if the call throws. Parsing "" in onPostExecute then throws,
                // which leads to the server-error panel.
                String ResultData = "";

                @Override
                protected void onPreExecute() {
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        List<NameValuePair> parms = new ArrayList<>();
                        parms.add(new BasicNameValuePair("PatientID", AppController.getSpUserInfo().getString(SPUtils.USER_PatientId, "")));
                        // Transactions from the fixed start date up to today are requested.
                        parms.add(new BasicNameValuePair("FromDate", "11-Dec-2001"));
                        // ToDate is today as day, three-letter month and four-digit year, the same
                        // pattern as FromDate. Locale.ENGLISH keeps the month abbreviation English
                        // whatever the device language.
                        parms.add(new BasicNameValuePair("ToDate", new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH).format(new java.util.Date())));

                        ResultData = AppUtils.callWebServiceWithMultiParam(WalletHistoryListActivity.this, parms, "Load_PatientWiseWalletTransactionDetails", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return ResultData;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    try {
                        // The loader is dismissed before parsing, so it closes on every outcome.
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject(resultData);
                        Log.e("resultData", resultData);
                        // The list is cleared before the status check, so an unsuccessful reply
                        // leaves it empty.
                        walletHistoryData.clear();
                        // The comparison ignores case, so "true" or "TRUE" also count as success.
                        if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Each entry needs all seven keys. A missing key throws and jumps
                                // to the catch below, which shows the server-error panel without
                                // attaching the adapter.
                                WalletHistoryData displayData = new WalletHistoryData(jsonObject1.getString("WalletId"),
                                        jsonObject1.getString("DispEntryDate"), jsonObject1.getString("PatientId"),
                                        jsonObject1.getString("PatientName")
                                        , jsonObject1.getString("RefNo"), jsonObject1.getString("Amount"), jsonObject1.getString("Remarks"));
                                walletHistoryData.add(displayData);
                            }
                            // The adapter is attached only after the list is full, so it draws
                            // every row in one pass under the layout animation.
                            rec_appoinmentlist.setAdapter(walletHistoryAdapter);
                        } else {

                            // Any status other than true shows the no-data panel.
                            lin_1.setVisibility(View.GONE);
                            lin_nointernet.setVisibility(View.GONE);
                            lin_nodata.setVisibility(View.VISIBLE);
                            lin_servererror.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        // Any parse failure, including the empty reply from a failed call, shows
                        // the server-error panel.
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
     * Fetches the available balance for the stored patient ID and writes it to wall_amount.
     */
    private void WalletAmount() {
        try {
            new AsyncTask<Void, Void, String>() {
                String ResultData = "";

                @Override
                protected void onPreExecute() {
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        List<NameValuePair> parms = new ArrayList<>();
                        parms.add(new BasicNameValuePair("PatientID",
                                AppController.getSpUserInfo().getString(SPUtils.USER_PatientId, "")+""));
                        ResultData = AppUtils.callWebServiceWithMultiParam(act, parms,
                                "Load_PatientWiseWalletBalance", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return ResultData;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    try {
                        dialog.dismiss();
                        JSONObject jsonObj = new JSONObject(resultData);
                        Log.e("resultData", resultData);
                        if (jsonObj.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("Data");
                            // Only the first element of Data is read.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // The balance is parsed as a double and shown with two decimals,
                                // so "1234.5" becomes "1234.50". String.format uses the device's
                                // default locale, so the decimal separator may be a comma, and a
                                // non-numeric value throws into the toast catch.
                                wall_amount.setText(String.format("%.2f", Double.parseDouble(jsonObject.getString("AvailableBalance"))));
                            } else {
                                // An empty Data array shows a zero balance.
                                wall_amount.setText("0.0");
                            }
                        } else {
                            // An unsuccessful status shows the server's Message in an error toast,
                            // and the balance text keeps its layout value.
                            Toasty.error(act, jsonObj.getString("Message"), Toasty.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Parse failures, including the empty reply from a failed call, only show
                        // the exception message in a toast; no panel changes.
                        Toasty.error(act, ex.getMessage(), Toasty.LENGTH_SHORT, true).show();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
