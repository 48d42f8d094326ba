package com.selbevio.mydoctor.session;

/**
 * Preference keys, the patient details of the appointment being booked, and the web service
 * address. The service runs on this machine (stubs/webservice); BASE_URL and imgurl may be pointed
 * elsewhere before a screen calls it.
 */
public class SPUtils {
    public static String BASE_URL = "http://localhost:8080/";
    public static String imgurl = BASE_URL + "images/";

    public static final String USER_PatientRegID = "PatientRegID";
    public static final String USER_PatientNumId = "PatientNumId";
    public static final String USER_PatientId = "PatientId";
    public static final String USER_PatientName = "PatientName";
    public static final String USER_FatherName = "FatherName";
    public static final String USER_Age = "Age";
    public static final String USER_Address = "Address";
    public static final String USER_Pincode = "Pincode";
    public static final String USER_MobileNo = "MobileNo";
    public static final String USER_MailId = "MailId";
    public static final String USER_Gender = "Gender";
    public static final String USER_CITY = "City";
    public static final String USER_CURRENTCITY = "City";
    public static final String USER_Profile = "Profile";
    public static final String USER_NOTIFICATION = "Notification";
    public static final String IS_LOGIN = "IsLogin";

    public static String Appoint_Patient_Name, Appoint_FatherName, Appoint_Age, Appoint_Address;
}
