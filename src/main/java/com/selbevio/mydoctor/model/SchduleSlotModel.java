/*
 * Represents one schedule slot with an id, name, type, alert message and selected flag, each with
 * a getter and setter. Setting the flag on one instance leaves every other instance untouched. Any
 * one-selected-at-a-time rule must therefore be kept by the code that holds the slots.
 */
package com.selbevio.mydoctor.model;

public class SchduleSlotModel {

    String Schduleid;
    String Schdulename;
    boolean IsSelected;
    String Type;
    String AlertMessage;

/**
 * IsSelected comes from the caller rather than a default.
 */
public SchduleSlotModel(String Schduleid,String Schdulename,boolean IsSelected,String Type,String alertMessage)
{

    this.Schduleid=Schduleid;
    this.Schdulename=Schdulename;
    this.IsSelected=IsSelected;
    this.Type=Type;
    this.AlertMessage=alertMessage;
    }

    public String getSchduleid() {
        return Schduleid;
    }

    public void setSchduleid(String schduleid) {
        Schduleid = schduleid;
    }

    public String getSchdulename() {
        return Schdulename;
    }

    public void setSchdulename(String schdulename) {
        Schdulename = schdulename;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    /**
     * This is the only method that changes the flag after construction.
     */
    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getAlertMessage() {
        return AlertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        AlertMessage = alertMessage;
    }
}
