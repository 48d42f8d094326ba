/*
 * Shows the fee, percentage discount and net amount for one hospital service and books the
 * payment. onCreate parses the fee and discount extras once, keeps the numbers in fields and sets
 * str_flag. The Pay button reads that flag and either runs MakePaymentBooking or shows a toast.
 * The booking call sends the parsed numbers, and a True status opens the returned payment URL in
 * Payment_Add_In_Wallet_Activity and closes this screen.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Summary of a hospital service payment chosen on PayNowActivity: the fee, the discount for that
 * service and the net amount, worked out as PaymentSummeryActivity works them out. Pay books it
 * with Load_MakePaymentBooking and opens the payment page the service returns.
 */
public class Make_PaymentSummeryActivity extends Activity {

    String HospitalId, OPDFee, Discount, makepayment_type_id, makepayment_type_name, hosname;
    /**
     * Set in onCreate and read later by the booking call; they stay null when parsing fails, which
     * str_flag guards.
     */
    Double opdfees, discount, discount_amount, totalamount;
    String str_discount_amount = "0.0";
    /**
     * "Y" only while the whole calculation succeeded; any failure switches it to "N", so Pay runs
     * the booking only with parsed amounts.
     */
    String str_flag = "Y";
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_summery);
        getWindow().setStatusBarColor(Color.BLACK);

        Intent in = getIntent();
        HospitalId = in.getStringExtra("HospitalId");
        OPDFee = in.getStringExtra("fees");
        Discount = in.getStringExtra("discount");
        makepayment_type_id = in.getStringExtra("makepayment_type_id");
        makepayment_type_name = in.getStringExtra("makepayment_type_name");
        hosname = in.getStringExtra("hosname");

        ((TextView) findViewById(R.id.txt_hospital_name)).setText(hosname + " - " + makepayment_type_name);
        ((TextView) findViewById(R.id.txt_amount)).setText("₹" + OPDFee);
        // The cashback, internet handling and wallet rows and their dividers are hidden on this
        // screen.
        for (int id : new int[]{R.id.rl_cashback, R.id.view_cashback, R.id.rl_internet_handling_charges,
                R.id.view_internet_handling_charges, R.id.rl_wallet, R.id.view_wallet}) {
            findViewById(id).setVisibility(View.GONE);
        }
        TextView txt_discount = findViewById(R.id.txt_discount);
        TextView txt_totalamount = findViewById(R.id.txt_totalamount);
        try {
            // A null or non-numeric extra throws here and falls to the catch, which marks payment
            // as not possible.
            opdfees = Double.valueOf(OPDFee);
            discount = Double.valueOf(Discount);
            // A zero discount hides its row, but the figures below are still computed, giving 0.00
            // off.
            if (discount == 0.0) {
                findViewById(R.id.rl_discount).setVisibility(View.GONE);
                findViewById(R.id.view_discount).setVisibility(View.GONE);
            }
            // The discount is a percentage of the fee: fee 500 with discount 10 gives 500 × 0.10 =
            // 50.00 off and a total of 450.00.
            discount_amount = (opdfees) * (discount / 100);
            str_discount_amount = String.format("%.2f", discount_amount);
            txt_discount.setText("(-) " + "\u20B9" + str_discount_amount);
            totalamount = opdfees - discount_amount;
            txt_totalamount.setText("₹" + String.format("%.2f", totalamount));
        } catch (Exception e) {
            e.getMessage();
            str_flag = "N";
        }

        findViewById(R.id.lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button btn_booking = findViewById(R.id.btn_booking);
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_flag.equalsIgnoreCase("Y")) {
                    displayLoader();
                    MakePaymentBooking();
                } else {
                    Toast.makeText(Make_PaymentSummeryActivity.this, "Right now payment not possible. please try again after some time", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void MakePaymentBooking() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // Relies on displayLoader having created dialog first, as the button handler does.
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String get_json_string = "";
                try {
                    List<NameValuePair> valuePairList = new ArrayList<>();
                    valuePairList.add(new BasicNameValuePair("PatientRegId", AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, "")));
                    valuePairList.add(new BasicNameValuePair("HospitalId", HospitalId));
                    valuePairList.add(new BasicNameValuePair("FacilityType", makepayment_type_id));
                    valuePairList.add(new BasicNameValuePair("FacilityName", makepayment_type_name));
                    // Amounts go out as full Double text, not the two-decimal display: fee 100 at
                    // 12.5 percent shows 87.50 but sends NetFee "87.5".
                    valuePairList.add(new BasicNameValuePair("Fees", "" + opdfees));
                    // The discount is sent as the raw extra string, not the parsed number.
                    valuePairList.add(new BasicNameValuePair("DiscountPer", "" + Discount));
                    valuePairList.add(new BasicNameValuePair("NetFee", "" + totalamount));
                    get_json_string = AppUtils.callWebServiceWithMultiParam(Make_PaymentSummeryActivity.this, valuePairList, "Load_MakePaymentBooking", "TAG");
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
                        Intent intent = new Intent(Make_PaymentSummeryActivity.this, Payment_Add_In_Wallet_Activity.class);
                        // On success the Message field carries the payment page URL; spaces become
                        // %20 before it is handed on.
                        intent.putExtra("URL", obj.getString("Message").replaceAll(" ", "%20"));
                        startActivity(intent);
                        // Closing this screen means back from the payment page skips the summary.
                        finish();
                    } else {
                        // On a non-True status the service's Message is shown and the screen stays
                        // for another try.
                        Toasty.warning(Make_PaymentSummeryActivity.this, obj.getString("Message"), Toast.LENGTH_SHORT, true).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Also reached when the call returned empty, because parsing "" throws; the
                    // loader closes and nothing else is shown.
                    dialog.dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void displayLoader() {
        dialog = new Dialog(Make_PaymentSummeryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
