/*
 * Shows schedule slots as tappable text rows whose background follows each model's selected flag.
 * A tap rewrites the flag on every model in the shared list and rebinds the whole list, so the
 * highlight moves through the data rather than the views, and the caller reads the choice from its
 * own list.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.model.SchduleSlotModel;

import java.util.ArrayList;

/**
 * The day's slots in a row. A tap selects that slot and clears the others.
 */
public class SchduleSlotAdapter extends RecyclerView.Adapter<SchduleSlotAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SchduleSlotModel> schduleSlotModels;

    public SchduleSlotAdapter(ArrayList<SchduleSlotModel> schduleSlotModels, Context context) {
        this.schduleSlotModels = schduleSlotModels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schdule_slot_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txt_slot.setText(schduleSlotModels.get(position).getSchdulename());
        // Both branches set a background, so a recycled view never keeps a stale highlight.
        holder.txt_slot.setBackgroundResource(schduleSlotModels.get(position).isSelected() ? R.drawable.btn_lightgreen : R.drawable.bg_edittext);
        holder.txt_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a tap exactly one slot is selected: with slots A, B, C and a tap on B the
                // flags become false, true, false. Before any tap the flags are whatever the
                // models carried.
                for (int i = 0; i < schduleSlotModels.size(); i++) {
                    schduleSlotModels.get(i).setSelected(i == position);
                }
                // Any row may change colour, so the whole set is rebound rather than one item.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return schduleSlotModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_slot;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_slot = (TextView) itemView.findViewById(R.id.txt_slot);
        }
    }
}
