/*
 * Fills a hospital detail screen entirely from intent extras, with no network call, and forwards
 * the hospital's identifiers to the next screens. Two ids arrive: hosid, the hospital code, goes
 * to the facilities and doctors screens, while hos_main_id goes to PayNowActivity. Each of the
 * three images loads through showImage, which also makes it open in ZoomImage_Activity on tap.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * One hospital, from the extras the hospital list sends: name, address, three premises images,
 * contact numbers, timings and remarks, with the way on to its facilities, doctors and payment.
 */
public class HosptialDetailActivity extends Activity {

    /**
     * Kept as fields because the click listeners read them after onCreate returns.
     */
    String hosid, hos_main_id, Hos_name, Facility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosptial_detail);
        TabBar.setup(this, 0);

        final Intent in = getIntent();
        hosid = in.getStringExtra("hosid");
        hos_main_id = in.getStringExtra("hos_main_id");
        Hos_name = in.getStringExtra("Hos_name");
        Facility = in.getStringExtra("Facility");

        ((TextView) findViewById(R.id.txt_hos_name)).setText(Hos_name);
        ((TextView) findViewById(R.id.txt_hos_address)).setText(in.getStringExtra("Hos_Address"));
        ((TextView) findViewById(R.id.txt_contact)).setText(in.getStringExtra("contact"));
        ((TextView) findViewById(R.id.txt_time)).setText(in.getStringExtra("time"));
        ((TextView) findViewById(R.id.txt_remarks)).setText(in.getStringExtra("remarks"));
        showImage(R.id.img_sub, in.getStringExtra("SubImage"));
        showImage(R.id.img_sub1, in.getStringExtra("SubImage1"));
        showImage(R.id.img_sub2, in.getStringExtra("SubImage2"));

        findViewById(R.id.lin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_facilities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HosptialDetailActivity.this, FacilitiesActivity.class);
                intent.putExtra("hosid", hosid);
                intent.putExtra("Facility", Facility);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_doctors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HosptialDetailActivity.this, DoctorListActivity.class);
                intent.putExtra("hosid", hosid);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_paynow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HosptialDetailActivity.this, PayNowActivity.class);
                // The key names swap here: PayNowActivity receives hos_main_id under "hosid" and
                // the hospital code under "hos_code".
                intent.putExtra("hosid", hos_main_id);
                intent.putExtra("hosname", Hos_name);
                intent.putExtra("hos_code", hosid);
                startActivity(intent);
            }
        });
    }

    // The icon shows while loading and on failure; a tap opens the image full screen.
    private void showImage(int id, final String url) {
        ImageView image = findViewById(id);
        // Any exception thrown while starting the Picasso load is caught, so the screen still
        // opens and the tap listener below is still set.
        try {
            Picasso.with(this).load(url).placeholder(R.drawable.icon).error(R.drawable.icon).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HosptialDetailActivity.this, ZoomImage_Activity.class);
                // The same URL string is passed on even when loading it failed and the icon is
                // showing.
                intent.putExtra("image", url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies tab 0 when returning to this screen after it was stopped.
        TabBar.show(this, 0);
    }
}
