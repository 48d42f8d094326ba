/*
 * Shows a vertical list of facilities and a bottom navigation bar. onCreate does all the setup: it
 * makes the window draw behind the status bar, splits the comma-separated "Facility" intent extra
 * into FacilitiesData entries, and wires the click listeners. The icons img_1 to img_4 are shared
 * state: each navigation click turns one icon green and resets the others, and onRestart resets
 * all four. Logging out clears both preference stores and restarts at RegisterActivity in a fresh
 * task.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbevio.mydoctor.adapter.FacilitiesAdapter;
import com.selbevio.mydoctor.model.FacilitiesData;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.SPUtils;

import java.util.ArrayList;
import java.util.List;

import ru.nikartm.support.ImageBadgeView;

public class FacilitiesActivity extends Activity {

    /**
     * Backing list for the adapter, which receives it at construction before any entries are
     * added; rows are appended in onCreate before the adapter is attached.
     */
    private List<FacilitiesData> facilitiesData;
    RecyclerView rec_facitities;
    FacilitiesAdapter facilitiesAdapter;

    String hosid;
    /**
     * Raw comma-separated facility names from the launching intent; null or empty makes the screen
     * show the not-available message instead of the list.
     */
    String Facility;

    TextView facitities_name;
    RelativeLayout rel_1;
    ImageView img_11;
    /**
     * Navigation containers whose icons are img_1 (profile), img_2 (appointments), img_3
     * (notifications, with badge) and img_4 (logout).
     */
    LinearLayout logout, lin_notification, lin_profile,lin_appinment;
    ImageView img_1, img_2, img_4;
    ImageBadgeView img_3;
    Dialog dialog;
    /**
     * Logout confirmation dialog, rebuilt on every logout tap; the loader uses the separate dialog
     * field.
     */
    Dialog myDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and stable layout flags let content draw behind the status bar while keeping
        // insets steady.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } changeStatusBarColor();
        setContentView(R.layout.activity_facilities);


        // This runs after changeStatusBarColor, so on Lollipop and later the black colour replaces
        // the transparent one and the status bar ends up black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        rec_facitities = findViewById(R.id.rec_facitities);
        rec_facitities.setHasFixedSize(true);

        // The constructor asks for a reversed layout, but the next call sets it back to false, so
        // rows appear top-down in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setReverseLayout(false);
        rec_facitities.setLayoutManager(layoutManager);

        facilitiesData = new ArrayList<>();
        facilitiesAdapter = new FacilitiesAdapter(facilitiesData, FacilitiesActivity.this);


        // The layout animation plays as the rows are first laid out.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                this,
                R.anim.test
        );

        rec_facitities.setLayoutAnimation(controller);


        Intent intentObj = getIntent();
        hosid = intentObj.getStringExtra("hosid");
        Facility = intentObj.getStringExtra("Facility");


        rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
        facitities_name = (TextView) findViewById(R.id.facitities_name);
        img_11 = (ImageView) findViewById(R.id.img_11);

        // matches("") is true only for the empty string, so a whitespace-only value still takes
        // the else branch and yields one blank row.
        if (Facility == null || Facility.matches("")) {
            facitities_name.setText("Facilities are not available");
            facitities_name.setTextColor(getResources().getColor(R.color.rad));
            img_11.setVisibility(View.GONE);
            rec_facitities.setVisibility(View.GONE);
        } else {


            if (Facility == null) {
                facitities_name.setText("Facilities are not available");
                facitities_name.setTextColor(getResources().getColor(R.color.rad));
                img_11.setVisibility(View.GONE);
                rec_facitities.setVisibility(View.GONE);

            } else {

                // One list entry per comma-separated facility
                String[] parts = Facility.split("[,]", 0);
                for (String t : parts) {
                    System.out.println(t);
                    // Each name becomes a FacilitiesData with "0" as its first argument and "" as
                    // its last.
                    facilitiesData.add(new FacilitiesData("0", t, ""));
                }

                // The adapter is attached only in this branch, so the empty case hides the list
                // without ever setting one.
                rec_facitities.setAdapter(facilitiesAdapter);
                img_11.setVisibility(View.VISIBLE);

            }
        }


        img_1 =findViewById(R.id.img_1);
        img_2 =findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 =findViewById(R.id.img_4);
        // The badge shows the stored notification count, defaulting to "0"; a stored value that is
        // not an integer makes parseInt throw here.
        img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0")));

        logout =findViewById(R.id.logout);
        lin_notification  =findViewById(R.id.lin_notification);
        lin_profile  =findViewById(R.id.lin_profile);
        lin_appinment  =findViewById(R.id.lin_appinment);
        // Highlights the logout icon, resets the other three and asks for confirmation in a
        // non-cancellable popup.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout_green));

                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));



                myDialog = new Dialog(FacilitiesActivity.this);
                myDialog.setContentView(R.layout.custompopup);


                Button yes = (Button) myDialog.findViewById(R.id.Yes);
                Button No = (Button) myDialog.findViewById(R.id.No);


                // Clears any text transformation, such as a theme's all-caps, so the label shows
                // as written in the layout.
                yes.setTransformationMethod(null);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes synchronously, so both stores are empty before the
                        // register screen starts.
                        AppController.getSpUserInfo().edit().clear().commit();
                        AppController.getSpIsLogin().edit().clear().commit();
                        Intent intent = new Intent(FacilitiesActivity.this, RegisterActivity.class);
                        // Clearing the task removes this and earlier screens, so Back cannot
                        // return into the logged-out session.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        myDialog.dismiss();
                        finish();
                    }
                });
                No.setTransformationMethod(null);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        // Declining puts the logout icon back to its plain state.
                        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
                    }

                });


                // Only Yes or No can close the popup; Back and outside taps are ignored.
                myDialog.setCancelable(false);
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDialog.show();


            }
        });
        lin_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));

                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_green));
                // Zeroes the stored count that the badge is read from in onCreate, then opens the
                // notification screen.
                AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, "0").commit();
                Intent intent=new Intent(FacilitiesActivity.this,NotificationActivity.class);
                startActivity(intent);
            }
        });
        lin_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));

                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_green));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
                Intent intent = new Intent(FacilitiesActivity.this, UpdateProfileActivity.class);
                startActivity(intent);

            }
        });
        lin_appinment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));

                img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appoinment_green));
                img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
                Intent intent=new Intent(FacilitiesActivity.this, MyAppoinmentBookingList.class);
                startActivity(intent);
            }
        });
        FloatingActionButton fab_home = findViewById(R.id.fab_home);
        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home starts MainActivity and finishes this screen so it is not left on the
                // back stack.
                Intent intent = new Intent(FacilitiesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        LinearLayout lin2 = findViewById(R.id.lin2);
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button in the layout behaves exactly like the system Back key.
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Makes the status bar transparent on Lollipop and later; onCreate calls this before
     * setContentView.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Runs when the user comes back from a screen opened by the navigation bar, so no icon stays
     * highlighted green.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
        img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
        img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
        img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

    }
    /**
     * Shows a modal, untitled loading popup kept in the dialog field; it cannot be cancelled, so
     * only a dismiss call on that field closes it.
     */
    private void displayLoader() {

        dialog = new Dialog(FacilitiesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false); // not cancellable
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // Transparent background

        dialog.show();


    }

}
