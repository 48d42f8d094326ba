/*
 * Gives a screen its status bar colour, bottom tabs, home button and logout dialog. setup must run
 * after the activity's layout is set because it finds every view by id. Each tab tap first turns
 * its own icon green through highlight and then starts that tab's screen. The coloured icon stays
 * until the calling screen's onRestart calls show, which resets it to the screen's own tab. The
 * notification badge and the logout step both work through AppController's shared preferences: the
 * badge reads the stored count, and logout clears the preferences.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.SPUtils;

import ru.nikartm.support.ImageBadgeView;

/**
 * The black status bar, bottom tab bar (profile, appointments, notifications, logout), home
 * button and logout dialog of the screens added beside the first ones, wired the way those
 * screens wire theirs.
 */
class TabBar {

    // tab is the screen's own tab (0: none), shown at the start and again when logout is cancelled.
    static void setup(final Activity act, final int tab) {
        // setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds.
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        act.getWindow().setStatusBarColor(Color.BLACK);
        final ImageView img_1 = act.findViewById(R.id.img_1);
        final ImageView img_2 = act.findViewById(R.id.img_2);
        final ImageBadgeView img_3 = act.findViewById(R.id.img_3);
        final ImageView img_4 = act.findViewById(R.id.img_4);
        // The count is stored as a string with a default of "0"; a value that is not a number
        // throws NumberFormatException here.
        img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0")));
        highlight(img_1, img_2, img_3, img_4, tab);

        act.findViewById(R.id.lin_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is coloured before the new screen opens and stays green until show runs
                // on return.
                highlight(img_1, img_2, img_3, img_4, 1);
                act.startActivity(new Intent(act, UpdateProfileActivity.class));
            }
        });
        act.findViewById(R.id.lin_appinment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlight(img_1, img_2, img_3, img_4, 2);
                act.startActivity(new Intent(act, MyAppoinmentBookingList.class));
            }
        });
        act.findViewById(R.id.lin_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlight(img_1, img_2, img_3, img_4, 3);
                // commit writes the zero synchronously, so the next setup shows an empty badge;
                // the badge on this screen is not changed here.
                AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, "0").commit();
                act.startActivity(new Intent(act, NotificationActivity.class));
            }
        });
        act.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout stays green while the dialog is up; No restores the screen's own tab.
                highlight(img_1, img_2, img_3, img_4, 4);
                final Dialog myDialog = new Dialog(act);
                myDialog.setContentView(R.layout.custompopup);
                Button yes = myDialog.findViewById(R.id.Yes);
                Button no = myDialog.findViewById(R.id.No);
                // A null transformation shows the button label as written, instead of the default
                // all-caps button text.
                yes.setTransformationMethod(null);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both preference stores are wiped, removing the user info and the login
                        // state.
                        AppController.getSpUserInfo().edit().clear().commit();
                        AppController.getSpIsLogin().edit().clear().commit();
                        Intent intent = new Intent(act, RegisterActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                        // the register screen cannot return into the app.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        act.startActivity(intent);
                        myDialog.dismiss();
                        act.finish();
                    }
                });
                no.setTransformationMethod(null);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                        highlight(img_1, img_2, img_3, img_4, tab);
                    }
                });
                // Not cancelable, so only Yes or No can close the dialog, and No is the one place
                // the highlight is restored.
                myDialog.setCancelable(false);
                // A transparent window background lets the custom layout's own shape show instead
                // of the default dialog frame.
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDialog.show();
            }
        });
        FloatingActionButton fab_home = act.findViewById(R.id.fab_home);
        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current screen is finished, so Home does not leave it in the back stack.
                act.startActivity(new Intent(act, MainActivity.class));
                act.finish();
            }
        });
    }

    // Shows the screen's own tab green (tab 0: none), as on its start and when the user comes back.
    static void show(Activity act, int tab) {
        // Looks the icons up again by id, since the views captured in setup are not kept anywhere.
        highlight((ImageView) act.findViewById(R.id.img_1), (ImageView) act.findViewById(R.id.img_2),
                (ImageView) act.findViewById(R.id.img_3), (ImageView) act.findViewById(R.id.img_4), tab);
    }

    // Only the tapped tab's icon is green.
    private static void highlight(ImageView img_1, ImageView img_2, ImageView img_3, ImageView img_4, int tab) {
        // For example, tab 2 turns only img_2 green and resets the other three; tab 0 resets all
        // four.
        img_1.setImageResource(tab == 1 ? R.drawable.ic_profile_green : R.drawable.ic_profile);
        img_2.setImageResource(tab == 2 ? R.drawable.ic_appoinment_green : R.drawable.ic_appointments);
        img_3.setImageResource(tab == 3 ? R.drawable.ic_notification_green : R.drawable.ic_notification);
        img_4.setImageResource(tab == 4 ? R.drawable.ic_logout_green : R.drawable.ic_logout);
    }
}
