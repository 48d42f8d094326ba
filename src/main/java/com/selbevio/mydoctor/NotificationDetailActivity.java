/*
 * Shows the details of one appointment, chosen by the AppointmentID and AppointmentStatus intent
 * extras, and lets the user share a screenshot of them. onCreate binds the text views and sets the
 * heading from the status code. If a network is available, it shows the loading dialog before
 * GetAppoinment fetches the record on a background thread. onPostExecute dismisses the dialog and
 * fills the views from the first element of the returned Data array. The share button renders the
 * scroll content through getBitmapFromView, saves it as a PNG under Pictures/MyDoctor, inserts it
 * into the media store and offers it through a chooser.
 */
package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbevio.mydoctor.session.AppUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationDetailActivity extends Activity {

    /**
     * Both come from the launching intent: AppointmentStatus selects the heading text, and
     * AppointmentID is the only parameter sent to the server.
     */
    String AppointmentID, AppointmentStatus;

    TextView txt_transcationid, txt_doctorname, txt_doctorspac, txt_appdate, txt_apptime, txt_patname,
            txt_fatnername, txt_patage, txt_patient_gender, txt_pataddress, txt_patmobileno, txt_heading, txt_HospitalName;

    NestedScrollView scrollView;

    /**
     * Created by displayLoader and then shown and dismissed by GetAppoinment's task, so
     * displayLoader has to run first or this field is still null.
     */
    Dialog dialog;

    /**
     * Lets the anonymous click listener reach this activity, since this inside the listener means
     * the listener itself.
     */
    Activity act = this;
    @SuppressLint("StaticFieldLeak") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the status bar while keeping stable insets.
        // changeStatusBarColor then makes the bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); }
        changeStatusBarColor();
        setContentView(R.layout.activity_notification_details);
        // Runs after changeStatusBarColor, so this black replaces the transparent color set there
        // and is the status bar color the screen ends up with.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {Window window = getWindow();window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);window.setStatusBarColor(Color.BLACK);}
        Intent intent = getIntent();
        AppointmentID = intent.getStringExtra("AppointmentID");
        AppointmentStatus = intent.getStringExtra("AppointmentStatus");

        txt_transcationid = findViewById(R.id.txt_transcationid);
        txt_doctorname = findViewById(R.id.txt_doctorname);
        txt_doctorspac = findViewById(R.id.txt_doctorspac);
        txt_appdate = findViewById(R.id.txt_appdate);
        txt_apptime = findViewById(R.id.txt_apptime);
        txt_patname = findViewById(R.id.txt_patname);
        txt_fatnername = findViewById(R.id.txt_fatnername);
        txt_patage = findViewById(R.id.txt_patage);
        txt_patient_gender = findViewById(R.id.txt_patient_gender);
        txt_pataddress = findViewById(R.id.txt_pataddress);
        txt_patmobileno = findViewById(R.id.txt_patmobileno);
        txt_heading = findViewById(R.id.txt_heading);
        txt_HospitalName = findViewById(R.id.txt_HospitalName);
        scrollView = findViewById(R.id.scrollView);

        // Codes are compared case-insensitively. P gives a booking-success heading, R a rejection
        // and A a confirmed appointment. Any other code leaves the heading text from the layout.
        if (AppointmentStatus.equalsIgnoreCase("P")) {
            txt_heading.setText("Booking Successful");
        } else if (AppointmentStatus.equalsIgnoreCase("R")) {
            txt_heading.setText("Booking Rejected");
        } else if (AppointmentStatus.equalsIgnoreCase("A")) {
            txt_heading.setText("Appointment Successful");
        }
        LinearLayout lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The fetch starts only when a network is available. displayLoader runs before
        // GetAppoinment because the task's onPreExecute and onPostExecute both use the dialog it
        // creates. Offline, the views keep their layout text.
        if (AppUtils.isNetworkAvailable(NotificationDetailActivity.this)) {
            displayLoader();
            GetAppoinment();
        } else {
            Toasty.error(this, "No internet connection", Toast.LENGTH_SHORT, true).show();
        }
        FloatingActionButton fab_share = findViewById(R.id.fab_share);
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Continues only when Utility reports the permissions as granted; otherwise a
                    // toast asks the user to grant them and try again.
                    if (Utility.checkAndRequestPermissions(act)) {
                        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyDoctor");
                        if (!pictureFileDir.exists()) {
                            boolean isDirectoryCreated = pictureFileDir.mkdirs();
                            if (!isDirectoryCreated) Log.i("ATG", "Can't create directory to save the image");
                        }
                        // The current time in milliseconds names the file, so each share writes a
                        // new PNG instead of replacing an earlier one.
                        String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".png";
                        File pictureFile = new File(filename);
                        // Captures the whole scroll content, including parts scrolled out of
                        // sight, because getBitmapFromView sizes the bitmap from the scroll view's
                        // child.
                        Bitmap screenBitmap = getBitmapFromView(scrollView);
                        pictureFile.createNewFile();
                        FileOutputStream oStream = new FileOutputStream(pictureFile);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
                        oStream.flush();
                        oStream.close();
                        Log.e("bitmap",""+screenBitmap);
                        Intent intent =  new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        // The shared stream is the media-store URI that insertImage returns for
                        // the same bitmap, not the file written above.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), screenBitmap, "Title", null)));
                        startActivity(Intent.createChooser(intent, "Select"));
                    }else {
                        Toast.makeText(act,"Please give all permissions then try again..!",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) { e.printStackTrace();Toast.makeText(act,"Please give all permissions then try again.",Toast.LENGTH_SHORT).show(); }
            }
        });
    }

    /**
     * Creates an ARGB_8888 bitmap as large as the scroll view's first child, so the full
     * scrollable height is captured. It paints the passed view's background, or white when it has
     * none, then draws the child, then draws the view itself on top at the same origin.
     */
    private Bitmap getBitmapFromView(View view) { Bitmap bitmap = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight(),Bitmap.Config.ARGB_8888);Canvas canvas = new Canvas(bitmap); Drawable bgDrawable = view.getBackground();if (bgDrawable != null) { bgDrawable.draw(canvas); } else { canvas.drawColor(Color.WHITE); }scrollView.getChildAt(0).draw(canvas); view.draw(canvas);return bitmap; }

    /**
     * onBackPressed only delegates. changeStatusBarColor, on Lollipop and later, lets the window
     * paint the system bar background and makes the status bar transparent; older versions skip
     * it.
     */
    @Override public void onBackPressed() { super.onBackPressed(); } private void changeStatusBarColor() {if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {Window window = getWindow();window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);window.setStatusBarColor(Color.TRANSPARENT);}}

    @SuppressLint("StaticFieldLeak")
    private void GetAppoinment() {
        try {
            // Loads the appointment through the Load_AppointmentDetailsByID web service, with
            // AppointmentID as its only parameter.
            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                protected void onPreExecute() { dialog.show(); }
                // Any exception during the call is printed and the empty string is returned. JSON
                // parsing then fails in onPostExecute, and the error ends in its catch block.
                @Override protected String doInBackground(Void... params) { String response = ""; try { List<NameValuePair> nameValuePairs = new ArrayList<>(); nameValuePairs.add(new BasicNameValuePair("AppointmentID", AppointmentID)); response = AppUtils.callWebServiceWithMultiParam(NotificationDetailActivity.this, nameValuePairs, "Load_AppointmentDetailsByID", "TAG"); } catch (Exception e) { e.printStackTrace(); } return response; }
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                protected void onPostExecute(String resultData) {
                    try {
                        dialog.dismiss();
                        // Expects an object with Status and, when that is True, a Data array; only
                        // element 0 is read.
                        JSONObject json = new JSONObject(resultData);
                        Log.e("resultData", "" + resultData);
                        // Status is compared case-insensitively with True. Any other value shows
                        // the server's Message as a warning toast and leaves the views unchanged.
                        if (json.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray ja = json.getJSONArray("Data");
                            JSONObject jo = ja.getJSONObject(0);
                            txt_transcationid.setText("Transaction Id : " + jo.getString("TransactionNo"));
                            txt_doctorname.setText(jo.getString("DoctorName"));
                            txt_doctorspac.setText(jo.getString("SpecialityName"));
                            txt_appdate.setText(jo.getString("DispApptDate"));
                            txt_apptime.setText(jo.getString("Schedule"));
                            txt_patname.setText(jo.getString("PatientName"));
                            txt_fatnername.setText(jo.getString("FatherName"));
                            // Appends a unit to the age, e.g. 34 becomes "34 Years".
                            txt_patage.setText(jo.getString("Age") + " Years");
                            txt_pataddress.setText(jo.getString("Address"));
                            txt_patmobileno.setText(jo.getString("MobileNo"));
                            txt_HospitalName.setText(jo.getString("HospitalName"));

                            // Only M, in either case, maps to Male; every other gender code,
                            // including an empty one, shows as Female.
                            if (jo.getString("Gender").equalsIgnoreCase("M")) {
                                txt_patient_gender.setText("Male");
                            } else {
                                txt_patient_gender.setText("Female");
                            }
                        } else {
                            Toasty.warning(NotificationDetailActivity.this, json.getString("Message"), Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception e) {
                        // Parse errors or missing keys are printed, and the loader is dismissed so
                        // the screen is not left blocked, with views keeping their layout text.
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            };
            // Runs on the shared thread pool, so it does not queue behind other AsyncTasks on the
            // serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Builds a titleless dialog from loading_alert with a transparent window background.
     * setCancelable(false) keeps the back key from closing it while the request runs.
     */
    private void displayLoader() {
        dialog = new Dialog(NotificationDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
