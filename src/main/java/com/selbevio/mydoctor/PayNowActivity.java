/*
 * Lets the user pick a payment category for a hospital and enter an amount, then passes both to
 * the payment summary screen with the patient discount percentage for that category. The hospital
 * id, name and code arrive as intent extras. At the end of onCreate, GetDiscount asks the server
 * for the hospital's discount percentages and stores them in string fields that default to 0.0.
 * The booking button reads whichever one matches makepayment_type_id at the moment of the tap.
 * Choosing OPD instead leaves for the doctor list.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.selbevio.mydoctor.session.AppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayNowActivity extends Activity {

    Dialog dialog;
    /**
     * makepayment_type_id stays 0 until a category is tapped: 1 is hospitalization, 2
     * investigation, 3 medicine. The booking button will not continue while it is 0.
     */
    String hosid, hosname, hos_code, makepayment_type_id_for_discount = "0", makepayment_type_id = "0", makepayment_type_name = "";
    RelativeLayout rel_opd, rel_medicine, rel_investigation, rel_hosptialization;
    LinearLayout lin_amountblock, lin_asd;
    EditText edtxt_pay_amount;
    TextView txt_hospital_name;
    Double totalamount = 0.0, fees = 0.0, discount = 0.0;
    /**
     * Discount percentages kept as server text. They hold 0.0 until GetDiscount succeeds and are
     * reset to 0.0 when it fails.
     */
    String str_Discount = "0.0", str_Fees = "0.0", str_InvestigationDiscPer = "0.0",
            str_MedicineDiscPer = "0.0", str_HospitalizationDiscPer = "0.0";

    /**
     * Lets the layout extend under the status bar. changeStatusBarColor makes the bar transparent,
     * then after setContentView it is painted black.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); }
        changeStatusBarColor();
        setContentView(R.layout.activity_paynow);
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) { Window window = getWindow(); window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); window.setStatusBarColor(Color.BLACK);}
        Intent in = getIntent();
        hosid = in.getStringExtra("hosid");hosname = in.getStringExtra("hosname");hos_code = in.getStringExtra("hos_code");

        txt_hospital_name = findViewById(R.id.txt_hospital_name);
        // An empty hospital name hides the label instead of showing a blank line.
        if (!hosname.isEmpty()) {
            txt_hospital_name.setVisibility(View.VISIBLE);
            txt_hospital_name.setText("" + hosname);
        } else {
            txt_hospital_name.setVisibility(View.GONE);
        }

        rel_opd = findViewById(R.id.rel_opd);
        edtxt_pay_amount = findViewById(R.id.edtxt_pay_amount);
        // OPD does not use the amount form. It opens the doctor list, passing hos_code under the
        // hosid key, and finishes this activity so back does not return here.
        rel_opd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_asd.setVisibility(View.GONE);
                if (hos_code.matches("x")) {
                    Intent in = new Intent(PayNowActivity.this, DoctorListActivity.class);
                    in.putExtra("hosid", hos_code);
                    startActivity(in);
                    finish();
                } else {
                    Intent in = new Intent(PayNowActivity.this, DoctorListActivity.class);
                    in.putExtra("hosid", hos_code);
                    startActivity(in);
                    finish();
                }
            }
        });
        // The amount block starts hidden and becomes visible only after hospitalization,
        // investigation or medicine is picked.
        lin_amountblock = findViewById(R.id.lin_amountblock); lin_amountblock.setVisibility(View.GONE);
        lin_asd = findViewById(R.id.lin_asd);
        rel_medicine = findViewById(R.id.rel_medicine); rel_investigation = findViewById(R.id.rel_investigation); rel_hosptialization = findViewById(R.id.rel_hosptialization);
        // Each category listener highlights its own tile with btn_lightgreen and resets the other
        // three to bg_edittext. It then shows the amount block and records the category id and
        // name, so the last tile tapped wins.
        rel_hosptialization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_asd.setVisibility(View.GONE);
                rel_hosptialization.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_lightgreen));
                rel_medicine.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                rel_investigation.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                lin_amountblock.setVisibility(View.VISIBLE);
                rel_opd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                makepayment_type_id = "1";
                makepayment_type_name = "Hospitalization";
            }
        });
        rel_investigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_asd.setVisibility(View.GONE);
                lin_amountblock.setVisibility(View.VISIBLE);
                rel_investigation.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_lightgreen));
                rel_hosptialization.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                rel_medicine.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                rel_opd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                makepayment_type_id = "2";
                makepayment_type_name = "Investigation";
            }
        });
        rel_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_asd.setVisibility(View.GONE);
                lin_amountblock.setVisibility(View.VISIBLE);
                rel_medicine.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_lightgreen));
                rel_investigation.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                rel_hosptialization.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                rel_opd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                makepayment_type_id = "3";
                makepayment_type_name = "Medicine";
            }
        });

        LinearLayout lin2 = findViewById(R.id.lin2);
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button btn_booking = findViewById(R.id.btn_booking);
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks two things in order: a category must be chosen, then the amount field
                // must not be empty. The amount is forwarded exactly as typed, without parsing.
                if (!makepayment_type_id.equalsIgnoreCase("0")) {
                    str_Fees = edtxt_pay_amount.getText().toString();
                    if (!str_Fees.equalsIgnoreCase("")) {
                        String str_PatientDiscPer;
                        // Picks the percentage for the category. For example, id 2 with a server
                        // InvestigationPatientDiscPer of 10 sends discount 10. Any other id falls
                        // back to the OPD percentage in str_Discount.
                        if (makepayment_type_id.equalsIgnoreCase("1")){
                            str_PatientDiscPer = str_HospitalizationDiscPer;
                        }else if (makepayment_type_id.equalsIgnoreCase("2")){
                            str_PatientDiscPer = str_InvestigationDiscPer;
                        }else if (makepayment_type_id.equalsIgnoreCase("3")){
                            str_PatientDiscPer = str_MedicineDiscPer;
                        }else {
                            str_PatientDiscPer = str_Discount;
                        }
                        Intent in = new Intent(PayNowActivity.this, Make_PaymentSummeryActivity.class);
                        // Each extra is concatenated onto an empty string, so a null value arrives
                        // as the text null rather than as a missing extra.
                        in.putExtra("HospitalId", "" + hosid);
                        in.putExtra("fees", "" + str_Fees);
                        in.putExtra("discount", "" + str_PatientDiscPer);
                        in.putExtra("makepayment_type_id", "" + makepayment_type_id);
                        in.putExtra("makepayment_type_name", "" + makepayment_type_name);
                        in.putExtra("hosname", "" + hosname);
                        // This activity is not finished here, so back from the summary returns to
                        // it with the chosen category and amount still in place.
                        startActivity(in);
                    } else {
                        Toasty.info(PayNowActivity.this, "Please Enter Amount", Toasty.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.info(PayNowActivity.this, "Select any one service.", Toasty.LENGTH_LONG).show();
                }
            }
        });
        // Called once, while makepayment_type_id is still 0, so the request's FacilityType is 0.
        // All four percentages are read from that single response, so later category taps need no
        // new request. A booking tap before the response arrives uses the 0.0 defaults.
        GetDiscount();
    }

    @Override public void onBackPressed() { super.onBackPressed(); }
    private void changeStatusBarColor() {if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {Window window = getWindow();window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);window.setStatusBarColor(Color.TRANSPARENT);}}

    /**
     * Creates and shows a titleless, non-cancelable loading dialog from loading_alert with a
     * transparent window background.
     */
    private void displayLoader() {dialog = new Dialog(PayNowActivity.this);dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);dialog.setCancelable(false);dialog.setContentView(R.layout.loading_alert);dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);dialog.show();}

    private void GetDiscount() {
        try {
            // Fetches patient discount percentages from Load_HospitalWisePatientDiscountPer with
            // HospitalId and FacilityType. onPreExecute is empty, so no loader is shown during the
            // request.
            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                protected void onPreExecute() { }
                @Override protected String doInBackground(Void... params) {
                    String response = "";
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<>();
                        nameValuePairs.add(new BasicNameValuePair("HospitalId", hosid));
                        nameValuePairs.add(new BasicNameValuePair("FacilityType", makepayment_type_id));

                        // A failed call is printed and the empty string returned. JSON parsing
                        // then fails in onPostExecute, which resets every percentage to 0.0.
                        response = AppUtils.callWebServiceWithMultiParam(PayNowActivity.this, nameValuePairs, "Load_HospitalWisePatientDiscountPer", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } return response;
                }
                @SuppressLint("UseCompatLoadingForDrawables") @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                protected void onPostExecute(String resultData) {
                    try {
                        JSONObject json = new JSONObject(resultData);
                        Log.e("resultData", "" + resultData);
                        // Status True means Data element 0 holds the OPD, hospitalization,
                        // medicine and investigation percentages. Any other status sets all four
                        // to 0.0.
                        if (json.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray ja = json.getJSONArray("Data");
                            JSONObject jo = ja.getJSONObject(0);
                            str_Discount = jo.getString("OPDPatientDiscPer");
                            str_HospitalizationDiscPer = jo.getString("HospitalPatientDiscPer");
                            str_MedicineDiscPer = jo.getString("MedicinePatientDiscPer");
                            str_InvestigationDiscPer = jo.getString("InvestigationPatientDiscPer");

                        } else {
                            str_Discount = "0.0";
                            str_HospitalizationDiscPer = "0.0";
                            str_MedicineDiscPer = "0.0";
                            str_InvestigationDiscPer = "0.0";
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing key also zeroes all four, even ones already
                        // assigned above, so a booking never uses a partly filled set.
                        e.printStackTrace();
                        str_Discount = "0.0";
                        str_HospitalizationDiscPer = "0.0";
                        str_MedicineDiscPer = "0.0";
                        str_InvestigationDiscPer = "0.0";
                    }
                }
            };
            // Runs on the shared thread pool rather than the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
