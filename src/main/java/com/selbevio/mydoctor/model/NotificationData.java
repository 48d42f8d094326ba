/*
 * Models one notification: a title and description, the appointment it refers to (id, date,
 * schedule and status), a type and a read marker. Every field has both a getter and a setter. An
 * instance can therefore be fully built by the constructor and then updated one field at a time,
 * such as changing its read marker or appointment status in place. The type and read marker are
 * Strings, so their meaning rests on whatever values the callers agree to use.
 */
package com.selbevio.mydoctor.model;

public class NotificationData {

    String NID;
    String Title;
    String Descri;
    String RTS;
    String AppointmentID;
    String AppointmentDate;
    String Schedule;
    String AppointmentStatus;
    String NotificationType;
    String Readed;


    /**
     * Takes ten Strings by position. Nothing is checked, so any of them may be null or empty.
     */
    public NotificationData(String NID,String Title,String Descri,String RTS,String AppointmentID,String AppointmentDate
            ,String Schedule,String AppointmentStatus,String NotificationType,String Readed)
    {
        this.NID=NID;
        this.Title=Title;
        this.Descri=Descri;
        this.RTS=RTS;
        this.AppointmentID=AppointmentID;
        this.AppointmentDate=AppointmentDate;
        this.Schedule=Schedule;
        this.AppointmentStatus=AppointmentStatus;
        this.NotificationType=NotificationType;
        this.Readed=Readed;
    }

    public String getReaded() {
        return Readed;
    }

    public String getNotificationType() {
        return NotificationType;
    }

    public String getNID() {
        return NID;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescri() {
        return Descri;
    }

    public String getRTS() {
        return RTS;
    }

    public String getAppointmentID() {
        return AppointmentID;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public String getSchedule() {
        return Schedule;
    }

    public String getAppointmentStatus() {
        return AppointmentStatus;
    }



    public void setNID(String NID) {
        this.NID = NID;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescri(String descri) {
        Descri = descri;
    }

    public void setRTS(String RTS) {
        this.RTS = RTS;
    }

    public void setAppointmentID(String appointmentID) {
        AppointmentID = appointmentID;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    public void setSchedule(String schedule) {
        Schedule = schedule;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        AppointmentStatus = appointmentStatus;
    }

    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }

    /**
     * Stores the given text as is. Telling read from unread later only works if callers compare
     * against the same string values they put in.
     */
    public void setReaded(String readed) {
        Readed = readed;
    }
}
