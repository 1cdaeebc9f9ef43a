package com.selbevio.maa.Modals;

/**
 * One call of the call record: who was called and for how long.
 */
public class RecordList {

    String Name, Number, Duration;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }
}
