/*
 * Shows the image whose URL arrives in the "image" extra, full screen in a TouchImageView that
 * zooms up to four times. Picasso shows the app icon while loading or on failure.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.os.Bundle;

import com.squareup.picasso.Picasso;

public class ZoomImage_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = getIntent().getStringExtra("image");
        TouchImageView img = new TouchImageView(this);

        Picasso.with(this).load(image).placeholder(R.drawable.icon).error(R.drawable.icon).into(img);
        img.setMaxZoom(4f);
        setContentView(img);
    }

}
