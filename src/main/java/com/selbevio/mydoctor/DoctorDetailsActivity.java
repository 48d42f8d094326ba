/*
 * Shows one doctor's profile and lets the user pick a date and a time slot, fill in patient
 * details, and move on to an appointment confirmation screen. onCreate wires every view and
 * listener, fills the form from the stored user profile, and starts two background loads on the
 * thread pool. One load fetches the doctor's details for the DoctorId extra. The other fetches the
 * slot list for the chosen date. The details response fills fields such as Fees, OPDTiming and
 * BookingDays, which the date picker and the book button read later. Picking a date refreshes
 * formatpass and reloads the slots; the book button finds the selected slot in the shared slot
 * list, validates the form and forwards everything as intent extras.
 */
package com.selbevio.mydoctor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.selbevio.mydoctor.adapter.SchduleSlotAdapter;
import com.selbevio.mydoctor.model.SchduleSlotModel;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;
import com.selbevio.mydoctor.session.SoftInputAssist;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

public class DoctorDetailsActivity extends Activity {
    /**
     * Only City gets an initial value here; the other strings stay null until the form or the
     * details response fills them.
     */
    String MobileNo, doctor_name, Address, Age, PatientName, Qualification, ApptDateTime, DispType, FatherName, City = "";
    TextView opd_time, txt_specialist, txt_time, txt_date, txt_terms_conditions;
    /**
     * Gender starts as "M" but onCreate replaces it with the stored profile gender, and the
     * Self/Other and male/female listeners change it later.
     */
    String Gender = "M";

    /**
     * id toggles between "0" and "1" for the time popup; it only ever holds these two literals, so
     * the == tests below compare the same interned constants.
     */
    String id = "0";

    EditText up_et_mobile, up_et_age, up_et_fname, up_et_address, up_et_name;
    TextView txt_hospital_name, txt_status, img_doctotname, txt_fees;
    String HospitalCode, HospitalName, DoctorId, OPDTiming, Fees, Discount;
    /**
     * str records who the booking is for, "S" for self and "O" for someone else, and is forwarded
     * as the "str" extra.
     */
    String doctor_image, doctor_specialist, doctor_available, str = "";
    ImageView img_doctor, img_1, img_2, img_4;
    LinearLayout ll_gender_other, logout, lin_notification, lin_profile, lin_appinment;
    ImageBadgeView img_3;
    Dialog dialog, myDialog;
    RelativeLayout rel_date, rel_time, rl_appoint_time;
    RadioButton self, other, radioButton, radioButton2;
    private RadioGroup radioGroup;
    CheckBox cb_accept;
    private RadioGroup radioSexGroup;
    SoftInputAssist softInputAssist;

