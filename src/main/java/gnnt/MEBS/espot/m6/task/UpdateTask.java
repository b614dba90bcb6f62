/*
 * Downloads one file on a background thread and relays AsyncTask's lifecycle to an UpdateCallback.
 * AsyncTask calls onPreExecute, onProgressUpdate and onPostExecute on the main thread, so the
 * callback can touch views. doInBackground streams the response into the save directory. It
 * reports a percentage only when the integer value changes, and ends with 100 on success.
 */
package gnnt.MEBS.espot.m6.task;

import android.os.AsyncTask;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新下载Task：把execute(url)给出的安装包下载到 savePath + url最后一个"/"之后的文件名，
 * 下载过程中以百分比（0-100）回报进度，成功返回true。
 */
public class UpdateTask extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = "UpdateTask";

    /**保存目录*/
    private String mSavePath;
    /**下载回调*/
    private UpdateCallback mCallback;

    /**
     * 构造器
     *
     * @param savePath 保存目录
     * @param callback 下载回调
     */
    public UpdateTask(String savePath, UpdateCallback callback) {
        // The callback must be non-null, because each lifecycle method calls it without a check.
        this.mSavePath = savePath;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String urlStr = params[0];
        // The file name is everything after the last "/". For example, "a/b/x.apk" gives "x.apk",
        // and a string with no "/" is used whole.
        String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        File file = null;
        try {
            File dir = new File(mSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Five-second limits apply to connecting and to each read; a timeout raises an
            // IOException and the result is false.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            // A non-200 status returns false before the output file is opened, so no file is
            // created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength returns -1 when the size is unknown. Then no intermediate progress
            // is published, only 0 and the final 100.
            int length = conn.getContentLength();
            is = conn.getInputStream();
            os = new FileOutputStream(file);
            byte[] buff = new byte[4096];
            long count = 0;
            int lastProgress = 0;
            int len;
            publishProgress(0);
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                count += len;
                if (length > 0) {
                    // The count is a long, so count * 100 cannot overflow for large files.
                    // Example: 4096 bytes of 200000 gives 409600 / 200000 = 2 percent.
                    int progress = (int) (count * 100 / length);
                    // Publishing only when the percentage changes caps progress messages at about
                    // 101, whatever the buffer count.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        publishProgress(progress);
                    }
                }
            }
            os.flush();
            // This guarantees a final 100, for example when the length was unknown or integer
            // division never reached exactly 100.
            if (lastProgress != 100) {
                publishProgress(100);
            }
            return true;
        } catch (IOException e) {
            GnntLog.e(TAG, "download error: " + e.getMessage());
            return false;
        } finally {
            // Streams are closed and the connection released on every path, whether success,
            // non-200 or IOException.
            try {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mCallback.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mCallback.onPostExecute(result);
    }

    /**
     * 下载回调，均在主线程调用
     */
    public interface UpdateCallback {
        /** 开始下载 */
        void onPreExecute();

        /** 下载进度（0-100） */
        void onProgressUpdate(int progress);

        /** 下载结束，成功为true */
        void onPostExecute(Boolean result);
    }
}
