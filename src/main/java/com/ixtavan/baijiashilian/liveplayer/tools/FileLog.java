package com.ixtavan.baijiashilian.liveplayer.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends log lines to liveplayer.log in the app's files folder, once init has been given a context. */
public class FileLog {

    private static File logFile;

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "liveplayer.log");
    }

    /**
     * Synchronized so lines from several threads do not interleave in the file.
     */
    public static synchronized void d(Class<?> cls, String tag, String msg) {
        // Before init, lines are dropped without notice.
        if (logFile == null) {
            return;
        }
        // Opened to append and closed for each line, so the file only grows.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + cls.getSimpleName() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write only goes to logcat; the line is lost.
            Log.w(tag, "log file not written", e);
        }
    }
}
