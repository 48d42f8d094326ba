package com.selbevio.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentConfirmationActivity extends Activity {
    /**
     * Views bound in onCreate. txt_petnumber shows the mobile number, and txt_gender shows a word
     * built from the one-letter gender code.
     */
    TextView change_doctor, change_doctor1, edit_userprofile, txt_date, txt_time, txt_doctor_name, txt_patname,
            txt_patfathername, txt_patage, txt_pataddress, txt_petnumber, txt_gender, txt_doctor_speciality;
    /**
     * spin_doctorlist lists doctor names and spin_city lists schedule names for the chosen date.
     * Both start hidden and appear only through the change_doctor toggle.
     */
    Spinner spin_doctorlist, spin_city;
    /**
     * Backing lists for the two spinner adapters. Names are appended in JSON array order, so a
     * spinner position is used directly as an index into getDoctorName or getScheduleName.
     * doctorlist is filled once, and timelist is emptied before each schedule reply is added.
     */
    ArrayList<String> doctorlist = new ArrayList<String>();
    ArrayList<String> timelist = new ArrayList<String>();
    Button user_paynow;
    /**
     * Booking data. Most of it comes from the Intent in onCreate: ApptFor holds the "str" extra
     * and OPDFee copies Fees. DoctorId, DSId and timeslotname are overwritten when the user picks
     * from the spinners.
     */
    String str, FatherName, PatientName, Age, Gender, Address, City, Pincode, HospitalId, StateId, MailId,
            DoctorId, SpecialityName, timeslotname, IsPaid, TransactionNo, OPDFee, LabFee, LId, Paymode, DSId,
            HospitalCode, MobileNo, ApptDateTime, ApptFor, doctor_image, doctor_name, doctor_specialist, OPDTiming,
            doctor_speciality, Fees, doctorcode;
    String PatientRegId;
    String BookingDays;
    /**
     * Date sent to the schedule service as ScheduleDateYYYYMMDD. onCreate seeds it with
     * ApptDateTime as passed in, and the date picker replaces it with a yyyy-MM-dd string.
     */
    String formatpass = "";
    /**
     * Defaults used until the server replies. Discount is a percentage from GetDiscount and
     * str_awb is the wallet balance from WalletAmount. InternetHandleCharge and
     * OPDPatientCashbackPer are replaced by Intent extras in onCreate.
     */
    String Discount = "0.0", InternetHandleCharge = "0.0", OPDPatientCashbackPer = "0.0", str_awb = "0.0";
    /**
     * Last "Data" array from Load_DoctorDetails; getDoctorId and getSpecialityName read from it by
     * spinner position.
     */
    private JSONArray getDoctorName;
    /**
     * Last "DoctorSchedule" array from Load_DoctorCompleteScheduleDetail; getScheduleId and
     * getTimeslotName read from it by spinner position.
     */
    private JSONArray getScheduleName;
    /**
     * Results of calculationPayNow. totalamount is also the NetFee sent when booking, and it
     * decides between paying online and confirming directly.
     */
    Double opdfees, discount_amount, totalamount, discount;

    /**
     * Toggle state for change_doctor. "0" shows the fixed doctor name and time, and "1" shows the
     * two spinners instead.
     */
    String id = "0";
    /**
     * Loader made by displayLoader. Each booking-chain task shows it before its request and
     * dismisses it on reply, so displayLoader must run before the first of those tasks touches it.
     */
    Dialog dialog;

    TextView txt_amount, txt_totalamount, txt_discount, txt_cashback, txt_wallet, txt_internet_handling_charges;
    RelativeLayout rl_discount, rl_cashback, rl_wallet, rl_internet_handling_charges;
    View view_discount, view_cashback, view_wallet, view_internet_handling_charges;

    /**
     * Turns the picked day into two strings. The display form for txt_date is a two-digit day, a
     * short month name and a four-digit year. The yyyy-MM-dd form is kept in formatpass for the
     * schedule request. The picker's month is zero-based like Calendar.MONTH, so it is set without
     * adjustment.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            Calendar myCal = Calendar.getInstance();
            myCal.set(Calendar.YEAR, selectedYear);
            myCal.set(Calendar.MONTH, selectedMonth);
            myCal.set(Calendar.DAY_OF_MONTH, selectedDay);
            SimpleDateFormat d2 = new SimpleDateFormat("dd MMM yyyy");
            final String selectedDate = d2.format(myCal.getTime());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            formatpass = sdf.format(myCal.getTime());

            txt_date.setText(selectedDate);

            // Registers the schedule-spinner listener again, with the same behavior as the one in
            // onCreate. A pick from the reloaded list therefore still updates DSId and
            // timeslotname.
            spin_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any literal %20 in the looked-up values is turned into a space before being
                    // stored in the fields that the booking calls send.
                    DSId = getScheduleId(position).replace("%20", " ");
                    timeslotname = getTimeslotName(position).replace("%20", " ");

                    // The selected view is cast to TextView, which the
                    // simple_spinner_dropdown_item layout used by the adapter provides. The
                    // styling changes only how the chosen item looks in the closed spinner.
                    TextView tvo = (TextView) view;
                    tvo.setTextSize(14);
                    tvo.setTextColor(getResources().getColor(R.color.txt_color));
                    Typeface face = Typeface.create(ResourcesCompat.getFont(AppointmentConfirmationActivity.this, R.font.roboto_regular), Typeface.BOLD);
                    tvo.setTypeface(face);
                    tvo.setSingleLine(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
            // The schedule is fetched again only when a network is present. Otherwise the previous
            // list stays and an error toast is shown.
            if (AppUtils.isNetworkAvailable(AppointmentConfirmationActivity.this)) {
                GetScheduleList();
            } else {
                Toasty.error(AppointmentConfirmationActivity.this, "No internet connection", Toasty.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Amounts computed by calculationPayNow. The str_ versions are the two-decimal strings that
     * AppoinmentBooking sends; they start at "0.0" so a booking built before the calculation still
     * has values.
     */
    Double d_cashback_per=0.0,d_cashback_amt=0.0,d_Internethandlecharges_amt=0.0,d_AWB=0.0;
    /**
     * Six-digit number set by calculationPayNow and sent as TransactionNo with a "DA" prefix.
     */
    int randomNo;
    String str_discount_amount="0.0",str_cashback_amount="0.0",str_wallet_amount="0.0",str_internethandlecharges_amount="0.0";
    /**
     * calculationPayNow sets this to "N" whenever a step of the fee calculation throws. The pay
     * button refuses to book while it is anything other than "Y".
     */
    String str_flag="Y";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Lets the layout draw behind the status bar. changeStatusBarColor first makes the bar
            // transparent, and the block after setContentView then turns it black, so black is the
            // final color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            changeStatusBarColor();
            setContentView(R.layout.appointment_confirmation);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }

            // Every value below comes from the launching Intent and none is checked here. A
            // missing extra leaves its field null.
            Intent i = getIntent();
            PatientName = i.getStringExtra("PatientName");

            FatherName = i.getStringExtra("FatherName");
            Age = i.getStringExtra("Age");
            Gender = i.getStringExtra("Gender");
            Address = i.getStringExtra("Address");
            City = i.getStringExtra("City");
            MobileNo = i.getStringExtra("MobileNo");
            HospitalId = i.getStringExtra("HospitalId");
            HospitalCode = i.getStringExtra("HospitalCode");

            DSId = i.getStringExtra("DSId");
            timeslotname = i.getStringExtra("timeslotname");
            doctorcode = i.getStringExtra("doctorcode");
            doctor_image = i.getStringExtra("doctor_image");
            doctor_name = i.getStringExtra("doctor_name");
            doctor_specialist = i.getStringExtra("doctor_specialist");
            ApptDateTime = i.getStringExtra("ApptDateTime");
            OPDTiming = i.getStringExtra("OPDTiming");

            Fees = i.getStringExtra("Fees");
            ApptFor = i.getStringExtra("str");
            DoctorId = i.getStringExtra("DoctorId");
            InternetHandleCharge = i.getStringExtra("InternetHandleCharge");
            OPDPatientCashbackPer = i.getStringExtra("OPDPatientCashbackPer");
            BookingDays = i.getStringExtra("BookingDays");

            // Copies the editable patient fields into static SPUtils fields. onRestart reads them
            // back to refresh the display when the user returns to this screen.
            SPUtils.Appoint_Patient_Name = PatientName;
            SPUtils.Appoint_FatherName = FatherName;
            SPUtils.Appoint_Age = Age;
            SPUtils.Appoint_Address = Address;

            txt_doctor_name = findViewById(R.id.txt_doctor_name);
            txt_doctor_speciality = findViewById(R.id.txt_doctor_speciality);
            txt_date = findViewById(R.id.txt_date);
            txt_time = findViewById(R.id.txt_time);
            spin_doctorlist = findViewById(R.id.spin_doctorlist);
            spin_city = findViewById(R.id.spin_city);

            txt_doctor_name.setText(doctor_name);
            txt_doctor_speciality.setText(doctor_specialist);
            txt_date.setText(ApptDateTime);
            txt_time.setText(timeslotname);
            // formatpass starts as the passed appointment date so that the first GetScheduleList
            // call has a date to send.
            formatpass = ApptDateTime;

            change_doctor = findViewById(R.id.change_doctor);
            change_doctor1 = findViewById(R.id.change_doctor1);
            edit_userprofile = findViewById(R.id.edit_userprofile);
            txt_patname = findViewById(R.id.txt_patname);
            txt_patfathername = findViewById(R.id.txt_patfathername);
            txt_patage = findViewById(R.id.txt_patage);
            txt_gender = findViewById(R.id.txt_gender);
            txt_pataddress = findViewById(R.id.txt_pataddress);
            txt_petnumber = findViewById(R.id.txt_petnumber);

            txt_patname.setText(PatientName);
            txt_patfathername.setText(FatherName);
            txt_patage.setText(Age + " yrs");
            txt_pataddress.setText(Address);
            txt_petnumber.setText(MobileNo);

            // Any value other than "M" (ignoring case) is shown as Female. A null Gender throws
            // here, and the catch at the end of onCreate then skips the remaining setup, including
            // the listeners and the three requests.
            if (Gender.equalsIgnoreCase("M")) {
                txt_gender.setText("Male");
            } else {
                txt_gender.setText("Female");
            }

            change_doctor1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            edit_userprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // matches needs the whole string to be "O". In that case editing goes back to
                    // the previous screen. Otherwise EditProfileActivity opens with act=appoin,
                    // and onRestart refreshes the fields on return.
                    if (ApptFor.matches("O")) {
                        onBackPressed();
                    } else {
                        Intent in = new Intent(AppointmentConfirmationActivity.this, EditProfileActivity.class);
                        in.putExtra("act", "appoin");
                        startActivity(in);
                    }
                }
            });

            txt_date.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            user_paynow = findViewById(R.id.user_paynow);
            user_paynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // totalamount stays null until the discount and wallet answers are worked out.
                    if (str_flag.equalsIgnoreCase("Y") && totalamount != null) {
                        // The loader is created before the check because
                        // Check_IsAvailable_Schedule's onPreExecute calls dialog.show on the
                        // field.
                        displayLoader();
                        Check_IsAvailable_Schedule();
                    } else {
                        Toast.makeText(AppointmentConfirmationActivity.this, "Right now appointment not possible. please try again after some time", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            LinearLayout lin2 = findViewById(R.id.lin2);
            lin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Initial state matches id "0": the fixed doctor name is shown and both spinners are
            // hidden.
            txt_doctor_name.setVisibility(View.VISIBLE);
            spin_doctorlist.setVisibility(View.GONE);
            spin_city.setVisibility(View.GONE);

            // Picking a doctor updates DoctorId and the speciality text, then reloads that
            // doctor's schedule for the date in formatpass.
            spin_doctorlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    DoctorId = getDoctorId(position).replace("%20", " ");
                    doctor_speciality = getSpecialityName(position).replace("%20", " ");

                    txt_doctor_speciality.setText(doctor_speciality);
                    TextView tvo = (TextView) view;

                    tvo.setTextSize(12);
                    tvo.setTextColor(getResources().getColor(R.color.shaded_black));
                    Typeface face = Typeface.create(ResourcesCompat.getFont(AppointmentConfirmationActivity.this, R.font.roboto_medium), Typeface.BOLD);
                    tvo.setTypeface(face);
                    tvo.setSingleLine(true);
                    GetScheduleList();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Picking a schedule sets DSId and timeslotname, which Check_IsAvailable_Schedule and
            // AppoinmentBooking later send.
            spin_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    DSId = getScheduleId(position).replace("%20", " ");
                    timeslotname = getTimeslotName(position).replace("%20", " ");

                    TextView tvo = (TextView) view;
                    tvo.setTextSize(14);
                    tvo.setTextColor(getResources().getColor(R.color.txt_color));
                    Typeface face = Typeface.create(ResourcesCompat.getFont(AppointmentConfirmationActivity.this, R.font.roboto_regular), Typeface.BOLD);
                    tvo.setTypeface(face);
                    tvo.setSingleLine(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });

            change_doctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips between the fixed display and the spinners. txt_time is
                    // hidden along with the doctor name because spin_city takes its place.
                    if (id == "0") {
                        id = "1";
                        txt_time.setVisibility(View.GONE);
                        txt_doctor_name.setVisibility(View.GONE);
                        spin_doctorlist.setVisibility(View.VISIBLE);
                        spin_city.setVisibility(View.VISIBLE);
                    } else {
                        id = "0";
                        txt_time.setVisibility(View.VISIBLE);
                        txt_doctor_name.setVisibility(View.VISIBLE);
                        spin_doctorlist.setVisibility(View.GONE);
                        spin_city.setVisibility(View.GONE);
                    }
                }
            });

            txt_amount = findViewById(R.id.txt_amount);
            txt_discount = findViewById(R.id.txt_discount);
            txt_totalamount = findViewById(R.id.txt_totalamount);
            rl_discount = findViewById(R.id.rl_discount);
            rl_cashback = findViewById(R.id.rl_cashback);
            rl_wallet = findViewById(R.id.rl_wallet);
            rl_internet_handling_charges = findViewById(R.id.rl_internet_handling_charges);
            txt_cashback = findViewById(R.id.txt_cashback);
            txt_wallet = findViewById(R.id.txt_wallet);
            txt_internet_handling_charges = findViewById(R.id.txt_internet_handling_charges);

            view_discount = findViewById(R.id.view_discount);
            view_cashback = findViewById(R.id.view_cashback);
            view_wallet = findViewById(R.id.view_wallet);
            view_internet_handling_charges = findViewById(R.id.view_internet_handling_charges);

            // The fee to charge is the Fees extra; calculationPayNow parses it as a number.
            OPDFee = Fees;

            // The three requests run at the same time on the thread pool. Only GetDiscount leads
            // on to WalletAmount and then calculationPayNow, so the price appears only after both
            // of those replies have arrived.
            GetDoctorList();
            GetScheduleList();
            GetDiscount();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the price breakdown from OPDFee, the loaded percentages and the wallet balance.
     * Example: OPDFee 500, Discount 10, cashback 5 and handling charge 20 give a discount of
     * 50.00, a cashback of 25.00 and a total of 500 - 50 - 25 + 20 = 445.00. A wallet balance of
     * 100 then lowers the total to 345.00, while a balance of 600 is capped at 445.00 and leaves
     * 0.00.
     */
    public void calculationPayNow() {

        txt_amount.setText("₹" + OPDFee);

        // Random number
        int max = 999999;
        int min = 100000;
        Random rand = new Random();
        // nextInt(900000) yields 0 to 899999, so adding min gives 100000 to 999999 inclusive.
        randomNo = rand.nextInt((max - min) + 1) + min;

        // These parsed values only decide which breakdown rows to hide. A row whose value is
        // exactly zero is removed together with its divider view.
        Double d_InternetHandleCharge = Double.valueOf(InternetHandleCharge);
        Double d_CashbackPer = Double.valueOf(OPDPatientCashbackPer);
        Double d_DiscountPer = Double.valueOf(Discount);
        d_AWB = Double.valueOf(str_awb);

        if (d_InternetHandleCharge==0.0) {
            rl_internet_handling_charges.setVisibility(View.GONE);
            view_internet_handling_charges.setVisibility(View.GONE);
        }
        if (d_CashbackPer==0.0) {
            rl_cashback.setVisibility(View.GONE);
            view_cashback.setVisibility(View.GONE);
        }
        if (d_DiscountPer==0.0) {
            rl_discount.setVisibility(View.GONE);
            view_discount.setVisibility(View.GONE);
        }

        // discount for per one
        try {
            opdfees = Double.valueOf(OPDFee);
            discount = Double.valueOf(Discount);
            // The discount is a percentage of the fee: 10 on a fee of 500 gives 50.0, shown as
            // "(-) ₹50.00".
            discount_amount = (discount / 100) * opdfees;
            str_discount_amount = String.format("%.2f",discount_amount);
            txt_discount.setText("(-) ₹"+str_discount_amount);
        } catch (Exception e) {
            e.getMessage();
            // A parse failure marks booking as blocked rather than letting the user pay a partly
            // computed amount.
            str_flag="N";
        }

        try {
            d_cashback_per = Double.valueOf(OPDPatientCashbackPer);
            // Cashback is also a percentage of opdfees and is subtracted from the total here. With
            // 5 on 500 it is 25.0.
            d_cashback_amt = (d_cashback_per / 100) * opdfees;
            str_cashback_amount = String.format("%.2f",d_cashback_amt);
            txt_cashback.setText("(-) ₹"+str_cashback_amount);
        } catch (Exception e) {
            e.getMessage();
            str_flag="N";
        }

        try {
            opdfees = Double.valueOf(OPDFee);
            // The order is fee minus discount minus cashback, plus the handling charge, which is a
            // flat amount and not a percentage.
            totalamount = opdfees - discount_amount;
            totalamount = totalamount - d_cashback_amt;

            d_Internethandlecharges_amt = Double.valueOf(InternetHandleCharge);
            totalamount = totalamount + d_Internethandlecharges_amt;

            str_internethandlecharges_amount = String.format("%.2f",d_Internethandlecharges_amt);
            txt_internet_handling_charges.setText("(+) ₹"+str_internethandlecharges_amount);

            txt_totalamount.setText("₹" + String.format("%.2f",totalamount));
        } catch (Exception e) {
            // If the sum failed part-way, whatever totalamount held is still shown, but str_flag
            // now blocks payment.
            txt_totalamount.setText("₹" + String.format("%.2f",totalamount));
            e.getMessage();
            str_flag="N";
        }
        try {
            // The wallet balance is used only when positive. It takes as much of the total as it
            // can cover, so this step never drives totalamount below zero.
            if (d_AWB > 0) {
                rl_wallet.setVisibility(View.VISIBLE);
                view_wallet.setVisibility(View.VISIBLE);
                // With a total of 445 and a balance of 100, 345 is left and 100.00 is recorded as
                // used. With a balance of 600, 445.00 is recorded and 0.0 is left, which later
                // sends the booking down the direct-confirm path.
                if (totalamount >= d_AWB) {
                    totalamount = totalamount - d_AWB;
                    str_wallet_amount = String.format("%.2f",d_AWB);

                } else {
                    str_wallet_amount = String.format("%.2f",totalamount);
                    totalamount = 0.0;
                }

                txt_wallet.setText("(-) ₹"+str_wallet_amount);
                txt_totalamount.setText("₹" + String.format("%.2f",totalamount));
            } else {
                rl_wallet.setVisibility(View.GONE);
                view_wallet.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.getMessage();
            str_flag="N";
        }

        // The button label shows the final amount after the wallet deduction.
        user_paynow.setText("Pay ₹" + String.format("%.2f",totalamount));
    }

    /**
     * Only sets the status bar color; onCreate sets it again to black after the layout is loaded.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    //Back button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the doctors of the hospital given by HospitalCode, with an empty name/speciality
     * filter. It fills spin_doctorlist only when Status is "True"; otherwise the spinner keeps no
     * adapter, and errors are only printed.
     */
    private void GetDoctorList() {
        try {
            @SuppressLint("StaticFieldLeak")
            AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected String doInBackground(Void... voids) {
                    // If the call throws, "" is returned, which makes the JSONObject parse in
                    // onPostExecute throw and be caught there.
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("SearchByDoctorName_Speciality", ""));

                        param.add(new BasicNameValuePair("SearchByHospitalCode", HospitalCode));
                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "Load_DoctorDetails", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("resultData", result);
                        if (json.getString("Status").equalsIgnoreCase("True")) {
                            getDoctorName = json.getJSONArray("Data");
                            getDoctorName(getDoctorName);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // executeOnExecutor lets this request run alongside the other ones instead of waiting
            // in the serial default queue.
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends each DoctorName in array order. An entry without the key is skipped with its stack
     * trace printed. The adapter is then set on spin_doctorlist.
     */
    private void getDoctorName(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                //Getting json
                JSONObject json = array.getJSONObject(i);
                Log.e("val", json.toString());

                doctorlist.add(json.getString("DoctorName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, doctorlist);
        spin_doctorlist.setAdapter(adapter);
    }

    /**
     * Returns the DoctorId at a spinner position. It returns "" if the array has no such entry or
     * the key is missing.
     */
    private String getDoctorId(int position) {
        String realValue = "";
        try {
            JSONObject realValueJson = getDoctorName.getJSONObject(position);

            realValue = realValueJson.getString("DoctorId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return realValue;
    }

    /**
     * Also stores the result in the SpecialityName field. The field is reset to "" first, so a
     * failed lookup returns "" rather than the previous value.
     */
    private String getSpecialityName(int position) {
        SpecialityName = "";
        try {
            JSONObject realValueJson = getDoctorName.getJSONObject(position);
            SpecialityName = realValueJson.getString("SpecialityName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SpecialityName;
    }

    /**
     * Loads the schedules for DoctorId on formatpass. It is called from onCreate, after a doctor
     * is picked, and after a new date is set.
     */
    private void GetScheduleList() {
        try {
            @SuppressLint("StaticFieldLeak")
            AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("DoctorID", DoctorId));
                        param.add(new BasicNameValuePair("ScheduleDateYYYYMMDD", formatpass));

                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "Load_DoctorCompleteScheduleDetail", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("resultData", result);
                        // The old names are removed before the Status check, so a reply without
                        // "True" leaves the list empty.
                        timelist.clear();
                        if (json.getString("Status").equalsIgnoreCase("True")) {
                            getScheduleName = json.getJSONArray("DoctorSchedule");
                            getScheduleName(getScheduleName);


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends each ScheduleName in array order, then builds a new adapter on the shared timelist
     * for spin_city.
     */
    private void getScheduleName(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                //Getting json
                JSONObject json = array.getJSONObject(i);
                Log.e("val", json.toString());

                timelist.add(json.getString("ScheduleName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, timelist);
        spin_city.setAdapter(adapter);
    }

    /**
     * Writes the DSId field as well as returning it. The caller then assigns the same value again
     * after replacing %20.
     */
    private String getScheduleId(int position) {
        DSId = "";
        try {
            JSONObject realValueJson = getScheduleName.getJSONObject(position);

            DSId = realValueJson.getString("ScheduleId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return DSId;
    }

    /**
     * The local timeslotname hides the field of the same name, so only the caller's assignment
     * changes the field.
     */
    private String getTimeslotName(int position) {
        String timeslotname = "";
        try {
            JSONObject realValueJson = getScheduleName.getJSONObject(position);
            timeslotname = realValueJson.getString("ScheduleName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeslotname;
    }

    /**
     * Re-reads the static SPUtils fields that onCreate filled, so any value placed there while
     * this screen was stopped is shown. The mobile number comes from this activity's own field.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        txt_patname.setText(SPUtils.Appoint_Patient_Name);
        txt_patfathername.setText(SPUtils.Appoint_FatherName);
        txt_patage.setText(SPUtils.Appoint_Age + " yrs");
        txt_pataddress.setText(SPUtils.Appoint_Address);
        txt_petnumber.setText(MobileNo);
    }

    /**
     * Requests the patient discount percentage for HospitalId with FacilityType "4". It then calls
     * WalletAmount, unless parsing the reply throws; in that case the chain stops and
     * calculationPayNow does not run from here.
     */
    private void GetDiscount() {
        try {
            @SuppressLint("StaticFieldLeak")
            AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("HospitalId", HospitalId));
                        param.add(new BasicNameValuePair("FacilityType", "4"));



                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "Load_HospitalWisePatientDiscountPer", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("resultData", result);
                        if (json.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray jsonarray = json.getJSONArray("Data");
                            // Only the first entry is read. An empty Data array throws, and the
                            // catch below resets Discount.
                            JSONObject jsobj = jsonarray.getJSONObject(0);
                            Discount = jsobj.getString("OPDPatientDiscPer");

                        } else {
                            Discount = "0.0";
                        }
                        // Runs for both a true and a false status, so the wallet step follows
                        // whether or not a discount was found.
                        WalletAmount();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Discount = "0.0";
                    }
                }
            };
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the wallet balance for the stored patient id, or "" when none is saved, and keeps it
     * as str_awb. It falls back to "0.0" on a false status or an empty Data array.
     */
    private void WalletAmount() {
        try {
            @SuppressLint("StaticFieldLeak")
            AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("PatientID", "" + AppController.getSpUserInfo().getString(SPUtils.USER_PatientId, "")));


                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "Load_PatientWiseWalletBalance", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("resultData", result);
                        if (json.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray jsonarray = json.getJSONArray("Data");
                            if (jsonarray.length() > 0) {
                                JSONObject jsobj = jsonarray.getJSONObject(0);
                                str_awb = jsobj.getString("AvailableBalance");
                            } else {
                                str_awb = "0.0";
                            }

                        } else {
                            str_awb = "0.0";
                        }
                        // calculationPayNow runs only here, after both the discount and the wallet
                        // balance have arrived. If parsing throws first, str_awb becomes "0.0" and
                        // totalamount stays unset.
                        calculationPayNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                        str_awb = "0.0";
                    }
                }
            };
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
            str_awb = "0.0";
        }

    }

    /**
     * Asks whether slot DSId for DoctorId is still free. This service answers with Status "T"
     * rather than "True". On "T" a new loader is made and AppoinmentBooking runs; otherwise the
     * server's Message is shown as a warning.
     */
    private void Check_IsAvailable_Schedule() {
        try {
            @SuppressLint("StaticFieldLeak")
            AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    // Shows the dialog that the pay button just created and displayed.
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("DoctorID", DoctorId));
                        param.add(new BasicNameValuePair("ScheduleID", DSId));
                        // The date sent is ApptDateTime from the Intent; formatpass, which the
                        // date picker changes, is not used here.
                        param.add(new BasicNameValuePair("AppointmentDate", ApptDateTime));


                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "Check_IsAvailable_Schedule", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        dialog.dismiss();
                        JSONObject json = new JSONObject(result);
                        Log.e("resultData", result);
                        if (json.getString("Status").equalsIgnoreCase("T")) {
                            // displayLoader builds a new dialog and stores it in the field, so the
                            // booking task shows and dismisses that new one.
                            displayLoader();
                            AppoinmentBooking();
                        } else {
                            Toasty.warning(AppointmentConfirmationActivity.this, json.getString("Message"), Toasty.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            };
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the full booking, with the amounts from calculationPayNow. It then decides between
     * direct confirmation and the online payment page.
     */
    private void AppoinmentBooking() {
        try {
            @SuppressLint("StaticFieldLeak")
            AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        // The registration id comes from saved user info and is "" when nothing is
                        // stored.
                        param.add(new BasicNameValuePair("PatientRegId", AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, "")));
                        param.add(new BasicNameValuePair("PatientName", PatientName));
                        param.add(new BasicNameValuePair("FatherName", FatherName));
                        param.add(new BasicNameValuePair("Age", Age));
                        param.add(new BasicNameValuePair("Address", Address));
                        param.add(new BasicNameValuePair("City", "" + City));

                        param.add(new BasicNameValuePair("Pincode", "0"));

                        param.add(new BasicNameValuePair("StateId", "0"));  //StateId to send 0 by default

                        param.add(new BasicNameValuePair("Gender", Gender));
                        param.add(new BasicNameValuePair("MobileNo", MobileNo));
                        param.add(new BasicNameValuePair("MailId", ""));
                        param.add(new BasicNameValuePair("ApptFor", ApptFor));
                        param.add(new BasicNameValuePair("ApptDateTime", ApptDateTime));
                        param.add(new BasicNameValuePair("HospitalId", HospitalId));
                        param.add(new BasicNameValuePair("DoctorId", DoctorId));
                        param.add(new BasicNameValuePair("DSId", DSId));
                        // Every booking is sent as unpaid with pay mode "O". The transaction
                        // number joins "DA" with the six-digit randomNo.
                        param.add(new BasicNameValuePair("IsPaid", "N"));
                        param.add(new BasicNameValuePair("TransactionNo", "DA" + randomNo));
                        param.add(new BasicNameValuePair("Paymode", "O"));

                        // opdfees and totalamount are sent in Double's default text form, for
                        // example "445.0". Discount, handling charge, cashback and wallet go as
                        // two-decimal strings such as "50.00".
                        param.add(new BasicNameValuePair("OPDFee", "" + opdfees));
                        param.add(new BasicNameValuePair("LabFee", "0"));        //LabFee to send 0 by default

                        param.add(new BasicNameValuePair("Discount", "" + str_discount_amount));
                        param.add(new BasicNameValuePair("DiscountPer", "" + Discount));
                        param.add(new BasicNameValuePair("NetFee", "" + totalamount));

                        param.add(new BasicNameValuePair("LId", "0"));    //LId to send 0 by default
                        param.add(new BasicNameValuePair("InternetHandleCharge", "" + str_internethandlecharges_amount));
                        param.add(new BasicNameValuePair("CashbackAmt", "" + str_cashback_amount));
                        param.add(new BasicNameValuePair("WalletAmount", "" + str_wallet_amount));



                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "Load_AppointmentBooking_WithCashbackDiscount", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        dialog.dismiss();
                        JSONObject json = new JSONObject(result);
                        Log.e("resultData", result);
                        if (json.getString("Status").equalsIgnoreCase("True")) {

                            // For this one fixed mobile number, payment is skipped and the first
                            // AppointmentId in Data is confirmed straight away, as with a zero
                            // total.
                            if (MobileNo.equalsIgnoreCase("5550100000")) {

                                JSONArray jsonarray = json.getJSONArray("Data");
                                if (jsonarray.length() > 0) {
                                    JSONObject jsobj = jsonarray.getJSONObject(0);
                                    String AppointmentId = jsobj.getString("AppointmentId");

                                    AppointmentBooking_DoConfirmthroughApp("" + AppointmentId);
                                } else {
                                    Toast.makeText(AppointmentConfirmationActivity.this, "Appointment booking failed. please try again...!", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                // A total of exactly zero, as when the wallet covered everything,
                                // needs no payment, so the booking is confirmed directly. An empty
                                // Data array gives a failure toast instead.
                                if (totalamount == 0) {

                                    JSONArray jsonarray = json.getJSONArray("Data");
                                    if (jsonarray.length() > 0) {
                                        JSONObject jsobj = jsonarray.getJSONObject(0);
                                        String AppointmentId = jsobj.getString("AppointmentId");

                                        AppointmentBooking_DoConfirmthroughApp("" + AppointmentId);
                                    } else {
                                        Toast.makeText(AppointmentConfirmationActivity.this, "Appointment booking failed. please try again...!", Toast.LENGTH_SHORT).show();
                                    }

                                } else {

                                    // In this case Message holds the payment page address. Spaces
                                    // are encoded as %20 before it goes to
                                    // Payment_Add_In_Wallet_Activity. This screen is finished so
                                    // that Back does not return to it.
                                    String PathURL = json.getString("Message");

                                    PathURL = PathURL.replaceAll("&", "&");
                                    PathURL = PathURL.replaceAll(" ", "%20");

                                    Log.e("PathURL", PathURL);

                                    Intent i = new Intent(AppointmentConfirmationActivity.this, Payment_Add_In_Wallet_Activity.class);
                                    i.putExtra("URL", PathURL);
                                    startActivity(i);
                                    finish();

                                }
                            }

                        } else {
                            // A false booking status shows the server's Message and leaves the
                            // user on this screen to try again.
                            Toasty.warning(AppointmentConfirmationActivity.this, json.getString("Message"), Toasty.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            };
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }

    }

    /**
     * Creates a new loader and shows it. The loader has no title, cannot be cancelled and has a
     * transparent background, and it replaces the dialog field that the booking-chain tasks show
     * and dismiss.
     */
    private void displayLoader() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_alert);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Confirms the created appointment by id. On Status "True" it moves on to
     * Send_NotificationHistory; otherwise it shows the server's Message.
     */
    private void AppointmentBooking_DoConfirmthroughApp(String AppointmentId) {
        try {
            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("AppointmentId", AppointmentId));

                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "AppointmentBooking_DoConfirmthroughApp", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("resultData", result);
                        if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                            Send_NotificationHistory(AppointmentId);
                        } else {
                            Toasty.warning(AppointmentConfirmationActivity.this, jsonObject.getString("Message"), Toasty.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            };
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }

    }

    /**
     * Records a notification for this patient and appointment. On success it opens
     * BookingSuccessful with the appointment id under "toast" and finishes, so the back stack
     * skips this screen.
     */
    private void Send_NotificationHistory(String appointID) {
        try {

            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    dialog.show();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String result = "";
                    try {
                        List<NameValuePair> param = new ArrayList<>();
                        // Uses the same saved registration id as AppoinmentBooking, so the
                        // notification is tied to the patient who made the booking.
                        param.add(new BasicNameValuePair("PatientRegId", AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, "")));
                        param.add(new BasicNameValuePair("AppointID", appointID));

                        result = AppUtils.callWebServiceWithMultiParam(AppointmentConfirmationActivity.this, param, "Send_NotificationHistory", "TAG");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        dialog.dismiss();
                        JSONObject json = new JSONObject(result);
                        Log.e("resultData", result);
                        if (json.getString("Status").equalsIgnoreCase("True")) {
                            Intent i = new Intent(AppointmentConfirmationActivity.this, BookingSuccessful.class);
                            i.putExtra("toast", appointID);
                            startActivity(i);
                            finish();
                        } else {
                            Toasty.warning(AppointmentConfirmationActivity.this, json.getString("Message"), Toasty.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            };
            serviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }

    }
}
