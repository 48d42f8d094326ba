/*
 * Lists wallet history records, each row showing entry date, amount, reference number and remarks
 * in four text views found once per holder. The adapter reads the list it was handed directly, so
 * additions appear only after the caller notifies it.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.model.WalletHistoryData;

import java.util.List;

/**
 * One row per wallet entry: date, amount, reference and remarks.
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {
    private Context context;
    private List<WalletHistoryData> walletHistoryData;

    public WalletHistoryAdapter(List<WalletHistoryData> walletHistoryData, Context context) {
        this.walletHistoryData = walletHistoryData;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_history_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The record is fetched once and all four fields come from it, so a row always shows one
        // entry's values together.
        WalletHistoryData listData = walletHistoryData.get(position);
        holder.txt_date.setText(listData.getDispEntryDate());
        // The amount becomes text through string concatenation after a currency symbol written as
        // a Unicode escape, so the row shows that symbol followed by the amount's string form.
        holder.txt_amount.setText("\u20b9" + listData.getAmount());
        holder.txt_refno.setText(listData.getRefNo());
        holder.txt_remarks.setText(listData.getRemarks());
    }

    @Override
    public int getItemCount() {
        return walletHistoryData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_date, txt_amount, txt_refno, txt_remarks;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
            txt_refno = (TextView) itemView.findViewById(R.id.txt_refno);
            txt_remarks = (TextView) itemView.findViewById(R.id.txt_remarks);
        }
    }
}
