/*
 * Confirms a completed payment or booking by showing the appointment id passed in the "toast"
 * extra, with a button that returns to a fresh home screen.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Success screen naming the appointment id from the "toast" extra, with a button home.
 */
public class MakePaymentSuccessful extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_successful);
        getWindow().setStatusBarColor(Color.BLACK);
        TextView txt_message = findViewById(R.id.txt_message);
        // A missing extra prints as "Appointment Id : null" through string concatenation.
        txt_message.setText("Appointment Id : " + getIntent().getStringExtra("toast"));
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MakePaymentSuccessful.this, MainActivity.class);
                // These flags clear the task, so MainActivity is left alone on the stack and back
                // cannot return to the payment screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
