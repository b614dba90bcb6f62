/*
 * Stand-in for the maker's title bar widget gnnt.MEBS.Widget.TitleBar (library not available).
 * A title row with a left button (id title_left_button), a centred title and a right button
 * (id title_right_button). Usable from layout XML with the attributes leftText, rightText and
 * titleText of R.styleable.TitleBar. A button is shown only when it has a text.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;

public class TitleBar extends RelativeLayout {

    private Button mLeftButton;
    private Button mRightButton;
    private TextView mTitleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xC8));
        }
        setMinimumHeight((int) (48 * density + 0.5f));

        mLeftButton = createButton(context, R.id.title_left_button);
        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mLeftButton, lpLeft);

        mRightButton = createButton(context, R.id.title_right_button);
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mRightButton, lpRight);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        int side = (int) (72 * density + 0.5f);
        lpTitle.leftMargin = side;
        lpTitle.rightMargin = side;
        addView(mTitleView, lpTitle);

        String leftText = null;
        String rightText = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            leftText = a.getString(R.styleable.TitleBar_leftText);
            rightText = a.getString(R.styleable.TitleBar_rightText);
            String title = a.getString(R.styleable.TitleBar_titleText);
            if (title != null) {
                mTitleView.setText(title);
            }
            a.recycle();
        }
        setupButton(mLeftButton, leftText);
        setupButton(mRightButton, rightText);
    }

    private Button createButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setSingleLine(true);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    private void setupButton(Button button, String text) {
        if (text != null) {
            button.setText(text);
        }
        button.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** Hides the right button. */
    public void clearRightButton() {
        mRightButton.setVisibility(View.GONE);
    }

    /** Shows the right button with the given text. */
    public void setRightButtonText(String text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(View.VISIBLE);
    }

    public View getRightButton() {
        return mRightButton;
    }
}
