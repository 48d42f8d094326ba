/*
 * Holds one wallet history entry as seven Strings: entry id, display date, patient id and name,
 * reference number, amount and remarks. The fields are private and there are no setters, so each
 * entry keeps the constructor's values.
 */
package com.selbevio.mydoctor.model;

public class WalletHistoryData {
   private String WalletId;
   private String DispEntryDate;
   private String PatientId;
   private String PatientName;
   private String RefNo;
   private String Amount;
   private String Remarks;

    public WalletHistoryData(String walletId, String dispEntryDate, String patientId, String patientName, String refNo, String amount, String remarks)
   {
       this.WalletId = walletId;
       this.DispEntryDate = dispEntryDate;
       this.PatientId = patientId;
       this.PatientName = patientName;
       this.RefNo = refNo;
       this.Amount = amount;
       this.Remarks = remarks;
   }

    public String getWalletId() {
        return WalletId;
    }

    public String getDispEntryDate() {
        return DispEntryDate;
    }

    public String getPatientId() {
        return PatientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public String getRefNo() {
        return RefNo;
    }

    /**
     * Amount is raw text, so any sign or running total has to be worked out by parsing it where it
     * is used.
     */
    public String getAmount() {
        return Amount;
    }

    public String getRemarks() {
        return Remarks;
    }
}
