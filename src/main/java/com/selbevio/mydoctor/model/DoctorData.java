/*
 * Carries one doctor listing as seventeen String values, running from ids and names through
 * speciality, hospital, timing, fees, discount and remarks. The constructor fills every field at
 * once and the getters read them back. There are no setters, but the fields have package access,
 * so other classes in this package can still change them directly. The active flag and the fee
 * figures stay as text, so any test or arithmetic on them must parse them where used.
 */
package com.selbevio.mydoctor.model;

public class DoctorData {

    /**
     * With no access modifier, these fields are visible to the whole package. Each holds whatever
     * the constructor was given, null included.
     */
    String DoctorId;
    String DoctorCode;
    String DoctorName;
    String SpecialityName;
    String HospitalName;
    String IsActive;
    String Status;
    String RegDtTime;
    String RTS;
    String PhotoImage;
    String OPDTiming;
    String Fees;
    String HospitalId;
    String Discount;
    String Qualification;
    String DispType;
    String VisitorRemarks;

    /**
     * Argument order must match the field list, because every parameter is a String and a
     * misplaced value still compiles.
     */
    public DoctorData(String doctorId, String doctorCode, String doctorName, String specialityName, String hospitalName, String isActive, String status, String regDtTime, String RTS, String photoImage, String OPDTiming, String fees, String hospitalId, String discount, String qualification, String dispType,String visitorRemarks) {
        DoctorId = doctorId;
        DoctorCode = doctorCode;
        DoctorName = doctorName;
        SpecialityName = specialityName;
        HospitalName = hospitalName;
        IsActive = isActive;
        Status = status;
        RegDtTime = regDtTime;
        this.RTS = RTS;
        PhotoImage = photoImage;
        this.OPDTiming = OPDTiming;
        Fees = fees;
        HospitalId = hospitalId;
        Discount = discount;
        Qualification = qualification;
        DispType = dispType;
        this.VisitorRemarks=visitorRemarks;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public String getDoctorCode() {
        return DoctorCode;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getSpecialityName() {
        return SpecialityName;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getIsActive() {
        return IsActive;
    }

    public String getStatus() {
        return Status;
    }

    public String getRegDtTime() {
        return RegDtTime;
    }

    /**
     * Returns the value passed as RTS unchanged; nothing here parses or formats it.
     */
    public String getRTS() {
        return RTS;
    }

    public String getPhotoImage() {
        return PhotoImage;
    }

    public String getOPDTiming() {
        return OPDTiming;
    }

    /**
     * Fee and discount come back as separate strings, and the class never applies the discount to
     * the fee.
     */
    public String getFees() {
        return Fees;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getQualification() {
        return Qualification;
    }

    public String getDispType() {
        return DispType;
    }

    public String getVisitorRemarks() {
        return VisitorRemarks;
    }
}
