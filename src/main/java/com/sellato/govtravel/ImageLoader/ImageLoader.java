package com.sellato.govtravel.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sellato.govtravel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from URLs in ImageViews. The view shows stub_id at once; the picture is fetched
 * off the UI thread, kept in a memory cache and in a file cache under the app's cache folder, and
 * set with the ScaleForReady scale type unless the view was given another url meanwhile.
 */
public class ImageLoader {

    public int stub_id = R.drawable.appicon;
    public ImageView.ScaleType ScaleForReady = ImageView.ScaleType.FIT_CENTER;

    // Shared by every loader, so a picture fetched for one screen is not fetched again for another.
    private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    // The latest url each view was given.
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            show(imageView, bitmap, ScaleForReady);
            return;
        }
        imageView.setImageResource(stub_id);
        if (url == null || url.equals(""))
            return;
        final ImageView.ScaleType scaleType = ScaleForReady;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url);
                if (loaded == null)
                    return;
                memoryCache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageViews.get(imageView)))
                            show(imageView, loaded, scaleType);
                    }
                });
            }
        });
    }

    private static void show(ImageView imageView, Bitmap bitmap, ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Reads the picture from the file cache, or downloads it there first. Null when it cannot be had.
     */
    private Bitmap getBitmap(String url) {
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (file.exists())
            return BitmapFactory.decodeFile(file.getPath());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) > 0)
                os.write(buffer, 0, length);
            os.close();
            is.close();
            conn.disconnect();
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null)
                file.delete();
            return bitmap;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public void clearCache() {
        memoryCache.clear();
        File[] files = cacheDir.listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
    }
}
