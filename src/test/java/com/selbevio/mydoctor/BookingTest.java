/*
 * Robolectric tests that drive the booking flow from end to end. A patient picks a doctor's slot
 * in DoctorDetailsActivity, the price is worked out in AppointmentConfirmationActivity, and the
 * patient then pays or the booking is confirmed. The tests also cover the hospital-service payment
 * path through PayNowActivity and Make_PaymentSummeryActivity. Each test builds a screen with
 * AppTest helpers, carries the intent that screen starts into the next screen, and reads back what
 * the test service recorded through call. extraSeed adds doctor 41 with two everyday slots, one of
 * them with no places, and a leave entry dated today for doctor 31, so the slot, full-slot and
 * leave cases exist on any run date.
 */
package com.selbevio.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class BookingTest extends AppTest {

    /**
     * Seed text added for this class. Doctor 41 charges 1000 with a 10 percent discount, 5 percent
     * cashback and a 20 handling charge, and these are the inputs to the doctor-booking prices
     * checked below. Slot 411 takes 5 patients and slot 499 takes none.
     */
    @Override
    String extraSeed() {
        // Listing all seven days lets both slots be booked for today on whatever weekday the test
        // runs.
        String everyDay = "Days=SUN,MON,TUE,WED,THU,FRI,SAT\n";
        return "[doctor]\nDoctorId=41\nDoctorCode=D041\nDoctorName=Dr. Kavya Rao\nSpecialityName=Dermatology\nQualification=MD\n"
                + "HospitalId=1\nFees=1000\nDiscount=10\nOPDTiming=Every day\nDispType=OPD\nPhotoImage=kavya.png\nVisitorRemarks=\n"
                + "InternetHandleCharge=20\nOPDPatientCashbackPer=5\nBookingDays=7\nRegDtTime=2023-01-01\n"
                + "[slot]\nScheduleId=411\nDoctorId=41\nScheduleName=9:00 AM - 10:00 AM\nMaxPatients=5\n" + everyDay
                + "[slot]\nScheduleId=499\nDoctorId=41\nScheduleName=6:00 PM - 7:00 PM\nMaxPatients=0\n" + everyDay
                + "[leave]\nDoctorId=31\nDate=" + today("yyyy-MM-dd") + "\nReason=Dr. Patil is away at a conference\n";
    }

    /**
     * Returns a view's text as a plain String; the view under id must be a TextView or the cast
     * throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills DoctorDetailsActivity for the signed-in patient, picks the slots in turn and books. */
    private static Intent bookingIntent(int... slots) {
        DoctorDetailsActivity detail = start(DoctorDetailsActivity.class, "DoctorId", "41");
        RecyclerView list = detail.findViewById(R.id.rv_SchduleSlot);
        // Each click picks a row, and a later pick replaces an earlier one, so slots 0 then 1 send
        // the second slot's ScheduleId 499.
        for (int slot : slots) {
            row(list, slot).performClick();
        }
        ((CheckBox) detail.findViewById(R.id.cb_accept)).setChecked(true);
        // The terms box is ticked first because booking without it stops at the terms toast.
        click(detail, R.id.book_appoinment);
        return next(detail);
    }

    /**
     * setup takes the screen through create, start and resume with the booking intent as its
     * extras; idle then lets queued loading finish before any view is read.
     */
    private static AppointmentConfirmationActivity confirmation(Intent intent) {
        AppointmentConfirmationActivity confirm = Robolectric.buildActivity(AppointmentConfirmationActivity.class, intent).setup().get();
        idle();
        return confirm;
    }

    /**
     * Checks the doctor-to-confirmation handoff: hospital 1, the signed-in patient, today's date
     * in display form and the 20 handling charge all travel as string extras.
     */
    @Test
    public void doctorDetailLoadsTheDoctorAndBooksTheLastPickedSlot() {
        login();
        Intent intent = bookingIntent(0, 1);
        assertEquals(AppointmentConfirmationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("499", intent.getStringExtra("DSId"));
        assertEquals("41", intent.getStringExtra("DoctorId"));
        assertEquals("1", intent.getStringExtra("HospitalId"));
        assertEquals("Sourav Ghosh", intent.getStringExtra("PatientName"));
        assertEquals(today("dd MMM yyyy"), intent.getStringExtra("ApptDateTime"));
        assertEquals("20", intent.getStringExtra("InternetHandleCharge"));

        DoctorDetailsActivity detail = start(DoctorDetailsActivity.class, "DoctorId", "41");
        assertEquals("Dr. Kavya Rao", text(detail, R.id.txt_doctorname));
        // Tapping the terms text shows a dialog rather than starting a screen.
        click(detail, R.id.txt_terms_conditions);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fixes the order of the checks. The terms message wins over the missing slot, and each field
     * error below is reported while no slot is picked, so every field check runs before the slot
     * check.
     */
    @Test
    public void doctorDetailChecksTheFormInOrder() {
        login();
        DoctorDetailsActivity detail = start(DoctorDetailsActivity.class, "DoctorId", "41");
        click(detail, R.id.book_appoinment);
        assertEquals("Please Check Terms & Conditions", toast());
        ((CheckBox) detail.findViewById(R.id.cb_accept)).setChecked(true);
        click(detail, R.id.book_appoinment);
        assertEquals("Time slot is required. Please choose any one", toast());

        // Field, bad value and expected message line up by index. Name and mobile appear twice,
        // once empty and once malformed: a leading space and only five digits.
        int[] fields = {R.id.up_et_name, R.id.up_et_name, R.id.up_et_fname, R.id.up_et_age, R.id.up_et_address, R.id.up_et_mobile, R.id.up_et_mobile};
        String[] values = {"", " Ravi", "", "", "", "", "98765"};
        String[] errors = {"Patient Name is required", "Invalid Patient Name", "Father Name is required", "Age is required",
                "Address is required", "Mobile no is required", "Invalid mobile no"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = detail.findViewById(fields[i]);
            // Fields start filled for the signed-in patient, and restoring each one after its
            // click leaves exactly one bad field per attempt.
            String kept = field.getText().toString();
            field.setText(values[i]);
            click(detail, R.id.book_appoinment);
            assertEquals(errors[i], toast());
            field.setText(kept);
        }
        // None of the failed attempts may open the confirmation screen.
        assertNull(next(detail));
    }

    /**
     * Doctor 31's leave row is dated today, so its reason replaces the slot list and is also what
     * a booking attempt reports.
     */
    @Test
    public void leaveDayShowsItsReasonAndBlocksBooking() {
        login();
        DoctorDetailsActivity detail = start(DoctorDetailsActivity.class, "DoctorId", "31");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_error_msg_slot).getVisibility());
        assertEquals("Dr. Patil is away at a conference", text(detail, R.id.txt_error_msg_slot));
        // An empty adapter leaves no slot to pick.
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rv_SchduleSlot)).getAdapter().getItemCount());
        ((CheckBox) detail.findViewById(R.id.cb_accept)).setChecked(true);
        click(detail, R.id.book_appoinment);
        assertEquals("Dr. Patil is away at a conference", toast());
        assertNull(next(detail));
    }

    /**
     * Worked prices for fees 1000: the 10 percent discount is 100, the 5 percent cashback is 50
     * and handling adds 20, giving 870. The wallet's 125 then brings the amount to pay down to
     * 745.
     */
    @Test
    public void confirmationAppliesDiscountCashbackChargesAndWalletThenOpensThePaymentPage() throws Exception {
        login();
        Intent booking = bookingIntent(0);
        List<Runnable> unanswered = new ArrayList<>();
        // Background tasks are parked in this list and never run, so the first confirmation
        // screen's service calls get no answer and paying ends in the generic failure toast.
        ShadowPausedAsyncTask.overrideExecutor(unanswered::add);
        click(confirmation(booking), R.id.user_paynow);
        assertEquals("Right now appointment not possible. please try again after some time", toast());
        // Running tasks inline on the calling thread lets the second screen load and book within
        // the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        AppointmentConfirmationActivity confirm = confirmation(booking);
        assertEquals("(-) ₹100.00", text(confirm, R.id.txt_discount));
        assertEquals("(-) ₹50.00", text(confirm, R.id.txt_cashback));
        assertEquals("(+) ₹20.00", text(confirm, R.id.txt_internet_handling_charges));
        assertEquals("(-) ₹125.00", text(confirm, R.id.txt_wallet));
        assertEquals("Pay ₹745.00", text(confirm, R.id.user_paynow));

        click(confirm, R.id.user_paynow);
        Intent page = next(confirm);
        assertEquals(Payment_Add_In_Wallet_Activity.class.getName(), page.getComponent().getClassName());
        // The payment page URL carries the new appointment's id as a query parameter.
        assertTrue(page.getStringExtra("URL").startsWith(service.url() + "PaymentPage?AppointmentId="));
        // An empty appointment id lists the patient's appointments, and the first row is read as
        // the one just made. It has status P, against A for the zero-total booking further down.
        JSONObject booked = call("Load_AppointmentByPatient", "SearchByPatientRegId", "1", "SearchByAppointmentId", "").getJSONArray("Data").getJSONObject(0);
        assertEquals("P", booked.getString("Status"));
        assertEquals("745.00", booked.getString("FinalPayableAmount"));
        assertEquals("125.00", booked.getString("WalletAmount"));
    }

    @Test
    public void newPatientHasAnEmptyWalletAndPaysInFull() {
        // Registering a new number signs in a patient with no wallet entries, so the wallet shows
        // 0.00 and its empty panel.
        click(filledRegistration("9123456780"), R.id.btn_register);
        WalletHistoryListActivity wallet = start(WalletHistoryListActivity.class);
        assertEquals("0.00", text(wallet, R.id.wall_amount));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.lin_nodata).getVisibility());
        AppointmentConfirmationActivity confirm = confirmation(bookingIntent(0));
        // With nothing in the wallet the wallet line stays blank and the full 1000 − 100 − 50 + 20
        // = 870 is due.
        assertEquals("", text(confirm, R.id.txt_wallet));
        assertEquals("Pay ₹870.00", text(confirm, R.id.user_paynow));
    }

    @Test
    public void zeroTotalIsConfirmedInTheAppAndNotified() throws Exception {
        // The extra seed gives patient P1001 a 2000 top up, more than the 870 due, so the wallet
        // covers all of it.
        restart(extraSeed() + "[wallet]\nWalletId=90\nPatientId=P1001\nEntryDate=2022-12-01\nRefNo=R90\nAmount=2000\nRemarks=Top up\n");
        login();
        AppointmentConfirmationActivity confirm = confirmation(bookingIntent(0));
        assertEquals("(-) ₹870.00", text(confirm, R.id.txt_wallet));
        assertEquals("Pay ₹0.00", text(confirm, R.id.user_paynow));
        click(confirm, R.id.user_paynow);
        Intent done = next(confirm);
        assertEquals(BookingSuccessful.class.getName(), done.getComponent().getClassName());
        // With nothing left to pay the payment page is skipped, and the toast extra holds the new
        // appointment id.
        String id = done.getStringExtra("toast");

        JSONObject booked = call("Load_AppointmentByPatient", "SearchByPatientRegId", "1", "SearchByAppointmentId", id).getJSONArray("Data").getJSONObject(0);
        // Status A here, and the newest notification refers to this appointment.
        assertEquals("A", booked.getString("Status"));
        assertEquals("1305.00", call("Load_PatientWiseWalletBalance", "PatientID", "P1001").getJSONArray("Data").getJSONObject(0).getString("AvailableBalance"));
        assertEquals(id, call("Load_NotificationHistory", "PatientRegId", "1").getJSONArray("Data").getJSONObject(0).getString("AppointmentID"));

        BookingSuccessful screen = start(BookingSuccessful.class, "toast", id);
        assertEquals("Appointment Id : " + id, text(screen, R.id.txt_message));
    }

    @Test
    public void fullSlotIsRefusedWithTheServiceMessage() {
        login();
        // Row 1 is slot 499 with MaxPatients 0; the refusal comes only at pay time, with the
        // service's own message.
        AppointmentConfirmationActivity confirm = confirmation(bookingIntent(1));
        click(confirm, R.id.user_paynow);
        assertEquals("This slot is full. Please choose another slot", toast());
        assertNull(next(confirm));
    }

    /**
     * Opens the payment summary with a fixed patient, slot 411 and a 10 percent discount; only
     * fees, cashback percent, handling charge and wallet amount vary.
     */
    private static PaymentSummeryActivity summary(String fees, String cashback, String charges, String wallet) {
        return start(PaymentSummeryActivity.class, "Fees", fees, "Discount", "10", "cashback", cashback, "internethandlecharges", charges,
                "AWB", wallet, "PatientName", "Sourav Ghosh", "FatherName", "Amal Ghosh", "Age", "34", "City", "Kolkata",
                "Address", "7 Rash Behari Avenue", "MobileNo", "9876543210", "ApptFor", "S", "ApptDateTime", today("dd MMM yyyy"),
                "HospitalId", "1", "DoctorId", "41", "DSId", "411");
    }

    @Test
    public void paymentSummaryWorksOutTheAmountsAndBooks() throws Exception {
        login();
        // Fees 500: discount 50, 5 percent cashback 25, handling +20, wallet 100, so the total is
        // 500 − 50 − 25 + 20 − 100 = 345.
        PaymentSummeryActivity pay = summary("500", "5", "20", "100");
        assertEquals("(-) ₹50.00", text(pay, R.id.txt_discount));
        assertEquals("(-) ₹25.00", text(pay, R.id.txt_cashback));
        assertEquals("(-) ₹100.00", text(pay, R.id.txt_wallet));
        assertEquals("₹345.00", text(pay, R.id.txt_totalamount));
        click(pay, R.id.btn_booking);
        assertEquals(Payment_Add_In_Wallet_Activity.class.getName(), next(pay).getComponent().getClassName());
        assertEquals("345.00", call("Load_AppointmentByPatient", "SearchByPatientRegId", "1", "SearchByAppointmentId", "")
                .getJSONArray("Data").getJSONObject(0).getString("FinalPayableAmount"));
    }

    @Test
    public void paymentSummaryRules() {
        login();
        // Zero cashback, charge and wallet hide their rows and leave 500 − 50 = 450.
        PaymentSummeryActivity plain = summary("500", "0", "0", "0");
        for (int id : new int[]{R.id.rl_cashback, R.id.rl_internet_handling_charges, R.id.rl_wallet}) {
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        }
        assertEquals("₹450.00", text(plain, R.id.txt_totalamount));

        // A wallet of 1000 is used only up to the 450 due, and a zero total books straight to the
        // success screen.
        PaymentSummeryActivity covered = summary("500", "0", "0", "1000");
        assertEquals("(-) ₹450.00", text(covered, R.id.txt_wallet));
        click(covered, R.id.btn_booking);
        assertEquals(BookingSuccessful.class.getName(), next(covered).getComponent().getClassName());

        // Fees that are not a number end in the generic failure toast.
        PaymentSummeryActivity broken = summary("abc", "0", "0", "0");
        click(broken, R.id.btn_booking);
        assertEquals("Right now appointment not possible. please try again after some time", toast());
    }

    @Test
    public void payNowBooksAHospitalServiceAtItsDiscount() throws Exception {
        login();
        PayNowActivity payNow = start(PayNowActivity.class, "hosid", "1", "hosname", "City Care Hospital", "hos_code", "CC01");
        click(payNow, R.id.btn_booking);
        assertEquals("Select any one service.", toast());
        // Picking the medicine service passes the service check, so the amount check reports next.
        click(payNow, R.id.rel_medicine);
        click(payNow, R.id.btn_booking);
        assertEquals("Please Enter Amount", toast());
        ((EditText) payNow.findViewById(R.id.edtxt_pay_amount)).setText("1000");
        click(payNow, R.id.btn_booking);
        Intent intent = next(payNow);
        assertEquals(Make_PaymentSummeryActivity.class.getName(), intent.getComponent().getClassName());
        // The summary receives the hospital's discount percent for the chosen service as a string;
        // 8 percent of 1000 gives the 80 off and the 920 total checked next.
        assertEquals("8", intent.getStringExtra("discount"));

        Make_PaymentSummeryActivity summary = Robolectric.buildActivity(Make_PaymentSummeryActivity.class, intent).setup().get();
        assertEquals("(-) ₹80.00", text(summary, R.id.txt_discount));
        assertEquals("₹920.00", text(summary, R.id.txt_totalamount));
        click(summary, R.id.btn_booking);
        Intent page = next(summary);
        assertEquals(Payment_Add_In_Wallet_Activity.class.getName(), page.getComponent().getClassName());
        // Service payments use a PaymentId parameter, whereas doctor bookings use AppointmentId.
        assertTrue(page.getStringExtra("URL").contains("PaymentPage?PaymentId="));

        // The OPD tile opens the doctor list instead of asking for an amount, keyed by the
        // hospital code CC01 rather than the numeric id 1.
        click(payNow, R.id.rel_opd);
        Intent doctors = next(payNow);
        assertEquals(DoctorListActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("CC01", doctors.getStringExtra("hosid"));
    }

    @Test
    public void servicePaymentSummaryRules() {
        login();
        // A zero discount hides the discount row and charges the full 300.
        Make_PaymentSummeryActivity none = start(Make_PaymentSummeryActivity.class, "HospitalId", "2", "fees", "300", "discount", "0",
                "makepayment_type_id", "3", "makepayment_type_name", "Medicine", "hosname", "Sunrise Heart Institute");
        assertEquals(View.GONE, none.findViewById(R.id.rl_discount).getVisibility());
        assertEquals("₹300.00", text(none, R.id.txt_totalamount));
        // A fee that is not a number makes the service payment fail with wording about payment
        // rather than appointment.
        Make_PaymentSummeryActivity broken = start(Make_PaymentSummeryActivity.class, "HospitalId", "2", "fees", "x", "discount", "0",
                "makepayment_type_id", "3", "makepayment_type_name", "Medicine", "hosname", "Sunrise Heart Institute");
        click(broken, R.id.btn_booking);
        assertEquals("Right now payment not possible. please try again after some time", toast());
    }
}
