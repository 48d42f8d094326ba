/*
 * Exercises the appointment list, notification list and appointment detail screens against the
 * per-test service from AppTest. Bookings are made by direct service calls through book() and
 * screens start with the seeded patient signed in. Swipes, dialog buttons and row taps are driven
 * by hand, after which the tests check both the screen state and what the service now holds.
 */
package com.selbevio.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

public class AppointmentsTest extends AppTest {

    /** Books today's slot of Dr. Vikram Patil for the seeded patient and returns its id. */
    private static String book() throws Exception {
        // The fee fields agree: 300 OPD fee minus 45 discount plus 10 handling charge gives the
        // 265 net fee. Each call creates a new appointment, and the id is read from the first
        // element of Data.
        return call("Load_AppointmentBooking_WithCashbackDiscount", "PatientRegId", "1", "PatientName", "Sourav Ghosh",
                "FatherName", "Amal Ghosh", "Age", "34", "Address", "7 Rash Behari Avenue", "City", "Kolkata", "Gender", "M",
                "MobileNo", "9876543210", "ApptFor", "S", "ApptDateTime", today("dd MMM yyyy"), "HospitalId", "3", "DoctorId", "31",
                "DSId", "311", "TransactionNo", "DA123456", "OPDFee", "300.0", "Discount", "45.00", "NetFee", "265.0",
                "InternetHandleCharge", "10.00", "CashbackAmt", "0.00", "WalletAmount", "0.00")
                .getJSONArray("Data").getJSONObject(0).getString("AppointmentId");
    }

    /** Swipes the row left the way ItemTouchHelper reports it to the screen. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // The helper is taken as the list's first item decoration, and its private mCallback field
        // is read by reflection because ItemTouchHelper offers no getter for it.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.SimpleCallback callback = (ItemTouchHelper.SimpleCallback) callbackField.get(helper);
        // Laying the list out first makes the holder at that position exist.
        row(list, position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertEquals(ItemTouchHelper.LEFT, callback.getSwipeDirs(list, holder));
        // The callback is called directly instead of playing a drag gesture, after checking that
        // left is the only swipe direction offered.
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
        idle();
    }

    @Test
    public void myAppointmentsListsBookingsAndASwipeDeletesOneAfterAsking() throws Exception {
        login();
        book();
        String second = book();
        MyAppoinmentBookingList screen = start(MyAppoinmentBookingList.class);
        RecyclerView list = screen.findViewById(R.id.rec_appoinmentlist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("DA123456", ((TextView) row(list, 0).findViewById(R.id.txt_transaction)).getText().toString());

        // Swiping row 0 and confirming removes one booking; since the booking left on the service
        // is not the second one, row 0 held the newer booking.
        swipe(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        JSONObject left = call("Load_AppointmentByPatient", "SearchByPatientRegId", "1", "SearchByAppointmentId", "");
        assertEquals(1, left.getJSONArray("Data").length());
        assertTrue(!left.getJSONArray("Data").getJSONObject(0).getString("AppointmentId").equals(second));
    }

    @Test
    public void refusedDeleteKeepsTheRow() throws Exception {
        login();
        String id = book();
        MyAppoinmentBookingList screen = start(MyAppoinmentBookingList.class);
        RecyclerView list = screen.findViewById(R.id.rec_appoinmentlist);
        // Deleting the appointment through the service first makes the screen's own delete fail,
        // and the row and lin_1 are expected to stay.
        call("Delete_AppointMent", "AppointMent", id, "Remark", "elsewhere", "LId", "0");
        swipe(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_1).getVisibility());

        // A second swipe answered with cancel must also leave the row in place.
        swipe(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void notificationTapMarksItReadAndOpensTheAppointment() throws Exception {
        login();
        String id = book();
        // Sending a notification for the booking gives the screen one row; tapping it must start
        // the detail screen with the booking id and status P and mark the notification read on the
        // service.
        call("Send_NotificationHistory", "PatientRegId", "1", "AppointID", id);
        NotificationActivity screen = start(NotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rec_notification);
        assertEquals(1, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals(today("dd MMM yyyy"), ((TextView) first.findViewById(R.id.txt_date)).getText().toString());
        first.findViewById(R.id.rel_noti).performClick();
        idle();
        Intent detail = next(screen);
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("AppointmentID"));
        assertEquals("P", detail.getStringExtra("AppointmentStatus"));
        assertEquals("true", call("Load_NotificationHistory", "PatientRegId", "1").getJSONArray("Data").getJSONObject(0).getString("IsRead"));
    }

    /**
     * Every key maps to its own name except type, appointment id and read flag, which the tests
     * vary.
     */
    private static HashMap<String, String> notice(String type, String appointmentId, String read) {
        HashMap<String, String> map = new HashMap<>();
        String[] keys = {"NID", "Title", "Descri", "RTS", "AppointmentID", "AppointmentDate", "Schedule", "AppointmentStatus", "NotificationType", "IsRead"};
        for (String key : keys) map.put(key, key);
        map.put("NotificationType", type);
        map.put("AppointmentID", appointmentId);
        map.put("IsRead", read);
        return map;
    }

