/*
 * Shows an appointment's fee breakdown and then books the appointment through a chain of
 * web-service calls. onCreate reads the fee, discount and cashback percentages, handling charge
 * and wallet balance from the launching Intent. It computes discount, cashback, wallet use and the
 * net total into fields, and hides the rows whose amount is zero. The booking button starts a
 * sequence where each step runs in an AsyncTask and calls the next from onPostExecute:
 * availability check, booking, then either direct confirmation and notification or a hand-off to a
 * payment screen. All steps share one loader Dialog field, which displayLoader replaces.
 */
package com.selbevio.mydoctor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are filled in onCreate and read later by the background booking request, so
 * they hold the figures the user saw on screen.
 */
public class PaymentSummeryActivity extends Activity {

    /**
     * Fee parsed from the "Fees" extra; used as the base for both the discount and cashback
     * percentages.
     */
    Double opdfees;
    String OPDFee, Discount, PatientName, FatherName, Age, City, Address, MobileNo,
            ApptFor, ApptDateTime, HospitalId, DoctorId, DSId;
    TextView txt_amount, txt_discount, txt_totalamount, txt_cashback, txt_wallet, txt_internet_handling_charges;
    /**
     * Defaults of 0.0 let the total arithmetic and the wallet check run with neutral values when
     * an extra yields no amount.
     */
    Double discount, d_cashback_per = 0.0, d_cashback_amt = 0.0, d_Internethandlecharges_amt = 0.0, d_AWB = 0.0;
    Double discount_amount, totalamount;
    /**
     * Two-decimal strings sent as the booking amounts; each stays "0.0" if its step fails before
     * formatting.
     */
    String str_discount_amount = "0.0", str_cashback_amount = "0.0", str_wallet_amount = "0.0",
            str_internethandlecharges_amount = "0.0";
    /**
     * Raw extras as received; these defaults are overwritten in onCreate by whatever the Intent
     * holds.
     */
    String Cashback = "0.0", InternetHandleCharges = "0.0", AWB = "0.0";

    View view_discount, view_cashback, view_wallet, view_internet_handling_charges;
    RelativeLayout rl_discount, rl_cashback, rl_wallet, rl_internet_handling_charges;
    /**
     * Loader shared by every request step; displayLoader replaces it with a new instance, and each
     * onPreExecute and onPostExecute shows or dismisses whichever one is current.
     */
    Dialog dialog;
    /**
     * Six-digit number from 100000 to 999999, sent with a "DA" prefix as the booking's
     * TransactionNo.
     */
    int transactionRandom;
    /**
     * Becomes "N" when any amount step in onCreate throws; the booking button then refuses to
     * start the request chain.
     */
    String str_flag = "Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Lets the layout extend behind the status bar on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            changeStatusBarColor();

            setContentView(R.layout.activity_payment_summery);

            // This runs after changeStatusBarColor, so the black color set here replaces the
            // transparent one set there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }

            Intent in = getIntent();
            OPDFee = in.getStringExtra("Fees");
            Discount = in.getStringExtra("Discount");
            PatientName = in.getStringExtra("PatientName");
            FatherName = in.getStringExtra("FatherName");
            Age = in.getStringExtra("Age");
            City = in.getStringExtra("City");
            Address = in.getStringExtra("Address");
            MobileNo = in.getStringExtra("MobileNo");
            ApptFor = in.getStringExtra("ApptFor");
            ApptDateTime = in.getStringExtra("ApptDateTime");
            HospitalId = in.getStringExtra("HospitalId");
            DoctorId = in.getStringExtra("DoctorId");
            DSId = in.getStringExtra("DSId");
            // Cashback and discount arrive as percentages of the fee, while the handling charge
            // and AWB arrive as plain amounts.
            Cashback = in.getStringExtra("cashback");
            InternetHandleCharges = in.getStringExtra("internethandlecharges");
            AWB = in.getStringExtra("AWB");

