/*
 * Checks the observable results of each call. For logging, that is the line in the log file and
 * the share intent for it. For the watchers, it is the text and cursor an EditText ends with. For
 * PercentFormatter, it is the strings it returns in the default locale and in a German one.
 */
package io.pridevia.pridevia.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.elvishew.xlog.XLog
import io.pridevia.pridevia.presentation.utils.LogHelper
import io.pridevia.pridevia.presentation.utils.PercentEditWatcher
import io.pridevia.pridevia.presentation.utils.PercentFormatter
import io.pridevia.pridevia.presentation.utils.PercentTextWatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** LogHelper, PercentEditWatcher, PercentFormatter and PercentTextWatcher, called as their callers would. */
@RunWith(RobolectricTestRunner::class)
class SupportCallsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun logGoesToLogTxtInThePatternAndIsSentThroughTheFileProvider() {
        LogHelper.initLogger(app)
        XLog.tag("Support").d("hello log")

        val file = LogHelper.getLogFile(app)!!
        // The pattern expects a date, a time with milliseconds, the level letter D and the tag
        // before the message. The line may not be in the file as soon as d returns, so the loop
        // polls every 20 ms and fails after 5 seconds.
        val line = Regex("""\d{4}-\d{2}-\d{2} \d{2}:\d{2}:\d{2}\.\d{3} D/Support: hello log""")
        val end = System.currentTimeMillis() + 5000
        while (!(file.exists() && line.containsMatchIn(file.readText()))) {
            assertTrue("log line not written to ${file.path}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records the started intent instead of launching it. That intent is a chooser
        // wrapping an ACTION_SEND whose stream is the log file's content URI under the
        // io.pridevia.homescout authority.
        LogHelper.sendLogEmail(activity)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(
            Uri.parse("content://io.pridevia.homescout/files/log.txt"),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        )
    }

    @Test
    fun percentEditWatcherLimitsDigitsAndCapsAt100() {
        val field = EditText(app)
        val watcher = PercentEditWatcher(field, 2, 0, 3, 1)
        var reported: String? = null
        watcher.setListener(object : PercentEditWatcher.OnValueChangedListener {
            override fun onValueChanged(value: String) {
                reported = value
            }
        })
        field.addTextChangedListener(watcher)

        field.setText("12.345")
        assertEquals("12.34%", field.text.toString())
        assertEquals("12.34%", reported)
        // A selection end of 5 leaves the cursor before the "%" sign of the six-character text.
        assertEquals(5, field.selectionEnd)

        // 3 integer digits: "1234" reads as 123.4, which is past 100
        field.setText("1234")
        assertEquals("100%", field.text.toString())
    }

    @Test
    fun normalizePercentOfEmptyTextIsZero() {
        assertEquals("0%", PercentFormatter().normalizePercent(""))
    }

    @Test
    fun percentFormatterKeepsTheDecimalCommaOfTheLocale() {
        val locale = Locale.getDefault()
        // The default locale is shared by the whole process, so it is restored in finally for the
        // tests that run later, even when an assertion fails.
        Locale.setDefault(Locale.GERMANY)
        try {
            val formatter = PercentFormatter()
            // formatPercent takes a dot decimal and writes the locale's comma. normalizePercent
            // keeps at most two fraction digits, so "7,254" becomes "7,25%".
            assertEquals("7,5%", formatter.formatPercent("7.5"))
            assertEquals("7,5%", formatter.normalizePercent("7,5%"))
            assertEquals("7,25%", formatter.normalizePercent("7,254"))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun percentTextWatcherReadsAnEmptyFractionAsNoDigits() {
        val field = EditText(app)
        field.addTextChangedListener(PercentTextWatcher())
        // Each digit taken off the fraction divides by ten: "600,000.0" is 60,000, "600,000." is 6,000.
        field.setText("600,000.0")
        assertEquals("60,000.00", field.text.toString())
        field.setText("600,000.")
        assertEquals("6,000.00", field.text.toString())
    }
}