    @Test
    public void notificationRowRules() throws Exception {
        login();
        NotificationActivity screen = start(NotificationActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_nodata).getVisibility());
        // Rows are added straight into the screen's list and the adapter is reattached, so no
        // service call is involved.
        screen.array_list.add(notice("F", "77", "false"));
        screen.array_list.add(notice("A", "0", "true"));
        screen.arrayList_del.add("1");
        screen.arrayList_del.add("2");
        RecyclerView list = screen.findViewById(R.id.rec_notification);
        list.setAdapter(screen.notificationAdapter);
        screen.findViewById(R.id.lin_1).setVisibility(View.VISIBLE);

        View feedback = row(list, 0), none = row(list, 1);
        Typeface medium = ResourcesCompat.getFont(screen, R.font.roboto_medium);
        Typeface regular = ResourcesCompat.getFont(screen, R.font.roboto_regular);
        // The unread F row uses the medium font and hides the clock; the read A row uses the
        // regular font and shows it.
        assertSame(medium, ((TextView) feedback.findViewById(R.id.txt_notititle)).getTypeface());
        assertSame(regular, ((TextView) none.findViewById(R.id.txt_notititle)).getTypeface());
        assertEquals(View.GONE, feedback.findViewById(R.id.iv_clock).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_clock).getVisibility());

        // Tapping the F row opens the payment result screen with the appointment id as the toast
        // extra and type R; the A row, whose id is 0, only shows a toast and starts nothing.
        feedback.findViewById(R.id.rel_noti).performClick();
        Intent success = next(screen);
        assertEquals(MakePaymentSuccessful.class.getName(), success.getComponent().getClassName());
        assertEquals("77", success.getStringExtra("toast"));
        assertEquals("R", success.getStringExtra("type"));
        none.findViewById(R.id.rel_noti).performClick();
        assertEquals("Appoinment details not available", toast());
        assertNull(next(screen));

        // After row 0 is removed through the adapter, a tap on the remaining row's view must still
        // give the same toast and start nothing.
        screen.notificationAdapter.removeItem(0);
        ShadowToast.reset();
        none.findViewById(R.id.rel_noti).performClick();
        assertEquals("Appoinment details not available", toast());
        assertNull(next(screen));
    }

    @Test
    public void appointmentDetailShowsTheBookingAndSharesAnImageOfIt() throws Exception {
        login();
        String id = book();
        NotificationDetailActivity detail = start(NotificationDetailActivity.class, "AppointmentID", id, "AppointmentStatus", "A");
        // Status A gives the success heading; age gets a Years suffix and gender M reads as Male.
        assertEquals("Appointment Successful", ((TextView) detail.findViewById(R.id.txt_heading)).getText().toString());
        assertEquals("Dr. Vikram Patil", ((TextView) detail.findViewById(R.id.txt_doctorname)).getText().toString());
        assertEquals("Transaction Id : DA123456", ((TextView) detail.findViewById(R.id.txt_transcationid)).getText().toString());
        assertEquals("34 Years", ((TextView) detail.findViewById(R.id.txt_patage)).getText().toString());
        assertEquals("Male", ((TextView) detail.findViewById(R.id.txt_patient_gender)).getText().toString());

        // Without storage permission the first tap asks for it and shows a toast.
        click(detail, R.id.fab_share);
        assertEquals("Please give all permissions then try again..!", toast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any start left by the first tap so the later next() sees only the chooser.
        next(detail);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        // Registering a stream for the first MediaStore image address captures what the screen
        // writes there.
        shadowOf(detail.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), shared);
        click(detail, R.id.fab_share);
        // With permission granted, one non-empty file lands in Pictures/MyDoctor, bytes reach the
        // stream, and a chooser wrapping a send intent starts.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyDoctor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0 && shared.size() > 0);
        Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // An id no booking has, with status R, gives the rejected heading and the no-appointment
        // toast.
        NotificationDetailActivity rejected = start(NotificationDetailActivity.class, "AppointmentID", "424242", "AppointmentStatus", "R");
        assertEquals("Booking Rejected", ((TextView) rejected.findViewById(R.id.txt_heading)).getText().toString());
        assertEquals("No appointment found", toast());
    }
}
