package com.velneria.partywork.view.TimePicker;

/**
 * Receives the moment picked in a TimePickerDialog, in milliseconds since the epoch.
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
