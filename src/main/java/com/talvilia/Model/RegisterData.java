/*
 * Mutable bean filled through one setter per field; only the company name, representative,
 * designation, mobile and email have getters. The no-argument constructor leaves every field null.
 * Gson writes and reads by field name, so renaming a field changes the stored JSON key, and an
 * already stored registration would no longer fill that field.
 */
package com.talvilia.Model;

/**
 * The visitor's event registration, kept as Gson JSON in the "register_details" preference.
 */
public class RegisterData {
    String companyName;
    String representative;
    String designation;
    String address;
    String city;
    String state;
    String postCode;
    String country;
    String mobile;
    String email;
    String website;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRepresentative() {
        return representative;
    }

    public void setRepresentative(String representative) {
        this.representative = representative;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * Address, city, state, post code, country and website have no getters; Gson serialises them
     * straight from the fields.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
