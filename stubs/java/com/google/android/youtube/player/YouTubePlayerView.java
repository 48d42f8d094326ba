// Stand-in for the YouTube player library's view (not served by Maven Central): a plain view.
// The app only declares a field of this type; videos play in YouTubeVideoPlay_Activity's WebView.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context) {
        super(context);
    }
}
