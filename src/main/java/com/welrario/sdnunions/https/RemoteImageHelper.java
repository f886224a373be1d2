/*
 * Loads pictures from URLs into ImageViews on background threads and hands each result back to the
 * view on the thread that owns it. Every loader fetches the file through
 * CacheFetch.downloadBitmap, decodes it with BitmapFactory and shows the image_indicator drawable
 * when a load fails. loadImage posts through the Activity's runOnUiThread, while loadImage2 and
 * loadImage3 use a Handler made on the calling thread, share the in-memory cache, tag the view
 * with its URL and report each bitmap's height to a caller's Handler. rowHandler and listHeight
 * turn those heights into a list's total height.
 */
package com.welrario.sdnunions.https;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.welrario.sdnunions.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RemoteImageHelper {

    public static void loadImage(ImageView imageView, final String urlString) {
        loadImage(imageView, urlString, true);
    }

    public static void loadImage(ImageView imageView, final String urlString,
                                 boolean useCache) {
        // A hit only shows the cached bitmap early; the worker below still downloads and decodes,
        // and this method never adds to the cache.
        if (useCache && cache != null && cache.size() > 0) {
            if (cache.containsKey(urlString)) {
                imageView.setImageBitmap(cache.get(urlString));
            }
        }
        final ImageView imageview = imageView;
        Runnable runnable = new Runnable() {
            public void run() {
                // Each call decodes into its own bitmap, which only its own UI runnable reads.
                Bitmap bitmap;
                if(urlString!=null&&!urlString.equals("")){
					try {
						File cacheFile = CacheFetch.downloadBitmap(imageView.getContext(), urlString);

                        FileInputStream fis = new FileInputStream(cacheFile);
                        // sample size grows with the file size
                        byte[] b = new byte[fis.available()];
                        // The array is sized from available() and only its length is read, so n
                        // counts whole 10 KiB steps: a 30,000-byte file gives 30000 / 1024 = 29,
                        // then 29 / 10 = 2, so the bitmap decodes at half width and height.
                        // Anything under 10,240 bytes gives 0, which becomes 1, meaning full size.
                        int n = b.length / 1024 / 10;
                        if (n == 0) {
                            n = 1;
                        }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        options.inSampleSize = n;
                        bitmap = BitmapFactory.decodeStream(fis, null, options);
					} catch (Exception e) {
						bitmap=null;
					}
                }else {
                    bitmap=null;
                }
                final Bitmap loaded = bitmap;
                ((Activity) imageview.getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        if (loaded != null) {
                            imageview.setImageBitmap(loaded);
                        } else {
                            imageview.setImageResource(R.drawable.image_indicator);
                        }
                    }
                });

            }

        };
        // Each call starts a fresh thread, so loads for many views run at once and finish in any
        // order, and the last to finish decides what a view shows.
        new Thread(runnable).start();
    }


    /**
     * Keyed by URL. Only loadImage2 and loadImage3 fill it, after a successful decode, and nothing
     * removes entries, so each bitmap stays in memory for the life of the process. Synchronized,
     * as their worker threads use it at the same time.
     */
    private static final Map<String, Bitmap> cache =Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public static void loadImage2(ImageView imageView, final String urlString,
                                  boolean useCache, final Handler myhandler) {

        final ImageView imageview = imageView;

        // A hit is shown at once, but the placeholder set next replaces it until the worker's
        // message arrives.
        if (useCache && cache.containsKey(urlString)) {
                imageView.setImageBitmap(cache.get(urlString));
        }
        imageView.setImageResource(R.drawable.image_indicator);
        // A view a list reuses for another row shows only the picture it was last asked for.
        imageView.setTag(urlString);
        // Created without a Looper argument, so it is bound to the calling thread's Looper;
        // loadImage2 must be called on a thread that has one, normally the UI thread, and
        // handleMessage runs there.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                if (!Objects.equals(urlString, imageview.getTag())) {
                    return;
                }
                Bitmap bm = (Bitmap) message.obj;
                try {
                    imageview.setImageBitmap(bm);
                } catch (Exception e) {
                    imageview.setImageBitmap(bm);
                }
            }
        };
        Runnable runnable = new Runnable() {
            public void run() {
                Bitmap bitmap;
                try {
                    // Checked again on the worker, so a bitmap another load cached after the check
                    // above is used without downloading.
                    bitmap = cache.get(urlString);
                    if (bitmap == null) {

                        File cacheFile = CacheFetch.downloadBitmap(imageView.getContext(), urlString);

                        FileInputStream is = new FileInputStream(cacheFile);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inPurgeable = true;
                        options.inInputShareable = true;

                        // Full-size decode, unlike loadImage3; a bitmap cached here is also what
                        // loadImage3 shows for the same URL.
                        options.inSampleSize = 1;
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                        if (bitmap != null) {
                            System.out.println("cache set");
                            cache.put(urlString, bitmap);
                        } else {
                            // The placeholder's bitmap is sent but never cached, so the next call
                            // for this URL tries the download again.
                            Drawable drawable = imageview
                                    .getResources()
                                    .getDrawable(R.drawable.image_indicator);
                            BitmapDrawable bm = (BitmapDrawable) drawable;
                            bitmap = bm.getBitmap();
                        }
                    }
                } catch (Exception e) {
                    Drawable drawable = imageview.getResources().getDrawable(
                            R.drawable.image_indicator);
                    BitmapDrawable bm = (BitmapDrawable) drawable;
                    bitmap = bm.getBitmap();
                }
                if (bitmap != null) {
                    // Obtained from handler but sent through myhandler, which becomes its target,
                    // so the caller gets a what-1 message with the height in arg1. myhandler must
                    // not be null whenever a bitmap was found.
                    Message message2 = handler.obtainMessage(1);
                    message2.arg1 = bitmap.getHeight();
                    myhandler.sendMessage(message2);
                }
                // Sent after the height message on a different Handler; if both share a Looper,
                // the height is handled first.
                handler.sendMessage(handler.obtainMessage(1, bitmap));
            }

        };
        new Thread(runnable).start();

	}

    /**
     * For a list row's loadImage2: passes each height on to target as a what-1 message with the
     * height in arg1 and the row in arg2.
     */
    public static Handler rowHandler(final Handler target, final int row) {
        // Bound to the calling thread's Looper, as with loadImage2's own Handler.
        return new Handler() {
            public void handleMessage(Message message) {
                // Only arg1 is read from the incoming message, so the height goes on while its
                // what and obj are dropped.
                target.obtainMessage(1, message.arg1, row).sendToTarget();
            }
        };
    }

    /**
     * The summed image heights of a list's rows, from the heights by row reported so far. Rows not
     * yet laid out count at the mean height so far, so that a list sized to it lays them out and
     * they report their own; for rows 200 and 300 of three it is 750.
     */
    public static int listHeight(SparseIntArray heights, int rows) {
        int sum = 0;
        // SparseIntArray keeps one value per key, so a row reported twice counts once, with its
        // latest height.
        for (int i = 0; i < heights.size(); i++) {
            sum += heights.valueAt(i);
        }
        // The mean is integer-divided before multiplying, so it is truncated: heights 100 and 101
        // with four rows give 201 / 2 = 100, times 2 = 200, for a total of 401. With no heights
        // yet the division throws ArithmeticException, so at least one is needed; if rows is below
        // the number reported, the estimate is subtracted.
        return sum + sum / heights.size() * (rows - heights.size());
    }

    /**
     * Same flow as loadImage2, but decodes at a size reduced by file size.
     */
    public static void loadImage3(ImageView imageView, final String urlString,
                                  boolean useCache, final Handler myhandler) {

        final ImageView imageview = imageView;

        if (useCache && cache.containsKey(urlString)) {

                imageView.setImageBitmap(cache.get(urlString));

        }
        imageView.setImageResource(R.drawable.image_indicator);
        // A view a list reuses for another row shows only the picture it was last asked for.
        imageView.setTag(urlString);
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                if (!Objects.equals(urlString, imageview.getTag())) {
                    return;
                }
                Bitmap bm = (Bitmap) message.obj;
                try {
                    imageview.setImageBitmap(bm);
                } catch (Exception e) {
                    imageview.setImageBitmap(bm);
                }
            }
        };
        Runnable runnable = new Runnable() {
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = cache.get(urlString);
                    if (bitmap == null) {
                        File cacheFile = CacheFetch.downloadBitmap(imageView.getContext(), urlString);

                        FileInputStream is = new FileInputStream(cacheFile);
                        byte[] b = new byte[is.available()];
                        // One step per 40 KiB rather than loadImage's 10: a 100,000-byte file
                        // gives 100000 / 1024 = 97, then 97 / 40 = 2, half size; under 40,960
                        // bytes it decodes at full size.
                        int n = b.length / 1024 / 40;
                        if (n == 0) {
                            n = 1;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inPurgeable = true;
                        options.inInputShareable = true;

                        options.inSampleSize = n;
                        bitmap = BitmapFactory.decodeStream(is, null, options);

                        if (bitmap != null) {
                            System.out.println("cache set");
                            // Cached at this reduced size under the URL alone, so loadImage2 later
                            // shows the same reduced bitmap for that URL.
                            cache.put(urlString, bitmap);
                        } else {
                            Drawable drawable = imageview
                                    .getResources()
                                    .getDrawable(R.drawable.image_indicator);
                            BitmapDrawable bm = (BitmapDrawable) drawable;
                            bitmap = bm.getBitmap();
                        }
                    }
                } catch (Exception e) {

                    Drawable drawable = imageview.getResources().getDrawable(
                            R.drawable.image_indicator);
                    BitmapDrawable bm = (BitmapDrawable) drawable;
                    bitmap = bm.getBitmap();
                }
                if (bitmap != null) {
                    Message message2 = handler.obtainMessage(1);
                    message2.arg1 = bitmap.getHeight();
                    myhandler.sendMessage(message2);
                }
                handler.sendMessage(handler.obtainMessage(1, bitmap));
            }

        };
        new Thread(runnable).start();

    }

    /**
     * Every exception, the declared ones included, is caught here, so callers get null on any
     * failure rather than an exception.
     */
    private static InputStream download(String urlString)
            throws MalformedURLException, IOException {
        InputStream stream = null;
        try {
            URL url = new URL(urlString);
            stream = (InputStream) url.getContent();
        } catch (Exception e) {

        }

        return stream;
    }

    /**
     * Writes the bitmap as PNG to a fixed path under /sdcard/tmpimg, a directory that must already
     * exist; unlike the loaders, this is an instance method.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        File f = new File("/sdcard/tmpimg/" + bitName);
        try {
            // A failed create is only printed; whether anything is written depends on opening the
            // stream below.
            f.createNewFile();
        } catch (IOException e) {
            System.out.println("kao");
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Without a stream nothing is written, and no error reaches the caller.
            return;
        }
        // PNG is lossless, so the quality of 100 has no effect.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            // Flush and close failures are only printed, so the caller cannot tell whether the
            // file is complete.
            fOut.flush();
        } catch (IOException e) {

            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

}
