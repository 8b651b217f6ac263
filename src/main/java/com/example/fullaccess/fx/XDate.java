/*
 * Returns the current time as a text timestamp at second precision.
 */
package com.example.fullaccess.fx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XDate {

    // Marca de tiempo del movimiento.
    public String now() {
        // Uses a 24-hour clock, with no zone in the text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
