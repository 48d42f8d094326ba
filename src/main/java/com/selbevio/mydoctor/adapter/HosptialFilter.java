/*
 * Filters hospitals by name for HosptialAdapter. performFiltering matches the query
 * case-insensitively as a substring of each name in the list given at construction. publishResults
 * puts the result into the adapter's public list and redraws all rows. A null or empty query
 * returns that full list object itself.
 */
package com.selbevio.mydoctor.adapter;

import android.widget.Filter;

import com.selbevio.mydoctor.model.HosptialData;

import java.util.ArrayList;

public class HosptialFilter extends Filter{
    HosptialAdapter hosptialAdapter;
    ArrayList<HosptialData> hosptialData;

    public HosptialFilter(ArrayList<HosptialData> hosptialData, HosptialAdapter hosptialAdapter) {
        this.hosptialAdapter = hosptialAdapter;
        this.hosptialData = hosptialData;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        if (charSequence != null && charSequence.length()>0){
            // Both query and name are upper-cased, so "city" matches "City Hospital". Each name
            // must be non-null.
            String query = charSequence.toString().toUpperCase();
            ArrayList<HosptialData> filteredList=new ArrayList<>();
            for (int i=0; i<hosptialData.size();i++){
                if (hosptialData.get(i).getHospitalName().toUpperCase().contains(query)){
                    filteredList.add(hosptialData.get(i));
                }
            }
            results.count=filteredList.size();
            results.values=filteredList;
        }else {
            results.count=hosptialData.size();
            results.values=hosptialData;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        // Runs on the main thread. The adapter now points at the result list rather than a copy of
        // it.
        hosptialAdapter.hosptialData=(ArrayList<HosptialData>)results.values;
        hosptialAdapter.notifyDataSetChanged();
    }
}
