package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the video of the "youtubelink" extra in a WebView, through the embed page of the id taken
 * from the link.
 */
public class YouTubeVideoPlay_Activity extends Activity {

    static final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";
    /**
     * Order matters: query-string forms are tried before path forms, and a bare id is the last
     * resort.
     */
    static final String[] videoIdRegex = {"\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-]*)"};

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web_view = new WebView(this);
        // The embedded player page runs on JavaScript.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient());
        setContentView(web_view);
        web_view.loadUrl("https://www.youtube.com/embed/" + videoId(getIntent().getStringExtra("youtubelink")) + "?autoplay=1");
    }

    static String videoId(String link) {
        // Only the first host prefix is removed; the remaining path or query is what the id
        // patterns search.
        String rest = link.replaceFirst(youTubeUrlRegEx, "");
        for (String regex : videoIdRegex) {
            Matcher matcher = Pattern.compile(regex).matcher(rest);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }
}
