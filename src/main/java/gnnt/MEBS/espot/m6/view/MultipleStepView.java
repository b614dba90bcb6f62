/*
 * Draws a horizontal progress bar of numbered steps, dividing the width into equal columns, one
 * per step, with each step's name above a numbered circle and lines joining neighbouring circles.
 * The constructor takes the names from a fixed string array resource and validates the text size
 * and starting position. onLayout derives the first column center from the size the view receives,
 * and onDraw then paints lines, circles and names in that order, so circles cover the line ends.
 * Steps up to and including the current position, and the lines leading to it, use the highlight
 * colors.
 */
package gnnt.MEBS.espot.m6.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import gnnt.MEBS.espot.m6.R;

public class MultipleStepView extends View {
	private String TAG = "MultipleStepView";
	private int mWidth;// 全部的宽度
	private int mHeight;// 控件整体高度

	private String[] mStepNames;// 步骤名称
	private int mCurStepPosition;// 当前步骤位置
	private int mFirstCenterX;// 第一步的X坐标
	private int mFirstCenterY;// 第一步的Y坐标
	private int mStepSum;// 步骤总数
	private float mTextSize;// 字体大小
	private int mFontHeight;
	private int mNumFontWidth;// 步骤数字的宽度
	private int mGap;// 间隔
	private Paint mPaint;
	private Paint.FontMetrics mFontMetrics;

	private int mTextColor = 0xFF000000;// 文本颜色
	private int mBeforeCircleTextColor = 0xFFFFFFFF;// 进度之后的步骤数字颜色
	private int mAfterCircleTextColor = 0xFFFFFFFF; // 进度之前的步骤数字颜色
	private int mBeforeLineColor = 0xFFCDCFCE; // 进度之后的线颜色
	private int mAfterLineColor = 0xFFF24747; // 进度之前的线颜色
	private int mBeforeCircleColor = 0xFFDDDDDD; // 进度之后的圆颜色
	private int mAfterCircleColor = 0xFFF24747; // 进度之前的圆颜色
	private int mEndCircleColor = 0xFFEA73F5; // 最后一个圆的颜色

	public MultipleStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				R.styleable.MultipleStepView);
		// Step names always come from R.array.e_entrust_step_array, not from an XML attribute, so
		// every instance shows the same steps.
		mStepNames = styledAttributes.getResources().getStringArray(
				R.array.e_entrust_step_array);
		mCurStepPosition = styledAttributes.getInteger(
				R.styleable.MultipleStepView_curStepPosition, 0);
		mTextSize = styledAttributes.getDimension(
				R.styleable.MultipleStepView_textSize, 0);

		styledAttributes.recycle();

		// A missing textSize attribute defaults to 0 and fails here, as does an empty step array;
		// a starting position outside 0..count-1 fails just below.
		if (mTextSize == 0 || mStepNames == null || mStepNames.length == 0) {
			throw new IllegalArgumentException("MultipleStepView必要属性不完整");
		}
		mStepSum = mStepNames.length;
		if (mCurStepPosition < 0 || mCurStepPosition > mStepSum - 1) {
			throw new IllegalArgumentException("步骤越界");
		}

		mPaint = new Paint();
		mPaint.setTextSize(mTextSize);
		mPaint.setAntiAlias(true);
		mFontMetrics = mPaint.getFontMetrics();
		// The font height sets the circle diameter, and half of it becomes the vertical gap
		// between name and circle.
		mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
		mNumFontWidth = (int) mPaint.measureText("1");
		mGap = mFontHeight / 2;

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mWidth = this.getWidth();
		mHeight = this.getHeight();
		// Integer division: width 600 with 3 steps gives columns of 200 and a first center at 100,
		// so the centers fall at 100, 300 and 500.
		mFirstCenterX = mWidth / mStepSum / 2;
		mFirstCenterY = mHeight / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制直线
		drawLine(canvas);
		// 绘制圆圈
		drawCircle(canvas);
		// 绘制文本
		drawText(canvas);
	}

	/**
	 * 绘制文本
	 * 
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		mPaint.setColor(mTextColor);
		// The baseline is placed so the text's bottom ends half a gap above the vertical center,
		// leaving room for the circle below it.
		float y = mFirstCenterY - mFontMetrics.bottom - mGap / 2;
		for (int i = 0; i < mStepSum; i++) {
			float textlength = mPaint.measureText(mStepNames[i]);
			float x = mFirstCenterX + mWidth / mStepSum * i - textlength / 2;
			canvas.drawText(mStepNames[i], x, y, mPaint);
		}
	}

	/**
	 * 绘制圆圈以及圆圈中的数字
	 * 
	 * @param canvas
	 */
	private void drawCircle(Canvas canvas) {
		for (int i = 0; i < mStepSum; i++) {
			// Circles at or before the current step are highlighted; with position 1, circles 0
			// and 1 use the highlight color and circle 2 the plain one.
			if (i <= mCurStepPosition) {
				mPaint.setColor(mAfterCircleColor);
			} else {
				mPaint.setColor(mBeforeCircleColor);
			}
			canvas.drawCircle(mFirstCenterX + mWidth / mStepSum * i,
					mFirstCenterY + mFontHeight / 2 + mGap / 2, mFontHeight / 2,
					mPaint);

			if (i <= mCurStepPosition) {
				mPaint.setColor(mAfterCircleTextColor);
			} else {
				mPaint.setColor(mBeforeCircleTextColor);
			}
			// Numbers are shown 1-based and centered using the width of the digit "1", with the
			// baseline placed so the digit sits inside its circle.
			canvas.drawText(i + 1 + "", mFirstCenterX - mNumFontWidth / 2
					+ mWidth / mStepSum * i,
					mFirstCenterY + mFontHeight - mFontMetrics.bottom + mGap
							/ 2, mPaint);
		}
	}

	/**
	 * 绘制步骤条
	 * 
	 * @param canvas
	 */
	private void drawLine(Canvas canvas) {
		// Anti-aliasing is off only while lines are drawn and is turned back on so circles and
		// text stay smooth.
		mPaint.setAntiAlias(false);
		for (int i = 0; i < mStepSum - 1; i++) {
			// Line i joins circle i to circle i+1, so it is highlighted only when the step it
			// leads into is already reached.
			if (i < this.mCurStepPosition) {
				mPaint.setColor(mAfterLineColor);
			} else {
				mPaint.setColor(mBeforeLineColor);
			}
			canvas.drawLine(
					mFirstCenterX + mWidth / mStepSum * i,
					mFirstCenterY + mFontHeight / 2 + mGap / 2,
					mFirstCenterX + mWidth / mStepSum * (i + 1),
					mFirstCenterY + mFontHeight / 2 + mGap / 2, mPaint);
		}

		mPaint.setAntiAlias(true);
	}

	/**
	 * 设置当前步骤位置
	 * 
	 * @param position
	 */
	public void setCurStepPosition(int position) {
		this.mCurStepPosition = position;
		// Outside 0..count-1 it only logs and skips the redraw; otherwise postInvalidate schedules
		// a redraw and may be called off the UI thread.
		if (this.mCurStepPosition < 0 || this.mCurStepPosition > mStepSum - 1) {
			Log.e(TAG, "curStepPosition越界");
		} else {
			this.postInvalidate();
		}

	}

}
