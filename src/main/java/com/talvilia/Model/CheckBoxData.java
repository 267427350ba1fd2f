/*
 * Pairs a submitted value with its label and a checked flag; only the flag can change, so a list
 * of these keeps the selection while the options themselves stay fixed.
 */
package com.talvilia.Model;

/**
 * One option of a "check"/"multicheck" registration field: value is sent, text is shown.
 */
public class CheckBoxData {
    String value;
    String text;
    boolean checked;

    public CheckBoxData(String value, String text, boolean checked) {
        this.value = value;
        this.text = text;
        this.checked = checked;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
