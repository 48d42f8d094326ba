/*
 * Binds each DoctorData to a row showing name, speciality, fees and photo. A tap on the row opens
 * DoctorDetailsActivity with the doctor's id. The stored context is used both to load photos with
 * Picasso and to start that screen.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selbevio.mydoctor.DoctorDetailsActivity;
import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.model.DoctorData;

import java.util.List;

/**
 * One row per doctor of a hospital; a tap opens the doctor's detail and booking screen.
 */
public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {
    private Context context;
    private List<DoctorData> doctorData;

    public DoctorAdapter(List<DoctorData> doctorData, Context context) {
        this.doctorData = doctorData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DoctorData listData = doctorData.get(position);
        holder.txt_doctorname.setText(listData.getDoctorName());
        // Speciality and qualification are joined with " , ", for example "Cardiology , MBBS".
        holder.txt_specialist.setText(listData.getSpecialityName() + " , " + listData.getQualification());
        holder.txt_fees.setText("Fees \u20b9" + listData.getFees());
        try {
            // The generic doctor icon shows while the photo loads and stays if the load fails; an
            // exception thrown while starting the load is printed, and the row keeps its other
            // values.
            Picasso.with(context).load(listData.getPhotoImage())
                    .placeholder(R.drawable.icon_unisex_doctor)
                    .error(R.drawable.icon_unisex_doctor)
                    .into(holder.img_doctor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set again on every bind, so a recycled holder opens the doctor it now
        // shows rather than an earlier one.
        holder.rel_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorDetailsActivity.class);
                // The detail screen receives only the id under the "DoctorId" key.
                intent.putExtra("DoctorId", listData.getDoctorId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return doctorData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_doctor;
        private TextView txt_doctorname, txt_specialist, txt_fees;
        private LinearLayout rel_doctor;

        public ViewHolder(View itemView) {
            super(itemView);
            img_doctor = (ImageView) itemView.findViewById(R.id.img_doctor);
            txt_doctorname = (TextView) itemView.findViewById(R.id.txt_doctorname);
            txt_specialist = (TextView) itemView.findViewById(R.id.txt_specialist);
            txt_fees = (TextView) itemView.findViewById(R.id.txt_fees);
            // The row's clickable container; its tap listener is attached in onBindViewHolder.
            rel_doctor = (LinearLayout) itemView.findViewById(R.id.rel_doctor);
        }
    }
}
