/*
 * Pairs a facility's id and name with its amount, all Strings set once in the constructor and read
 * through getters; the fields remain package-visible.
 */
package com.selbevio.mydoctor.model;

public class FacilitiesData {

    String FId;
    String FacilitiesName;
    String FacilitiesAmount;

    public FacilitiesData(String FId, String FacilitiesName,String FacilitiesAmount)
    {
        this.FId=FId;
        this.FacilitiesName=FacilitiesName;
        this.FacilitiesAmount=FacilitiesAmount;
    }

    public String getFId() {
        return FId;
    }

    public String getFacilitiesName() {
        return FacilitiesName;
    }

    public String getFacilitiesAmount() {
        return FacilitiesAmount;
    }
}
