/*
 * Robolectric tests for finding a hospital and moving on from it to its doctors, facilities,
 * images and payment. They cover the list screen in its modes, search filtering, the detail
 * screen's buttons, the facilities list, the zoomable image and the doctor list. Tests check the
 * intents each screen starts and the extras copied from row data into them. extraSeed adds a
 * Kolkata hospital, NA09, with no address, numbers or doctors, which supplies the empty-field and
 * empty-list cases. The error panels are reached by stopping the test service and by clearing the
 * active network.
 */
package com.selbevio.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.adapter.HosptialAdapter;
import com.selbevio.mydoctor.model.HosptialData;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class HospitalTest extends AppTest {

    /**
     * Every optional field is empty and every discount is 0, so this hospital exercises how the
     * screens treat missing data.
     */
    @Override
    String extraSeed() {
        return "[hospital]\nHospitalId=9\nHospitalCode=NA09\nHospitalName=Nameless Nursing Home\nAddress=\nCity=Kolkata\nPincode=\n"
                + "StateName=\nMobileNo=\nPhoneNo=\nHospitalPremisesImage=\nHospitalPremisesImage2=\nHospitalPremisesImage3=\n"
                + "DispOPDTimeMorning=\nDispOPDTimeEvening=\nOPDTimeOther=\nFacility=\nRemarks=\nOPDPatientDiscPer=0\n"
                + "HospitalPatientDiscPer=0\nMedicinePatientDiscPer=0\nInvestigationPatientDiscPer=0\n";
    }

    /**
     * Returns a View visibility constant such as VISIBLE or GONE for the view under id.
     */
    private static int visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void hospitalListShowsTheSavedCitysHospitalsAndARowOpensItsDetail() {
        // List mode M shows the saved city's hospitals; there are three, including the seeded NA09
        // at row 2.
        login();
        HosptialListActivity list = start(HosptialListActivity.class, "act", "M");
        RecyclerView rows = list.findViewById(R.id.rec_hosptial);
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        assertEquals("City Care Hospital", ((TextView) first.findViewById(R.id.txt_hosptialname)).getText().toString());
        first.findViewById(R.id.rel_sub).performClick();
        Intent detail = next(list);
        assertEquals(HosptialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CC01", detail.getStringExtra("hosid"));
        assertEquals("1", detail.getStringExtra("hos_main_id"));
        // contact joins the mobile and phone numbers with a comma, while the call button below
        // dials only the mobile number.
        assertEquals("9830000001,03322220001", detail.getStringExtra("contact"));
        assertEquals(service.url() + "images/citycare2.png", detail.getStringExtra("SubImage1"));

        first.findViewById(R.id.address).performClick();
        Intent map = next(list);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map query is the address with spaces encoded as %20, followed by a comma and the
        // city.
        assertEquals("http://maps.google.co.in/maps?q=12%20Park%20Street,Kolkata", map.getDataString());
        first.findViewById(R.id.call).performClick();
        assertEquals("tel:9830000001", next(list).getDataString());
    }

    @Test
    public void hospitalListFollowsTheSavedCity() {
        login();
        // Changing the saved city to Pune leaves a single hospital, so the list opens GV03's
        // detail at once, as with the single hit below.
        AppController.getSpUserInfo().edit().putString(SPUtils.USER_CITY, "Pune").commit();
        assertEquals("GV03", next(start(HosptialListActivity.class, "act", "M")).getStringExtra("hosid"));
    }

    @Test
    public void hospitalRowWithoutAddressOrNumberOnlyToasts() {
        login();
        HosptialListActivity list = start(HosptialListActivity.class, "act", "M");
        // Row 2 is NA09, whose empty address and mobile produce toasts and start no intent.
        View nameless = row((RecyclerView) list.findViewById(R.id.rec_hosptial), 2);
        nameless.findViewById(R.id.address).performClick();
        assertEquals("Address not available", toast());
        nameless.findViewById(R.id.call).performClick();
        assertEquals("Mobile no not available", toast());
        assertNull(next(list));
    }

    @Test
    public void singleHitOpensDetailWithOnlyTimingsThatHoldADigit() {
        login();
        // Mode C searches by hospital code; a single match opens its detail and finishes the list.
        HosptialListActivity list = start(HosptialListActivity.class, "act", "C", "HospitalCode", "SH02");
        Intent detail = next(list);
        assertEquals(HosptialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only timings that contain a digit are passed on; OPD 10:00 AM - 2:00 PM is the one kept
        // here.
        assertEquals("OPD 10:00 AM - 2:00 PM", detail.getStringExtra("time"));
        assertEquals("9830000002", detail.getStringExtra("contact"));
        assertTrue(list.isFinishing());

        // containsDigit is called directly on an adapter with an empty list; null counts as having
        // no digit.
        HosptialAdapter adapter = new HosptialAdapter(new ArrayList<HosptialData>(), list);
        assertTrue(adapter.containsDigit("9 AM"));
        assertFalse(adapter.containsDigit("Closed"));
        assertFalse(adapter.containsDigit(null));
    }

    @Test
    public void hospitalListShowsOnePanelForEachOutcome() {
        login();
        // An unknown code gives no rows, so the no-data panel shows in place of the list.
        HosptialListActivity none = start(HosptialListActivity.class, "act", "C", "HospitalCode", "nothing-like-this");
        assertEquals(View.VISIBLE, visible(none, R.id.lin_nodata));
        assertEquals(View.GONE, visible(none, R.id.lin_1));

        // Try again restarts the screen by starting its own intent and finishing itself.
        none.findViewById(R.id.nodata_tryagain).performClick();
        assertEquals(none.getIntent(), next(none));
        assertTrue(none.isFinishing());

        // With the service stopped the load fails, and the server error panel shows instead of the
        // no-data panel.
        service.stop();
        HosptialListActivity broken = start(HosptialListActivity.class, "act", "M");
        assertEquals(View.VISIBLE, visible(broken, R.id.lin_servererror));
        assertEquals(View.GONE, visible(broken, R.id.lin_nodata));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        HosptialListActivity offline = start(HosptialListActivity.class, "act", "M");
        assertEquals(View.VISIBLE, visible(offline, R.id.lin_nointernet));
        assertEquals(View.GONE, visible(offline, R.id.lin_1));
    }

    @Test
    public void searchNarrowsHospitalsByNameInAnyCase() {
        login();
        // An empty keyword lists all four hospitals, the three in Kolkata and GV03 in Pune.
        SearchingActivity search = start(SearchingActivity.class, "keyword", "");
        RecyclerView rows = search.findViewById(R.id.rec_hosptial);
        assertEquals(4, rows.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.edtxt_search)).setText("SUNRISE");
        // idle runs the filtering queued by the text change before the count is read, and
        // upper-case SUNRISE still matches Sunrise Heart Institute.
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Sunrise Heart Institute", ((TextView) row(rows, 0).findViewById(R.id.txt_hosptialname)).getText().toString());
        ((EditText) search.findViewById(R.id.edtxt_search)).setText("");
        idle();
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void hospitalDetailShowsItsExtrasAndOpensTheNextScreens() {
        login();
        HosptialDetailActivity detail = start(HosptialDetailActivity.class, "hosid", "CC01", "hos_main_id", "1",
                "Hos_name", "City Care Hospital", "Hos_Address", "12 Park Street,Kolkata", "SubImage", "http://img/a.png",
                "SubImage1", "http://img/b.png", "SubImage2", "http://img/c.png", "contact", "9830000001", "time", "OPD 9",
                "Facility", "ICU,X-Ray", "remarks", "Cashless");
        assertEquals("City Care Hospital", ((TextView) detail.findViewById(R.id.txt_hos_name)).getText().toString());
        assertEquals("OPD 9", ((TextView) detail.findViewById(R.id.txt_time)).getText().toString());

        // The second thumbnail opens SubImage1 in the zoom screen.
        click(detail, R.id.img_sub1);
        Intent zoom = next(detail);
        assertEquals(ZoomImage_Activity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("http://img/b.png", zoom.getStringExtra("image"));
        click(detail, R.id.btn_facilities);
        Intent facilities = next(detail);
        assertEquals(FacilitiesActivity.class.getName(), facilities.getComponent().getClassName());
        assertEquals("ICU,X-Ray", facilities.getStringExtra("Facility"));
        click(detail, R.id.btn_doctors);
        Intent doctors = next(detail);
        assertEquals(DoctorListActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("CC01", doctors.getStringExtra("hosid"));
        // Pay now sends hos_main_id 1 as hosid and the code CC01 as hos_code, whereas the doctor
        // list gets the code as hosid.
        click(detail, R.id.btn_paynow);
        Intent pay = next(detail);
        assertEquals(PayNowActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("hosid"));
        assertEquals("CC01", pay.getStringExtra("hos_code"));
        assertEquals("City Care Hospital", pay.getStringExtra("hosname"));
    }

    @Test
    public void facilitiesListOneRowPerCommaSeparatedName() {
        login();
        // ICU, Lab,, gives two rows: the trailing empty entries add none, and names keep their
        // leading spaces, so row 1 reads " Lab".
        FacilitiesActivity facilities = start(FacilitiesActivity.class, "hosid", "CC01", "Facility", "ICU, Lab,,");
        RecyclerView rows = facilities.findViewById(R.id.rec_facitities);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(" Lab", ((TextView) row(rows, 1)).getText().toString());

        // An empty Facility string shows the message and hides the list.
        FacilitiesActivity none = start(FacilitiesActivity.class, "hosid", "GV03", "Facility", "");
        assertEquals("Facilities are not available", ((TextView) none.findViewById(R.id.facitities_name)).getText().toString());
        assertEquals(View.GONE, visible(none, R.id.rec_facitities));
    }

    /**
     * Builds a touch event with one pointer per x value, using ids from 0 upward and all at y 800,
     * so in a pinch only the horizontal gap between fingers changes.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 800;
        }
        // The trailing zeros and ones are meta state, button state, x and y precision, device id,
        // edge flags, source and flags.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, xs.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomFitsALargeImageWholeAndCentredAndAPinchZooms() {
        ZoomImage_Activity zoom = start(ZoomImage_Activity.class, "image", service.url() + "images/none.png");
        TouchImageView image = (TouchImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        // A 1000 by 1600 view holds a 4000 by 2000 bitmap. The fit scale is the smaller of
        // 1000/4000 and 1600/2000, which is 0.25, so the image becomes 1000 by 500. That gives an
        // x offset of 0 and a y offset of (1600 − 500) / 2 = 550.
        image.layout(0, 0, 1000, 1600);
        image.setImageBitmap(Bitmap.createBitmap(4000, 2000, Bitmap.Config.ALPHA_8));
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(0.25f, m[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, m[Matrix.MTRANS_X], 0.001f);
        assertEquals(550f, m[Matrix.MTRANS_Y], 0.001f);

        // The fingers go down 400 apart, at 300 and 700, then spread to 500 and then to 1000
        // apart; the scale asserted afterwards is 0.5, twice the fitted 0.25.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
        // Pointer index 1 is packed into the action bits to mark the second finger going down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 700));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 250, 750));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 1000));
        image.getImageMatrix().getValues(m);
        assertEquals(0.5f, m[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void doctorListShowsTheHospitalsDoctorsAndOpensOne() {
        login();
        // Hospital CC01 has two doctors, and tapping the second row sends its DoctorId, 12.
        DoctorListActivity doctors = start(DoctorListActivity.class, "hosid", "CC01");
        RecyclerView rows = doctors.findViewById(R.id.rec_doctor);
        assertEquals(2, rows.getAdapter().getItemCount());
        View second = row(rows, 1);
        assertEquals("Dr. Rahul Das", ((TextView) second.findViewById(R.id.txt_doctorname)).getText().toString());
        second.performClick();
        Intent detail = next(doctors);
        assertEquals(DoctorDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("DoctorId"));

        // NA09 has no doctors, so the no-data panel shows.
        DoctorListActivity none = start(DoctorListActivity.class, "hosid", "NA09");
        assertEquals(View.VISIBLE, visible(none, R.id.lin_nodata));
    }
}
