/*
 * Shows a web page in a WebView under a heading, both taken from the intent extras "URL" and
 * "ScreenName". The page loads only when a network is available; otherwise an error toast appears.
 * A custom client keeps every link inside this view and logs page starts and finishes. Closing the
 * screen dismisses any progress dialog held by AppUtils.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbevio.mydoctor.session.AppUtils;

import es.dmoral.toasty.Toasty;

public class Webview_Activity extends Activity {
    LinearLayout lin_nav_nack;
    WebView web_view;
    String url ="" ;
    private static final String TAG = "Webview_Activity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent   i = getIntent();
        url = i.getStringExtra("URL");
        String ScreenName = i.getStringExtra("ScreenName");
        TextView txt_heading = (TextView) findViewById(R.id.txt_heading);
        // The heading comes from the caller's "ScreenName" extra.
        txt_heading.setText(ScreenName);
        lin_nav_nack = (LinearLayout) findViewById(R.id.lin_nav_nack);
        web_view = (WebView) findViewById(R.id.web_view);
        lin_nav_nack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Pinch zoom is enabled, and the on-screen zoom buttons are hidden.
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.getSettings().setDisplayZoomControls(false);
        web_view.getSettings().setSupportZoom(true);
        web_view.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.e(TAG,url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The view loads the link itself and returns true, so navigation stays in this
                // view and is not handed to another app.
                view.loadUrl(url);
                Log.e(TAG,url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG,url);

            }
        });

        if (AppUtils.isNetworkAvailable(Webview_Activity.this)) {
            web_view.loadUrl(url);
        } else {
            Toasty.error(Webview_Activity.this, "No internet connection", Toasty.LENGTH_SHORT, true).show();
        }


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If dismissing throws, the exception dialog is shown instead.
            AppUtils.dismissProgressDialog();
        } catch (Exception e){
            e.printStackTrace();
            AppUtils.showExceptionDialog(this);

        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }
}