            Log.e("PayData", "CB = " + Cashback + "------IDC =" + InternetHandleCharges + "------ AWB = " + AWB);
            txt_amount = findViewById(R.id.txt_amount);
            txt_discount = findViewById(R.id.txt_discount);
            txt_totalamount = findViewById(R.id.txt_totalamount);
            rl_discount = findViewById(R.id.rl_discount);
            rl_cashback = findViewById(R.id.rl_cashback);
            rl_wallet = findViewById(R.id.rl_wallet);
            rl_internet_handling_charges = findViewById(R.id.rl_internet_handling_charges);
            txt_cashback = findViewById(R.id.txt_cashback);
            txt_wallet = findViewById(R.id.txt_wallet);
            txt_internet_handling_charges = findViewById(R.id.txt_internet_handling_charges);
            view_discount = findViewById(R.id.view_discount);
            view_cashback = findViewById(R.id.view_cashback);
            view_wallet = findViewById(R.id.view_wallet);
            view_internet_handling_charges = findViewById(R.id.view_internet_handling_charges);
            txt_amount.setText("₹" + OPDFee);
            // nextInt(900000) gives 0 to 899999, so adding 100000 always yields six digits.
            Random rand = new Random();
            transactionRandom = rand.nextInt(900000) + 100000;

            Double d_InternetHandlecgs = Double.valueOf(InternetHandleCharges);
            Double fCashback = Double.valueOf(Cashback);//Value for Cashback
            Double fDiscount = Double.valueOf(Discount);
            d_AWB = Double.valueOf(AWB);
            // Each breakdown row and its divider are hidden when its input value is zero, so only
            // applicable lines show.
            if (d_InternetHandlecgs == 0.0) {
                rl_internet_handling_charges.setVisibility(View.GONE);
                view_internet_handling_charges.setVisibility(View.GONE);
            }
            if (fCashback == 0.0) {
                rl_cashback.setVisibility(View.GONE);
                view_cashback.setVisibility(View.GONE);

            }
            if (fDiscount == 0.0) {
                rl_discount.setVisibility(View.GONE);
                view_discount.setVisibility(View.GONE);
            }
            // Each amount is computed in its own try so one failure still lets the later rows
            // render, while str_flag records that the totals cannot be trusted.
            try {
                opdfees = Double.valueOf(OPDFee);
                discount = Double.valueOf(Discount);
                // Discount is a percentage of the fee: fee 500 and Discount "10" give 500 × 0.10 =
                // 50.00.
                discount_amount = (opdfees) * (discount / 100);
                str_discount_amount = String.format("%.2f", discount_amount);
                txt_discount.setText("(-) " + "\u20B9" + str_discount_amount);
            } catch (Exception e) {
                e.getMessage();
                str_flag = "N";

            }
            try {
                d_cashback_per = Double.valueOf(Cashback);
                // Cashback uses the same percentage rule on the fee parsed in the step above: fee
                // 500 and cashback 5 give 25.00.
                d_cashback_amt = (opdfees) * (d_cashback_per / 100);
                str_cashback_amount = String.format("%.2f", d_cashback_amt);
                txt_cashback.setText("(-) " + "\u20B9" +  str_cashback_amount);

            } catch (Exception e) {
                e.getMessage();
                str_flag = "N";
            }
            try {
                opdfees = Double.valueOf(OPDFee);
                // Net total is fee minus discount minus cashback plus the flat handling charge:
                // 500 − 50 − 25 + 20 = 445.00.
                totalamount = (opdfees) - discount_amount;
                totalamount = totalamount - d_cashback_amt;
                d_Internethandlecharges_amt = Double.valueOf(InternetHandleCharges);
                totalamount = totalamount + d_Internethandlecharges_amt;
                str_internethandlecharges_amount = String.format("%.2f", d_Internethandlecharges_amt);
                txt_internet_handling_charges.setText("(+) " + "\u20B9" + str_internethandlecharges_amount);
                txt_totalamount.setText("₹" + String.format("%.2f", totalamount));
            } catch (Exception e) {
                // On failure the total text is still set from whatever totalamount holds at that
                // point.
                txt_totalamount.setText("₹" + String.format("%.2f", totalamount));
                e.getMessage();
                str_flag = "N";
            }
            // A positive wallet balance is applied last, after all other adjustments to the total.
            try {
                if (d_AWB > 0.0) {
                    rl_wallet.setVisibility(View.VISIBLE);
                    view_wallet.setVisibility(View.VISIBLE);

                    // Wallet use is capped at the total: with total 445 and AWB 100 the wallet row
                    // shows 100.00 and the total 345.00; with AWB 600 it shows 445.00 and the
                    // total 0.00.
                    if (totalamount >= d_AWB) {
                        totalamount = totalamount - d_AWB;
                        str_wallet_amount = String.format("%.2f", d_AWB);
                    } else {
                        str_wallet_amount = String.format("%.2f", totalamount);
                        totalamount = 0.0;
                    }
                    txt_wallet.setText("(-) " + "\u20B9" + str_wallet_amount);
                    txt_totalamount.setText("₹" + String.format("%.2f", totalamount));

                } else {
                    rl_wallet.setVisibility(View.GONE);
                    view_wallet.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.getMessage();
                str_flag = "N";
            }

            LinearLayout lin2 = findViewById(R.id.lin2);
            lin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
            // The loader is shown before the flag check, so the refusal branch must dismiss it
            // itself.
            Button btn_booking = findViewById(R.id.btn_booking);
            btn_booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayLoader();
                    if (str_flag.equalsIgnoreCase("Y")) {
                        Check_IsAvailable_Schedule();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(PaymentSummeryActivity.this, "Right now appointment not possible. please try again after some time", Toast.LENGTH_SHORT).show();
                    }


                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Makes the status bar transparent on API 21 and above; the annotation marks that requirement
     * for lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }


