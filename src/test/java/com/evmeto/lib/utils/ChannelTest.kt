package com.evmeto.lib.utils

import com.evmeto.lib.utils.ChannelReader.ChannelReader
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The channel the package was built for, from its APK signing block.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun channelComesFromTheSigningBlockOfTheAppsOwnPackage() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.publicSourceDir = apk("""{"channel":"car_hd","channelId":"307"}""", comment = false).path
        val info = ChannelReader.readChannel(app, app.packageName)
        assertEquals("car_hd", info.defaultChannel())
        assertEquals("307", info.channelId())
    }

    @Test
    fun withoutASigningBlockTheDefaultChannelStays() {
        val none = ChannelReader.readChannelFromFile(apk(null, comment = false))
        assertEquals("market", none.defaultChannel())
        assertEquals(ChannelUtils.defaultChannelId, none.channelId())
        // Other ids in the block, or a block without a channel, give the default too
        assertEquals("market", ChannelReader.readChannelFromFile(apk("""{"channelId":"307"}""", comment = false)).channel)
        assertEquals("market", ChannelReader.readChannelFromFile(apk("{}", id = 0x7109871a, comment = false)).channel)
        assertEquals("market", ChannelReader.readChannelFromPath(File(folder.root, "missing.apk").path).channel)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anArchiveCommentIsRefused() {
        ChannelReader.readChannelFromFile(apk("""{"channel":"car_hd"}""", comment = true))
    }

    /**
     * A zip-shaped file: some entry bytes, an APK signing block holding [value] under [id] (none
     * when null), an empty central directory and its end record.
     */
    private fun apk(value: String?, id: Int = 0x71777777, comment: Boolean): File {
        val out = ByteArrayOutputStream()
        out.write(ByteArray(100) { 'x'.code.toByte() })
        if (value != null) {
            val bytes = value.toByteArray()
            val blockSize = 8L + 4 + bytes.size + 8 + 16
            out.write(le(8 + blockSize.toInt()).putLong(blockSize).putLong(4L + bytes.size).putInt(id).put(bytes)
                .putLong(blockSize).put("APK Sig Block 42".toByteArray()).array())
        }
        val cdOffset = out.size()
        val commentBytes = if (comment) "note".toByteArray() else ByteArray(0)
        out.write(le(22).putInt(0x06054b50).putLong(0).putInt(0).putInt(cdOffset).putShort(commentBytes.size.toShort()).array())
        out.write(commentBytes)
        return folder.newFile().apply { writeBytes(out.toByteArray()) }
    }

    private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
}
