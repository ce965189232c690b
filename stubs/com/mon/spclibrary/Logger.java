// Stand-in for the SPC library's Logger: writes messages to Android's log.
package com.mon.spclibrary;

import android.util.Log;

public class Logger {
    public static void i(String message) {
        Log.i("Logger", message);
    }
}
