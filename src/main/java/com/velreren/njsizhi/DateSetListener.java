/*
 * Turns the date chosen in a picker into a deadline in epoch seconds, and if a limited permission
 * check with that deadline passes, opens file management on the host of the FileActionListener it
 * was built with; otherwise it shows a license-expired toast.
 */
package com.velreren.njsizhi;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.JALBERO.EPLMUtiles;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final FileActionListener listener;

    DateSetListener(FileActionListener fal) {
        super();
        listener = fal;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        long deadlineSeconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // DatePicker months are zero-based, so March arrives as 2 and becomes "03" after the
            // increment and padding.
            month += 1;
            // The day is not zero-padded; a single digit still parses with this pattern, since
            // SimpleDateFormat ignores the letter count for numbers here.
            Date deadlineDate = sdf.parse(year + "-" + (month < 10 ? "0" : "") + month + "-" + dayOfMonth);
            // If parsing throws, deadlineSeconds stays 0 and is still passed to the check below.
            deadlineSeconds = deadlineDate.getTime() / 1000;
        } catch (Exception e) {
        }
        if (EPLMUtiles.checkPermissionWithLimit(listener.host, listener.host.bEncrypt, true, 77, 1L, deadlineSeconds)) {
            listener.host.openFileManage(listener.file, listener.path);
        } else {
            Toast.makeText(listener.host.appContext, listener.host.appContext.getString(R.string.license_expired) + "(无法获取手机标识)", Toast.LENGTH_SHORT).show();
        }

    }

}
