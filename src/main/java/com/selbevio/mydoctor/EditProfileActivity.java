/*
 * Lets a signed-in patient edit the profile stored in the user-info preferences and send it to the
 * AddorEdit_PatientProfile web service. onCreate fills the form from preferences, and the update
 * button validates it before calling displayLoader and then EditProfile. EditProfile's task reads
 * the instance fields that the click copied from the form, sends them with the picture currently
 * shown, and on success writes the returned PatientInfo back into preferences. The picture comes
 * from the camera or gallery through selectImage and onActivityResult, which set bm and the image
 * view. A bottom bar of four tabs recolours its icons to mark the chosen tab, then opens
 * notifications, profile or appointments, or asks before logging out.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.selbevio.mydoctor.firbase.MyFirebaseMessagingService;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SoftInputAssist;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

import static com.selbevio.mydoctor.session.AppUtils.getBase64StringFromBitmap;
import static com.selbevio.mydoctor.session.AppUtils.isNetworkAvailable;
import static com.selbevio.mydoctor.session.SPUtils.*;

public class EditProfileActivity extends Activity {

    /**
     * Read once at the end of onCreate and sent as FirebaseID and DeviceID on every update.
     */
    String refreshedToken, deviceid;
    LinearLayout lin_notification, lin_profile, lin_appinment, logout;
    ImageView img_1, img_2, img_4;
    ImageBadgeView img_3;
    /**
     * Holds the logout confirmation popup. Each logout tap builds a new one, so the Yes and No
     * handlers dismiss the latest instance.
     */
    Dialog myDialog;

    private RadioGroup radioSexGroup;
    CircleImageView profile_image;
    String version;
    /**
     * The update click copies the form into these fields, and the background task reads them.
     * PatientName, FatherName, Address and City are then overwritten with their Base64 form, so
     * they hold plain text only until EditProfile runs. LId stays "0" and is sent as LogID. act
     * comes from the launching intent and decides where a successful save leads.
     */
    String act, PatientName, FatherName, Age, Address, MobileNo, EMailId, LId = "0", Gender, City;
    EditText et_name, et_father_name, et_age, et_address, et_Email, up_et_city;
    TextView et_mobileno, et_gender;
    /**
     * The loading popup. displayLoader creates it, and EditProfile's task shows and dismisses it.
     */
    Dialog dialog;
    RadioButton radioButton, radioButton2;
    SoftInputAssist softInputAssist;
    /**
     * The bitmap sent as ImagebyteCode. The camera and gallery results set it, and onPreExecute
     * replaces it with the view's drawing cache just before sending.
     */
    Bitmap bm;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Records the last option picked in selectImage, even when the permission check fails and no
     * intent is started.
     */
    private String userChoosenTask;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With a layout-fullscreen flag the content is laid out behind the status bar, and the
        // stable flag keeps insets fixed as the bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        changeStatusBarColor();
        setContentView(R.layout.activity_editprofile);
        softInputAssist = new SoftInputAssist(this);

        // This runs after changeStatusBarColor, so on Lollipop and later the status bar ends up
        // black rather than transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // If the package lookup fails, the exception is only logged and version stays null.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // act is null when the launching intent carries no "act" extra.
        act = getIntent().getStringExtra("act");
        et_name = (EditText) findViewById(R.id.et_name);
        et_father_name = (EditText) findViewById(R.id.et_father_name);
        et_age = (EditText) findViewById(R.id.et_age);
        et_address = (EditText) findViewById(R.id.et_address);
        et_mobileno = (TextView) findViewById(R.id.et_mobileno);
        et_Email = (EditText) findViewById(R.id.et_Email);
        up_et_city = (EditText) findViewById(R.id.up_et_city);
        radioButton = (RadioButton) findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioSexGroup = (RadioGroup) findViewById(R.id.radioGroup);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);

        // The surrounding layout and the image itself both open the same photo chooser.
        LinearLayout li = (LinearLayout) findViewById(R.id.lin_image);
        li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectImage();
            }
        });
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Each field falls back to "" when its preference key is missing. The mobile number sits
        // in a TextView, so it is shown but not edited, and the update sends the stored number
        // instead.
        et_name.setText(AppController.getSpUserInfo().getString(USER_PatientName, ""));
        et_father_name.setText(AppController.getSpUserInfo().getString(USER_FatherName, ""));
        et_age.setText(AppController.getSpUserInfo().getString(USER_Age, ""));
        et_address.setText(AppController.getSpUserInfo().getString(USER_Address, ""));
        et_mobileno.setText(AppController.getSpUserInfo().getString(USER_MobileNo, ""));
        et_Email.setText(AppController.getSpUserInfo().getString(USER_MailId, ""));

        up_et_city.setText(AppController.getSpUserInfo().getString(USER_CITY, ""));

        // Picasso scales the stored profile URL to 130 by 130 pixels and shows the default user
        // drawable while loading or on failure. The catch logs any exception raised while the
        // request is set up and leaves the view as laid out.
        try {
            Picasso.with(this)
                    .load(AppController.getSpUserInfo().getString(USER_Profile, ""))
                    .resize(130, 130)
                    .placeholder(R.drawable.usermale)
                    .error(R.drawable.usermale)
                    .into(profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // matches needs the whole string to equal "M". Any other stored value, including "",
        // preselects radioButton2 and sets Gender to "F", as that button gives.
        Gender = AppController.getSpUserInfo().getString(USER_Gender, "");
        if (Gender.matches("M")) {
            radioButton.setChecked(true);
            radioButton2.setChecked(false);
        } else {
            radioButton.setChecked(false);
            radioButton2.setChecked(true);
            Gender = "F";
        }

        // Runs only when the checked button changes. The preselection above happens before this
        // listener is set, so Gender is assigned there directly. A checked label of exactly "Male"
        // gives "M", and any other label gives "F".
        radioSexGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
                        if (radioBtn.isChecked()) {
                            if (radioBtn.getText().toString().matches("Male")) {
                                Gender = "M";
                            } else {
                                Gender = "F";
                            }
                        }
                    }
                });

        Button btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at tap time and never trimmed, so a leading space is rejected
                // below while a trailing space passes.
                PatientName = et_name.getText().toString();
                FatherName = et_father_name.getText().toString();
                Age = et_age.getText().toString();
                Address = et_address.getText().toString();
                City = up_et_city.getText().toString();
                EMailId = et_Email.getText().toString();

                // The checks run in this order and only the first failure is shown. Age is parsed
                // as a double: "17.5" fails the 18+ check, while "18" and "18.0" pass.
                if (PatientName.matches("")) {
                    Toasty.error(EditProfileActivity.this, "Patient Name is required", Toast.LENGTH_LONG).show();
                } else if (PatientName.startsWith(" ")) {
                    Toasty.error(EditProfileActivity.this, "Invalid Patient Name", Toast.LENGTH_LONG).show();
                } else if (FatherName.matches("")) {
                    Toasty.error(EditProfileActivity.this, "Father Name  is required", Toast.LENGTH_LONG).show();
                } else if (FatherName.startsWith(" ")) {
                    Toasty.error(EditProfileActivity.this, "invalid Father Name", Toast.LENGTH_LONG).show();
                } else if (Age.matches("")) {
                    Toasty.error(EditProfileActivity.this, "Age is required", Toast.LENGTH_LONG).show();
                } else if (Age.startsWith(" ")) {
                    Toasty.error(EditProfileActivity.this, "Valid age", Toast.LENGTH_LONG).show();
                } else if (!Age.isEmpty() && Double.parseDouble(Age) < 18) {
                    Toasty.error(EditProfileActivity.this, "At least 18+ age required", Toast.LENGTH_LONG).show();
                } else if (Gender == null) {
                    Toasty.error(EditProfileActivity.this, "Gender is required", Toast.LENGTH_LONG).show();
                } else if (Address.matches("")) {
                    Toasty.error(EditProfileActivity.this, "Address is required", Toast.LENGTH_LONG).show();
                } else if (Address.startsWith(" ")) {
                    Toasty.error(EditProfileActivity.this, "Invalid address", Toast.LENGTH_LONG).show();
                } else if (City.matches("")) {
                    Toasty.error(EditProfileActivity.this, "City is required", Toast.LENGTH_LONG).show();
                } else if (City.startsWith(" ")) {
                    Toasty.error(EditProfileActivity.this, "Invalid city", Toast.LENGTH_LONG).show();
                } else if (EMailId.matches("")) {
                    Toasty.error(EditProfileActivity.this, "Emailid is required", Toast.LENGTH_LONG).show();
                } else if (!isValidEmail(EMailId)) {
                    Toasty.error(EditProfileActivity.this, "Invalid emailid", Toast.LENGTH_LONG).show();
                } else {

                    // The loader is built first because onPreExecute and onPostExecute use the
                    // dialog field that displayLoader assigns. Calling EditProfile before it
                    // would reach a dialog that was never created.
                    if (isNetworkAvailable(EditProfileActivity.this)) {
                        displayLoader();
                        EditProfile();
                    } else {
                        Toasty.error(EditProfileActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Token and Android ID are captured once per screen creation and reused for every update
        // tap.
        refreshedToken = MyFirebaseMessagingService.getToken_2(this);
        deviceid = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageBadgeView) findViewById(R.id.img_3);
        img_4 = (ImageView) findViewById(R.id.img_4);
        // The notification count is stored as a string that defaults to "0", and it is parsed to
        // an int for the badge.
        img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(USER_NOTIFICATION, "0")));
        logout = (LinearLayout) findViewById(R.id.logout);
        lin_notification = (LinearLayout) findViewById(R.id.lin_notification);
        lin_profile = (LinearLayout) findViewById(R.id.lin_profile);
        lin_appinment = (LinearLayout) findViewById(R.id.lin_appinment);
        // A green icon marks the current tab. On this screen the profile tab starts green.
        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
        // Logout first highlights its own icon, then asks in a popup that cannot be cancelled by
        // back or outside taps. Nothing is cleared until Yes is pressed.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout_green));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                myDialog = new Dialog(EditProfileActivity.this);
                myDialog.setContentView(R.layout.custompopup);
                Button yes = (Button) myDialog.findViewById(R.id.Yes);
                Button no = (Button) myDialog.findViewById(R.id.No);

                yes.setTransformationMethod(null);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both preference files are cleared with synchronous commit, so they are
                        // empty before RegisterActivity starts. The clear-task flags drop every
                        // activity below it.
                        AppController.getSpUserInfo().edit().clear().commit();
                        AppController.getSpIsLogin().edit().clear().commit();
                        Intent ins = new Intent(EditProfileActivity.this, RegisterActivity.class);
                        ins.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ins);
                        myDialog.dismiss();
                        finish();
                    }
                });
                // No closes the popup and moves the highlight back from logout to profile.
                no.setTransformationMethod(null);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
                    }
                });
                myDialog.setCancelable(false);
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDialog.show();
            }
        });
        // Each tab handler repaints all four icons so that only its own is green, then opens its
        // screen without finishing this one.
        lin_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_green));
                // Opening the notifications tab resets the stored notification count to "0".
                AppController.getSpUserInfo().edit().putString(USER_NOTIFICATION, "0").commit();

                Intent nIntent = new Intent(EditProfileActivity.this, NotificationActivity.class);
                startActivity(nIntent);
            }
        });
        lin_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                Intent nIntent = new Intent(EditProfileActivity.this, UpdateProfileActivity.class);
                startActivity(nIntent);
            }
        });
        lin_appinment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appoinment_green));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

                Intent nIntent = new Intent(EditProfileActivity.this, MyAppoinmentBookingList.class);
                startActivity(nIntent);

            }
        });
        // lin2 acts as an on-screen back button.
        LinearLayout lin2 = (LinearLayout) findViewById(R.id.lin2);

        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        // Home starts MainActivity and finishes this screen without adding flags, so activities
        // below it stay on the stack.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_home);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditProfileActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Adds nothing to the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Tab taps leave another icon green before moving to a new screen. Coming back here re-marks
     * the profile tab.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
    }

    /**
     * Called before setContentView. onCreate later sets the status bar to black on the same API
     * levels, which overrides this colour.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The three task steps run in order: onPreExecute on the UI thread, doInBackground off it, and
     * onPostExecute back on the UI thread. Using THREAD_POOL_EXECUTOR lets the task run alongside
     * other AsyncTasks instead of queueing on the serial default. The outer catch only covers
     * starting the task.
     */
    @SuppressLint("HardwareIds")
    private void EditProfile() {

        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    dialog.show();
                    // The uploaded image is whatever the view currently shows, read here on the
                    // UI thread: the placeholder, the Picasso load or the picked bitmap. It
                    // replaces bm. If building the cache throws, bm keeps its earlier value.
                    try {
                        profile_image.buildDrawingCache();
                        bm = profile_image.getDrawingCache();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                protected String doInBackground(Void... voids) {

                    // Stays "" if encoding or the call throws. The JSONObject parse in
                    // onPostExecute then fails, and its catch dismisses the loader.
                    String str = "";
                    try {
                        // Free-text fields are sent as Base64 of their UTF-8 bytes. For example,
                        // "Ram" is bytes 52 61 6D, giving "UmFt" plus the newline that
                        // Base64.DEFAULT appends. Each tap re-reads the form first, so a second
                        // tap never encodes an already encoded value.
                        byte[] data = PatientName.getBytes("UTF-8");
                        PatientName = Base64.encodeToString(data, Base64.DEFAULT);

                        data = FatherName.getBytes("UTF-8");
                        FatherName = Base64.encodeToString(data, Base64.DEFAULT);

                        data = Address.getBytes("UTF-8");
                        Address = Base64.encodeToString(data, Base64.DEFAULT);

                        data = City.getBytes("UTF-8");
                        City = Base64.encodeToString(data, Base64.DEFAULT);

                        // Age, email and gender go as plain text. The mobile number comes from
                        // preferences rather than the form, and Pincode, StateId and Appversion
                        // are always "0".
                        List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
                        pairList.add(new BasicNameValuePair("OperationType_AE", "E"));
                        pairList.add(new BasicNameValuePair("PatientRegID", AppController.getSpUserInfo().getString(USER_PatientRegID, "")));
                        pairList.add(new BasicNameValuePair("PatientName", PatientName));
                        pairList.add(new BasicNameValuePair("FatherName", FatherName));
                        pairList.add(new BasicNameValuePair("Age", Age));
                        pairList.add(new BasicNameValuePair("Address", Address));
                        pairList.add(new BasicNameValuePair("MobileNo", AppController.getSpUserInfo().getString(USER_MobileNo, "")));
                        pairList.add(new BasicNameValuePair("EMailId", EMailId));
                        pairList.add(new BasicNameValuePair("LogID", LId));
                        pairList.add(new BasicNameValuePair("Passwd", "654123"));
                        pairList.add(new BasicNameValuePair("City", City));
                        pairList.add(new BasicNameValuePair("Pincode", "0"));
                        pairList.add(new BasicNameValuePair("StateId", "0"));
                        pairList.add(new BasicNameValuePair("Gender", Gender));
                        pairList.add(new BasicNameValuePair("DeviceID", deviceid));
                        pairList.add(new BasicNameValuePair("Appversion", "0"));
                        pairList.add(new BasicNameValuePair("FirebaseID", refreshedToken));
                        // The picture is whatever bm holds after onPreExecute, labelled with a
                        // fixed "PNG" extension.
                        pairList.add(new BasicNameValuePair("ImagebyteCode", getBase64StringFromBitmap(bm)));

                        pairList.add(new BasicNameValuePair("Extension", "PNG"));
                        // The response text returned here is what onPostExecute parses.
                        str = AppUtils.callWebServiceWithMultiParam(EditProfileActivity.this, pairList, "AddorEdit_PatientProfile", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return str;
                }

                @Override
                protected void onPostExecute(String s) {
                    // The loader is dismissed before parsing, so it closes whatever the response
                    // holds.
                    try {
                        dialog.dismiss();
                        JSONObject resultData = new JSONObject(s);
                        Log.e("resultData", s);
                        String Status = resultData.getString("Status");

                        // Status is compared ignoring case. On success, the first PatientInfo
                        // object is copied into preferences key by key, each with its own commit.
                        // A missing key throws JSONException into the catch below, and the keys
                        // already written stay saved.
                        if (Status.equalsIgnoreCase("True")) {

                            JSONArray array = resultData.getJSONArray("AddEditResponse");
                            JSONArray jsonArray = resultData.getJSONArray("PatientInfo");
                            JSONObject object1 = jsonArray.getJSONObject(0);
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
                            // Marks the user as logged in, which the logout Yes handler clears
                            // again.
                            AppController.getSpIsLogin().edit().putBoolean(IS_LOGIN, true).commit();

                            // The static Appoint_ fields imported from SPUtils also take the
                            // returned name, father name, age and address.
                            Appoint_Patient_Name = object1.getString("PatientName");
                            Appoint_FatherName = object1.getString("FatherName");
                            Appoint_Age = object1.getString("Age");
                            Appoint_Address = object1.getString("Address");

                            // When act is "appoin", the screen simply returns to the previous one.
                            // Any other value shows the first AddEditResponse message and restarts
                            // MainActivity as a fresh task with the old stack cleared.
                            if (act.matches("appoin")) {
                                onBackPressed();

                            } else {
                                Toasty.success(EditProfileActivity.this, array.getJSONObject(0).getString("Message"), Toast.LENGTH_SHORT, true).show();
                                Intent intent = new Intent(EditProfileActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }


                        } else {
                            // On failure, the top-level Message is shown and the form stays open
                            // for another try.
                            Toasty.warning(EditProfileActivity.this, resultData.getString("Message"), Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Each call builds a new titleless dialog that cannot be cancelled, stores it in dialog, and
     * shows it at once. onPreExecute's show then acts on the same instance.
     */
    private void displayLoader() {
        dialog = new Dialog(EditProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Options are matched by their labels. Utility.checkPermission runs on every pick, and when it
     * returns false, neither the camera nor the gallery is started from here. Cancel only closes
     * the chooser.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(EditProfileActivity.this);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks for any image type through a chooser. The result comes back under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Without an output URI, the camera returns only a small thumbnail in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture leaves the current picture and bm
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * The thumbnail becomes bm and is shown in the view. A JPEG copy at quality 90 is also written
     * to the external storage root, named by the current millisecond time. A failed write is only
     * logged, and the view is still updated.
     */
    private void onCaptureImageResult(Intent data) {
        bm = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        profile_image.setImageBitmap(bm);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // bm is cleared first. A null intent or a failed decode therefore leaves both bm and the
        // view empty, and onPreExecute later rebuilds bm from that view.
        bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        profile_image.setImageBitmap(bm);
    }

    /**
     * SoftInputAssist gets the pause, resume and destroy calls in step with the activity
     * lifecycle.
     */
    @Override
    protected void onPause() {
        softInputAssist.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        softInputAssist.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        softInputAssist.onDestroy();
        super.onDestroy();
    }
}
