/*
 * Pages offer banners from maps holding "FileType", "ImagePath" and, for videos, "youtubelink".
 * Each page loads its image with Picasso. Type "I" hides the play icon and any other type shows
 * it. Only "V" opens YouTubeVideoPlay_Activity with the link when tapped. instantiateItem adds
 * each page to the container and destroyItem removes it, with the page view itself used as the
 * key.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.YouTubeVideoPlay_Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class OffersViewPagerAdapter extends PagerAdapter {
    private Context context;
    public ArrayList<HashMap<String, String>> array_List;
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;

    String drawable;

    final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";
    final String[] videoIdRegex = { "\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-]*)" };
    String embdedcode;
    public OffersViewPagerAdapter(Context context, ArrayList<HashMap<String, String>> array_List) {
        this.context = context;
        this.array_List = array_List;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container further down.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_offers_viewpager, container, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.iv_image);
        ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);

        // FileType must be non-null, and the match ignores case, so "i" also hides the play icon.
        if (array_List.get(position).get("FileType").equalsIgnoreCase("I")){
            iv_play.setVisibility(View.GONE);
            Picasso.with(context).load(array_List.get(position).get("ImagePath"))
                    .placeholder(R.drawable.banner)
                    .error(R.drawable.banner)
                    .into(imageView);
        }else {
            Picasso.with(context).load(array_List.get(position).get("ImagePath"))
                    .placeholder(R.drawable.banner)
                    .error(R.drawable.banner)
                    .into(imageView);
            iv_play.setVisibility(View.VISIBLE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type other than "I" or "V" shows the play icon, but tapping it does nothing.
                if (array_List.get(position).get("FileType").equalsIgnoreCase("V")){
                    Intent intent=new Intent(context, YouTubeVideoPlay_Activity.class);
                    // With "" + a missing link becomes the text "null".
                    intent.putExtra("youtubelink",""+array_List.get(position).get("youtubelink"));
                    context.startActivity(intent);
                }
            }
        });
        container.addView(view);
        // The view is the page key, and isViewFromObject matches it by identity.
        return view;
    }
    @Override
    public int getCount() {
        return array_List.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the view as the key.
        container.removeView((View) object);
    }
}
