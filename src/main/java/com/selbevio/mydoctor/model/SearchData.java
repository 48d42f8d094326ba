/*
 * Holds one search result as four Strings set once by the constructor and read through getters.
 * Because the record type is plain text, telling kinds of result apart is left to the caller.
 */
package com.selbevio.mydoctor.model;

public class SearchData {
    String Id;
    String Name;
    String RecordType;
    String HospitalCode;

    public SearchData(String Id, String Name, String RecordType, String HospitalCode)
    {
        this.Id=Id;
        this.Name=Name;
        this.RecordType=RecordType;
        this.HospitalCode=HospitalCode;

    }



    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getRecordType() {
        return RecordType;
    }

    public String getHospitalCode() {
        return HospitalCode;
    }

}
