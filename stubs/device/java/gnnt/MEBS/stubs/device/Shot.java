/*
 * The stand-in phone (stubs/device), not part of the product: it stands in for the Android phone the
 * apps run on. See Phone.
 *
 * Shot: a screenshot with Robolectric's native graphics (Phone.Session runs in GraphicsMode NATIVE):
 * the shown windows, bottom first, are drawn with View.draw into one Bitmap of the screen's size -
 * each at its window position, with the dimming a dialog asks for - and saved as PNG.
 */
package gnnt.MEBS.stubs.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

final class Shot {
    private Shot() {
    }

    static void take(List<View> windows, File file) throws IOException {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows) {
            WindowManager.LayoutParams lp = Windows.params(root);
            layOut(root, lp, w, h);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            if (Windows.isActivityWindow(root)) {
                at.set(0, 0, root.getWidth(), root.getHeight());
            } else {
                int gravity = lp.gravity == 0 ? Gravity.CENTER : lp.gravity;
                Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("PNG not written");
        } finally {
            out.close();
        }
    }

    /** A window that was never laid out (no frame yet) is measured against the screen here. */
    private static void layOut(View root, WindowManager.LayoutParams lp, int w, int h) {
        if (root.getWidth() > 0 && root.getHeight() > 0) return;
        int ws = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int hs = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        root.measure(ws, hs);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }
}
