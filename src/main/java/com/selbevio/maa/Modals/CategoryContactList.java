package com.selbevio.maa.Modals;

/**
 * A contact row of the select lists, with whether its checkbox is ticked.
 */
public class CategoryContactList {

    String Name, Number;
    boolean selected;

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

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
