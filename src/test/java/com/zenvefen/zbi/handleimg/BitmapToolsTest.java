/*
 * Checks the static image helpers in BitmapTools on real pixels, using Robolectric's native
 * graphics so that encoders and decoders actually run. halves builds an image that is red on the
 * left and blue on the right, so flips, scales and blurs can be checked by colour at known points.
 * size compares both dimensions as one string, so a failure shows width and height together. The
 * tests cover saving and decoding, file size probes, pixel transforms, EXIF orientation, and
 * download from a local HTTP server.
 */
package com.zenvefen.zbi.handleimg;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static com.zenvefen.zbi.handleimg.BitmapTools.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.zenvefen.zbi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapToolsTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /** w x h, left half red, right half blue. */
    static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, ARGB_8888);
        b.eraseColor(Color.RED);
        // For an odd w the middle column turns blue, e.g. w = 5 makes columns 2 to 4 blue.
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.BLUE);
        return b;
    }

    static void size(int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    static int openFiles() {
        // Counts this process's open file descriptors through /proc/self/fd, which exists only on
        // Linux.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void saveThenDecode() throws Exception {
        Bitmap bmp = halves(4, 2);
        byte[] png = Bitmap2Bytes(bmp);
        String p = saveBitmap(png);
        // A byte array is saved as a .png under a zbi directory, and a Bitmap is saved under
        // zbiShare.
        assertTrue(p, p.endsWith(".png") && p.contains("/zbi/"));
        assertArrayEquals(png, Files.readAllBytes(new File(p).toPath()));
        String q = saveBitmap(bmp);
        assertTrue(q, q.contains("/zbiShare/"));
        size(4, 2, getBitmap(ctx, q, 1));
        size(4, 2, getBitmap(ctx, Uri.fromFile(new File(q))));
        int open = openFiles();
        // Forty decodes in all; the margin of 10 leaves room for descriptors opened for other
        // reasons.
        for (int i = 0; i < 20; i++) {
            getBitmap(ctx, q, 1);
            getBitmap(ctx, Uri.fromFile(new File(q)));
        }
        assertTrue(openFiles() - open < 10); // each decoder closes its stream
        assertNull(getBitmap(ctx, (Uri) null));
        size(64, 64, getBitmap(ctx, R.drawable.app_logo, ARGB_8888));
        size(4, 2, Bytes2Bimap(png));
        // An empty array decodes to null.
        assertNull(Bytes2Bimap(new byte[0]));
        assertEquals(Color.BLUE, Bytes2Bimap(png).getPixel(3, 1));
        byte[] jpg = Base64.decode(bitmapToBase64(bmp), Base64.DEFAULT);
        // 0xFF is the first byte of the JPEG start marker, so bitmapToBase64 encodes as JPEG.
        assertEquals((byte) 0xFF, jpg[0]);
        size(4, 2, Bytes2Bimap(jpg));
        // A null bitmap encodes to an empty string.
        assertEquals("", bitmapToBase64(null));
    }

    @Test
    public void fileDecoders() throws Exception {
        String p = saveBitmap(ctx.getResources().openRawResource(R.drawable.app_logo).readAllBytes());
        size(64, 64, getSDBitmap(p, 1));
        // A sample size of 2 halves each side, so 64 becomes 32.
        size(32, 32, getSDBitmap(p, 2));
        Size s = getImageSize(p);
        assertEquals(64, s.width);
        assertEquals(64, s.height);
        // A missing file reports a width of -1.
        assertEquals(-1, getImageSize(p + ".missing").width);
    }

    @Test
    public void transformsGiveTheirSizesAndPixels() {
        Bitmap bmp = halves(40, 10);
        // Rotating 40x10 by 90 degrees swaps the sides, while 0 degrees returns the very same
        // object.
        size(10, 40, setBitmapRevolve(bmp, 90));
        assertSame(bmp, setBitmapRevolve(bmp, 0));
        Bitmap fz = setBitmapFZ(bmp);
        size(40, 10, fz);
        // setBitmapFZ mirrors left to right: blue moves to the left edge and red to the right.
        assertEquals(Color.BLUE, fz.getPixel(0, 5));
        assertEquals(Color.RED, fz.getPixel(39, 5));
        Bitmap c = getCompressBitmap(bmp, 90);
        size(40, 10, c);
        // The compressed copy keeps its size but has no alpha channel.
        assertFalse(c.hasAlpha());
        size(80, 5, getBitmapSection(bmp, 20, 40, 40, 20, 0, 0));
        Bitmap wh = getImageForWH(halves(200, 100), 100, 100);
        size(100, 100, wh);
        // The corner colours show that the red and blue halves are still on their sides after
        // scaling.
        assertEquals(Color.RED, wh.getPixel(0, 0));
        assertEquals(Color.BLUE, wh.getPixel(99, 99));
        size(70, 90, getImageForWHScale(halves(70, 100), 1, 1));
        size(70, 90, getImageForWHScale(halves(100, 90), 1, 1));
        Bitmap bl = blur(bmp); // red 0..19, blue 20..39; window of 17
        assertEquals(Color.RED, bl.getPixel(0, 5));
        // At x = 19 the window covers columns 11 to 27, that is 9 red and 8 blue. Each channel is
        // 255 times its share, rounded down: 255×9/17 = 135 red and 255×8/17 = 120 blue.
        assertEquals(Color.rgb(255 * 9 / 17, 0, 255 * 8 / 17), bl.getPixel(19, 5));
        assertEquals(Color.BLUE, bl.getPixel(39, 0));
    }

    @Test
    public void exifOrientationInDegrees() throws Exception {
        File f = new File(ctx.getFilesDir(), "e.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            halves(8, 8).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An 8x8 JPEG written with no orientation tag reads as 0 degrees.
        assertEquals(0, getExifOrientation(f.getPath()));
        // Each pair is an EXIF orientation code and the expected degrees. Codes 6, 3 and 8 are
        // rotations; 2 is a mirror and gives 0.
        int[][] cases = {{6, 90}, {3, 180}, {8, 270}, {2, 0}};
        for (int[] c : cases) {
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + c[0]);
            exif.saveAttributes();
            assertEquals(c[1], getExifOrientation(f.getPath()));
        }
        // A missing file also gives 0.
        assertEquals(0, getExifOrientation(f.getPath() + ".no"));
    }

    @Test
    public void fromUrlDecodesOr404Null() throws Exception {
        byte[] png = Bitmap2Bytes(halves(4, 2));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // Only /a.png is served. Any other path gets a 404 with no body, which length -1
            // means.
            boolean ok = x.getRequestURI().getPath().equals("/a.png");
            x.sendResponseHeaders(ok ? 200 : 404, ok ? png.length : -1);
            if (ok) x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            size(4, 2, getBitmapFromURL(base + "/a.png"));
            // A 404 gives null rather than an exception.
            assertNull(getBitmapFromURL(base + "/b.png"));
        } finally {
            server.stop(0);
        }
    }
}
