/*
 * Stand-in for the maker's screen-adaptation helper gnnt.MEBS.AutoLayout.utils.AutoUtils
 * (library not available). The screens were designed for a 720 x 1280 px screen (360 dp wide):
 * getPercentWidthSize/HeightSize turn design pixels into pixels of this screen, and auto /
 * autoTextSize stretch a view's sizes, margins, paddings and text size (given in dp/sp by the
 * layouts) by this screen's width in dp over the design's 360 dp. The view's original values are
 * remembered, so calling them again on a recycled view does not scale twice.
 */
package gnnt.MEBS.AutoLayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import gnnt.MEBS.Widget.AdjustSizeTextView;

public class AutoUtils {

    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;
    /** density of the design screen (xhdpi), so its width is 360 dp */
    private static final float DESIGN_DENSITY = 2f;

    /** width, height, padding left/top/right/bottom, margin left/top/right/bottom */
    private static final Map<View, int[]> sOriginalSizes = new WeakHashMap<View, int[]>();
    private static final Map<View, Float> sOriginalTextSizes = new WeakHashMap<View, Float>();

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int screenWidth() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    private static int screenHeight() {
        DisplayMetrics dm = metrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** scale of dp-based sizes: this screen's width in dp over the design's */
    private static float viewScale() {
        DisplayMetrics dm = metrics();
        float density = dm.density > 0 ? dm.density : 1f;
        return (screenWidth() / DESIGN_WIDTH) * (DESIGN_DENSITY / density);
    }

    private static int scale(int value, float scale) {
        if (value <= 0) {
            return value;
        }
        return Math.max(1, Math.round(value * scale));
    }

    /** Design pixels (of the 720 px wide design) to pixels of this screen's width. */
    public static int getPercentWidthSize(int designPx) {
        return Math.round(designPx * screenWidth() / DESIGN_WIDTH);
    }

    /** Design pixels (of the 1280 px high design) to pixels of this screen's height. */
    public static int getPercentHeightSize(int designPx) {
        return Math.round(designPx * screenHeight() / DESIGN_HEIGHT);
    }

    /** Scales the view's fixed width/height, paddings and margins. */
    public static void auto(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int[] original = sOriginalSizes.get(view);
        if (original == null) {
            original = new int[10];
            original[0] = lp != null ? lp.width : 0;
            original[1] = lp != null ? lp.height : 0;
            original[2] = view.getPaddingLeft();
            original[3] = view.getPaddingTop();
            original[4] = view.getPaddingRight();
            original[5] = view.getPaddingBottom();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                original[6] = mlp.leftMargin;
                original[7] = mlp.topMargin;
                original[8] = mlp.rightMargin;
                original[9] = mlp.bottomMargin;
            }
            sOriginalSizes.put(view, original);
        }
        float s = viewScale();
        view.setPadding(scale(original[2], s), scale(original[3], s), scale(original[4], s),
                scale(original[5], s));
        if (lp != null) {
            // MATCH_PARENT / WRAP_CONTENT are negative and stay as they are
            lp.width = scale(original[0], s);
            lp.height = scale(original[1], s);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scale(original[6], s);
                mlp.topMargin = scale(original[7], s);
                mlp.rightMargin = scale(original[8], s);
                mlp.bottomMargin = scale(original[9], s);
            }
            view.setLayoutParams(lp);
        }
    }

    /**
     * Scales the text size of a TextView. An AdjustSizeTextView is left alone: its size comes from
     * setMaxTextSize, which callers give already scaled (getPercentWidthSize).
     */
    public static void autoTextSize(View view) {
        if (!(view instanceof TextView) || view instanceof AdjustSizeTextView) {
            return;
        }
        TextView textView = (TextView) view;
        Float original = sOriginalTextSizes.get(view);
        if (original == null) {
            original = textView.getTextSize();
            sOriginalTextSizes.put(view, original);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, original * viewScale());
    }
}
