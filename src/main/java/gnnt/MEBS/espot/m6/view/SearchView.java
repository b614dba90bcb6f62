/*
 * Search box built from an inflated layout with a text field, a clear button and a search button,
 * reporting to two optional callbacks. Typing shows the clear button while there is text, hides it
 * and fires onTextClear when the text becomes empty, and removes every space as it is entered. A
 * search with the current text is fired by either the keyboard action or the search button. The
 * clear button empties the field, which in turn triggers the clear callback through the text
 * watcher.
 */
package gnnt.MEBS.espot.m6.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;

public class SearchView extends FrameLayout {
	private EditText mEditText;
	private ImageButton mBtnSearch;
	private ImageButton mBtnClear;
	private OnTextClearListener onTextClearListener;
	private OnSearchListener onSearchListener;
	private static final int PADDING = 5;

	/**
	 * 文本变化监听
	 */
    TextWatcher searchTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            String text;
            if(editable != null)
                text = editable.toString();
            else
                text = "";
            if(TextUtils.isEmpty(text)) {
                mBtnClear.setVisibility(View.INVISIBLE);
                if(onTextClearListener != null)
                    onTextClearListener.onTextClear();
            } else {
                mBtnClear.setVisibility(View.VISIBLE);
                // Replacing the text triggers this watcher again; the second pass finds no spaces
                // and stops, and the cursor moves to the end of the shorter text, e.g. "a b"
                // becomes "ab" with the cursor at 2.
                if(text.contains(" ")) {
                    String withoutSpaces = text.replace(" ", "");
                    mEditText.setText(withoutSpaces);
                    mEditText.setSelection(withoutSpaces.length());
                }
            }
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }
    };;

    /**
     * 键盘动作监听
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        // Every editor action, whatever its ID, searches with the current text and is reported as
        // handled, so the keyboard's default action does not also run.
        public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
            String s = getSearchKey();
            if(onSearchListener != null)
                onSearchListener.onSearch(s);
            return true;
        }
    };

    View.OnClickListener onClearClick = new View.OnClickListener() {
        public void onClick(View view) {
            // Setting empty text goes through the watcher, which hides this button and calls
            // onTextClear.
            mEditText.setText("");
        }
    };

    View.OnClickListener onSearchClick = new View.OnClickListener() {
        public void onClick(View view) {
            if(onSearchListener != null)
                onSearchListener.onSearch(getSearchKey());
        }
    };

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Five dp of padding on every side, converted to pixels for the current screen.
		int pad = dip2px(context, PADDING);// 内边距
		setPadding(pad, pad, pad, pad);
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.SearchView);
		// The hint is applied only when the attribute is set and non-empty; otherwise any hint
		// from the layout stays.
		String hint = typedArray.getString(R.styleable.SearchView_hint);
		typedArray.recycle();
		// Inflating with this view as the parent returns this layout, so the lookups below search
		// the inflated children.
		View v = inflate(context, R.layout.e_searchview_layout, this);
		mEditText = (EditText) v.findViewById(R.id.et_search);
		mBtnClear = (ImageButton) v.findViewById(R.id.btn_clear);
		mBtnSearch = (ImageButton) v.findViewById(R.id.btn_search);

		if (!TextUtils.isEmpty(hint)) {
			mEditText.setHint(hint);
		}

		mEditText.addTextChangedListener(searchTextWatcher);
		mEditText.setOnEditorActionListener(onEditorActionListener);
		mBtnClear.setOnClickListener(onClearClick);
		mBtnSearch.setOnClickListener(onSearchClick);
	}

	public interface OnTextClearListener {
		/**
		 * 清理文本
		 */
		public void onTextClear();
	}

	public interface OnSearchListener {
		/**
		 * 搜索
		 */
		public void onSearch(String searchKey);
	}

	/**
	 * 设置搜索关键词
	 * @param searchKey
	 */
	public void setSearchKey(String searchKey) {
		this.mEditText.setText(searchKey);
		// The length is read back after setText because the watcher may have removed spaces,
		// leaving the text shorter than searchKey.
		this.mEditText.setSelection(this.mEditText.getText().length());
	}

	/**
	 * 得到搜索关键词
	 * @return
	 */
	public String getSearchKey() {
		return this.mEditText.getText().toString();
	}

	/**
	 * 设置文本清空监听
	 */
	public void setOnTextClearListener(
			OnTextClearListener listener) {
		this.onTextClearListener = listener;
	}

	/**
	 * 设置搜索监听
	 */
	public void setOnSearchListener(OnSearchListener listener) {
		this.onSearchListener = listener;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round; e.g. density 1.5 and 5 dp give 7.5 + 0.5 = 8 px.
		return (int) (0.5F + density * dpValue);
	}
}
