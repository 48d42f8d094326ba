package com.selbevio.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.selbevio.mydoctor.firbase.MyFirebaseMessagingService;
import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

public class ProfileTest extends AppTest {

    @Override
    String extraSeed() {
        return "[wallet]\nWalletId=80\nPatientId=P1001\nEntryDate=" + today("yyyy-MM-dd") + "\nRefNo=R80\nAmount=40\nRemarks=Cashback today\n";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpStoresTheNewProfileAndOpensHome() {
        RegisterActivity register = filledRegistration("9123456780");
        click(register, R.id.btn_register);
        Intent home = next(register);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
        assertEquals("Priya Roy", AppController.getSpUserInfo().getString(SPUtils.USER_PatientName, ""));
        assertEquals("F", AppController.getSpUserInfo().getString(SPUtils.USER_Gender, ""));
        assertEquals("Pune", AppController.getSpUserInfo().getString(SPUtils.USER_CITY, ""));
        assertFalse(AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, "1").equals("1"));
        assertEquals("Registered successfully", toast());

        RegisterActivity again = filledRegistration("9876543210");
        click(again, R.id.btn_register);
        assertEquals("1", AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, ""));
        assertEquals("Sourav Ghosh", AppController.getSpUserInfo().getString(SPUtils.USER_PatientName, ""));
    }

    @Test
    public void signUpChecksTheFormBeforeSending() {
        int[] fields = {R.id.et_name, R.id.et_father_name, R.id.et_age, R.id.et_age, R.id.et_address, R.id.up_et_city,
                R.id.et_mobileno, R.id.et_mobileno, R.id.et_Email, R.id.et_Email};
        String[] values = {"", " Ashok", "", "17", "", " Pune", "", "12345", "", "priya@"};
        String[] errors = {"Patient Name is required", "invalid Father Name", "Age is required", "At least 18+ age required",
                "Address is required", "Invalid city", "Mobile no is required", "Invalid mobile no", "Emailid is required", "Invalid emailid"};
        for (int i = 0; i < fields.length; i++) {
            RegisterActivity register = filledRegistration("9123456780");
            type(register, fields[i], values[i]);
            click(register, R.id.btn_register);
            assertEquals(errors[i], toast());
            assertNull(next(register));
        }
        RegisterActivity noGender = start(RegisterActivity.class);
        type(noGender, R.id.et_name, "Priya Roy");
        type(noGender, R.id.et_father_name, "Ashok Roy");
        type(noGender, R.id.et_age, "29");
        click(noGender, R.id.btn_register);
        assertEquals("Gender is required", toast());
        assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
    }

    @Test
    public void profileShowsTheStoredPatientAndOpensEditing() {
        login();
        UpdateProfileActivity profile = start(UpdateProfileActivity.class);
        assertEquals("Sourav Ghosh", text(profile, R.id.txt_username));
        assertEquals("34 Yrs", text(profile, R.id.txt_age));
        assertEquals("Male", text(profile, R.id.et_gender));
        assertEquals("Kolkata", text(profile, R.id.txt_city));
        click(profile, R.id.edit_profile);
        Intent edit = next(profile);
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("epa", edit.getStringExtra("act"));
    }

    @Test
    public void editProfileSavesTheChangesAndTheNewPhoto() throws Exception {
        login();
        EditProfileActivity edit = start(EditProfileActivity.class, "act", "epa");
        assertEquals("Sourav Ghosh", text(edit, R.id.et_name));
        type(edit, R.id.up_et_city, "Howrah");

        click(edit, R.id.lin_image);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        next(edit);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit, R.id.lin_image);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("android.media.action.IMAGE_CAPTURE", next(edit).getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        edit.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        click(edit, R.id.btn_update);
        assertEquals(MainActivity.class.getName(), next(edit).getComponent().getClassName());
        assertEquals("Howrah", AppController.getSpUserInfo().getString(SPUtils.USER_CITY, ""));
        String image = AppController.getSpUserInfo().getString(SPUtils.USER_Profile, "");
        assertEquals(service.url() + "images/patient_1.png", image);
        try (InputStream in = new URL(image).openStream()) {
            assertEquals(0x89, in.read());
        }
        JSONObject saved = call("AddorEdit_PatientProfile", "OperationType_AE", "A", "PatientName", "U291cmF2", "MobileNo", "9876543210")
                .getJSONArray("PatientInfo").getJSONObject(0);
        assertEquals("Howrah", saved.getString("City"));
    }

    @Test
    public void editProfileChecksTheFormInOrder() {
        login();
        int[] fields = {R.id.et_name, R.id.et_name, R.id.et_father_name, R.id.et_age, R.id.et_age, R.id.et_age, R.id.et_address,
                R.id.et_address, R.id.up_et_city, R.id.et_Email, R.id.et_Email};
        String[] values = {"", " Sourav", "", "", " 34", "16", "", " 7 Road", "", "", "sourav.example.com"};
        String[] errors = {"Patient Name is required", "Invalid Patient Name", "Father Name  is required", "Age is required", "Valid age",
                "At least 18+ age required", "Address is required", "Invalid address", "City is required", "Emailid is required", "Invalid emailid"};
        EditProfileActivity edit = start(EditProfileActivity.class, "act", "epa");
        for (int i = 0; i < fields.length; i++) {
            EditText field = edit.findViewById(fields[i]);
            String kept = field.getText().toString();
            field.setText(values[i]);
            click(edit, R.id.btn_update);
            assertEquals(errors[i], toast());
            field.setText(kept);
        }
        ConnectivityManager cm = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(edit, R.id.btn_update);
        assertEquals("No internet connection", toast());
        assertNull(next(edit));
    }

    @Test
    public void walletShowsTheBalanceAndEntriesUpToToday() {
        login();
        WalletHistoryListActivity wallet = start(WalletHistoryListActivity.class);
        assertEquals("165.00", text(wallet, R.id.wall_amount));
        RecyclerView rows = wallet.findViewById(R.id.rec_appoinmentlist);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(today("dd MMM yyyy"), ((TextView) row(rows, 0).findViewById(R.id.txt_date)).getText().toString());
        assertEquals("Cashback today", ((TextView) row(rows, 0).findViewById(R.id.txt_remarks)).getText().toString());
    }

    @Test
    public void pushTokenIsSentWithTheProfileAndMessagesRaiseTheBadgeCount() {
        login();
        MyFirebaseMessagingService push = Robolectric.setupService(MyFirebaseMessagingService.class);
        push.onNewToken("token-42");
        assertEquals("token-42", start(EditProfileActivity.class, "act", "epa").refreshedToken);
        push.onMessageReceived(new RemoteMessage(new Bundle()));
        push.onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals("2", AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, "0"));
    }
}
