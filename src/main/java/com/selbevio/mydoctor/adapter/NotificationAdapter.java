/*
 * Shows notifications held as string maps read by keys such as "Descri", "NotificationType" and
 * "IsRead". Unread rows use a medium font and read rows a regular one. A tap restyles the row at
 * once and sends a Read_Notification call in the background. It then opens MakePaymentSuccessful
 * for type "F", or NotificationDetailActivity for other types. When the call returns, the row's
 * map is replaced by a copy marked read and the list is redrawn. A select-all flag sets each bound
 * row's checkbox, background and toolbar mode. ClickItem toggles one row in selectList and posts
 * the count to the shared MainViewModel.
 */
package com.selbevio.mydoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.MakePaymentSuccessful;
import com.selbevio.mydoctor.NotificationActivity;
import com.selbevio.mydoctor.NotificationDetailActivity;
import com.selbevio.mydoctor.R;
import com.selbevio.mydoctor.model.MainViewModel;
import com.selbevio.mydoctor.model.NotificationData;
import com.selbevio.mydoctor.session.AppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    CustomFilter filter;
    /**
     * Fetched for the host activity, so the context given to the constructor must be a
     * FragmentActivity.
     */
    MainViewModel mainViewModel;
    boolean isEnable = false;
    /**
     * Read on every bind, so it puts all rows into the same mode.
     */
    boolean isSelectAll = false;

    /**
     * Holds arrayList_del entries for rows selected through ClickItem. Its size is what the view
     * model receives.
     */
    ArrayList<String> selectList = new ArrayList<>();
    /**
     * Read by adapter position in ClickItem, so it must line up with array_list.
     */
    ArrayList<String> arrayList_del = new ArrayList<>();
    public ArrayList<HashMap<String, String>> array_list = new ArrayList<HashMap<String, String>>();
    private Context context;
    public List<NotificationData> notificationData;

    public NotificationAdapter(ArrayList<HashMap<String, String>> array_list, Context context, ArrayList<String> arrayList_del) {
        this.array_list = array_list;
        this.context = context;
        this.arrayList_del = arrayList_del;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notificaton_list, parent, false);
        // Scoped to the activity, so each call returns the same MainViewModel the activity itself
        // uses.
        mainViewModel = ViewModelProviders.of((FragmentActivity) context).get(MainViewModel.class);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each map must hold these keys. NotificationType and IsRead must be non-null, or
        // equalsIgnoreCase throws.
        holder.txt_notititle.setText(array_list.get(position).get("Descri"));
        holder.txt_date.setText(array_list.get(position).get("AppointmentDate"));
        holder.time.setText(array_list.get(position).get("Schedule"));
        // setSelected(true) starts a marquee scroll for long text when the layout uses marquee
        // ellipsizing.
        holder.txt_date.setSingleLine();
        holder.txt_date.setSelected(true);
        holder.time.setSingleLine();
        holder.time.setSelected(true);
        if (array_list.get(position).get("NotificationType").equalsIgnoreCase("F")){
            holder.iv_clock.setVisibility(View.GONE);
        }else {
            holder.iv_clock.setVisibility(View.VISIBLE);
        }
        // Only the text "false", in any case, counts as unread. Any other value gets the regular
        // font.
        if (array_list.get(position).get("IsRead").equalsIgnoreCase("false")){
            Typeface myfont = ResourcesCompat.getFont(context, R.font.roboto_medium);
            holder.txt_notititle.setTypeface(myfont);
            holder.txt_date.setTypeface(myfont);
            holder.time.setTypeface(myfont);
        }else {
            Typeface myfont = ResourcesCompat.getFont(context, R.font.roboto_regular);
            holder.txt_notititle.setTypeface(myfont);
            holder.txt_date.setTypeface(myfont);
            holder.time.setTypeface(myfont);
        }

        holder.rel_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The row's place now: removeItem moves the rows below it without binding them again.
                    int position = holder.getAdapterPosition();
                    // The row looks read at once, before the server replies.
                    Typeface myfont = ResourcesCompat.getFont(context, R.font.roboto_regular);
                    holder.txt_notititle.setTypeface(myfont);
                    holder.txt_date.setTypeface(myfont);
                    holder.time.setTypeface(myfont);
                    // The position is captured now. After the reply, the map at that same index is
                    // replaced.
                    UpdateReadStatus(array_list.get(position).get("NID"),position);

                    if (array_list.get(position).get("NotificationType").equalsIgnoreCase("F")){
                        Intent feedback = new Intent(context, MakePaymentSuccessful.class);
                        // With "" + a missing AppointmentID becomes the text "null".
                        feedback.putExtra("toast", "" + array_list.get(position).get("AppointmentID"));
                        feedback.putExtra("type", "R");
                        context.startActivity(feedback);
                    }else {
                        // matches needs the whole string to be "0", so "10" still opens the
                        // details.
                        if(array_list.get(position).get("AppointmentID").matches("0")){
                            Toasty.error(context, "Appoinment details not available", Toast.LENGTH_SHORT, true).show();
                        }else{
                            Intent intent = new Intent(context, NotificationDetailActivity.class);
                            intent.putExtra("AppointmentID", array_list.get(position).get("AppointmentID"));
                            intent.putExtra("AppointmentStatus",array_list.get(position).get("AppointmentStatus"));
                            context.startActivity(intent);
                        }
                    }

            }
        });

        if (isSelectAll){
            // Called once for each bound row, so the toolbar ends in the mode of the last row
            // bound.
            NotificationActivity.ShowHideToolBar("F");
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.rel_noti.setBackgroundColor(Color.LTGRAY);
        }else {
            NotificationActivity.ShowHideToolBar("T");
            holder.checkbox.setVisibility(View.GONE);
            holder.rel_noti.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void ClickItem (NotificationAdapter.ViewHolder holder){
        String uri=arrayList_del.get(holder.getAdapterPosition());
        // Checkbox visibility holds the selection state: visible means selected. Each tap flips it
        // and adds or removes the entry.
        if (holder.checkbox.getVisibility()==View.GONE){
            NotificationActivity.ShowHideToolBar("T");
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.rel_noti.setBackgroundColor(Color.LTGRAY);
            selectList.add(uri);
        }else {
            NotificationActivity.ShowHideToolBar("F");
            holder.checkbox.setVisibility(View.GONE);
            holder.rel_noti.setBackgroundColor(Color.TRANSPARENT);
            // Removes the first entry equal to this string.
            selectList.remove(uri);
        }
        mainViewModel.setText(String.valueOf(selectList.size()));
    }
    @Override
    public int getItemCount() {
        return array_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_notititle, txt_date;
        private ImageView iv_clock;
        private TextView time;
        private ImageView checkbox;
        RelativeLayout rel_noti;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_clock = (ImageView) itemView.findViewById(R.id.iv_clock);
            txt_notititle = (TextView) itemView.findViewById(R.id.txt_notititle);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            time = (TextView) itemView.findViewById(R.id.time);
            rel_noti = (RelativeLayout) itemView.findViewById(R.id.rel_noti);
            checkbox = (ImageView) itemView.findViewById(R.id.checkbox);
        }
    }
    /**
     * The position must be in range or remove throws. notifyItemRemoved animates the gap and
     * shifts later rows without binding them again.
     */
    public void removeItem(int position) {
        array_list.remove(position);
        notifyItemRemoved(position);
    }
    // Each position gets its own view type so views are not recycled between rows.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Marks the notification as read on the server, then shows it as read in the list.
    private void UpdateReadStatus(final String NId, final int position) {
        try {
            // doInBackground runs on a worker thread and onPostExecute on the main thread, so only
            // the latter touches the list and views.
            AsyncTask<Void, Void, String> taskSyncData = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = "";
                    try {
                        List<NameValuePair> postData = new ArrayList<NameValuePair>();
                        postData.add(new BasicNameValuePair("NId", ""+NId));
                        // Any exception leaves the response as "". onPostExecute still marks the
                        // row read, whatever the reply.
                        response = AppUtils.callWebServiceWithMultiParam(context, postData, "Read_Notification", "TAG");
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    return response;
                }

                @Override
                protected void onPostExecute(String result) {

                    try {
                        // Only the nine listed keys are copied, with IsRead forced to "true". Any
                        // other key in the old map is dropped.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("NID", array_list.get(position).get("NID"));
                        map.put("Title", array_list.get(position).get("Title"));
                        map.put("Descri", array_list.get(position).get("Descri"));
                        map.put("RTS", array_list.get(position).get("RTS"));
                        map.put("AppointmentID", array_list.get(position).get("AppointmentID"));
                        map.put("AppointmentDate", array_list.get(position).get("AppointmentDate"));
                        map.put("Schedule", array_list.get(position).get("Schedule"));
                        map.put("AppointmentStatus", array_list.get(position).get("AppointmentStatus"));
                        map.put("NotificationType", array_list.get(position).get("NotificationType"));
                        map.put("IsRead", "true");

                        array_list.set(position, map);
                        // Binds every row again, so the font follows the new IsRead value.
                        notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            };
            // The thread pool lets several read updates run at once instead of queueing one after
            // another.
            taskSyncData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (final Exception exc) {
            exc.printStackTrace();
        }
    }
}
