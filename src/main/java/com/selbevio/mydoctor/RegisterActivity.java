/*
 * Collects a new patient's details, validates them, and sends them with device identifiers to the
 * profile service. The register button copies the EditText contents into the String fields and
 * runs an ordered chain of checks in which the first failure shows its toast and stops; only then
 * does it open the loader and call CreateProfile. CreateProfile Base64-encodes the free-text
 * fields in place and builds the request. On a True status it writes the returned patient record
 * into the user preferences, sets the login flag that MainActivity checks, and restarts the app at
 * home.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

    /**
     * Filled from the form on each register tap; CreateProfile overwrites four of them with their
     * Base64 form.
     */
    String PatientName, FatherName, Age, Address, MobileNo, EMailId, Gender, City;
    EditText et_name, et_father_name, et_age, et_address, et_mobileno, et_Email, up_et_city;
    Dialog dialog;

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
                // Only a button whose text is exactly "Male" maps to "M"; every other choice maps
                // to "F". Gender stays null until a button is checked, which the validation
                // catches.
                Gender = radioBtn.getText().toString().matches("Male") ? "M" : "F";
            }
        });

        Button btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read fresh on each tap, so values encoded by an earlier failed call are replaced
                // by the raw text and the encoding never stacks.
                PatientName = et_name.getText().toString();
                FatherName = et_father_name.getText().toString();
                Age = et_age.getText().toString();
                Address = et_address.getText().toString();
                City = up_et_city.getText().toString();
                MobileNo = et_mobileno.getText().toString();
                EMailId = et_Email.getText().toString();

                // Checks run top to bottom and only the first failing one reports; text starting
                // with a space is rejected, but trailing spaces pass.
                if (PatientName.matches("")) {
                    Toasty.error(RegisterActivity.this, "Patient Name is required", Toast.LENGTH_LONG).show();
                } else if (PatientName.startsWith(" ")) {
                    Toasty.error(RegisterActivity.this, "Invalid Patient Name", Toast.LENGTH_LONG).show();
                } else if (FatherName.matches("")) {
                    Toasty.error(RegisterActivity.this, "Father Name  is required", Toast.LENGTH_LONG).show();
                } else if (FatherName.startsWith(" ")) {
                    Toasty.error(RegisterActivity.this, "invalid Father Name", Toast.LENGTH_LONG).show();
                } else if (Age.matches("")) {
                    Toasty.error(RegisterActivity.this, "Age is required", Toast.LENGTH_LONG).show();
                } else if (Age.startsWith(" ")) {
                    Toasty.error(RegisterActivity.this, "Valid age", Toast.LENGTH_LONG).show();
                } else if (Double.parseDouble(Age) < 18) {
                    Toasty.error(RegisterActivity.this, "At least 18+ age required", Toast.LENGTH_LONG).show();
                } else if (Gender == null) {
                    Toasty.error(RegisterActivity.this, "Gender is required", Toast.LENGTH_LONG).show();
                } else if (Address.matches("")) {
                    Toasty.error(RegisterActivity.this, "Address is required", Toast.LENGTH_LONG).show();
                } else if (Address.startsWith(" ")) {
                    Toasty.error(RegisterActivity.this, "Invalid address", Toast.LENGTH_LONG).show();
                } else if (City.matches("")) {
                    Toasty.error(RegisterActivity.this, "City is required", Toast.LENGTH_LONG).show();
                } else if (City.startsWith(" ")) {
                    Toasty.error(RegisterActivity.this, "Invalid city", Toast.LENGTH_LONG).show();
                } else if (MobileNo.matches("")) {
                    Toasty.error(RegisterActivity.this, "Mobile no is required", Toast.LENGTH_LONG).show();
                } else if (MobileNo.length() <= 9 || MobileNo.length() > 12) {
                    Toasty.error(RegisterActivity.this, "Invalid mobile no", Toast.LENGTH_LONG).show();
                } else if (EMailId.matches("")) {
                    Toasty.error(RegisterActivity.this, "Emailid is required", Toast.LENGTH_LONG).show();
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(EMailId).matches()) {
                    Toasty.error(RegisterActivity.this, "Invalid emailid", Toast.LENGTH_LONG).show();
                } else if (AppUtils.isNetworkAvailable(RegisterActivity.this)) {
                    displayLoader();
                    CreateProfile();
                } else {
                    Toasty.error(RegisterActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @SuppressLint({"StaticFieldLeak", "HardwareIds"})
    private void CreateProfile() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // Depends on displayLoader having just created dialog.
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String str = "";
                try {
                    // Only name, father name, address and city are encoded; age, mobile and email
                    // go as typed.
                    byte[] data = PatientName.getBytes("UTF-8");
                    // Base64.DEFAULT wraps its output with line breaks and ends it with a newline,
                    // and the service receives that form.
                    PatientName = Base64.encodeToString(data, Base64.DEFAULT);

                    data = FatherName.getBytes("UTF-8");
                    FatherName = Base64.encodeToString(data, Base64.DEFAULT);

                    data = Address.getBytes("UTF-8");
                    Address = Base64.encodeToString(data, Base64.DEFAULT);

                    data = City.getBytes("UTF-8");
                    City = Base64.encodeToString(data, Base64.DEFAULT);

                    List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
                    // The fixed values in this list, such as the operation type, zero ids,
                    // pincode, state, app version and image fields, do not come from the form.
                    pairList.add(new BasicNameValuePair("OperationType_AE", "A"));
                    pairList.add(new BasicNameValuePair("PatientRegID", "0"));
                    pairList.add(new BasicNameValuePair("PatientName", PatientName));
                    pairList.add(new BasicNameValuePair("FatherName", FatherName));
                    pairList.add(new BasicNameValuePair("Age", Age));
                    pairList.add(new BasicNameValuePair("Address", Address));
                    pairList.add(new BasicNameValuePair("MobileNo", MobileNo));
                    pairList.add(new BasicNameValuePair("EMailId", EMailId));
                    pairList.add(new BasicNameValuePair("LogID", "0"));
                    pairList.add(new BasicNameValuePair("Passwd", "654123"));
                    pairList.add(new BasicNameValuePair("City", City));
                    pairList.add(new BasicNameValuePair("Pincode", "0"));
                    pairList.add(new BasicNameValuePair("StateId", "0"));
                    pairList.add(new BasicNameValuePair("Gender", Gender));
                    // The device's ANDROID_ID from secure settings is sent as DeviceID.
                    pairList.add(new BasicNameValuePair("DeviceID", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)));
                    pairList.add(new BasicNameValuePair("Appversion", "0"));
                    pairList.add(new BasicNameValuePair("FirebaseID", MyFirebaseMessagingService.getToken_2(RegisterActivity.this)));
                    pairList.add(new BasicNameValuePair("ImagebyteCode", ""));
                    pairList.add(new BasicNameValuePair("Extension", "PNG"));
                    // Any exception above, including one during encoding, leaves str empty;
                    // parsing it then fails in onPostExecute.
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
                        // The success toast text comes from the first AddEditResponse item, and
                        // the patient record from the first PatientInfo item.
                        String message = resultData.getJSONArray("AddEditResponse").getJSONObject(0).getString("Message");
                        JSONObject object1 = resultData.getJSONArray("PatientInfo").getJSONObject(0);
                        // Each value is saved through its own editor with commit, which writes
                        // synchronously before the next line runs.
                        AppController.getSpUserInfo().edit().putString(USER_PatientRegID, object1.getString("PatientRegID")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_PatientNumId, object1.getString("PatientNumId")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_PatientId, object1.getString("PatientId")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_PatientName, object1.getString("PatientName")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_FatherName, object1.getString("FatherName")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_Age, object1.getString("Age")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_Address, object1.getString("Address")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_Pincode, object1.getString("Pincode")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_MobileNo, object1.getString("MobileNo")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_MailId, object1.getString("MailId")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_Gender, object1.getString("Gender")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_CITY, object1.getString("City")).commit();
                        AppController.getSpUserInfo().edit().putString(USER_Profile, object1.getString("PatientProfileImage")).commit();
                        // Set only after the user record is stored; MainActivity reads this flag
                        // at launch to choose between home and this form.
                        AppController.getSpIsLogin().edit().putBoolean(IS_LOGIN, true).commit();
                        // These SPUtils fields, reached through the static import, are also filled
                        // from the returned record.
                        Appoint_Patient_Name = object1.getString("PatientName");
                        Appoint_FatherName = object1.getString("FatherName");
                        Appoint_Age = object1.getString("Age");
                        Appoint_Address = object1.getString("Address");

                        Toasty.success(RegisterActivity.this, message, Toast.LENGTH_SHORT, true).show();
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        // Clearing the task drops this form, so back from home leaves the app
                        // instead of returning here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // A non-True status shows the service's Message and keeps the form filled
                        // in for another try.
                        Toasty.warning(RegisterActivity.this, resultData.getString("Message"), Toast.LENGTH_SHORT, true).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the response is empty or lacks an expected key; the loader
                    // closes and no message is shown.
                    dialog.dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a fresh non-cancelable, untitled loader with a transparent window on each call and
     * stores it in dialog for CreateProfile's callbacks.
     */
    private void displayLoader() {
        dialog = new Dialog(RegisterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
