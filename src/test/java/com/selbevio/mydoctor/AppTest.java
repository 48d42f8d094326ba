package com.selbevio.mydoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.AppUtils;
import com.selbevio.mydoctor.session.SPUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import webservice.WebService;

/**
 * Starts the web service stand-in on a free port for each test, points the app at it and runs
 * the screens' background calls in line, so a test sees their answers after idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    WebService service;

    /** Extra seed records a test adds to the shipped seed. */
    String extraSeed() {
        return "";
    }

    @Before
    public void startService() throws Exception {
        service = WebService.start(0, WebService.defaultSeed() + extraSeed());
        SPUtils.BASE_URL = service.url();
        SPUtils.imgurl = service.url() + "images/";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Restarts the service with the shipped seed and these extra records. */
    void restart(String extra) throws Exception {
        service.stop();
        service = WebService.start(0, WebService.defaultSeed() + extra);
        SPUtils.BASE_URL = service.url();
        SPUtils.imgurl = service.url() + "images/";
    }

    /** Calls the service the way the screens do and returns its JSON answer. */
    static JSONObject call(String method, String... pairs) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        return new JSONObject(AppUtils.callWebServiceWithMultiParam(RuntimeEnvironment.getApplication(), params, method, "TEST"));
    }

    static String today(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Signs in as the seeded patient, the way a successful sign-up stores the profile. */
    static void login() {
        AppController.getSpUserInfo().edit().putString(SPUtils.USER_PatientRegID, "1").putString(SPUtils.USER_PatientId, "P1001")
                .putString(SPUtils.USER_PatientName, "Sourav Ghosh").putString(SPUtils.USER_FatherName, "Amal Ghosh")
                .putString(SPUtils.USER_Age, "34").putString(SPUtils.USER_Address, "7 Rash Behari Avenue")
                .putString(SPUtils.USER_MobileNo, "9876543210").putString(SPUtils.USER_MailId, "sourav@example.com")
                .putString(SPUtils.USER_Gender, "M").putString(SPUtils.USER_CITY, "Kolkata").commit();
        AppController.getSpIsLogin().edit().putBoolean(SPUtils.IS_LOGIN, true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lays the list out so its rows exist, then returns the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The sign-up form filled for a new patient in Pune. */
    static RegisterActivity filledRegistration(String mobile) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_name, "Priya Roy");
        type(register, R.id.et_father_name, "Ashok Roy");
        type(register, R.id.et_age, "29");
        register.findViewById(R.id.radioButton2).performClick();
        type(register, R.id.et_address, "5 Hill View");
        type(register, R.id.up_et_city, "Pune");
        type(register, R.id.et_mobileno, mobile);
        type(register, R.id.et_Email, "priya@example.com");
        return register;
    }
}
