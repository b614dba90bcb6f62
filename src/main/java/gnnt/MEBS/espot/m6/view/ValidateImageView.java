/*
 * Draws a four-digit verification code into an offscreen bitmap and checks typed input against it.
 * onMeasure sizes the bitmap as the view minus padding on each side. onLayout builds the first
 * code when no bitmap exists yet, and refreshValidateCodes builds a new one on demand. Both go
 * through getValidateAndSetImage, which picks digits, renders them with noise lines, swaps in the
 * new bitmap and stores the expected answer. draw paints that bitmap inset by the padding, and
 * validate compares text with the stored answer.
 */
package gnnt.MEBS.espot.m6.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.Random;

public class ValidateImageView
  extends View
{
  private int bitmapHeight;
  private int bitmapWidth;
  private Bitmap bitmap = null;
  /**
   * Padding of 5 dp on every side: onMeasure subtracts it twice from each measured dimension, and
   * draw uses it as the bitmap's offset.
   */
  private int mPadding = DisplayUtil.dip2px(getContext(), 5.0F);
  private Paint paint = new Paint();
  private String validateString;
  
  public ValidateImageView(Context context)
  {
    this(context, null);
  }
  
  public ValidateImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * Paints the bitmap after the normal view drawing so it sits on top, offset by mPadding on both
   * axes to match the size onMeasure removed.
   */
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    if (this.bitmap != null) {
      canvas.drawBitmap(this.bitmap, this.mPadding, this.mPadding, this.paint);
    }
  }
  
  /**
   * Each channel becomes base + nextInt(base), capped at 255, so 10 gives 10..19. Every argument must be
   * positive, because nextInt throws on a bound of zero or less.
   */
  public int getRandColor(int red, int green, int blue)
  {
    Random random = new Random();
    // Clamping first keeps each base at most 255, and Math.min then caps the sum. An input of 200
    // gives 200 + 0..199, cut to 255, so results are 200..255 and 255 is the most likely value.
    if (red > 255) {
      red = 255;
    }
    if (green > 255) {
      green = 255;
    }
    if (blue > 255) {
      blue = 255;
    }
    return Color.rgb(Math.min(255, red + random.nextInt(red)), Math.min(255, green + random.nextInt(green)), Math.min(255, blue + random.nextInt(blue)));
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Only generates when no bitmap exists, so later layout passes keep the same code. Android
    // measures before layout, so bitmapWidth and bitmapHeight are already set here.
    if (this.bitmap == null) {
      this.validateString = getValidateAndSetImage();
    }
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // Example: a view measured at 120 x 40 px with 10 px padding gives a 100 x 20 bitmap.
    this.bitmapWidth = (width - this.mPadding * 2);
    this.bitmapHeight = (height - this.mPadding * 2);
  }
  
  public void refreshValidateCodes()
  {
    // Replaces the code and image without waiting for layout. The stored answer changes with it,
    // so input typed for the old image no longer validates.
    this.validateString = getValidateAndSetImage();
  }
  
  public boolean validate(String code)
  {
    // TextUtils.equals is true when both are null or both are equal. Before the first layout
    // validateString is null, so only a null code matches then.
    return TextUtils.equals(code, this.validateString);
  }
  
  private String getResponseStr(String[] codes)
  {
    // Concatenates the shown digits in order, e.g. {"3","7","3","1"} becomes "3731".
    StringBuffer buffer = new StringBuffer();
    for (String code : codes)
    {
      buffer.append(code);
    }
    return buffer.toString();
  }
  
  private String getValidateAndSetImage()
  {
    String[] randomCodes = getRandomInteger();
    // The shown digits are drawn with replacement from the four random ones, so a digit can
    // repeat. The answer returned below comes from shownCodes, which are the digits actually
    // painted.
    String[] shownCodes = generageRandom(randomCodes);
    // Recycles the previous bitmap before the field is reassigned, and invalidate then makes draw
    // paint only the new one.
    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
      this.bitmap.recycle();
    }
    this.bitmap = generateValidate(randomCodes, shownCodes);
    invalidate();
    return getResponseStr(shownCodes);
  }
  
  private Bitmap generateValidate(String[] randomCodes, String[] shownCodes)
  {
    float density = getResources().getDisplayMetrics().density;
    // With null or empty codes no bitmap is made, and draw skips painting.
    if (isStrContent(randomCodes) == 0) {
      return null;
    }
    Bitmap result = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(result);
    Paint textPaint = new Paint();
    // Text size is 60% of the bitmap height, and the baseline (height + size) / 2 roughly centers
    // it vertically: for height 20 the size is 12 and the baseline 16.
    textPaint.setTextSize(0.6F * this.bitmapHeight);
    textPaint.setFakeBoldText(true);
    textPaint.setColor(getRandColor(10, 10, 10));
    // Digits start at 1/5, 2/5, 3/5 and 4/5 of the width. Each gets its own dark color band per
    // channel: 10..19, 20..39, 30..59 and 40..79.
    canvas.drawText(shownCodes[0], this.bitmapWidth / 5, 0.5F * (this.bitmapHeight + textPaint.getTextSize()), textPaint);
    textPaint.setColor(getRandColor(20, 20, 20));
    canvas.drawText(shownCodes[1], this.bitmapWidth / 5 * 2, 0.5F * (this.bitmapHeight + textPaint.getTextSize()), textPaint);
    textPaint.setColor(getRandColor(30, 30, 30));
    canvas.drawText(shownCodes[2], this.bitmapWidth / 5 * 3, 0.5F * (this.bitmapHeight + textPaint.getTextSize()), textPaint);
    textPaint.setColor(getRandColor(40, 40, 40));
    canvas.drawText(shownCodes[3], this.bitmapWidth / 5 * 4, 0.5F * (this.bitmapHeight + textPaint.getTextSize()), textPaint);
    // noise lines over the digits
    for (int i = 0; i < 10; i++)
    {
      int startX = pointRandom(this.bitmapWidth);
      int startY = pointRandom(this.bitmapHeight);
      int offsetX = pointRandom(15);
      int offsetY = pointRandom(15);
      textPaint.setColor(getRandColor(200, 230, 220));
      // Each line starts at a random point shifted 20 px up and runs 0..14 px right and down.
      // Light colors (200..255, 230..255, 220..255) keep the lines paler than the digits.
      canvas.drawLine(startX, startY - 20, startX + offsetX, startY + offsetY - 20, textPaint);
    }
    canvas.save();
    return result;
  }
  
  // picks four digits, each at random from the given ones
  private String[] generageRandom(String[] codes)
  {
    // Each index is drawn independently with nextInt(length), so codes must be non-empty. The same
    // source digit can fill several slots.
    String[] result = new String[4];
    int length = codes.length;
    Random random = new Random();
    int first = random.nextInt(length);
    int second = random.nextInt(length);
    int third = random.nextInt(length);
    int fourth = random.nextInt(length);
    result[0] = codes[first].toString().trim();
    result[1] = codes[second].toString().trim();
    result[2] = codes[third].toString().trim();
    result[3] = codes[fourth].toString().trim();
    return result;
  }
  
  private String[] getRandomInteger()
  {
    String[] result = new String[4];
    for (int i = 0; i < 4; i++)
    {
      // Math.random() lies in [0,1), so the cast yields 1..9 and zero never appears; e.g. 0.95
      // gives (int) 9.55 = 9.
      result[i] = String.valueOf((int)(Math.random() * 9.0D + 1.0D));
    }
    return result;
  }
  
  private int isStrContent(String[] codes)
  {
    // Returns 1 for a non-null, non-empty array and 0 otherwise.
    if ((codes != null) && (codes.length > 0)) {
      return 1;
    }
    return 0;
  }
  
  private int pointRandom(int bound)
  {
    // Returns 0..bound-1 from a fresh Random; bound must be positive.
    return new Random().nextInt(bound);
  }
}
