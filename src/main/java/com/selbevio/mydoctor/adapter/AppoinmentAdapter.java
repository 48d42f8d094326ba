/*
 * Binds each AppoinmentData to six text fields of a row. The adapter keeps the caller's list
 * object rather than a copy, so removeItem changes the caller's list as well. It then announces a
 * single removal, so only that row animates out.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.model.AppoinmentData;

import java.util.List;

/**
 * One row per appointment. removeItem drops the row from the shared list too.
 */
public class AppoinmentAdapter extends RecyclerView.Adapter<AppoinmentAdapter.ViewHolder> {
    private Context context;
    /**
     * Changes made to this list elsewhere need a notify call before the rows update.
     */
    private List<AppoinmentData> appoinmentData;

    public AppoinmentAdapter(List<AppoinmentData> appoinmentData, Context context) {
        this.appoinmentData = appoinmentData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appoinment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppoinmentData listData = appoinmentData.get(position);
        holder.txt_hospital.setText(listData.getHospitalName());
        holder.txt_doctor.setText(listData.getDoctorName());
        // The display date and the schedule are joined with one space into a single line.
        holder.txt_apptdate.setText(listData.getDispApptDate() + " " + listData.getSchedule());
        holder.txt_transaction.setText(listData.getTransactionNo());
        holder.txt_status.setText(listData.getStatus());
        // The amount is prefixed with the rupee sign.
        holder.txt_netamount.setText("\u20b9" + listData.getFinalPayableAmount());
    }

    @Override
    public int getItemCount() {
        return appoinmentData.size();
    }

    /**
     * The item is removed before the notification so that getItemCount already matches; an
     * out-of-range position throws from List.remove.
     */
    public void removeItem(int position) {
        appoinmentData.remove(position);
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder finds its views once, so rebinding a recycled row does no lookups.
         */
        private TextView txt_hospital, txt_doctor, txt_apptdate, txt_transaction, txt_status, txt_netamount;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_hospital = (TextView) itemView.findViewById(R.id.txt_hospital);
            txt_doctor = (TextView) itemView.findViewById(R.id.txt_doctor);
            txt_apptdate = (TextView) itemView.findViewById(R.id.txt_apptdate);
            txt_transaction = (TextView) itemView.findViewById(R.id.txt_transaction);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            txt_netamount = (TextView) itemView.findViewById(R.id.txt_netamount);
        }
    }
}
