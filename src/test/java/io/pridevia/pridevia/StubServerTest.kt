package io.pridevia.pridevia

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import io.pridevia.stubserver.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that talk to the server: starts the stand-in server on an ephemeral port for
 * each test and points AppSettings at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StubServerTest {

    protected lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        AppSettings.setBaseUrl(server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Idles the main looper until cond holds; fails after timeoutMs. */
    protected fun waitFor(timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Not done within $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** The Intent as Android hands it from screen to screen: written to a Parcel and read back. */
    protected fun parceled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }
}
