/*
 * Read-only holder for one event contact, with all six strings fixed by the constructor; geteMail
 * returns the eMail field and keeps the field name's capitalisation.
 */
package com.talvilia.Model;

public class EventContactDetails {
    String name;
    String designation;
    String phoneNumber;
    String eMail;
    String department;
    /**
     * The phone extension, kept as its own string apart from phoneNumber.
     */
    String extension;

    public EventContactDetails(String name, String designation, String phoneNumber, String eMail, String department, String extension) {
        this.name = name;
        this.designation = designation;
        this.phoneNumber = phoneNumber;
        this.eMail = eMail;
        this.department = department;
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String geteMail() {
        return eMail;
    }

    public String getDepartment() {
        return department;
    }

    public String getExtension() {
        return extension;
    }
}
