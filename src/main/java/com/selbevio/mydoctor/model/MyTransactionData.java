/*
 * Records one facility booking transaction as eight Strings: hospital, transaction number,
 * facility, booking time, charges, discount, net fee and payment id. Values are set only by the
 * constructor, and with private fields and no setters they stay as given.
 */
package com.selbevio.mydoctor.model;

public class MyTransactionData {

    private String HospitalName;
    private String TransactionNo;
    private String FacilityName;
    private String BookingDateTime;
    private String Charges;
    private String Discount;
    private String NetFee;
    private String Paymentid;

    public String getPaymentid() {
        return Paymentid;
    }

    /**
     * Takes eight Strings by position. The net fee is taken as passed, not computed from charges
     * and discount, so a caller that changes one must also supply a matching net fee.
     */
    public MyTransactionData(String HospitalName, String TransactionNo, String FacilityName, String BookingDateTime,
                             String Charges, String Discount, String NetFee, String Paymentid)
    {


            this.HospitalName=HospitalName;
            this.TransactionNo=TransactionNo;
            this.FacilityName=FacilityName;
            this.BookingDateTime=BookingDateTime;
            this.Charges=Charges;
            this.Discount=Discount;
            this.NetFee=NetFee;
            this.Paymentid=Paymentid;
    }


    public String getHospitalName() {
        return HospitalName;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public String getBookingDateTime() {
        return BookingDateTime;
    }

    public String getCharges() {
        return Charges;
    }


    public String getDiscount() {
        return Discount;

    }

    public String getNetFee() {
        return NetFee;
    }

}
