/*
 * Shows a full-screen pager of three guide images. Tapping the last image starts MainActivity and
 * finishes this screen, so back does not return to the guide.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gnnt.MEBS.espot.m6.R;

/**
 * 引导页，点击最后一页进入主页面
 */

public class GuideActivity extends Activity {
    private ViewPager mViewPager;
    /**
     * Image resources in page order; their count sets the page count, and only the last index
     * takes a click.
     */
    private final int[] mImageArray = new int[] {
        R.drawable.e_ic_lead1, R.drawable.e_ic_lead2,
        R.drawable.e_ic_lead3
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is built in code and set as the whole content view, with no layout resource.
        mViewPager = new ViewPager(this);
        mViewPager.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mViewPager);
        mViewPager.setAdapter(new guideAdapter());
    }

    private class guideAdapter extends PagerAdapter {

        @Override public int getCount() {
            return mImageArray.length;
        }

        /**
         * Removes the page view that instantiateItem added.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Creates a fresh ImageView stretched with FIT_XY, adds it to the container and returns
         * the view itself as the page key, which isViewFromObject compares by identity.
         */
        @Override public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(mImageArray[position]);
            container.addView(imageView);
            if (position == mImageArray.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }
            return imageView;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
