/*
 * Lets the user pick a commodity by typing, then returns the chosen item's key to the caller as
 * the "COMMODITYID" extra with RESULT_OK. Back returns RESULT_CANCELED. With an empty query the
 * list shows search history. History is read from shared preferences as ';'-separated values and
 * supports swipe-to-delete. Every text change clears the list, cancels the previous SearchTask and
 * starts a new one. That task either reloads history or filters the full commodity list by
 * substring or by first-letter spelling match, then fills the adapter in onPostExecute. Choosing a
 * row moves its value to the front of the stored history before finishing.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.SpinnerItem;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCommodityActivity extends BaseActivity
{
    private ImageButton         mImgBtnBack,mImgBtnClear;
    private TextView  mTvTitle,mTvHistory;
    private EditText  mEdtCommodity;
    private ListView  mLvCommodity;
    private LinearLayout mLlCommodityNo;
    private Button    mBtnClear;
    private CommodityAdapter  mAdapter;
    /**
     * This holds the latest search only. It is cancelled and replaced on each text change, so
     * results from an older query cannot overwrite newer ones.
     */
    private SearchTask mCurSearchTask;
    /**
     * This is the full list that searches filter. SearchTask reloads it if it is still empty when
     * a non-empty query runs.
     */
    private List<SpinnerItem> mAllList = new ArrayList<SpinnerItem>();
    private SharedPreferenceUtils mSpUtils;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm6_activity_commodity_search);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        mImgBtnBack = (ImageButton)findViewById(R.id.imgBtn_Back);
        mImgBtnClear = (ImageButton) findViewById(R.id.imgBtn_search_clear);
        mEdtCommodity = (EditText) findViewById(R.id.edt_search);
        mLvCommodity = (ListView)findViewById(R.id.lv_commodity);
        mLlCommodityNo = (LinearLayout)findViewById(R.id.ll_commodity_no);
        mBtnClear = (Button) findViewById(R.id.btn_clear);
        mTvTitle.setText(R.string.tm6_title_search_commodity);
        mImgBtnBack.setVisibility(View.VISIBLE);
        mEdtCommodity.addTextChangedListener(textWatcher);
        mImgBtnBack.setOnClickListener(onClickListener);
        mImgBtnClear.setOnClickListener(onClickListener);
        mBtnClear.setOnClickListener(onClickListener);
        mSpUtils = new SharedPreferenceUtils(this);
        // When stored history exists, its header and the clear button are shown at start-up.
        // Otherwise both stay hidden.
        List<SpinnerItem> list = getHistory();
        if(list.size() > 0) {
            mTvHistory.setVisibility(View.VISIBLE);
            mBtnClear.setVisibility(View.VISIBLE);
        }
        mAdapter = new CommodityAdapter();
        // A true flag enables swipe-to-delete, which only history rows support. SearchTask sets
        // the flag back to false for search results.
        mAdapter.setFlag(true);
        mLvCommodity.setAdapter(mAdapter);
        mAdapter.setDataList(list);
        mAllList = SpinnerUtil.getCommodityItemList();
    }
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.imgBtn_Back)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
            else if (id == R.id.imgBtn_search_clear)
            {
                mEdtCommodity.setText("");
            }
            else if (id == R.id.btn_clear)
            {
                // This empties both the stored history and the adapter's list. The list is the
                // same object that getHistory returned, because setDataList keeps the reference.
                mAdapter.clearHistory();
                mBtnClear.setVisibility(View.GONE);
                mTvHistory.setVisibility(View.GONE);
                mLlCommodityNo.setVisibility(View.GONE);//清除历史记录时候需要取消‘无匹配品种提示’
            }
        }
    };

    private  TextWatcher  textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // The previous results and labels are hidden right away, so nothing stale shows while
            // the new search runs.
            mLlCommodityNo.setVisibility(View.GONE);
            mTvHistory.setVisibility(View.GONE);
            mBtnClear.setVisibility(View.GONE);
            mAdapter.clearData();
            if(mCurSearchTask != null){
                // cancel(false) does not interrupt a running doInBackground. A cancelled AsyncTask
                // gets onCancelled instead of onPostExecute, so its results never reach the list.
                mCurSearchTask.cancel(false);
                mCurSearchTask = null;
            }
            mCurSearchTask = new SearchTask();
            mCurSearchTask.execute(s.toString());
        }
    };

    /**
     * 获取品种搜索历史
     */
    private List<SpinnerItem> getHistory()
    {
        // Each stored entry must contain '('. The text before it is looked up in MemoryData's
        // commodity map, and entries missing from the map are left out. For example, "a(b);c(d);"
        // splits into "a(b)" and "c(d)"; split drops the trailing empty string. The keys looked up
        // are "a" and "c".
        List<SpinnerItem> list = new ArrayList<>();
        String strCommodity = mSpUtils.getHistoryCommodity();
        if(!TextUtils.isEmpty(strCommodity)){
            String[] arr = strCommodity.split(";");
            if(arr != null && arr.length > 0){
                for (String item : arr) {
                    String name = item.substring(0, item.indexOf("("));
                    boolean isExists = MemoryData.getInstance().getCommodityMap().get(name) != null;
                    if (isExists) {
                        list.add(new SpinnerItem(name, item));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 保存搜索记录到Sp
     *
     * @param value
     */
    private void saveHistory(String value)
    {
        // This moves the value to the front. For example, with stored "x;y;" and value "y",
        // deleteOne rewrites it to "x;", and prepending gives "y;x;". If the stored string is
        // null, nothing is saved.
        String strCommodity = mSpUtils.getHistoryCommodity();
        if(strCommodity != null){
            // contains is a substring test, but deleteOne removes only an exact match. A value
            // that merely appears inside another entry is added without removing anything.
            if(strCommodity.contains(value)) {
                deleteOne(value);
            }
            // The string is read again because deleteOne rewrote the preference. Its result is
            // also filtered through getHistory, so entries not in the commodity map are dropped as
            // well.
            strCommodity = mSpUtils.getHistoryCommodity();
            StringBuffer buffer = new StringBuffer(strCommodity);
            buffer.insert(0, value+";");
            mSpUtils.setHistoryCommodity(buffer.toString());
        }
    }

    /**
     * 删除一条搜索历史
     */
    private void deleteOne(String value)
    {
        // The history is rebuilt from getHistory's filtered list. The first entry equal to value
        // is removed, and the rest are written back, each followed by ';'.
        List<SpinnerItem> list = getHistory();
        if(list != null){
            for(int i=0; i<list.size(); i++){
                SpinnerItem item = list.get(i);
                if(item.getValue().equals(value)){
                    list.remove(i);
                    break;
                }
            }

            StringBuffer buffer = new StringBuffer();
            for(int i=0; i<list.size(); i++){
                buffer.insert(buffer.length(), list.get(i).getValue() + ";");
            }
            mSpUtils.setHistoryCommodity(buffer.toString());
        }
    }

    /**
     * Returns true if the item's value contains param as plain text. Failing that, and only if
     * param is shorter than 20 characters, param's spelling is tried as a case-insensitive regex
     * against the first letters of the value. A null item or an empty value gives false.
     */
    public static boolean contains(SpinnerItem item, String param) {
        if (item != null
                && !TextUtils.isEmpty(item.getValue())) {
            boolean result = item.getValue().contains(param);
            if (!result) {

                if (param.length() < 20) {
                    ChineseSpelling chineseSpelling = ChineseSpelling.getInstance();
                    String pinYin = FirstLetterUtil.getFirstLetter(item.getValue());
                    // Each punctuation character, or '+', is replaced by a fixed run of 'm' before
                    // the spelling conversion.
                    String pinYinParam = param.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
                    chineseSpelling.setResource(pinYinParam);
                    Pattern pattern = Pattern.compile(chineseSpelling.getSpelling(), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(pinYin);
                    result = matcher.find();
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Backs the list for both history and search results. When mFlag is set, a leftward swipe
     * reveals a row's delete button. The adapter tracks that button so only one stays visible.
     */
    private class CommodityAdapter extends BaseAdapter
    {
        //是否有删除功能
        private boolean mFlag = false;
        /**
         * This is the delete button currently revealed, if any. A later touch-down or a new search
         * result hides it.
         */
        private TextView mBtnCurDel;
        private float mDownX, mUpX;
        private List<SpinnerItem> mCommodityList = new ArrayList<>();
        public void setFlag(boolean flag){
            mFlag = flag;
        }

        public void setDataList(List<SpinnerItem> list){
            // The list is stored by reference, not copied. clearData and clearHistory therefore
            // clear the caller's list too.
            mCommodityList = list;
            notifyDataSetChanged();
        }

        public void clearHistory(){
            mSpUtils.setHistoryCommodity("");
            mCommodityList.clear();
            notifyDataSetChanged();
        }
        public void clearData()
        {
            if (mCommodityList != null)
            {
                mCommodityList.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount()
        {
            return mCommodityList == null ? 0 : mCommodityList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mCommodityList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.tm6_item_commodity_search, null);
                holder.txtCommodityID = (TextView) convertView.findViewById(R.id.txtCommodityID);
                holder.txtCommodityName =   (TextView) convertView.findViewById(R.id.txtCommodityName);
                holder.txtDelete =  (TextView) convertView.findViewById(R.id.txtDelete);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click saves the row's value as the newest history entry, then returns its key as
            // the result.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    saveHistory(mCommodityList.get(position).getValue());
                    setResult(RESULT_OK, new Intent().putExtra("COMMODITYID", mCommodityList.get(position).getKey()));
                    finish();
                }
            });

            // A swipe counts when the finger travels more than 20 px left between down and up. For
            // example, down at x=200 and up at x=150 gives 50, so the delete button is shown. A
            // down while another delete button is visible only hides that button. Returning true
            // on such an up, and on every move, keeps the view from handling it as a click.
            convertView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (!mFlag) {
                        return false;
                    }
                    ViewHolder holder = (ViewHolder) v.getTag();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mDownX = event.getX();
                        if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE) {
                            mBtnCurDel.setVisibility(View.GONE);
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mUpX = event.getX();
                        if (holder.txtDelete != null && (mDownX - mUpX) > 20) {
                            holder.txtDelete.setVisibility(View.VISIBLE);
                            mBtnCurDel = holder.txtDelete;
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
            //获取数据
            SpinnerItem item = mCommodityList.get(position);
            String id = item.getKey();
            String value = item.getValue();
            // The shown name is the text between the first '(' and the last ')'. For example,
            // "k(n)" gives "n". The value must contain both characters.
            String name = value.substring(value.indexOf("(") + 1, value.lastIndexOf(")"));
            holder.txtCommodityID.setText(id);
            holder.txtCommodityName.setText(name);

            holder.txtDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE) {
                        mBtnCurDel.setVisibility(View.GONE);
                    }
                    // The entry is removed from storage first, then from the in-memory list at the
                    // position captured when the row was bound.
                    deleteOne(mCommodityList.get(position).getValue());
                    mCommodityList.remove(position);
                    notifyDataSetChanged();
                    // Once the last history row is deleted, the history header and the clear
                    // button are hidden.
                    if (mCommodityList.size() == 0) {
                        mBtnClear.setVisibility(View.GONE);
                        mTvHistory.setVisibility(View.GONE);
                    }
                }
            });
            return convertView;
        }
        class ViewHolder
        {
            TextView txtCommodityID,txtCommodityName,txtDelete;
        }
    }

    private class SearchTask extends AsyncTask<String,Void,List<SpinnerItem>>
    {
        /**
         * The keyword is kept so onPostExecute knows whether this run loaded history or search
         * results.
         */
        private String keyword;
        @Override
        protected List<SpinnerItem> doInBackground(String... params)
        {
            List<SpinnerItem> list = new ArrayList<>();
            keyword = params[0];
            // An empty keyword reloads history with deletion enabled. Otherwise every item is
            // filtered and deletion is turned off.
            if (TextUtils.isEmpty(keyword)) {
                list.addAll(getHistory());
                mAdapter.setFlag(true);
            } else {
                //生成搜索结果
                ChineseSpelling chineseSpelling = ChineseSpelling.getInstance();
                if (!TextUtils.isEmpty(keyword)) {
                    if (mAllList.size() == 0) {
                        mAllList = SpinnerUtil.getCommodityItemList();
                    }
                    for (SpinnerItem item : mAllList) {
                        // The keyword is converted with ChineseSpelling for each item, then passed
                        // to contains. contains may convert it again for the first-letter match.
                        chineseSpelling.setResource(keyword);
                        boolean result = contains(item, chineseSpelling.getSpelling());
                        if (result) {
                            list.add(item);
                        }
                    }
                }
                mAdapter.setFlag(false);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<SpinnerItem> list)
        {
            super.onPostExecute(list);
            // Empty query: the clear-text button is hidden, and the history header and clear
            // button appear only if history exists. Non-empty query: the clear-text button is
            // shown, any revealed delete button is hidden, and the no-match notice appears when
            // nothing matched.
            if (TextUtils.isEmpty(keyword)) {
                mImgBtnClear.setVisibility(View.GONE);
                if(list.size() > 0){
                    mTvHistory.setVisibility(View.VISIBLE);
                    mBtnClear.setVisibility(View.VISIBLE);
                }
            } else {
                mImgBtnClear.setVisibility(View.VISIBLE);
                if (mAdapter.mBtnCurDel != null
                        && mAdapter.mBtnCurDel.getVisibility() == View.VISIBLE) {
                    mAdapter.mBtnCurDel.setVisibility(View.GONE);
                }
                if (list.size() == 0) {
                    mLlCommodityNo.setVisibility(View.VISIBLE);
                }
            }
            mAdapter.setDataList(list);
        }
    }
}
