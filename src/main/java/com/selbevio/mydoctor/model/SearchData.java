package com.selbevio.mydoctor.model;

/**
 * Search result whose four strings are set once, with no setters.
 */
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



    /**
     * Returns the Id field.
     */
    public String getNID() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    /**
     * Returns the RecordType field.
     */
    public String getDescri() {
        return RecordType;
    }

    public String getHospitalCode() {
        return HospitalCode;
    }

}
