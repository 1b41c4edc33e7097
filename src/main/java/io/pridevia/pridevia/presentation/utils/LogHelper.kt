/*
 * Sets up XLog to write every log line to log.txt in the app's internal files directory, and lets
 * the user share that file. initLogger has to run before other code logs through XLog, since it
 * builds the configuration and printers that XLog.init installs. The console printer is attached
 * only on the branches guarded by the string comparison. sendLogEmail and getLogFile rebuild the
 * same path from filesDir and the same literal name, so the name has to match in all three
 * methods.
 */
package io.pridevia.pridevia.presentation.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.PatternFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator
import java.io.File

object LogHelper {
    @JvmStatic
    fun initLogger(context: Context) {
        // VERBOSE is the lowest level, so no message is filtered out before it reaches the
        // printers.
        val config = LogConfiguration.Builder()
            .logLevel(LogLevel.VERBOSE)
            .build()
        val consoleLogger = AndroidPrinter()
        val filesDir = context.filesDir.toString()
        if (filesDir != null) {
            val logsFile = File(filesDir, "log.txt")
            // 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB). This size goes to FileSizeBackupStrategy(...) below.
            val logMaxSize = 1024 * 1024 * 10L
            // ChangelessFileNameGenerator keeps all output in the one file name, and
            // FileSizeBackupStrategy triggers a backup once that file grows past logMaxSize. The
            // pattern puts a timestamp, the level letter and the tag before each message.
            val fileLogger = FilePrinter.Builder(filesDir)
                .fileNameGenerator(ChangelessFileNameGenerator(logsFile.name))
                .backupStrategy(FileSizeBackupStrategy(logMaxSize))
                .flattener(PatternFlattener("{d yyyy-MM-dd hh:mm:ss.SSS} {l}/{t}: {m}"))
                .build()

            // The console printer is only added in the demo flavor
            if ("full" == "demo") {
                XLog.init(config, consoleLogger, fileLogger)
            } else {
                XLog.init(config, fileLogger)
            }
        } else {
            if ("full" == "demo") {
                XLog.init(config, consoleLogger)
            } else {
                XLog.init(7)
            }
        }
    }

    @JvmStatic
    fun sendLogEmail(context: Context) {
        val filesDir = context.filesDir.toString()
        filesDir?.let {
            val logFile = File(it, "log.txt")
            // A content URI from FileProvider lets the receiving app read a file kept in private
            // storage; getUriForFile throws IllegalArgumentException if no provider with this
            // authority covers the path.
            val logUri = FileProvider.getUriForFile(context, "io.pridevia.homescout", logFile)
            // ACTION_SEND with EXTRA_STREAM attaches the log, and the chooser lets the user pick
            // which app sends it.
            val email = Intent(Intent.ACTION_SEND)
            email.type = "vnd.android.cursor.dir/email"
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@lendwell.example"))
            email.putExtra(Intent.EXTRA_STREAM, logUri)
            email.putExtra(Intent.EXTRA_SUBJECT, "Lendwell logs")
            context.startActivity(Intent.createChooser(email, "Send email..."))
        }
    }

    /**
     * Returns the path whether or not the file exists yet; constructing a File creates nothing on
     * disk.
     */
    fun getLogFile(context: Context): File? {
        val filesDir = context.filesDir.toString()
        return filesDir?.let{File(it, "log.txt")}
    }
}
