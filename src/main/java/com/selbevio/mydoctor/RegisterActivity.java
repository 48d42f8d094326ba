package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.selbevio.mydoctor.firbase.MyFirebaseMessagingService;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import static com.selbevio.mydoctor.session.SPUtils.*;

/**
 * Sign-up form: the profile fields of EditProfileActivity plus the mobile number, checked the
 * same way and sent to AddorEdit_PatientProfile as an add. The service signs an existing mobile
 * number in. The answer is stored as EditProfileActivity stores it, and home opens.
 */
public class RegisterActivity extends Activity {

    String PatientName, FatherName, Age, Address, MobileNo, EMailId, Gender, City;
    EditText et_name, et_father_name, et_age, et_address, et_mobileno, et_Email, up_et_city;
    Dialog dialog;

    /**
     * Preference key and PatientInfo field, in the order EditProfileActivity stores them.
     */
    private static final String[][] PROFILE_KEYS = {{USER_PatientRegID, "PatientRegID"}, {USER_PatientNumId, "PatientNumId"},
            {USER_PatientId, "PatientId"}, {USER_PatientName, "PatientName"}, {USER_FatherName, "FatherName"}, {USER_Age, "Age"},
            {USER_Address, "Address"}, {USER_Pincode, "Pincode"}, {USER_MobileNo, "MobileNo"}, {USER_MailId, "MailId"},
            {USER_Gender, "Gender"}, {USER_CITY, "City"}, {USER_Profile, "PatientProfileImage"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().setStatusBarColor(Color.BLACK);

        et_name = findViewById(R.id.et_name);
        et_father_name = findViewById(R.id.et_father_name);
        et_age = findViewById(R.id.et_age);
        et_address = findViewById(R.id.et_address);
        up_et_city = findViewById(R.id.up_et_city);
        et_mobileno = findViewById(R.id.et_mobileno);
        et_Email = findViewById(R.id.et_Email);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
                Gender = radioBtn.getText().toString().matches("Male") ? "M" : "F";
            }
        });

        Button btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientName = et_name.getText().toString();
                FatherName = et_father_name.getText().toString();
                Age = et_age.getText().toString();
                Address = et_address.getText().toString();
                City = up_et_city.getText().toString();
                MobileNo = et_mobileno.getText().toString();
                EMailId = et_Email.getText().toString();

                String error = validate();
                if (error != null) {
                    Toasty.error(RegisterActivity.this, error, Toast.LENGTH_LONG).show();
                } else if (AppUtils.isNetworkAvailable(RegisterActivity.this)) {
                    displayLoader();
                    CreateProfile();
                } else {
                    Toasty.error(RegisterActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // EditProfileActivity's rules in its order, with the mobile number rules of the booking form.
    private String validate() {
        if (PatientName.matches("")) return "Patient Name is required";
        if (PatientName.startsWith(" ")) return "Invalid Patient Name";
        if (FatherName.matches("")) return "Father Name  is required";
        if (FatherName.startsWith(" ")) return "invalid Father Name";
        if (Age.matches("")) return "Age is required";
        if (Age.startsWith(" ")) return "Valid age";
        if (Double.parseDouble(Age) < 18) return "At least 18+ age required";
        if (Gender == null) return "Gender is required";
        if (Address.matches("")) return "Address is required";
        if (Address.startsWith(" ")) return "Invalid address";
        if (City.matches("")) return "City is required";
        if (City.startsWith(" ")) return "Invalid city";
        if (MobileNo.matches("")) return "Mobile no is required";
        if (MobileNo.length() <= 9 || MobileNo.length() > 12) return "Invalid mobile no";
        if (EMailId.matches("")) return "Emailid is required";
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(EMailId).matches()) return "Invalid emailid";
        return null;
    }

    private static String encode(String value) throws Exception {
        return Base64.encodeToString(value.getBytes("UTF-8"), Base64.DEFAULT);
    }

    @SuppressLint({"StaticFieldLeak", "HardwareIds"})
    private void CreateProfile() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String str = "";
                try {
                    List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
                    pairList.add(new BasicNameValuePair("OperationType_AE", "A"));
                    pairList.add(new BasicNameValuePair("PatientRegID", "0"));
                    pairList.add(new BasicNameValuePair("PatientName", encode(PatientName)));
                    pairList.add(new BasicNameValuePair("FatherName", encode(FatherName)));
                    pairList.add(new BasicNameValuePair("Age", Age));
                    pairList.add(new BasicNameValuePair("Address", encode(Address)));
                    pairList.add(new BasicNameValuePair("MobileNo", MobileNo));
                    pairList.add(new BasicNameValuePair("EMailId", EMailId));
                    pairList.add(new BasicNameValuePair("LogID", "0"));
                    pairList.add(new BasicNameValuePair("Passwd", "654123"));
                    pairList.add(new BasicNameValuePair("City", encode(City)));
                    pairList.add(new BasicNameValuePair("Pincode", "0"));
                    pairList.add(new BasicNameValuePair("StateId", "0"));
                    pairList.add(new BasicNameValuePair("Gender", Gender));
                    pairList.add(new BasicNameValuePair("DeviceID", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)));
                    pairList.add(new BasicNameValuePair("Appversion", "0"));
                    pairList.add(new BasicNameValuePair("FirebaseID", MyFirebaseMessagingService.getToken_2(RegisterActivity.this)));
                    pairList.add(new BasicNameValuePair("ImagebyteCode", ""));
                    pairList.add(new BasicNameValuePair("Extension", "PNG"));
                    str = AppUtils.callWebServiceWithMultiParam(RegisterActivity.this, pairList, "AddorEdit_PatientProfile", "TAG");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str;
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    dialog.dismiss();
                    JSONObject resultData = new JSONObject(s);
                    Log.e("resultData", s);
                    if (resultData.getString("Status").equalsIgnoreCase("True")) {
                        String message = resultData.getJSONArray("AddEditResponse").getJSONObject(0).getString("Message");
                        JSONObject object1 = resultData.getJSONArray("PatientInfo").getJSONObject(0);
                        SharedPreferences.Editor editor = AppController.getSpUserInfo().edit();
                        for (String[] key : PROFILE_KEYS) {
                            editor.putString(key[0], object1.getString(key[1]));
                        }
                        editor.commit();
                        AppController.getSpIsLogin().edit().putBoolean(IS_LOGIN, true).commit();
                        Appoint_Patient_Name = object1.getString("PatientName");
                        Appoint_FatherName = object1.getString("FatherName");
                        Appoint_Age = object1.getString("Age");
                        Appoint_Address = object1.getString("Address");

                        Toasty.success(RegisterActivity.this, message, Toast.LENGTH_SHORT, true).show();
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toasty.warning(RegisterActivity.this, resultData.getString("Message"), Toast.LENGTH_SHORT, true).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void displayLoader() {
        dialog = new Dialog(RegisterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
