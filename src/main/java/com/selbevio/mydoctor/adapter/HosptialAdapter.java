/*
 * Shows hospital records as rows with a name and a premises image, and turns taps into intents.
 * Tapping the row body joins the contact numbers and the OPD times into single strings and opens
 * HosptialDetailActivity with them as extras. The two floating buttons open a map search for the
 * address or the phone dialer. The public list field is swapped by HosptialFilter when a search is
 * published, so counting and binding always read the list the filter last set.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Picasso;
import com.selbevio.mydoctor.HosptialDetailActivity;
import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.model.HosptialData;
import com.selbevio.mydoctor.session.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class HosptialAdapter extends RecyclerView.Adapter<HosptialAdapter.ViewHolder> {
    private Context context;
    /**
     * Built on the first getFilter call and reused after that, so it keeps the list that was
     * current at that first call.
     */
    HosptialFilter hfilter;
    /**
     * Public so HosptialFilter can replace it with the filtered result.
     */
    public List<HosptialData> hosptialData;

    public HosptialAdapter(List<HosptialData> hosptialData, Context context) {
        this.hosptialData = hosptialData;
        this.context = context;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hosptial_list, parent, false);
        return new ViewHolder(view);
    }
    private static int lastCheckedPos = 0;
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
            // Final so the click listeners below use the record bound at this position when they
            // fire.
            final HosptialData listData = hosptialData.get(position);
            holder.txt_hosptialname.setText(listData.getHospitalName());
        try{
            // The URL is the base SPUtils.imgurl plus the stored file name. The icon shows while
            // loading and on error, and any exception is logged so the row still binds.
            Picasso.with(context).load(SPUtils.imgurl + listData.getHospitalPremisesImage())
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .into(holder.img_hosptial);
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.rel_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Contact is the main number, then the phone number after a comma. For example,
                    // "111" and "222" give "111,222". Both getters must return non-null.
                    String mobile = "", opdTime = "", time;
                    if (!listData.getMobileNo().isEmpty()) {
                        mobile = listData.getMobileNo();
                    }
                    if (!listData.getPhoneNo().isEmpty()) {
                        mobile = mobile + "," + listData.getPhoneNo();
                    }
                    // The morning slot is kept only if it holds a digit. Example: morning "9-12"
                    // and evening "Closed" give "9-12".
                    if (containsDigit(listData.getOPDTimeMorning())) {
                        opdTime = listData.getOPDTimeMorning();
                    }
                    // The evening slot is added after a newline even when morning was skipped.
                    // Example: no morning and evening "5-8" give "\n5-8".
                    if (containsDigit(listData.getOPDTimeEvening())) {
                        opdTime = opdTime + "\n" + listData.getOPDTimeEvening();
                    }
                    // The other-time text is added on its own line whenever it is non-empty, with
                    // no digit check.
                    time = !listData.getOPDTimeOther().isEmpty()
                            ? opdTime + "\n" + listData.getOPDTimeOther()
                            : opdTime;

                    Intent intent = new Intent(context, HosptialDetailActivity.class);
                    // Two identifiers are passed: the hospital code as "hosid" and the hospital id
                    // as "hos_main_id".
                    intent.putExtra("hosid", listData.getHospitalCode());
                    intent.putExtra("hos_main_id", listData.getHospitalId());
                    intent.putExtra("Hos_name", listData.getHospitalName());
                    intent.putExtra("Hos_Address", listData.getAddress() + "," + listData.getCity());
                    // Each of the three image extras is a full URL built from the same base as the
                    // list thumbnail.
                    intent.putExtra("SubImage", SPUtils.imgurl + listData.getHospitalPremisesImage());
                    intent.putExtra("SubImage1", SPUtils.imgurl + listData.getHospitalPremisesImage1());
                    intent.putExtra("SubImage2", SPUtils.imgurl + listData.getHospitalPremisesImage2());
                    intent.putExtra("contact", "" + mobile);
                    intent.putExtra("time", "" + time);
                    intent.putExtra("Facility", listData.getFacility());
                    intent.putExtra("remarks", listData.getRemarks());
                    context.startActivity(intent);
                }
            });
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listData.getAddress().isEmpty()) {
                    // Address and city are encoded separately, leaving the joining comma as is.
                    // Example: "12 Main St" and "Pune" give "q=12%20Main%20St,Pune".
                    String mapUrl = "http://maps.google.co.in/maps?q=" + Uri.encode(listData.getAddress()) + "," + Uri.encode(listData.getCity());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                    mapIntent.setData(Uri.parse(mapUrl));
                    context.startActivity(mapIntent);
                } else {
                    Toast.makeText(context, "Address not available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listData.getMobileNo().isEmpty()) {
                    // ACTION_DIAL only fills in the dialer and does not place the call. Only the
                    // mobile number is used here, never the phone number.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + listData.getMobileNo()));
                    context.startActivity(callIntent);
                } else {
                    Toast.makeText(context, "Mobile no not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // True if the text holds at least one digit; null or empty gives false.
    public final boolean containsDigit(String s) {
        // The assignment inside the if stores each character's test. The loop stops on the first
        // digit, so true stays set; if no digit is found, the last test leaves false. Example:
        // "9am" gives true, "Closed" gives false.
        boolean containsDigit = false;

        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                if (containsDigit = Character.isDigit(c)) {
                    break;
                }
            }
        }

        return containsDigit;
    }
    @Override
    public int getItemCount() {
        // After a search this is the size of the filtered list.
        return hosptialData.size();
    }

    /**
     * Looks up the row's views once per inflated row so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_hosptial;
        private TextView txt_hosptialname;
        private FloatingActionMenu menuYellow;
        private FloatingActionButton address,call;
        private LinearLayout rel_sub;
        public ViewHolder(View itemView) {
            super(itemView);
            img_hosptial=(ImageView)itemView.findViewById(R.id.img_hosptial);
            txt_hosptialname=(TextView)itemView.findViewById(R.id.txt_hosptialname);
            rel_sub=(LinearLayout) itemView.findViewById(R.id.rel_sub);
            menuYellow=(FloatingActionMenu)itemView.findViewById(R.id.menu_yellow);
            address=(FloatingActionButton)itemView.findViewById(R.id.address);
            call=(FloatingActionButton)itemView.findViewById(R.id.call);
        }
    }

    /**
     * The cast needs the list given to the constructor to be an ArrayList, or it throws
     * ClassCastException. The filter keeps that full list, so an empty query brings every row
     * back.
     */
    public Filter getFilter(){
        if (hfilter==null){
            hfilter=new HosptialFilter((ArrayList<HosptialData>) hosptialData,this);
        }
        return hfilter;
    }
}
