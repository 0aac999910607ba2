/*
 * Appends timestamped, optionally tagged lines to logs/log.file under the app's files directory.
 * Once the file passes 1 MiB it is renamed to a timestamped file, and the folder is pruned when it
 * holds more than seven files. Both logToConsole overloads route into logToFile. getLogFiles
 * renames the current file before listing the folder, so the next write starts a fresh log.file;
 * deleteAllLogFiles removes the files and then the folder.
 */
package com.briralix.utils

import android.content.Context

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Writes text to the log file through logToFile with no tag; nothing goes to the console.
 */
fun logToConsole(context: Context?, text: String){

    logToFile(context, null, text)
}

fun logToConsole(context: Context?, tag: String, text: String){

    logToFile(context, tag, text)
}

/**
 * Appends one line, "yyyyMMdd_HHmmss, tag: text" or "yyyyMMdd_HHmmss: text" without a tag, to
 * logs/log.file. A null context skips logging, and any exception is printed rather than thrown.
 */
fun logToFile(context: Context?, tag: String?, text: String) {
    if(context != null) {
        try {
            var logText = text;
            // Caps each entry: a 1500-character text is written as its first 1000 characters plus
            // "...", 1003 characters in all.
            if(text.length > 1000){
                logText = text.substring(0, 1000) + "..."
            }
            val filename = context.filesDir.canonicalPath + "/logs/log.file"
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            val currentDateandTime = sdf.format(Date())
            var logFile = File(filename)

            logFile.getParentFile()?.mkdirs(); // Create directories if they don't exist


            if (!logFile.exists()) {
                logFile.createNewFile();
            } else {
                // Rotation happens on the first write after the file passes 1 MiB (1,048,576
                // bytes), so a rotated file can end slightly larger. The new entry then goes into
                // the fresh log.file.
                if (logFile.length() > 1024 * 1024) {
                    val fileRenamed =
                        File(context.filesDir.canonicalPath + "/logs/logs_${currentDateandTime}.file")
                    logFile.renameTo(fileRenamed);
                    logFile = File(context.filesDir.canonicalPath + "/logs/log.file")
                    logFile.createNewFile();
                    //Delete oldest files (more than 7)
                    val logFolder = context.filesDir.canonicalPath + "/logs"
                    val logFiles = File(logFolder).listFiles()
                    if (logFiles != null && logFiles.size > 7) {
                        val sortedFiles = logFiles.sortedBy { it.name }
                        // Deletes from the start of the name-sorted list: with 9 files, indices 0
                        // to 2 are removed, leaving 6.
                        for (i in 0..(sortedFiles.size - 7)) {
                            sortedFiles[i].delete()
                        }
                    }
                }
            }
            // The file is opened in append mode and closed after each entry, so each line is on
            // disk before the call returns.
            val buf = BufferedWriter(FileWriter(logFile, true));
            buf.append("${currentDateandTime}${if(tag != null) ", ${tag!!}" else ""}: ${logText}");
            buf.newLine();
            buf.close();
        } catch (ex: Exception) {
            ex.printStackTrace();
        }
    }
}

/**
 * Renames log.file to a timestamped name first, so the current log is listed with the older ones
 * and the next logToFile starts a new log.file. On any exception it logs the exception and returns
 * an empty list.
 */
fun getLogFiles(context: Context): List<File> {
    try {
        val logFile = File(context.filesDir.canonicalPath + "/logs/log.file");
        if (logFile.exists()) {
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            val currentDateandTime = sdf.format(Date())
            val fileRenamed =
                File(context.filesDir.canonicalPath + "/logs/logs_${currentDateandTime}.file")
            logFile.renameTo(fileRenamed);
        }
        val logFolder = context.filesDir.canonicalPath + "/logs/"
        val logFiles = File(logFolder).listFiles();

        return logFiles.toList();
    } catch (ex: Exception) {
        logException(context, ex);
        return emptyList();
    }
}

/**
 * Deletes each file and then the logs folder. File.delete removes only an empty directory, so the
 * folder goes only when every file was removed.
 */
fun deleteAllLogFiles(context: Context) {
    try {
        val logFolder = File(context.filesDir.canonicalPath + "/logs/");
        val logFiles = logFolder.listFiles();
        for (logFile in logFiles) {
            logFile.delete();
        }
        logFolder.delete();
    } catch (ex: Exception) {
        logException(context, ex);
    }
}