    /**
     * formatpass holds the chosen date as yyyy-MM-dd and is the date sent with the slot request.
     */
    String doctorcode, timeslotname, HospitalId, formatpass = "";
    private RecyclerView rv_SchduleSlot;
    private SchduleSlotAdapter schduleSlotAdapter;
    /**
     * Created at the end of onCreate and filled by getScheduleName; the book button and the
     * appointment-time area read it to find the selected slot.
     */
    private ArrayList<SchduleSlotModel> schduleSlotModelArrayList;
    /**
     * Holds the last DoctorSchedule array from the slot response; getScheduleId and
     * getTimeslotName index into it.
     */
    private JSONArray getScheduleName;
    /**
     * These defaults apply until the details response replaces them; a BookingDays of "1" limits
     * the date picker to today.
     */
    String DSId = "", InternetHandleCharge = "0.0", OPDPatientCashbackPer = "0", BookingDays = "1";
    Spinner spin_city;
    TextView txt_label_slot, txt_error_msg_slot;
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * flag stays "Y" while every schedule entry is bookable and becomes "N" at the first entry
     * with another Typee; flag_message then holds that entry's AlertMessage for the book button.
     */
    String flag_message = "";
    String flag = "Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar while keeping the system insets stable.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // changeStatusBarColor makes the bar transparent, but the block after setContentView runs
        // later and sets it to black, so the bar ends up black.
        changeStatusBarColor();
        setContentView(R.layout.doctor_detail);
        // The helper receives onPause, onResume and onDestroy from the overrides at the end of the
        // class.
        softInputAssist = new SoftInputAssist(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // All of the setup sits in one try, so an exception at any step jumps to the catch at the
        // end and skips every remaining step.
        try {
            img_doctor = findViewById(R.id.img_doctor);
            img_doctotname = (TextView) findViewById(R.id.img_doctotname);
            txt_specialist = (TextView) findViewById(R.id.txt_specialist);
            txt_hospital_name = (TextView) findViewById(R.id.txt_hospital_name);
            txt_status = (TextView) findViewById(R.id.txt_status);
            opd_time = (TextView) findViewById(R.id.opd_time);
            txt_fees = (TextView) findViewById(R.id.txt_fees);

            up_et_name = (EditText) findViewById(R.id.up_et_name);
            up_et_fname = (EditText) findViewById(R.id.up_et_fname);
            up_et_age = (EditText) findViewById(R.id.up_et_age);
            up_et_address = (EditText) findViewById(R.id.up_et_address);
            up_et_mobile = (EditText) findViewById(R.id.up_et_mobile);
            radioSexGroup = (RadioGroup) findViewById(R.id.radioSexGroup);
            radioButton = (RadioButton) findViewById(R.id.radioButton);
            radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
            ll_gender_other = findViewById(R.id.ll_gender_other);

            // DoctorId comes from the launching intent and is sent with both requests; the details
            // response later overwrites it with the id it returns.
            DoctorId = getIntent().getStringExtra("DoctorId");

            self = (RadioButton) findViewById(R.id.self);
            other = (RadioButton) findViewById(R.id.other);
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            rel_date = (RelativeLayout) findViewById(R.id.rel_date);
            rel_time = (RelativeLayout) findViewById(R.id.rel_time);
            rl_appoint_time = (RelativeLayout) findViewById(R.id.rl_appoint_time);
            txt_label_slot = (TextView) findViewById(R.id.txt_label_slot);
            txt_error_msg_slot = (TextView) findViewById(R.id.txt_error_msg_slot);
            cb_accept = (CheckBox) findViewById(R.id.cb_accept);
            spin_city = (Spinner) findViewById(R.id.spin_city);

            radioSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // This group is only visible when booking for someone else; a checked
                    // radioButton gives "M" and any other state gives "F".
                    if (radioButton.isChecked()) {
                        Gender = "M";
                    } else {
                        Gender = "F";
                    }
                }
            });

            TextView edtxt_searchhos = (TextView) findViewById(R.id.edtxt_searchhos);
            edtxt_searchhos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the search screen with an empty keyword.
                    Intent intent = new Intent(DoctorDetailsActivity.this, SearchingActivity.class);
                    intent.putExtra("keyword", "");
                    startActivity(intent);
                }
            });

            if (AppUtils.isNetworkAvailable(this)) {
                // The loader must exist before DoctorDetailById runs, because that method's
                // onPreExecute calls dialog.show(). Without a network connection neither the
                // loader nor the details request starts.
                displayLoader();

                DoctorDetailById();
            }
            rl_appoint_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The list holds only bookable slots for the current date; when it is empty, a
                    // tap here only prompts the user to choose another date.
                    if (schduleSlotModelArrayList.size() == 0) {
                        Toasty.error(DoctorDetailsActivity.this, "Choose next date for slot", Toast.LENGTH_LONG).show();
                    }

                }
            });

            FloatingActionButton fab_home = findViewById(R.id.fab_home);

            fab_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Returns to the main screen and finishes this one.
                    Intent intent = new Intent(DoctorDetailsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            LinearLayout lin_back = (LinearLayout) findViewById(R.id.lin_back);
            lin_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            txt_date = (TextView) findViewById(R.id.txt_date);

            // The details request's onPostExecute cannot run on the main thread until onCreate
            // returns. BookingDays therefore still holds "1" at this point, and this check passes.
            int intBookingDays = 1;
            try {
                intBookingDays = Integer.parseInt(BookingDays);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (intBookingDays > 0) {
                try {
                    // The same moment is formatted twice: "dd MMM yyyy" for the label, which is
                    // later sent as ApptDateTime, and "yyyy-MM-dd" for the slot request.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat sdfpass = new SimpleDateFormat("yyyy-MM-dd");
                    long milliseconds = System.currentTimeMillis();

                    String dateString = sdf.format(milliseconds);
                    formatpass = sdfpass.format(milliseconds);
                    txt_date.setText(dateString);

                    // Starts loading today's slots without the network check used above. Its
                    // onPostExecute also waits until onCreate returns, and by then the slot list
                    // at the end of onCreate exists.
                    GetScheduleList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            rel_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int intBookingDays = 1;
                    try {
                        // BookingDays is parsed on each tap, so the picker uses the value from the
                        // details response once it has arrived; a non-numeric value keeps the
                        // default of 1.
                        intBookingDays = Integer.parseInt(BookingDays);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);
                    int month = now.get(Calendar.MONTH);
                    int day = now.get(Calendar.DATE);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(DoctorDetailsActivity.this, datePickerListener, year, month, day);
                    // The earliest selectable day is today.
                    datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                    // The latest day is BookingDays - 1 days after now. With "3" the offset is 2 *
                    // 86,400,000 ms, which allows today and the next two days; with "1" only today
                    // is allowed. The 24L keeps the product in long arithmetic.
                    datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis() + (intBookingDays - 1) * 24L * 60 * 60 * 1000);
                    datePickerDialog.show();

                }
            });

            txt_time = (TextView) findViewById(R.id.txt_time);
            rel_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap and offers a single slot, the OPDTiming
                    // text from the details response.
                    myDialog = new Dialog(DoctorDetailsActivity.this);
                    myDialog.setContentView(R.layout.time_slot_popup);

                    final TextView time_slot_1 = (TextView) myDialog.findViewById(R.id.time_slot_1);
                    final TextView time_slot_2 = (TextView) myDialog.findViewById(R.id.time_slot_2);

                    Button submit = (Button) myDialog.findViewById(R.id.submit);

                    final TextView img_selected = (TextView) myDialog.findViewById(R.id.img_selected);
                    time_slot_1.setText(OPDTiming);

                    // Opening the popup flips id itself. From "0" it becomes "1", copies the OPD
                    // timing into txt_time and sets unselected_oval; from "1" it becomes "0",
                    // clears txt_time and sets circle_oval.
                    if (id == "0") {
                        id = "1";
                        txt_time.setText(time_slot_1.getText().toString());
                        img_selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_oval));
                    } else {
                        id = "0";
                        txt_time.setText("");
                        img_selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_oval));
                    }

                    // Tapping the marker flips the same state again, with the same effects on
                    // txt_time and the drawable.
                    img_selected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (id == "0") {
                                id = "1";
                                txt_time.setText(time_slot_1.getText().toString());
                                img_selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_oval));
                            } else {
                                id = "0";
                                txt_time.setText("");
                                img_selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_oval));
                            }
                        }
                    });

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Submit flips id once more before dismissing. For example, id "0"
                            // becomes "1" with the time shown when the popup opens, then submit
                            // turns it back to "0" and clears txt_time.
                            if (id == "0") {
                                id = "1";
                                txt_time.setText(time_slot_1.getText().toString());


                            } else {
                                id = "0";
                                txt_time.setText("");
                            }

                            myDialog.dismiss();
                        }
                    });

                    // A transparent window background lets the popup layout's own shape show.
                    myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myDialog.show();
                }
            });

            img_1 = findViewById(R.id.img_1);
            img_2 = findViewById(R.id.img_2);
            img_3 = findViewById(R.id.img_3);
            img_4 = findViewById(R.id.img_4);

            // The badge shows the stored notification count, "0" by default. A non-numeric stored
            // value makes parseInt throw, which jumps to the outer catch and skips the rest of the
            // setup.
            img_3.setBadgeValue(Integer.parseInt(AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0")));

            logout = (LinearLayout) findViewById(R.id.logout);
            lin_notification = (LinearLayout) findViewById(R.id.lin_notification);
            lin_profile = (LinearLayout) findViewById(R.id.lin_profile);
            lin_appinment = (LinearLayout) findViewById(R.id.lin_appinment);

            // All four nav icons start in their default state; each nav handler below turns its
            // own icon green and resets the other three.
            img_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_logout));
            img_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
            img_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_appointments));
            img_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));

            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    img_4.setImageResource(R.drawable.ic_logout_green);
                    img_1.setImageResource(R.drawable.ic_profile);
                    img_2.setImageResource(R.drawable.ic_appointments);
                    img_3.setImageResource(R.drawable.ic_notification);
                    myDialog = new Dialog(DoctorDetailsActivity.this);
                    myDialog.setContentView(R.layout.custompopup);
                    Button Yes = (Button) myDialog.findViewById(R.id.Yes);
                    Button No = (Button) myDialog.findViewById(R.id.No);
                    Yes.setTransformationMethod(null);
                    Yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Both preference stores are cleared with commit, so the writes finish
                            // before the screen changes.
                            AppController.getSpUserInfo().edit().clear().commit();
                            AppController.getSpIsLogin().edit().clear().commit();

                            Intent i = new Intent(DoctorDetailsActivity.this, RegisterActivity.class);
                            // These flags start RegisterActivity in a fresh task, which removes
                            // this screen and any earlier ones from the back stack.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            myDialog.dismiss();
                            finish();
                        }
                    });
                    No.setTransformationMethod(null);
                    No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            myDialog.dismiss();
                            // Declining only restores the default logout icon; the other icons
                            // keep the state the logout tap gave them.
                            img_4.setImageResource(R.drawable.ic_logout);

                        }
                    });
                    // The dialog is not cancelable, so it closes only through Yes or No.
                    myDialog.setCancelable(false);
                    myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myDialog.show();
                }
            });
            lin_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_4.setImageResource(R.drawable.ic_logout);
                    img_1.setImageResource(R.drawable.ic_profile);
                    img_2.setImageResource(R.drawable.ic_appointments);
                    img_3.setImageResource(R.drawable.ic_notification_green);

                    // The stored count is reset to "0" before notifications open; the badge on
                    // this screen keeps the value set in onCreate.
                    AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, "0").commit();
                    Intent i = new Intent(DoctorDetailsActivity.this, NotificationActivity.class);
                    startActivity(i);

                }
            });
            lin_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_4.setImageResource(R.drawable.ic_logout);
                    img_1.setImageResource(R.drawable.ic_profile_green);
                    img_2.setImageResource(R.drawable.ic_appointments);
                    img_3.setImageResource(R.drawable.ic_notification);
                    Intent i = new Intent(DoctorDetailsActivity.this, UpdateProfileActivity.class);
                    startActivity(i);

                }
            });
            lin_appinment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_4.setImageResource(R.drawable.ic_logout);
                    img_1.setImageResource(R.drawable.ic_profile);
                    img_2.setImageResource(R.drawable.ic_appoinment_green);
                    img_3.setImageResource(R.drawable.ic_notification);

                    Intent i = new Intent(DoctorDetailsActivity.this, MyAppoinmentBookingList.class);
                    startActivity(i);

                }
            });
            Button book_appoinment = (Button) findViewById(R.id.book_appoinment);
            book_appoinment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both values are reset before the scan so that a slot picked for an earlier
                    // date is not reused. If several entries report selected, the last one wins.
                    DSId = "";
                    timeslotname = "";
                    for (int i = 0; i < schduleSlotModelArrayList.size(); i++) {
                        if (schduleSlotModelArrayList.get(i).isSelected()) {
                            DSId = schduleSlotModelArrayList.get(i).getSchduleid() + "";

                            timeslotname = schduleSlotModelArrayList.get(i).getSchdulename() + "";
                        }
                    }

                    // Validation only runs when the terms box is checked; otherwise the user gets
                    // a warning.
                    if (cb_accept.isChecked()) {
                        PatientName = up_et_name.getText().toString();
                        FatherName = up_et_fname.getText().toString();
                        Age = up_et_age.getText().toString();
                        Address = up_et_address.getText().toString();
                        MobileNo = up_et_mobile.getText().toString();
                        ApptDateTime = txt_date.getText().toString();

                        // The checks run in order and only the first failure is shown. matches("")
                        // is true only for an empty string, and startsWith(" ") rejects a leading
                        // space, so "  " fails the second check rather than the first.
                        if (PatientName.matches("")) {
                            Toasty.error(DoctorDetailsActivity.this, "Patient Name is required", Toast.LENGTH_LONG).show();

                        } else if (PatientName.startsWith(" ")) {
                            Toasty.error(DoctorDetailsActivity.this, "Invalid Patient Name", Toast.LENGTH_LONG).show();

                        } else if (FatherName.matches("")) {
                            Toasty.error(DoctorDetailsActivity.this, "Father Name is required", Toast.LENGTH_LONG).show();

                        } else if (FatherName.startsWith(" ")) {
                            Toasty.error(DoctorDetailsActivity.this, "Invalid Father Name", Toast.LENGTH_LONG).show();

                        } else if (Age.matches("")) {
                            Toasty.error(DoctorDetailsActivity.this, "Age is required", Toast.LENGTH_LONG).show();

                        } else if (Age.startsWith(" ")) {
                            Toasty.error(DoctorDetailsActivity.this, "Invalid age", Toast.LENGTH_LONG).show();

                        } else if (Address.matches("")) {
                            Toasty.error(DoctorDetailsActivity.this, "Address is required", Toast.LENGTH_LONG).show();

                        } else if (Address.startsWith(" ")) {
                            Toasty.error(DoctorDetailsActivity.this, "Invalid address", Toast.LENGTH_LONG).show();

                        } else if (MobileNo.matches("")) {
                            Toasty.error(DoctorDetailsActivity.this, "Mobile no is required", Toast.LENGTH_LONG).show();

                        } else if (MobileNo.startsWith(" ")) {
                            Toasty.error(DoctorDetailsActivity.this, "Invalid mobile no", Toast.LENGTH_LONG).show();

                        } else if (!isValid(MobileNo)) {
                            Toasty.error(DoctorDetailsActivity.this, "Invalid mobile no", Toast.LENGTH_LONG).show();

                        } else if (ApptDateTime.matches("")) {

                            Toasty.error(DoctorDetailsActivity.this, "Select the date", Toast.LENGTH_LONG).show();
                        } else if (DSId.matches("") && schduleSlotModelArrayList.size() > 0) {

                            Toasty.error(DoctorDetailsActivity.this, "Time slot is required. Please choose any one", Toast.LENGTH_LONG).show();

                        } else if (flag.matches("N")) {

                            Toasty.error(DoctorDetailsActivity.this, flag_message + "", Toast.LENGTH_LONG).show();


                        } else if (DSId.matches("")) {

                            Toasty.error(DoctorDetailsActivity.this, "Doctor isn't available on this date.", Toast.LENGTH_LONG).show();


                        } else {

                            // Forwards the form values, the selected slot and the doctor fields.
                            // ApptDateTime and Apptime both carry the displayed "dd MMM yyyy"
                            // date. HospitalId, Fees and the other detail fields are null if the
                            // details response has not arrived.
                            Intent intent = new Intent(DoctorDetailsActivity.this, AppointmentConfirmationActivity.class);
                            intent.putExtra("PatientName", PatientName);
                            intent.putExtra("FatherName", FatherName);
                            intent.putExtra("Age", Age);
                            intent.putExtra("Gender", Gender);
                            intent.putExtra("Address", Address);
                            intent.putExtra("City", City);
                            intent.putExtra("MobileNo", MobileNo);
                            intent.putExtra("ApptDateTime", ApptDateTime);
                            intent.putExtra("HospitalId", HospitalId);
                            intent.putExtra("HospitalCode", HospitalCode);
                            intent.putExtra("DSId", DSId);
                            intent.putExtra("timeslotname", timeslotname);
                            intent.putExtra("Discount", Discount);
                            intent.putExtra("doctorcode", doctorcode);
                            intent.putExtra("doctor_image", doctor_image);
                            intent.putExtra("doctor_name", doctor_name);
                            intent.putExtra("doctor_specialist", doctor_specialist);
                            intent.putExtra("Apptime", txt_date.getText().toString());
                            intent.putExtra("OPDTiming", OPDTiming);
                            intent.putExtra("str", str);
                            intent.putExtra("Fees", Fees);
                            intent.putExtra("DoctorId", DoctorId);
                            intent.putExtra("InternetHandleCharge", InternetHandleCharge);
                            intent.putExtra("OPDPatientCashbackPer", OPDPatientCashbackPer);
                            intent.putExtra("BookingDays", BookingDays);

                            startActivity(intent);

                        }
                    } else {
                        Toasty.warning(DoctorDetailsActivity.this, "Please Check Terms & Conditions", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // set Value Default
            if (self.isChecked()) {

                // Whether self starts checked depends on the layout. Self pre-fills the form from
                // the stored profile; otherwise the fields are cleared. City is set only in this
                // block, because the radio listener below never changes it.
                str = "S";

                up_et_name.setText(AppController.getSpUserInfo().getString(SPUtils.USER_PatientName, ""));
                up_et_fname.setText(AppController.getSpUserInfo().getString(SPUtils.USER_FatherName, ""));
                up_et_age.setText(AppController.getSpUserInfo().getString(SPUtils.USER_Age, ""));
                up_et_address.setText(AppController.getSpUserInfo().getString(SPUtils.USER_Address, ""));
                City = AppController.getSpUserInfo().getString(SPUtils.USER_CITY, "");
                up_et_mobile.setText(AppController.getSpUserInfo().getString(SPUtils.USER_MobileNo, ""));

            } else {
                str = "O";

                up_et_name.setText("");
                up_et_fname.setText("");
                up_et_age.setText("");
                up_et_address.setText("");
                City = "";
                up_et_mobile.setText("");

            }
            // Replaces the "M" default with the stored profile gender, or "" if none is stored,
            // whichever booking choice is checked.
            Gender = AppController.getSpUserInfo().getString(SPUtils.USER_Gender, "") + "";

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button is resolved from checkedId. Self is recognised by its
                    // label "Self", and any other label is treated as booking for someone else.
                    RadioButton radio = (RadioButton) group.findViewById(checkedId);
                    if (radio.isChecked()) {
                        if (radio.getText().toString().matches("Self")) {
                            str = "S";
                            up_et_name.setText(AppController.getSpUserInfo().getString(SPUtils.USER_PatientName, ""));
                            up_et_fname.setText(AppController.getSpUserInfo().getString(SPUtils.USER_FatherName, ""));
                            up_et_age.setText(AppController.getSpUserInfo().getString(SPUtils.USER_Age, ""));
                            up_et_address.setText(AppController.getSpUserInfo().getString(SPUtils.USER_Address, ""));
                            up_et_mobile.setText(AppController.getSpUserInfo().getString(SPUtils.USER_MobileNo, ""));

                            Gender = AppController.getSpUserInfo().getString(SPUtils.USER_Gender, "") + "";

                            // For a self booking the gender comes from the profile, so the
                            // selector is hidden.
                            ll_gender_other.setVisibility(View.GONE);

                        } else {
                            str = "O";

                            up_et_name.setText("");
                            up_et_fname.setText("");
                            up_et_age.setText("");
                            up_et_address.setText("");
                            up_et_mobile.setText("");

                            // The selector is shown and Gender is taken from its current state;
                            // later changes go through the radioSexGroup listener.
                            ll_gender_other.setVisibility(View.VISIBLE);

                            if (radioButton.isChecked()) {
                                Gender = "M";

                            } else {
                                Gender = "F";

                            }

                        }
                    }

                }

            });
            txt_terms_conditions = (TextView) findViewById(R.id.txt_terms_conditions);
            txt_terms_conditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTermsandConditions();
                }
            });

            // The list is created last; the slot load's onPostExecute and the click handlers rely
            // on it existing by the time they run.
            rv_SchduleSlot = findViewById(R.id.rv_SchduleSlot);
            schduleSlotModelArrayList = new ArrayList<>();


        } catch (Exception e) {
            // The exception is discarded and nothing is reported.
            e.getMessage();
        }


    }

    /**
     * Shows the terms in a cancelable dialog whose Yes button only dismisses it. The local
     * myDialog shadows the field, so any popup held in the field is left untouched.
     */
    public void showTermsandConditions() {
        final Dialog myDialog;
        myDialog = new Dialog(this);

        myDialog.setContentView(R.layout.custom_terms_and_condition);
        myDialog.setCancelable(true);
        Button Yes = (Button) myDialog.findViewById(R.id.Yes);
        Yes.setTransformationMethod(null);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }


    private boolean isValid(String phone) {
        // This is a length-only check: 10, 11 or 12 characters pass. A 10-digit entry returns
        // true, while 9 or 13 characters return false; the characters themselves are not checked.
        return phone.length() > 9 && phone.length() <= 12;
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back behaviour; the lin_back button routes here.
        super.onBackPressed();
    }

    private void changeStatusBarColor() {
        // Runs before setContentView; onCreate sets the bar to black afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Loads the slots for the formatpass date. Both AsyncTasks here use the thread pool, so this
     * load and the details load can finish in either order.
     */
    private void GetScheduleList() {
        try {
            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

                protected void onPreExecute() {
                }

                protected String doInBackground(Void... params) {
                    String resultData = "";
                    try {

                        List<NameValuePair> nameValuePairs = new ArrayList<>();

                        // DoctorId and formatpass are read on the background thread when the task
                        // runs, so formatpass must be set before this method is called.
                        nameValuePairs.add(new BasicNameValuePair("DoctorID", DoctorId));
                        nameValuePairs.add(new BasicNameValuePair("ScheduleDateYYYYMMDD", formatpass));

                        // Any exception leaves resultData as "", and new JSONObject("") then
                        // throws in onPostExecute after the list has been cleared.
                        resultData = AppUtils.callWebServiceWithMultiParam(DoctorDetailsActivity.this, nameValuePairs, "Load_DoctorCompleteScheduleDetail", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultData;
                }

                protected void onPostExecute(String resultData) {
                    try {
                        // The slot list is emptied before parsing. An empty or unparseable response
                        // then throws below and still leaves no slots from the previous date for
                        // the book button to pick up.
                        schduleSlotModelArrayList.clear();

                        JSONObject main = new JSONObject(resultData);
                        Log.e("resultData", resultData);

                        // The slot label is shown as soon as a response parses, whatever its
                        // Status.
                        txt_label_slot.setVisibility(View.VISIBLE);

                        // Status is compared ignoring case. When it is not true, getScheduleName
                        // is not called, so flag and flag_message keep their values from the
                        // previous load and the slot list stays empty.
                        if (main.getString("Status").equalsIgnoreCase("True")) {

                            getScheduleName = main.getJSONArray("DoctorSchedule");

                            if (getScheduleName.length() > 0) {
                                getScheduleName(getScheduleName);
                            } else {
                                // For an empty array the loop adds nothing and flag stays "Y", so
                                // getScheduleName hides the error text. The next line then shows
                                // it again, so this order matters.
                                getScheduleName(getScheduleName);
                                txt_error_msg_slot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txt_error_msg_slot.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Running on the thread pool keeps this request from queuing behind other AsyncTasks
            // on the default serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects bookable slots until the first unavailable entry, whose alert message is then shown instead
    private void getScheduleName(JSONArray ScheduleList) {
        try {
            // The flag is reset so that an unavailable result from an earlier date does not carry
            // over. Entries are appended to the list the caller has already cleared.
            flag = "Y";
            for (int i = 0; i < ScheduleList.length(); i++) {

                JSONObject scheduleValue = ScheduleList.getJSONObject(i);
                Log.e("val", scheduleValue.toString());


                // Example trace: for entries with Typee Y, Y, N, Y, the first two are added, the
                // third sets flag "N" and keeps its message, and the fourth is skipped. The list
                // is then cleared, so no slot is offered and the message is shown instead.
                if (flag.equalsIgnoreCase("Y")) {
                    if (scheduleValue.getString("Typee").equalsIgnoreCase("Y")) {
                        // Each slot starts unselected; the book button later looks for the one
                        // whose isSelected() is true.
                        schduleSlotModelArrayList.add(new SchduleSlotModel(scheduleValue.getString("ScheduleId"), scheduleValue.getString("ScheduleName"), false, scheduleValue.getString("Typee"), scheduleValue.getString("AlertMessage")));
                        System.out.println("Matches");
                    } else {

                        System.out.println("No Match");
                        flag = "N";
                        flag_message = "" + scheduleValue.getString("AlertMessage");
                    }
                }

            }
            if (flag.equalsIgnoreCase("Y")) {
                txt_error_msg_slot.setVisibility(View.GONE);
            } else {
                schduleSlotModelArrayList.clear();
                txt_error_msg_slot.setText("" + flag_message);
                txt_error_msg_slot.setVisibility(View.VISIBLE);
            }
            // A new adapter is built over the same list on each load and shown in a horizontal
            // row.
            schduleSlotAdapter = new SchduleSlotAdapter(schduleSlotModelArrayList, DoctorDetailsActivity.this);
            rv_SchduleSlot.setLayoutManager(new LinearLayoutManager(DoctorDetailsActivity.this, RecyclerView.HORIZONTAL, false));
            rv_SchduleSlot.setAdapter(schduleSlotAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads ScheduleId at the given position from the stored array and also writes it into the
     * DSId field. A position with no entry throws JSONException and leaves DSId as "".
     */
    private String getScheduleId(int position) {
        DSId = "";
        try {
            DSId = getScheduleName.getJSONObject(position).getString("ScheduleId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return DSId;
    }

    /**
     * Reads ScheduleName the same way; the local timeslotname shadows the field, so the field is
     * not changed.
     */
    private String getTimeslotName(int position) {
        String timeslotname = "";
        try {
            timeslotname = getScheduleName.getJSONObject(position).getString("ScheduleName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return timeslotname;
    }

    /**
     * The dialog must already exist; displayLoader creates it, and onPreExecute only shows it
     * again.
     */
    private void DoctorDetailById() {
        try {


            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

                protected void onPreExecute() {
                    dialog.show();
                }

                protected String doInBackground(Void... params) {
                    String resultData = "";
                    try {

                        List<NameValuePair> nameValuePairs = new ArrayList<>();
                        // The lookup is by doctor id only; the name/speciality and hospital code
                        // filters are sent empty.
                        nameValuePairs.add(new BasicNameValuePair("SearchByDoctorName_Speciality", ""));
                        nameValuePairs.add(new BasicNameValuePair("SearchByHospitalCode", ""));
                        nameValuePairs.add(new BasicNameValuePair("SearchByDoctorId", DoctorId));

                        resultData = AppUtils.callWebServiceWithMultiParam(DoctorDetailsActivity.this, nameValuePairs, "Load_DoctorDetailsNew", "TAG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultData;
                }

                protected void onPostExecute(String resultData) {
                    try {
                        // The loader is dismissed before parsing, so it closes even when the
                        // response fails to parse.
                        dialog.dismiss();
                        JSONObject main = new JSONObject(resultData);
                        Log.e("resultData", resultData);


                        if (main.getString("Status").equalsIgnoreCase("True")) {

                            // Only the first record is used; an empty Data array leaves every
                            // field and view unchanged.
                            JSONArray doctorArray = main.getJSONArray("Data");
                            if (doctorArray.length() > 0) {
                                HospitalId = doctorArray.getJSONObject(0).getString("HospitalId");
                                HospitalCode = doctorArray.getJSONObject(0).getString("HospitalCode");
                                HospitalName = doctorArray.getJSONObject(0).getString("HospitalName");
                                // DoctorId is overwritten with the id from the response.
                                DoctorId = doctorArray.getJSONObject(0).getString("DoctorId");
                                doctorcode = doctorArray.getJSONObject(0).getString("DoctorCode");
                                doctor_image = doctorArray.getJSONObject(0).getString("DoctorFullImage");
                                doctor_name = doctorArray.getJSONObject(0).getString("DoctorName");
                                doctor_specialist = doctorArray.getJSONObject(0).getString("SpecialityName");
                                doctor_available = doctorArray.getJSONObject(0).getString("TodaysAvailability");

                                OPDTiming = doctorArray.getJSONObject(0).getString("OPDTiming");
                                Fees = doctorArray.getJSONObject(0).getString("Fees");
                                Discount = doctorArray.getJSONObject(0).getString("Discount");
                                Qualification = doctorArray.getJSONObject(0).getString("Qualification");
                                DispType = doctorArray.getJSONObject(0).getString("DispType");

                                InternetHandleCharge = doctorArray.getJSONObject(0).getString("InternetHandleCharge");
                                OPDPatientCashbackPer = doctorArray.getJSONObject(0).getString("OPDPatientCashbackPer");
                                // BookingDays set here affects later date picker taps, not the
                                // initial check in onCreate.
                                BookingDays = doctorArray.getJSONObject(0).getString("BookingDays");

                                TextView txt_doctorname = (TextView) findViewById(R.id.txt_doctorname);
                                txt_doctorname.setText(doctor_name + "");
                                // matches requires the whole string to equal "Available"; any
                                // other text, including a difference in case, gets the rad colour.
                                if (doctor_available.matches("Available")) {
                                    txt_status.setTextColor(getResources().getColor(R.color.colorAccent));
                                } else {
                                    txt_status.setTextColor(getResources().getColor(R.color.rad));
                                }
                                try {
                                    // An empty URL skips Picasso and keeps the layout's image.
                                    // Otherwise the icon is shown while loading and on error, and
                                    // the result is resized to 110 by 120.
                                    if (!doctor_image.equalsIgnoreCase("")) {
                                        Picasso.with(DoctorDetailsActivity.this)
                                                .load(doctor_image)
                                                .resize(110, 120)
                                                .placeholder(R.drawable.icon_unisex_doctor)
                                                .error(R.drawable.icon_unisex_doctor)
                                                .into(img_doctor);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Selecting a single-line TextView lets it scroll as a marquee if
                                // the layout sets marquee ellipsizing.
                                txt_specialist.setSelected(true);
                                txt_specialist.setSingleLine();

                                txt_hospital_name.setSelected(true);
                                txt_hospital_name.setSingleLine();

                                img_doctotname.setText(doctor_name);
                                txt_specialist.setText(doctor_specialist + " , " + Qualification);
                                txt_hospital_name.setText(HospitalName);
                                txt_status.setText(doctor_available);
                                opd_time.setText(OPDTiming);
                                // The fee is prefixed with the rupee sign.
                                txt_fees.setText("Fees \u20b9" + Fees);

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayLoader() {
        // Builds the non-cancelable, untitled loading dialog that DoctorDetailById shows and
        // dismisses through the dialog field.
        dialog = new Dialog(DoctorDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }


    // Calendar
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The picker's months are zero-based like Calendar.MONTH, so the value goes straight
            // in. A fresh Calendar keeps the current time of day.
            Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, selectedYear);
            myCalendar.set(Calendar.MONTH, selectedMonth);
            myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat sdfpass = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(myCalendar.getTime());
            formatpass = sdfpass.format(myCalendar.getTime());
            txt_date.setText(dateString);
            // The previous slot choice is cleared before the reload.
            DSId = "";
            timeslotname = "";
            // Without a network connection the date label and formatpass still change, but the
            // slot list stays the one for the previous date.
            if (AppUtils.isNetworkAvailable(DoctorDetailsActivity.this)) {
                GetScheduleList();
            } else {
                Toasty.error(DoctorDetailsActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
            }
        }
    };


    @Override
    protected void onPause() {
        // The lifecycle events are forwarded to the soft-input helper before the superclass
        // handles them.
        softInputAssist.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        softInputAssist.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        softInputAssist.onDestroy();
        super.onDestroy();
    }
}
