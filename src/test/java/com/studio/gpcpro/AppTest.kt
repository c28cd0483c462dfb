/*
 * Robolectric tests for the banner screen, the per-channel open counter and StudioLib. The banner
 * test runs a local HTTP server that records request headers while the activity loads two images.
 * It then pumps the main looper until both views show drawables. The integrity tests read
 * StudioLib's log tag to tell which skip path was taken.
 */
package com.studio.gpcpro

import android.content.Intent
import android.provider.Settings
import android.view.ViewGroup
import android.widget.ImageView
import com.studio.gpcpro.iptv.api.StudioLib
import com.studio.gpcpro.iptv.ui.home.HomeActivity
import com.studio.gpcpro.iptv.utils.ChannelOpenCounter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * True if any StudioLib log message contains the given text.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("StudioLib").any { text in it.msg }

    @Test
    fun homeShowsBannersLoadedWithDeviceHeaders() {
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4z8AAAAMBAQD3A0FDAAAAAElFTkSuQmCC")
        val requests = java.util.Vector<String>()
        // Port 0 lets the system pick a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            // Stores each request as User-Agent and device-id joined by a pipe, for the header
            // check at the end.
            requests += it.requestHeaders.run { getFirst("User-Agent") + "|" + getFirst("device-id") }
            it.sendResponseHeaders(200, png.size.toLong())
            it.responseBody.use { body -> body.write(png) }
        }
        server.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val urls = arrayListOf("a", "b").mapTo(ArrayList()) { "http://127.0.0.1:${server.address.port}/$it.png" }
        val intent = Intent(app, HomeActivity::class.java).putStringArrayListExtra("banner_urls", urls)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val list = home.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // Passes only when both list children exist and each has a decoded drawable.
        val loaded = { list.childCount == 2 && (0..1).all { (list.getChildAt(it) as ImageView).drawable != null } }
        // Polls up to 100 times at 50 ms, about five seconds. Each round idles the main looper so
        // posted image results reach the views.
        repeat(100) { if (!loaded()) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        server.stop(0)
        // The suffix 01234567 is the first eight characters of the ANDROID_ID set above.
        assertTrue(loaded() && requests.size == 2 && requests.all { it.startsWith("RP - Play Max") && it.endsWith("|01234567") })
    }

    @Test
    fun channelOpenCounterCountsPerChannel() {
        ChannelOpenCounter.increment(app, 7)
        ChannelOpenCounter.increment(app, 7)
        assertEquals(2, ChannelOpenCounter.getCount(app, 7))
        assertEquals(0, ChannelOpenCounter.getCount(app, 8))
        // Counts are stored in the channel_open_counts preferences under channel_ followed by the
        // ID.
        assertEquals(2, app.getSharedPreferences("channel_open_counts", 0).getInt("channel_7", 0))
    }

    @Test
    fun integrityCheckSkipsWithoutStudiolib() = assertTrue(StudioLib.checkIntegrity() && logged("studiolib indisponivel"))

    @Test
    fun integrityCheckSkipsOnEmulator() {
        // A fingerprint starting with generic should trigger the emulator skip path.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64")
        assertTrue(StudioLib.checkIntegrity() && logged("Emulador detectado"))
    }

    @Test
    fun baseUrl() = assertEquals("https://api.example/", StudioLib.getBaseUrl())
}
