/*
 * Checks three softphone helpers on the Robolectric runtime, each in a separate test. FifoBufferMT
 * must keep bytes in order across a wrap past its end and drop pending bytes when resized.
 * NetUtils must turn WifiInfo's integer address back into the same InetAddress.
 * VideoComposerBridge must turn a bitmap into a YUV buffer with video-range luma and chroma taken
 * from even columns.
 */
package com.mellera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import com.mellera.android.utils.FifoBufferMT;
import com.mellera.android.utils.NetUtils;
import com.mellera.dylogicmmandroid.VideoComposerBridge;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the softphone's helpers: the ring buffer, the WiFi address and the frame conversion. */
@RunWith(RobolectricTestRunner.class)
public class MediaDataRulesTest {

    @Test
    public void ringBufferWrapsMidBufferAndEmptiesOnResize() {
        FifoBufferMT fifo = new FifoBufferMT(10);
        fifo.addBytes(ByteBuffer.wrap(new byte[7]), 7);
        // Passing null as the target discards the 7 bytes. This moves the buffer's contents
        // forward, so the next 5 bytes of a 10-byte buffer must wrap, as the test name says.
        fifo.consumeBytes(null, 7);
        ByteBuffer source = ByteBuffer.wrap(new byte[] {10, 11, 12, 13, 14, 15, 16});
        // Starting at position 2 takes bytes 12 to 16 from the source. Starting the target at
        // position 2 leaves its first two bytes at 0, which the expected array shows.
        source.position(2);
        fifo.addBytes(source, 5);
        ByteBuffer target = ByteBuffer.allocate(7);
        target.position(2);
        fifo.consumeBytes(target, 5);

        assertArrayEquals(new byte[] {0, 0, 12, 13, 14, 15, 16}, target.array());

        fifo.addBytes(ByteBuffer.wrap(new byte[7]), 7);
        // 7 bytes are still pending when the size changes. Reading back exactly 1, 2, 3 shows the
        // resize dropped them.
        fifo.changeBufferSize(5);
        fifo.addBytes(ByteBuffer.wrap(new byte[] {1, 2, 3}), 3);
        ByteBuffer afterResize = ByteBuffer.allocate(3);
        fifo.consumeBytes(afterResize, 3);
        assertArrayEquals(new byte[] {1, 2, 3}, afterResize.array());
    }

    @Test
    public void wifiAddressConvertsFromTheOrderWifiInfoGivesIt() throws Exception {
        InetAddress lan = InetAddress.getByName("192.168.1.10");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(lan);

        assertEquals(lan, NetUtils.getInetAddrFromIntIP(wifi.getIpAddress()));
    }

    @Test
    public void frameFromBitmapKeepsBrightColoursAndTakesChromaFromEvenRowsAndColumns() {
        Bitmap frame = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        // Even columns are white and odd columns blue, so chroma taken from even columns is that
        // of white, the neutral 128.
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 16; x++)
                frame.setPixel(x, y, x % 2 == 0 ? Color.WHITE : Color.BLUE);
        byte[] yuv = VideoComposerBridge.getInstance().getYUVBufferFromBitmap(frame).array();

        // White's luma is 235, the top of the video range, not 255.
        assertEquals((byte) 235, yuv[0]);
        // The 16x4 luma plane fills bytes 0 to 63. Bytes 64 to 95 are 32 chroma bytes, two 8x2
        // planes, and each must be 128.
        for (int i = 64; i < 96; i++)
            assertEquals("chroma byte " + i, (byte) 128, yuv[i]);
    }
}
