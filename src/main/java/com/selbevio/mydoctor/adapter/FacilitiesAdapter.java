/*
 * Shows a list of facility records in a RecyclerView, one text row each. The adapter keeps the
 * list it was given, not a copy, so changes to that list appear only after the caller notifies the
 * adapter. Each row view is inflated once and its text view looked up once in the holder, after
 * which rebinding only sets the name.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.model.FacilitiesData;

import java.util.List;

/**
 * One row per facility name.
 */
public class FacilitiesAdapter extends RecyclerView.Adapter<FacilitiesAdapter.ViewHolder> {
    private Context context;
    private List<FacilitiesData> facilitiesData;

    public FacilitiesAdapter(List<FacilitiesData> facilitiesData, Context context) {
        this.facilitiesData = facilitiesData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.facilities_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rebinding replaces the whole text, so a recycled row never keeps an earlier facility's
        // name.
        holder.txt_facility.setText(facilitiesData.get(position).getFacilitiesName());
    }

    @Override
    public int getItemCount() {
        return facilitiesData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_facility;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_facility = (TextView) itemView.findViewById(R.id.txt_facility);
        }
    }
}
