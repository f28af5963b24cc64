/*
 * Plain data holder for one scheduled call: an int id and five strings (type, time, name, number,
 * photo). Each has a getter and setter pair, and FcMyDatabase.addAlarm reads every getter to fill
 * one row.
 */
package com.peldetor.fakecall;

/**
 * One scheduled call, as stored by FcMyDatabase.
 */
public class FcAlarm {

    int id;
    /**
     * All five strings start null, and addAlarm stores whatever is set, so an unset field ends up
     * as NULL in its column.
     */
    String type, time, name, number, photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
