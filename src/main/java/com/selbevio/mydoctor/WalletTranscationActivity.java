/*
 * Shows the wallet transaction layout. The back container is looked up, but no click handler is
 * set on it here.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class WalletTranscationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallettranscation_activity);
        LinearLayout lin_back = (LinearLayout) findViewById(R.id.lin_back);
    }
}
