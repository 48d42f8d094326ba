/*
 * Shows the logged-in patient's saved profile, read from the user-info shared preferences. It
 * loads the profile photo with Picasso and serves as a hub for a bottom navigation bar. Each tab
 * tap first swaps the four icons so the chosen tab shows its green variant, then opens
 * notifications, appointments or home. Logout asks for confirmation in a dialog; "yes" clears both
 * the user-info and login preferences and starts the registration screen in a fresh task. All
 * values are read once in onCreate, so changes saved elsewhere appear here only when the activity
 * is created again.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.nikartm.support.ImageBadgeView;

public class UpdateProfileActivity extends Activity {

    CircleImageView profile_image;
    TextView txt_username, txt_father_name, txt_age, txt_address, txt_city, txt_email_id, txt_mobileno,et_gender;

    ImageView img_1, img_2, img_4;
    ImageBadgeView img_3;
    LinearLayout lin_appinment, lin_notification, lin_profile, logout;
    Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the status bar; LAYOUT_STABLE keeps the insets fixed when
        // the system bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        changeStatusBarColor();
        setContentView(R.layout.activity_profiledetails);
        // This runs after changeStatusBarColor set the bar transparent, so black is the status bar
        // color once onCreate finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        txt_username = findViewById(R.id.txt_username);
        txt_father_name = findViewById(R.id.txt_father_name);
        txt_age = findViewById(R.id.txt_age);
        txt_address = findViewById(R.id.txt_address);
        txt_city = findViewById(R.id.txt_city);
        txt_email_id = findViewById(R.id.txt_email_id);
        txt_mobileno = findViewById(R.id.txt_mobileno);
        profile_image = findViewById(R.id.profile_image);
        et_gender = findViewById(R.id.et_gender);

        // Each lookup defaults to an empty string, so a missing key shows blank text rather than
        // failing.
        txt_username.setText(AppController.getSpUserInfo().getString(SPUtils.USER_PatientName, ""));
        txt_father_name.setText(AppController.getSpUserInfo().getString(SPUtils.USER_FatherName, ""));
        // The suffix is added unconditionally: a stored "34" shows "34 Yrs", and a missing age
        // shows just " Yrs".
        txt_age.setText(AppController.getSpUserInfo().getString(SPUtils.USER_Age, "") + " Yrs");
        txt_address.setText(AppController.getSpUserInfo().getString(SPUtils.USER_Address, ""));
        txt_mobileno.setText(AppController.getSpUserInfo().getString(SPUtils.USER_MobileNo, ""));
        txt_city.setText(AppController.getSpUserInfo().getString(SPUtils.USER_CITY, ""));
        txt_email_id.setText(AppController.getSpUserInfo().getString(SPUtils.USER_MailId, ""));


        // matches needs the whole string to equal "M", so "m", "Male" or an empty value all fall
        // through to Female.
        if (AppController.getSpUserInfo().getString(SPUtils.USER_Gender, "").matches("M")) {
            et_gender.setText("Male");
        }else{
            et_gender.setText("Female");
        }


        Log.e("profile",AppController.getSpUserInfo().getString(SPUtils.USER_Profile, ""));
        // The try/catch keeps an exception thrown while building the request from aborting
        // onCreate; the usermale drawable shows while loading and if loading fails.
        try {
            Picasso.with(UpdateProfileActivity.this).load(AppController.getSpUserInfo().getString(SPUtils.USER_Profile, "")).resize(130, 130)
                    .placeholder(R.drawable.usermale).error(R.drawable.usermale).into(profile_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Button edit_profile = findViewById(R.id.edit_profile);
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UpdateProfileActivity.this, EditProfileActivity.class);
                intent.putExtra("act", "epa");
                startActivity(intent);
            }
        });

        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);


        logout = findViewById(R.id.logout);
        lin_notification = findViewById(R.id.lin_notification);
        lin_profile = findViewById(R.id.lin_profile);
        lin_appinment = findViewById(R.id.lin_appinment);
        // Starting state of the bar: the profile icon is green because this screen is the profile
        // tab; the others use their plain icons.
        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

        // A missing key parses as 0, but a stored value that is not an integer makes parseInt
        // throw NumberFormatException and stops onCreate here.
        img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0")));

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logout is highlighted only while the dialog is open; "no" puts img_4 and img_1
                // back, and img_2 and img_3 are already plain at this point.
                img_4.setImageResource(R.drawable.ic_logout_green);
                img_1.setImageResource(R.drawable.ic_profile);
                img_2.setImageResource(R.drawable.ic_appointments);
                img_3.setImageResource(R.drawable.ic_notification);

                // A new dialog is built on every tap; the field holds the latest one so the button
                // listeners can dismiss it.
                myDialog = new Dialog(UpdateProfileActivity.this);
                myDialog.setContentView(R.layout.custompopup);
                Button yes = (Button) myDialog.findViewById(R.id.Yes);
                Button no = (Button) myDialog.findViewById(R.id.No);
                // Clearing the transformation method turns off the button's default all-caps
                // styling, so the label shows as written in the layout.
                yes.setTransformationMethod(null);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // commit writes synchronously, so both preference files are empty before
                        // the registration screen starts and reads them.
                        AppController.getSpUserInfo().edit().clear().commit();
                        AppController.getSpIsLogin().edit().clear().commit();
                        Intent i = new Intent(UpdateProfileActivity.this, RegisterActivity.class);
                        // These flags clear the existing task, so pressing back from the
                        // registration screen cannot return to this logged-out profile.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        myDialog.dismiss();
                        finish();

                    }
                });

                no.setTransformationMethod(null);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        img_4.setImageResource(R.drawable.ic_logout);
                        img_1.setImageResource(R.drawable.ic_profile_green);

                    }
                });

                // Back and outside taps cannot dismiss the dialog, so it closes only through "yes"
                // or "no", which restore the icons or log out.
                myDialog.setCancelable(false);
                // A transparent window background lets the custom popup layout supply its own
                // shape instead of the default dialog frame.
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                myDialog.show();

            }
        });


        lin_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageResource(R.drawable.ic_logout);
                img_1.setImageResource(R.drawable.ic_profile);
                img_2.setImageResource(R.drawable.ic_appointments);
                img_3.setImageResource(R.drawable.ic_notification_green);

                // The stored count is reset before opening notifications, but img_3's badge is not
                // updated, so this screen keeps showing the old number.
                AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, "0").commit();

                Intent intent = new Intent(UpdateProfileActivity.this, NotificationActivity.class);
                startActivity(intent);


            }
        });


        // Only the icons change here; there is no navigation because the profile screen is already
        // showing.
        lin_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageResource(R.drawable.ic_logout);
                img_1.setImageResource(R.drawable.ic_profile_green);
                img_2.setImageResource(R.drawable.ic_appointments);
                img_3.setImageResource(R.drawable.ic_notification);

            }
        });

        lin_appinment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_4.setImageResource(R.drawable.ic_logout);
                img_1.setImageResource(R.drawable.ic_profile);
                img_2.setImageResource(R.drawable.ic_appoinment_green);
                img_3.setImageResource(R.drawable.ic_notification);

                // This activity is not finished, so back from the appointment list returns here
                // and onRestart resets the icons.
                Intent intent = new Intent(UpdateProfileActivity.this, MyAppoinmentBookingList.class);
                startActivity(intent);

            }
        });


        LinearLayout lin2 = findViewById(R.id.lin2);

        // lin2 works as an on-screen back button and goes through the same path as the system back
        // key.
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        FloatingActionButton fab_home = findViewById(R.id.fab_home);
        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finish removes this screen, so back from home does not reopen the profile.
                Intent intent = new Intent(UpdateProfileActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * Only the default behavior runs, so back closes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        // Coming back from notifications or appointments, the icons return to the
        // profile-highlighted state; the text fields and the badge are not reloaded.
        super.onRestart();
        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


}
