/*
 * Static helpers for Android bitmaps: loading from resources, files, content URIs, byte arrays and
 * HTTP; transforming by rotation, mirroring, cropping, JPEG recompression and box blur; and saving
 * to external storage or encoding as bytes or Base64. The methods hold no shared state and can be
 * called in any order. blur(Bitmap) drives the private row pass and clamp, and getExifOrientation
 * returns degrees, the unit setBitmapRevolve takes. Several methods catch errors, print the stack
 * trace and return null, 0 or an empty string, while getBitmap(Context, String, int) and
 * getBitmapFromURL throw IOException.
 */
package com.zenvefen.zbi.handleimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapTools {
    /**
     * Writes the bytes unchanged into a zbi folder on external storage under a timestamp name with
     * a .png suffix, whatever the bytes encode; two saves in the same second overwrite one file.
     * Returns the absolute path, or null on any failure.
     */
    public static String saveBitmap(byte[] bit) {
        try {
            Date date = new Date();
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
            String name = s.format(date) + ".png";
            File path = new File(Environment.getExternalStorageDirectory()
                    + "/zbi/");
            if (!path.exists()) {
                // mkdir creates only this last folder level and its result is not checked, so a
                // failure surfaces when the stream is opened and ends in the null return.
                path.mkdir();
            }
            File name2 = new File(path, name);
            FileOutputStream fout = new FileOutputStream(name2);
            try {
                fout.write(bit);
            } finally {
                fout.close();
            }
            return name2.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same naming and failure rules as the byte version, but into zbiShare and after PNG encoding;
     * PNG is lossless, so the quality 100 has no effect.
     */
    public static String saveBitmap(Bitmap bit) {
        try {
            Date date = new Date();
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
            String name = s.format(date) + ".png";
            File path = new File(Environment.getExternalStorageDirectory()
                    + "/zbiShare/");
            if (!path.exists()) {
                path.mkdir();
            }
            File name2 = new File(path, name);
            FileOutputStream fout = new FileOutputStream(name2);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
                fout.write(baos.toByteArray());
            } finally {
                fout.close();
            }
            return name2.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从资源中获取bitmap
     *
     * @param context
     * @param resId
     * @param config
     * @return
     */
    public static Bitmap getBitmap(Context context, int resId,
                                   Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // config is only a preference and the decoder may pick another. The stream is closed after
        // decoding, with a close error only printed.
        options.inPreferredConfig = config;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从文件中获取bitmap
     *
     * @param path       文件路径
     * @param SampleSize 缩放大小
     * @return
     */
    public static Bitmap getSDBitmap(String path, int SampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 drops alpha and uses 2 bytes per pixel. The decoder rounds inSampleSize down to
        // a power of two, so 4 gives a quarter of the width and height (1/16 of the pixels), 3
        // acts like 2, and 1 or less decodes full size.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = SampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解析图片
     *
     * @param context
     * @param uri
     * @return
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        // Returns null for a null uri, when the stream can't be opened, or when the content is not
        // a decodable image.
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 按采样率解码图片
     *
     * @param context
     * @param path       文件路径
     * @param SampleSize 压缩范围 值越大删除的像素越多
     * @return
     * @throws IOException
     */
    public static Bitmap getBitmap(Context context, String path, int SampleSize)
            throws IOException {
        // The stream is opened outside the try, so a missing or unreadable file throws
        // FileNotFoundException to the caller, while an undecodable file returns null. The sample
        // size behaves as in getSDBitmap.
        FileInputStream is;
        is = new FileInputStream(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;// true 返回空图片 值可在Options赋值
        options.inSampleSize = SampleSize;
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            is.close();
        }
    }

    /**
     * 设置图片旋转角度
     */
    public static Bitmap setBitmapRevolve(Bitmap bitmap, float revolve) {
        // A revolve of 0 returns the same instance, not a copy.
        if (revolve != 0) {
            Matrix matrix = new Matrix();
            // Rotates about the centre; createBitmap sizes the result to the rotated bounds, e.g.
            // 100x50 at 90 degrees becomes 50x100.
            matrix.setRotate(revolve, bitmap.getWidth() / 2f,
                    bitmap.getHeight() / 2f);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 将图片水平翻转
     */
    public static Bitmap setBitmapFZ(Bitmap newbitmap) {
        Bitmap Newmap = null;
        if (newbitmap != null) {
            Matrix matrix = new Matrix();
            // Scale -1 mirrors the image; createBitmap shifts the result back into view, so the
            // copy keeps the source size. A null input returns null.
            matrix.setScale(-1, 1);
            Newmap = Bitmap.createBitmap(newbitmap, 0, 0, newbitmap.getWidth(),
                    newbitmap.getHeight(), matrix, true);
        }
        return Newmap;
    }

    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            // degree stays 0 for an unreadable file, a missing tag, and any value other than the
            // three rotations, including the mirrored orientations.
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;

                }
            }
        }
        return degree;
    }

    /**
     * Bitmap转为Bytes
     *
     * @param bm
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG keeps alpha and is lossless, so quality 100 is ignored.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Bytes转Bitmap
     *
     * @param b
     * @return
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null, a null array throws when its length is read, and
        // undecodable bytes also give null.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }

    }

    public static Bitmap getCompressBitmap(Bitmap bm, int cs) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Round trip through JPEG at quality cs (0 to 100): the result keeps the size but gains
        // compression artifacts and loses transparency.
        bm.compress(Bitmap.CompressFormat.JPEG, cs, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    public static Bitmap getBitmapSection(Bitmap bm, int intw, int inth,
                                          int cutWidth, int cutHight, int startX, int startY) {

        //根据宽放大缩小后的图片宽度
        int vertWidth = (int) (bm.getWidth() * ((float) cutWidth / intw));
        //根据高放大缩小后的图片高度
        int vertHight = (int) (bm.getHeight() * (((float) cutHight / inth)));
        // Output size scales the source by cutWidth/intw and cutHight/inth, e.g. a 1000x800 bitmap
        // with intw 500 and cutWidth 250 gives width 500. The source is drawn unscaled with its
        // top-left at (startX, startY); anything outside is clipped and uncovered areas stay
        // transparent.
        Bitmap newb = Bitmap.createBitmap(vertWidth, vertHight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(bm, startX, startY, null);
        return newb;
    }

    /**
     * Mutable holder for pixel dimensions, as returned by getImageSize.
     */
    public static class Size {
        public int width, height;

        public Size(int width, int height) {
            super();
            this.width = width;
            this.height = height;
        }


    }

    /**
     * @param path
     * @return
     */
    public static Size getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        // Reads only the header: no pixels are allocated and decodeFile returns null, while
        // outWidth and outHeight receive the full image size, or -1 if the file can't be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * Separable box blur with radius 8, a 17-pixel window. Each private pass blurs rows and writes
     * its output transposed, so the second call with width and height swapped blurs the columns
     * and restores the original orientation.
     */
    public static Bitmap blur(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        int[] pix = new int[w * h];
        int[] pix1 = new int[w * h];
        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.getPixels(pix, 0, w, 0, 0, w, h);

        int r = 8;
        for (int i = 0; i < 1; ++i) {
            blur(pix, pix1, w, h, r);
            blur(pix1, pix, h, w, r);
        }

        resultBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return resultBitmap;

    }

    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    private static void blur(int[] in, int[] out, int width, int height,
                             int radius) {
        int widthMinus1 = width - 1;
        // divide[s] holds s / tableSize so each channel average is one lookup; 256 * tableSize
        // covers the largest sum, 255 * tableSize. E.g. with radius 8, a window of all 200s sums
        // to 3400 and divide[3400] is 200.
        int tableSize = 2 * radius + 1;
        int divide[] = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; ++i) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; ++y) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Seeds the window for x = 0; indices left of the row clamp to 0, so the first pixel
            // counts radius + 1 times, which repeats the border instead of darkening it.
            for (int i = -radius; i <= radius; ++i) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; ++x) {
                // Written transposed: pixel (x, y) lands at x * height + y, e.g. width 3, height
                // 2, x 2, y 1 gives index 5.
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16)
                        | (divide[tg] << 8) | divide[tb];

                // Slides the window one pixel: adds the pixel entering at x + radius + 1 and drops
                // the one leaving at x - radius, both clamped to the row, so each step costs the
                // same whatever the radius.
                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // The masked difference is a whole multiple of 65536, so shifting after
                // subtracting gives the exact signed change; alpha is extracted before subtracting
                // because its top bit would make the masked value negative.
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    public static Bitmap getImage(String srcPath) {
        // Full-size decode; returns null if the file is missing or not an image.
        return BitmapFactory.decodeFile(srcPath);
    }

    //图片准确宽高裁剪
    public static Bitmap getImageForWH(Bitmap bmp, int wishWidth, int wishHight) {
        Bitmap newmap = null;
        if (bmp != null) {
            int width = bmp.getWidth(), height = bmp.getHeight();
            float sx = wishWidth / (float) width;
            float sy = wishHight / (float) height;
            // This condition reduces to taking the larger of sx and sy, so the scaled image covers
            // the whole target and the overflow on one axis is cut equally from both sides. E.g.
            // 400x200 into 100x100: sx 0.25, sy 0.5, scale 0.5 gives 200x100, and dx -50 cuts 50
            // pixels from each side.
            if (sx * height < wishHight || !(sy * width < wishWidth) && !(sx > sy)) {
                sx = sy;
            }
            float dx = -(sx * width - wishWidth) * 0.5f;
            float dy = -(sx * height - wishHight) * 0.5f;
            newmap = Bitmap.createBitmap(wishWidth, wishHight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newmap);
            Matrix m = new Matrix();
            m.postScale(sx, sx);
            m.postTranslate(dx, dy);
            canvas.drawBitmap(bmp, m, null);
        }
        return newmap;

    }

    // 居中裁剪为 7:9 的宽高比
    public static Bitmap getImageForWHScale(Bitmap bmp, int wishWidth,
                                            int wishHight) {
        Bitmap newmap = null;
        if (bmp != null) {
            int w = bmp.getWidth(), h = bmp.getHeight();
            // nw is the height a 7:9 crop of the full width needs, nh the width for the full
            // height. E.g. 700x1000: nw 900 < 1000, so 50 rows go from top and bottom, giving
            // 700x900; 900x900: nw is about 1157, so nh 700 and 100 columns go from each side.
            float nw = w / 7f * 9f, nh = h / 9f * 7f;

            int moveX = 0, moveY = 0;
            if (h > nw) {
                moveY = (int) ((h - nw) * 0.5f);
                h = (int) nw;
            } else {
                moveX = (int) ((w - nh) * 0.5f);
                w = (int) nh;
            }

            newmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newmap);
            Matrix m = new Matrix();
            m.postTranslate(-moveX, -moveY);
            canvas.drawBitmap(bmp, m, null);
        }
        return newmap;

    }

    public static Bitmap getBitmapFromURL(String urls)
            throws IOException {
        URL url = new URL(urls);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only connecting is limited to 5 seconds. Android forbids network calls on the main
        // thread, so call this from a background thread. A non-200 response returns null, and the
        // body is decoded in full before disconnect runs in finally.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        try {
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                return BitmapFactory.decodeStream(conn.getInputStream());
            return null;
        } finally {
            conn.disconnect();
        }
    }

    /***
     * Bitmap转为Base64字符串（JPEG格式）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String reslut = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG has no alpha, so transparent pixels lose their transparency. The result
                // stays an empty string for a null bitmap or on failure.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // flush and close have no effect on a ByteArrayOutputStream, so toByteArray still
                // returns the data afterwards.
                baos.flush();
                baos.close();
                // 得到的字符串应已编码
                reslut = Base64.encodeToString(baos.toByteArray(),
                        Base64.DEFAULT);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return reslut;
    }

}
