/*
 * Holds one booked appointment as fourteen String values: hospital, transaction number, doctor,
 * display date, schedule, patient, status and appointment id, followed by six payment amounts.
 * Values are set only by the constructor. The fields are private and there are no setters, so an
 * instance keeps what it was built with. Amounts stay text, so any sum or comparison has to parse
 * them where it is used.
 */
package com.selbevio.mydoctor.model;

public class AppoinmentData {

     private String HospitalName;
     private String TransactionNo;
     private String DoctorName;
    private String DispApptDate;
    private String Schedule;
    private String PatientName;
    private String Status;
    private String AppointmentId;

    /**
     * The six amounts are stored exactly as passed. None is derived from the others, so the final
     * payable amount is whatever the caller supplied, even if it differs from fees minus discount,
     * cashback and wallet.
     */
    private String OPDFees;
    private String DiscountAmt;
    private String InternetHandleCharge;
    private String CashbackAmt;
    private String WalletAmount;
    private String FinalPayableAmount;

    public String getInternetHandleCharge() {
        return InternetHandleCharge;
    }

    public String getCashbackAmt() {
        return CashbackAmt;
    }

    public String getWalletAmount() {
        return WalletAmount;
    }

    public String getFinalPayableAmount() {
        return FinalPayableAmount;
    }

    public String getAppointmentId() {
        return AppointmentId;
    }


    /**
     * Takes fourteen Strings by position: the eight booking values, then fee, discount, handling
     * charge, cashback, wallet and final amount. Swapping two of them still compiles, so callers
     * must keep this order.
     */
    public AppoinmentData(String HospitalName, String TransactionNo, String DoctorName, String DispApptDate,
                              String Schedule, String PatientName, String Status, String AppointmentId,
                          String opd_fees,String discount_amt,String internet_handle_charge,String chashback_amt,String wallet_amount,
                          String final_payable_amount) {

            this.HospitalName = HospitalName;
            this.TransactionNo = TransactionNo;
            this.DoctorName = DoctorName;
            this.DispApptDate = DispApptDate;
            this.Schedule = Schedule;
            this.PatientName = PatientName;
            this.Status = Status;
            this.AppointmentId = AppointmentId;


            this.OPDFees= opd_fees;
            this.DiscountAmt= discount_amt;
            this.InternetHandleCharge= internet_handle_charge;
            this.CashbackAmt= chashback_amt;
            this.WalletAmount= wallet_amount;
            this.FinalPayableAmount= final_payable_amount;
             }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getDispApptDate() {
        return DispApptDate;
    }

    public String getSchedule() {
        return Schedule;
    }

    public String getPatientName() {
        return PatientName;
    }

    public String getStatus() {
        return Status;
    }

    public String getOPDFees() {
        return OPDFees;
    }

    public String getDiscountAmt() {
        return DiscountAmt;
    }

}
