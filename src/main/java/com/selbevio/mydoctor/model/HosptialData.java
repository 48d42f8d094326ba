/*
 * Describes one hospital with seventeen Strings and one boolean click flag. The Strings cover ids
 * and code, name and postal address, contact numbers, three premises image values, OPD timings,
 * facility and remarks. The constructor sets every String once. Only the click flag has a setter,
 * so it is the one value this class lets change afterwards. Each image and timing slot is kept
 * separately, so the code using the object decides which ones to show or skip when empty.
 */
package com.selbevio.mydoctor.model;

public class HosptialData {
    private String HospitalId;
    private String HospitalCode;
    private String HospitalName;
    private String Address;
    private String City;
    private String Pincode;
    private String StateName;
    private String MobileNo;
    private String HospitalPremisesImage;
    private String HospitalPremisesImage1;
    private String HospitalPremisesImage2;
    private String OPDTimeMorning;
    private String Facility;
    private String PhoneNo;
    private String OPDTimeEvening;
    private String OPDTimeOther;
    private String Remarks;

    /**
     * Every new instance starts with this set to true, because the constructor assigns it rather
     * than leaving Java's default of false. Callers clear it with setClicked(false).
     */
    private boolean IsClicked;


    /**
     * Seventeen String parameters by position. Each of the three premises image values is kept
     * separately, null or empty included.
     */
    public HosptialData(String hospitalId, String hospital_code, String hospitalName, String address, String city, String pincode, String stateName, String mobileNo, String hospitalPremisesImage, String hospitalPremisesImage1, String hospitalPremisesImage2, String opdTimeMorning, String facility, String phoneNo, String OPDTimeEvening, String OPDTimeOther, String remarks) {
        this.HospitalId = hospitalId;
        this.HospitalCode = hospital_code;
        this.HospitalName = hospitalName;
        this.Address = address;
        this.City = city;
        this.Pincode = pincode;
        this.StateName = stateName;
        this.MobileNo = mobileNo;
        this.HospitalPremisesImage = hospitalPremisesImage;
        this.HospitalPremisesImage1 = hospitalPremisesImage1;
        this.HospitalPremisesImage2 = hospitalPremisesImage2;
        // Parameters follow field order, which places facility and phone number between the
        // morning and evening timings. Passing the three timings together would silently shift
        // every later value.
        this.OPDTimeMorning = opdTimeMorning;
        this.Facility = facility;
        this.PhoneNo = phoneNo;
        this.OPDTimeEvening = OPDTimeEvening;
        this.OPDTimeOther = OPDTimeOther;
        this.Remarks = remarks;
        this.IsClicked=true;
    }

    /**
     * Reports the flag as last set by the constructor or setClicked; no other method touches it.
     */
    public boolean isClicked() {
        return IsClicked;
    }

    public void setClicked(boolean clicked) {
        IsClicked = clicked;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public String getHospitalCode() {
        return HospitalCode;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getStateName() {
        return StateName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getHospitalPremisesImage() {
        return HospitalPremisesImage;
    }

    public String getHospitalPremisesImage1() {
        return HospitalPremisesImage1;
    }

    public String getHospitalPremisesImage2() {
        return HospitalPremisesImage2;
    }

    public String getOPDTimeMorning() {
        return OPDTimeMorning;
    }

    public String getFacility() {
        return Facility;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getOPDTimeEvening() {
        return OPDTimeEvening;
    }

    public String getOPDTimeOther() {
        return OPDTimeOther;
    }

}
