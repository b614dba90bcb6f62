/*
 * Stand-in for the maker's gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader (library not
 * available). Loads an image from a URL into an ImageView off the main thread: memory cache
 * (LruCache), then the file cache under the options' cache path, then HTTP (the file is stored
 * for next time). A recycled ImageView shows only the image of the URL it was last given.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GnntImageLoader {

    private static GnntImageLoader sInstance;

    private Context mContext;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mMemoryCache;
    /** URL each ImageView should show now (main thread only) */
    private final Map<ImageView, String> mTargets = new WeakHashMap<ImageView, String>();

    private GnntImageLoader() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized GnntImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new GnntImageLoader();
        }
        return sInstance;
    }

    /**
     * Keeps the application context (its cache directory serves calls without options); calling
     * it again changes nothing.
     */
    public void init(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public void displayImage(final ImageView imageView, final String url, final ImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        mTargets.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            showDefault(imageView, options);
            return;
        }
        Bitmap cached = mMemoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        showDefault(imageView, options);
        final String cachePath = options != null ? options.getCachePathValue()
                : mContext != null ? ImageLoaderOptions.getCachePath(mContext) : null;
        final int reqWidth = imageView.getWidth();
        final int reqHeight = imageView.getHeight();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, cachePath, reqWidth, reqHeight);
                if (bitmap != null) {
                    mMemoryCache.put(url, bitmap);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(mTargets.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private void showDefault(ImageView imageView, ImageLoaderOptions options) {
        if (options != null && options.getDefaultImageRes() != 0) {
            imageView.setImageResource(options.getDefaultImageRes());
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /** File cache first, else download (and keep the file when there is a cache path). */
    private Bitmap load(String url, String cachePath, int reqWidth, int reqHeight) {
        try {
            File file = null;
            if (!TextUtils.isEmpty(cachePath)) {
                File dir = new File(cachePath);
                if (dir.isDirectory() || dir.mkdirs()) {
                    file = new File(dir, md5(url));
                }
            }
            byte[] data;
            if (file != null && file.isFile() && file.length() > 0) {
                data = readFile(file);
            } else {
                data = download(url);
                if (data == null) {
                    return null;
                }
                if (file != null) {
                    File tmp = new File(file.getPath() + ".tmp");
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    if (!tmp.renameTo(file)) {
                        tmp.delete();
                    }
                }
            }
            return decode(data, reqWidth, reqHeight);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private Bitmap decode(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize(bounds, reqWidth, reqHeight);
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public void clearMemoryCache() {
        mMemoryCache.evictAll();
    }

    /** Stops the loader and drops its caches; a later getInstance() makes a new one. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mExecutor.shutdownNow();
            sInstance.mMemoryCache.evictAll();
            sInstance = null;
        }
    }
}
