/*
 * Stand-in for the maker's gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions (library not
 * available): where GnntImageLoader keeps downloaded files and which image it shows while loading
 * or when loading fails.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;

import java.io.File;

public class ImageLoaderOptions {

    private String mCachePath;
    private int mDefaultImageRes;

    public ImageLoaderOptions(Context context) {
        mCachePath = getCachePath(context);
    }

    /** The app's cache directory (external when mounted), ending with a separator. */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    String getCachePathValue() {
        return mCachePath;
    }

    /** Drawable shown until the image is loaded and when it can't be loaded; 0 for none. */
    public void setDefaultImageRes(int defaultImageRes) {
        mDefaultImageRes = defaultImageRes;
    }

    int getDefaultImageRes() {
        return mDefaultImageRes;
    }
}