    /**
     * First step of the booking chain: asks the server whether the chosen doctor schedule is still
     * open at the appointment time, and only on success moves on to the booking request.
     */
    private void Check_IsAvailable_Schedule() {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String get_json_string = "";
                    try {
                        List<NameValuePair> valuePairList = new ArrayList<>();
                        valuePairList.add(new BasicNameValuePair("DoctorID", DoctorId));
                        valuePairList.add(new BasicNameValuePair("ScheduleID", DSId));
                        valuePairList.add(new BasicNameValuePair("AppointmentDate", ApptDateTime));
                        // Any exception leaves an empty string, which makes the JSONObject
                        // constructor in onPostExecute throw and end the chain in its catch.
                        get_json_string = AppUtils.callWebServiceWithMultiParam(PaymentSummeryActivity.this, valuePairList, "Check_IsAvailable_Schedule", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                        get_json_string = "";
                    }
                    return get_json_string;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    try {
                        dialog.dismiss();
                        // The loader is dismissed before parsing, so a malformed or empty reply
                        // still clears it.
                        JSONObject obj = new JSONObject(resultData);
                        Log.e("resultData", resultData);
                        // This service reports success with "T", unlike the later steps, which
                        // expect "True".
                        if (obj.getString("Status").equalsIgnoreCase("T")) {
                            // A new loader is created here because the one dismissed above is
                            // shown again by the booking step's onPreExecute.
                            displayLoader();
                            AppoinmentBooking();

                        } else {
                            Toasty.warning(PaymentSummeryActivity.this, obj.getString("Message"), Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
            dialog.dismiss();
        }
    }


    /**
     * Sends the full booking with the amounts computed in onCreate, then routes on the reply: a
     * direct confirm for one fixed mobile number or a zero net total, otherwise the payment page.
     */
    private void AppoinmentBooking() {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String get_json_string = "";
                    try {
                        List<NameValuePair> valuePairList = new ArrayList<>();
                        // Patient id and gender come from stored user info and default to an empty
                        // string when absent.
                        valuePairList.add(new BasicNameValuePair("PatientRegId", AppController
                                .getSpUserInfo().getString(SPUtils.USER_PatientRegID, "")));
                        valuePairList.add(new BasicNameValuePair("PatientName", PatientName));
                        valuePairList.add(new BasicNameValuePair("FatherName", FatherName));
                        valuePairList.add(new BasicNameValuePair("Age", Age));
                        valuePairList.add(new BasicNameValuePair("Address", Address));
                        valuePairList.add(new BasicNameValuePair("City", "" + City));
                        // Pincode, StateId and LabFee are sent as the constant "0" and MailId as
                        // an empty string.
                        valuePairList.add(new BasicNameValuePair("Pincode", "0"));
                        valuePairList.add(new BasicNameValuePair("StateId", "0"));
                        valuePairList.add(new BasicNameValuePair("Gender", AppController
                                .getSpUserInfo().getString(SPUtils.USER_Gender, "")));
                        valuePairList.add(new BasicNameValuePair("MobileNo", MobileNo));
                        valuePairList.add(new BasicNameValuePair("MailId", ""));
                        valuePairList.add(new BasicNameValuePair("ApptFor", ApptFor));
                        valuePairList.add(new BasicNameValuePair("ApptDateTime", ApptDateTime));
                        valuePairList.add(new BasicNameValuePair("HospitalId", HospitalId));
                        valuePairList.add(new BasicNameValuePair("DoctorId", DoctorId));
                        valuePairList.add(new BasicNameValuePair("DSId", DSId));
                        // Booking is always marked unpaid with pay mode "O"; payment state is
                        // settled later through the chosen branch in onPostExecute.
                        valuePairList.add(new BasicNameValuePair("IsPaid", "N"));
                        valuePairList.add(new BasicNameValuePair("TransactionNo", "DA" + transactionRandom));
                        valuePairList.add(new BasicNameValuePair("Paymode", "O"));
                        // String concatenation of a Double gives unformatted text such as "500.0",
                        // unlike the two-decimal strings used for the other amounts.
                        valuePairList.add(new BasicNameValuePair("OPDFee", "" + opdfees));
                        valuePairList.add(new BasicNameValuePair("LabFee", "0"));
                        // Discount carries the computed amount, while DiscountPer carries the raw
                        // percentage string from the Intent.
                        valuePairList.add(new BasicNameValuePair("Discount", "" + str_discount_amount));
                        valuePairList.add(new BasicNameValuePair("DiscountPer", "" + Discount));
                        // NetFee is the total after the wallet deduction, so a fully
                        // wallet-covered booking sends 0.0.
                        valuePairList.add(new BasicNameValuePair("NetFee", "" + totalamount));
                        valuePairList.add(new BasicNameValuePair("LId", "0"));
                        valuePairList.add(new BasicNameValuePair("InternetHandleCharge", "" + str_internethandlecharges_amount));
                        valuePairList.add(new BasicNameValuePair("CashbackAmt", "" + str_cashback_amount));
                        valuePairList.add(new BasicNameValuePair("WalletAmount", "" + str_wallet_amount));

                        get_json_string = AppUtils.callWebServiceWithMultiParam(PaymentSummeryActivity.this, valuePairList, "Load_AppointmentBooking_WithCashbackDiscount", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return get_json_string;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    try {
                        dialog.dismiss();
                        JSONObject obj = new JSONObject(resultData);
                        Log.e("resultData", resultData);
                        if (obj.getString("Status").equalsIgnoreCase("True")) {

                            // For this fixed mobile number the payment page is skipped and the
                            // returned appointment is confirmed at once.
                            if (MobileNo.equalsIgnoreCase("5555550100")) {

                                JSONArray Jarray = obj.getJSONArray("Data");
                                if (Jarray.length() > 0) {

                                    JSONObject object = Jarray.getJSONObject(0);
                                    String AppoinmentId = object.getString("AppointmentId");
                                    AppointmentBooking_DoConfirmthroughApp(AppoinmentId + "");
                                } else {

                                    Toast.makeText(PaymentSummeryActivity.this, "Appointment booking failed. please try again...!", Toast.LENGTH_SHORT).show();
                                }


                            } else if (totalamount == 0) {

                                // When the wallet or reductions cover the whole fee, totalamount
                                // was set to exactly 0.0, so no payment is needed and the
                                // appointment id from the first Data entry is confirmed directly.
                                JSONArray Jarray = obj.getJSONArray("Data");
                                if (Jarray.length() > 0) {

                                    JSONObject object = Jarray.getJSONObject(0);
                                    String AppoinmentId = object.getString("AppointmentId");
                                    AppointmentBooking_DoConfirmthroughApp(AppoinmentId + "");
                                } else {

                                    Toast.makeText(PaymentSummeryActivity.this, "Appointment booking failed. please try again...!", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                // On this branch the Message field is used as the URL passed to
                                // the payment screen, with spaces percent-encoded as %20.
                                String resultDataURl = obj.getString("Message").replaceAll("&", "&");

                                String resultUrl = resultDataURl.replaceAll(" ", "%20");

                                Log.e("PathURL", resultUrl);

                                // finish removes this summary from the back stack, so going back
                                // from the payment screen does not return here.
                                Intent intent = new Intent(PaymentSummeryActivity.this, Payment_Add_In_Wallet_Activity.class);
                                intent.putExtra("URL", resultUrl);
                                startActivity(intent);
                                finish();

                            }

                        } else {
                            Toasty.warning(PaymentSummeryActivity.this, obj.getString("Message"), Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Builds a fresh untitled loader with a transparent background and shows it; because it cannot
     * be cancelled, every path must call dismiss to release the screen.
     */
    private void displayLoader() {
        dialog = new Dialog(PaymentSummeryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Confirms an already-created appointment by id; on success it passes the same id on to the
     * notification step.
     */
    private void AppointmentBooking_DoConfirmthroughApp(String AppoinmentId) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String get_json_string = "";
                    try {
                        List<NameValuePair> valuePairList = new ArrayList<>();
                        valuePairList.add(new BasicNameValuePair("AppointmentId", AppoinmentId));
                        get_json_string = AppUtils.callWebServiceWithMultiParam(PaymentSummeryActivity.this, valuePairList, "AppointmentBooking_DoConfirmthroughApp", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                        get_json_string = "";
                    }
                    return get_json_string;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    try {
                        dialog.dismiss();
                        JSONObject obj = new JSONObject(resultData);
                        Log.e("resultData", resultData);
                        if (obj.getString("Status").equalsIgnoreCase("True")) {

                            // Notification is sent only after the server accepts the confirmation.
                            Send_NotificationHistory(AppoinmentId);

                        } else {
                            Toasty.warning(PaymentSummeryActivity.this, obj.getString("Message"), Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Last step of the chain: records a notification for the patient and appointment, then opens
     * the success screen.
     */
    private void Send_NotificationHistory(String appointID) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String get_json_string = "";
                    try {
                        List<NameValuePair> valuePairList = new ArrayList<>();
                        valuePairList.add(new BasicNameValuePair("PatientRegId",
                                AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, "")));
                        valuePairList.add(new BasicNameValuePair("AppointID", appointID));
                        get_json_string = AppUtils.callWebServiceWithMultiParam(PaymentSummeryActivity.this, valuePairList, "Send_NotificationHistory", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return get_json_string;
                }

                @Override
                protected void onPostExecute(String resultData) {
                    try {
                        dialog.dismiss();
                        JSONObject obj = new JSONObject(resultData);
                        Log.e("resultData", resultData);

                        // Only a "True" status leads to the success screen; otherwise the server's
                        // message is shown and the user stays on this screen.
                        if (obj.getString("Status").equalsIgnoreCase("True")) {

                            // The appointment id is passed under the "toast" key for the success
                            // screen to read.
                            Intent in = new Intent(PaymentSummeryActivity.this, BookingSuccessful.class);
                            in.putExtra("toast", appointID);
                            startActivity(in);
                            finish();
                        } else {
                            Toasty.warning(PaymentSummeryActivity.this, obj.getString("Message"), Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            ex.printStackTrace();
            dialog.dismiss();
        }
    }

}
