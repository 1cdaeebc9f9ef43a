package com.selbevio.maa.Modals;

import java.io.Serializable;

/**
 * One contact: its phone id, name and number, and the category it is stored under. Serializable
 * so a list of them can travel in an intent extra.
 */
public class ContactList implements Serializable {

    String ID, Name, Number, CategoryName, CategoryId;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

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

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }
}
