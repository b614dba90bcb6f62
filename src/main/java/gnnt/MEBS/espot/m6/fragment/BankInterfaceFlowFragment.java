/*
 * Shows the user's funds records between two dates in a pull-to-refresh list. The start and end
 * labels hold text in mDateFormat's yyyy-MM-dd form: they begin at today, are changed through two
 * date-picker dialogs built on first use, and are parsed back in queryBankRecordList. That method
 * checks the range and queues a request task on MemoryData. The reply arrives in onReceiveRep,
 * which ends the refresh animation and replaces the adapter's rows; when the list is left with no
 * rows, it also sets the empty view's icon and text. The bank list is only passed on to the
 * adapter.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.BankInterfaceFlowAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.BankInterfaceCommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.FundsRecordsReqVO;
import gnnt.MEBS.espot.m6.vo.response.BankQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.FundsRecordsRepVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BankInterfaceFlowFragment extends BaseFragment {
    public static final String TAG = BankInterfaceFlowFragment.class.getSimpleName();
    private TextView mTvStartTime;
    private TextView mTvEndTIme;
    private ImageButton mImgBtnSearch;
    private PullToRefreshListView mLvFlow;
    private BankInterfaceFlowAdapter mAdapter;
    private Toast mErrorToast;
    private TextView mTvEmpty;
    private FrameLayout mFlEmpty;
    /**
     * One format serves display, parsing and the request's date strings, so the label text is sent
     * exactly as shown.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private AlertDialog mStartDateDialog;
    private AlertDialog mEndDateDialog;
    /**
     * Handed unchanged to the adapter in onViewCreated and not otherwise read here.
     */
    private List<BankQueryRepVO.Bank> mBankList;

    public static BankInterfaceFlowFragment newInstance(List<BankQueryRepVO.Bank> bankList) {
        BankInterfaceFlowFragment flowFragment = new BankInterfaceFlowFragment();
        flowFragment.mBankList = bankList;
        return flowFragment;
    }

    /**
     * Date labels open their pickers. The search button queries with loading true, keeping the
     * task's default dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_bank_interface_start_time) {
                showStartDateDialog();
            } else if (id == R.id.tv_bank_interface_end_time) {
                showEndDateDialog();
            } else if (id == R.id.imgBtn_bank_interface_search) {
                queryBankRecordList(true);
            }
        }
    };

    /**
     * Pull-down queries with loading false, which switches the task to a different dialog type.
     */
    PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            queryBankRecordList(false);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_fragment_bank_interface_flow, container, false);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_bank_interface_start_time);
        mTvEndTIme = (TextView) view.findViewById(R.id.tv_bank_interface_end_time);
        mImgBtnSearch = (ImageButton) view.findViewById(R.id.imgBtn_bank_interface_search);
        mLvFlow = (PullToRefreshListView) view.findViewById(R.id.lv_bank_interface_flow);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mFlEmpty = (FrameLayout) view.findViewById(R.id.fl_empty);
        // One Toast is reused for every message, so a new message replaces the text of the last.
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        mTvStartTime.setOnClickListener(onClickListener);
        mTvEndTIme.setOnClickListener(onClickListener);
        mImgBtnSearch.setOnClickListener(onClickListener);
        mLvFlow.setOnRefreshListener(onRefreshListener);
        // Only pulling down from the top triggers a refresh.
        mLvFlow.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both dates default to today, so the first automatic query covers a single day.
        String dateStr = mDateFormat.format(new Date());
        mTvStartTime.setText(dateStr);
        mTvEndTIme.setText(dateStr);
        mAdapter = new BankInterfaceFlowAdapter(mContext);
        mAdapter.setBankList(mBankList);
        mLvFlow.setAdapter(mAdapter);
        // The list shows mFlEmpty whenever the adapter has no rows. onReceiveRep only changes that
        // view's icon and text.
        mLvFlow.setEmptyView(mFlEmpty);
        queryBankRecordList(true);
    }

    @Override
    protected void onReceiveRep(RepVO rep) {
        if (rep instanceof FundsRecordsRepVO) {
            // Stops the pull animation first, so it ends on both success and error replies.
            mLvFlow.onRefreshComplete();
            // Each reply replaces the whole list rather than appending, since the date range may
            // change between queries.
            mAdapter.clearDataList();
            FundsRecordsRepVO fundsRecordsRepVO = (FundsRecordsRepVO) rep;
            if (fundsRecordsRepVO.getResult().getRetcode() == 0) {
                FundsRecordsRepVO.FundsRecordsResultList resultList = fundsRecordsRepVO.getResultList();
                // A success with no records still shows a toast. The empty view then gets the
                // no-data text, whereas an error reply gets the load-error text.
                if (resultList != null && resultList.getRecords() != null && !resultList.getRecords().isEmpty()) {
                    mAdapter.addDataList(resultList.getRecords());
                } else {
                    mErrorToast.setText(R.string.e_list_not_find_more_data);
                    mErrorToast.show();
                    if(mAdapter.getCount() == 0) {
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                        // setCompoundDrawables draws nothing without bounds, so they are set to
                        // the drawable's own size. The padding of 50 is in pixels between icon and
                        // text.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        mTvEmpty.setCompoundDrawablePadding(50);
                        mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                        mTvEmpty.setText(R.string.e_list_empty_data);
                    }
                }
            } else {
                mErrorToast.setText(fundsRecordsRepVO.getResult().getRetMessage());
                mErrorToast.show();
                if(mAdapter.getCount() == 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                    mTvEmpty.setText(R.string.e_list_load_error);
                }
            }
        }
    }

    /**
     * Parses both labels back to dates and validates them before sending. Parsing yields midnight,
     * so an end date of today becomes midnight today; that is not after the current time and
     * passes, while tomorrow's midnight is in the future and is rejected.
     */
    private void queryBankRecordList(boolean loading) {
        User user = UserService.getInstance().getUser();
        if (user != null) {
            try {
                String startTimeStr = mTvStartTime.getText().toString();
                String endTimeStr = mTvEndTIme.getText().toString();
                Date startTime = mDateFormat.parse(startTimeStr);
                Date endTime = mDateFormat.parse(endTimeStr);
                if (startTime.getTime() > endTime.getTime()) {
                    showToast(mContext.getString(R.string.bank_interface_start_more_than_end));
                    // Validation failures still end the refresh, because no reply will arrive to
                    // stop a pull-down spinner.
                    mLvFlow.onRefreshComplete();
                } else if (endTime.getTime() > System.currentTimeMillis()) {
                    showToast(mContext.getString(R.string.bank_interface_time_more_than_today));
                    mLvFlow.onRefreshComplete();
                } else {
                    FundsRecordsReqVO fundsRecordsReqVO = new FundsRecordsReqVO();
                    fundsRecordsReqVO.setUserID(user.getUserId());
                    fundsRecordsReqVO.setSessionID(user.getSessionId());
                    fundsRecordsReqVO.setStartDate(startTimeStr);
                    fundsRecordsReqVO.setEndDate(endTimeStr);
                    BankInterfaceCommunicateTask balanceQueryTask = new BankInterfaceCommunicateTask(this, fundsRecordsReqVO, true);
                    // loading is false only for pull-to-refresh; the task then gets dialog type 2
                    // in place of its default.
                    if (!loading) {
                        balanceQueryTask.setDialogType(2);
                    }
                    MemoryData.getInstance().addTask(balanceQueryTask);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Without a logged-in user, no request is made and a login-failure message is shown.
            mErrorToast.setText(R.string.e_main_login_failure);
            mErrorToast.show();
        }
    }

    /**
     * Builds the dialog once and reuses it, so the picker keeps the last chosen day between opens.
     */
    private void showStartDateDialog() {
        if (mStartDateDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.e_dialog_date_pick, null);
            final TextView ensure = (TextView) view.findViewById(R.id.tv_date_confirm);
            ensure.setOnClickListener(onClickListener);
            TextView cancel = (TextView) view.findViewById(R.id.tv_date_cancle);
            cancel.setOnClickListener(onClickListener);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            mStartDateDialog = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .create();
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This Date constructor takes years since 1900 and a zero-based month,
                    // matching DatePicker's getMonth. A picker year Y therefore becomes Y - 1900,
                    // and the time is midnight local.
                    Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
                    mTvStartTime.setText(mDateFormat.format(date));
                    mStartDateDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStartDateDialog.dismiss();
                }
            });
            // DatePicker.setMaxDate exists only from API level 11 (Honeycomb), so older devices
            // get no upper limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                String tradeDateStr = MemoryData.getInstance().getSystemInfo().getTradeDay();
                try {
                    // The upper limit is the system trade day. If that string does not parse, the
                    // picker stays unbounded.
                    Date tradeDate = mDateFormat.parse(tradeDateStr);
                    datePicker.setMaxDate(tradeDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        mStartDateDialog.show();
    }

    /**
     * Built the same way as the start dialog but writes the end label. The two dialogs have
     * separate pickers, so each remembers its own last day.
     */
    private void showEndDateDialog() {
        if (mEndDateDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.e_dialog_date_pick, null);
            final TextView ensure = (TextView) view.findViewById(R.id.tv_date_confirm);
            ensure.setOnClickListener(onClickListener);
            TextView cancel = (TextView) view.findViewById(R.id.tv_date_cancle);
            cancel.setOnClickListener(onClickListener);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            mEndDateDialog = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .create();
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same conversion as the start dialog: the year minus 1900, the zero-based
                    // month and the day give a local midnight date.
                    Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
                    mTvEndTIme.setText(mDateFormat.format(date));
                    mEndDateDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEndDateDialog.dismiss();
                }
            });
            // Same trade-day upper limit as the start picker, on the same API-level condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                String tradeDateStr = MemoryData.getInstance().getSystemInfo().getTradeDay();
                try {
                    Date tradeDate = mDateFormat.parse(tradeDateStr);
                    datePicker.setMaxDate(tradeDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        mEndDateDialog.show();
    }
}
