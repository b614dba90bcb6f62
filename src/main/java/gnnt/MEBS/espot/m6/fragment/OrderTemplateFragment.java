/*
 * Shows a paged, pull-to-refresh list of order templates, filtered by template type and buy/sell
 * side taken from the fragment arguments. requestData builds a TemplateReqVO and queues it as a
 * CommunicateTask; the reply arrives in onReceiveRep, which either replaces or extends the
 * adapter's list depending on the mIsClear flag that requestData set. Deleting a row goes through
 * a confirm dialog and a TemplateCancelReqVO, and the cancel reply removes the row whose ID
 * matches. A new buy/sell side is staged in mNewBuyOrSell and applied at once if the fragment is
 * visible, otherwise when it is shown again. Row taps go to an outside OnTemplateClickListener.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.adapter.OrderTemplateAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.TemplateCancelReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateReqVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateCancelRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Iterator;
import java.util.List;

public class OrderTemplateFragment extends BaseFragment {
    /**
     * 系统模板
     */
    public static final int TYPE_SYSTEM_TEMPLATE = 1;
    /**
     * 我的模板
     */
    public static final int TYPE_MY_TEMPLATE = 2;
    /**
     * 全部模板
     */
    public static final int TYPE_ALL = 3;
    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_IS_EDITABLE = "isEditable";
    public static final String EXTRA_BUY_OR_SELL = "buyOrSell";
    public static final String TRADE_BUY = "1";
    public static final String TRADE_SELL = "2";
    /**
     * Page size sent with every template request.
     */
    public static final int PAGE_COUNT = 10;
    public static final int START_PAGE = 1;
    private PullToRefreshListView mLvTemplate;
    private TextView mTvEmpty;
    private FrameLayout mFlEmpty;
    private OrderTemplateAdapter mAdapter;
    private OnTemplateClickListener onTemplateClickListener;
    /**
     * Used when no arguments are given; sent to the server as its string form, e.g. TYPE_ALL
     * becomes "3".
     */
    private int mType = TYPE_ALL;
    private boolean mIsEditable = false;
    /**
     * Side used by the requests actually sent; mNewBuyOrSell holds the side last asked for, and
     * the two differ only while a change waits for the fragment to become visible.
     */
    private String mBuyOrSell = "";
    private String mNewBuyOrSell = "";
    /**
     * One Toast is reused for every error, and its text is set just before each show.
     */
    private Toast mErrorToast;
    /**
     * Set by requestData and read in onReceiveRep: true means the next non-empty template reply
     * replaces the list, false means it is appended.
     */
    private boolean mIsClear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_fragment_order_template, container, false);
        mLvTemplate = (PullToRefreshListView) view.findViewById(R.id.lv_template);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mFlEmpty = (FrameLayout) view.findViewById(R.id.fl_empty);
        mLvTemplate.setOnRefreshListener(onRefreshListener2);
        mLvTemplate.setOnItemClickListener(onItemClickListener);
        // The empty view is attached to the inner list so mFlEmpty appears whenever the adapter
        // has no rows.
        mLvTemplate.getRefreshableView().setEmptyView(mFlEmpty);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        mLvTemplate.setMode(PullToRefreshBase.Mode.BOTH);
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the adapter is built, because the adapter needs the editable
        // flag. Without arguments the defaults stay: all types, not editable, empty side.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(EXTRA_TYPE, TYPE_ALL);
            mIsEditable = bundle.getBoolean(EXTRA_IS_EDITABLE, false);
            mBuyOrSell = bundle.getString(EXTRA_BUY_OR_SELL);
            // Copying the side here means onHiddenChanged sees no pending change until
            // setBuyOrSell stages one.
            mNewBuyOrSell = mBuyOrSell;
        }

        mAdapter = new OrderTemplateAdapter(mContext, mIsEditable);
        mAdapter.setOnButtonClickListener(onButtonClickListener);
        mLvTemplate.setAdapter(mAdapter);

        // The first load is a fresh list with the progress dialog.
        requestData(true, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown again and setBuyOrSell staged a different side
        // while it was hidden; TextUtils.equals treats two nulls as equal.
        if (!hidden && !TextUtils.equals(mBuyOrSell, mNewBuyOrSell)) {
            mBuyOrSell = mNewBuyOrSell;
            // The old side's rows are dropped before the request so they do not stay on screen
            // while the new side loads.
            mAdapter.clearDataList();

            requestData(true, true);
        }
    }

    /**
     * isNewData true asks for the first page and marks the reply to replace the list; false sends
     * the last loaded template's ID as a paging cursor and marks the reply to be appended.
     * isShowProgress selects dialog type 0 for the task, otherwise type 2.
     */
    public void requestData(boolean isNewData, boolean isShowProgress) {
        // Clears any earlier empty or error message while the request runs.
        mTvEmpty.setText("");

        User user = UserService.getInstance().getUser();
        if (user != null) {
            TemplateReqVO templateReqVO = new TemplateReqVO();
            templateReqVO.setUserID(user.getUserId());
            templateReqVO.setSessionID(user.getSessionId());
            templateReqVO.setPageCount(PAGE_COUNT);
            String newTemplateId;

            if (!isNewData) {
                List<TemplateRepVO.TemplateInfo> templateInfoList = mAdapter.getDataList();
                // Example: with 10 rows loaded, the row at index 9 supplies the lastTemplateID.
                // With no rows, no cursor is sent, but mIsClear is still false, so the reply is
                // appended.
                if (templateInfoList != null && templateInfoList.size() > 0) {
                    int lastIndex = templateInfoList.size() - 1;
                    TemplateRepVO.TemplateInfo lastOrderInfo = templateInfoList.get(lastIndex);
                    newTemplateId = lastOrderInfo.getID();
                    templateReqVO.setLastTemplateID(newTemplateId);
                }
                mIsClear = false;
            } else {
                mIsClear = true;
            }

            templateReqVO.setType(String.valueOf(mType));
            templateReqVO.setBuyOrSell(mBuyOrSell);

            CommunicateTask communicateTask = new CommunicateTask(this, templateReqVO);
            if (!isShowProgress) {
                communicateTask.setDialogType(2);
            } else {
                communicateTask.setDialogType(0);
            }
            MemoryData.getInstance().addTask(communicateTask);
        } else {
            // With no logged-in user no request is sent; only the toast appears.
            mErrorToast.setText(R.string.e_main_login_failure);
            mErrorToast.show();
        }
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {
        if (repVO instanceof TemplateRepVO) {
            // The refresh indicator is stopped for every template reply, whether it succeeded or
            // not.
            mLvTemplate.onRefreshComplete();
            TemplateRepVO templateRepVO = (TemplateRepVO) repVO;
            TemplateRepVO.TemplateResult result = templateRepVO.getResult();
            TemplateRepVO.TemplateResultList templateResultList = templateRepVO.getResultList();
            if (result.getRetCode() == 0) {
                // Rows are replaced only when the reply has templates; an empty reply to a
                // pull-down refresh leaves the old rows in place.
                if (templateResultList != null && templateResultList.getTemplateList() != null && templateResultList.getTemplateList().size() > 0) {
                    List<TemplateRepVO.TemplateInfo> list = templateResultList.getTemplateList();
                    if (mIsClear && mAdapter.getDataList() != null) {
                        mAdapter.getDataList().clear();
                    }
                    mAdapter.addDataList(list);
                } else {
                    // An empty page shows the no-more-data toast; the empty-list icon and text are
                    // set only when no rows are loaded at all.
                    mErrorToast.setText(R.string.e_list_not_find_more_data);
                    mErrorToast.show();
                    if (mAdapter.getCount() == 0) {
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                        // The bounds use the drawable's intrinsic width and intrinsic height.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        // Gap, in pixels, between the icon drawn above the text and the text
                        // itself.
                        mTvEmpty.setCompoundDrawablePadding(50);
                        mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                        mTvEmpty.setText(R.string.e_list_empty_data);
                    }
                }
            } else {
                // On failure the server's message is toasted, and rows already loaded stay
                // visible; the error icon and text show only on an empty list.
                mErrorToast.setText(result.getRetMessage());
                mErrorToast.show();
                if (mAdapter.getCount() == 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                    mTvEmpty.setText(R.string.e_list_load_error);
                }
            }
        } else if (repVO instanceof TemplateCancelRepVO) {
            TemplateCancelRepVO templateCancelRepVO = (TemplateCancelRepVO) repVO;
            TemplateCancelRepVO.TemplateCancelResult result = templateCancelRepVO.getResult();
            if (result.getRetCode() == 0) {
                if (mAdapter.getCount() > 0) {
                    // The server's reply names the deleted template's ID; if that ID is empty, or
                    // no row matches it, the list is left as it is.
                    String id = result.getID();
                    if (!TextUtils.isEmpty(id)) {
                        List<TemplateRepVO.TemplateInfo> list = mAdapter.getDataList();
                        for (Iterator<TemplateRepVO.TemplateInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                            TemplateRepVO.TemplateInfo orderInfo = iterator.next();
                            String orderId = orderInfo.getID();
                            if (TextUtils.equals(orderId, id)) {
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException. The break stops after the first
                                // match, so only one row with that ID is removed.
                                iterator.remove();
                                mAdapter.notifyDataSetChanged();

                                // Removing the last row switches the empty view to the no-data
                                // message.
                                if (mAdapter.getCount() == 0) {
                                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    mTvEmpty.setCompoundDrawablePadding(50);
                                    mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                                    mTvEmpty.setText(R.string.e_list_empty_data);
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                // A failed delete shows the server message in a dialog whose only button closes
                // it.
                DialogTool.createMessageDialog(mContext,
                        getString(R.string.e_confirmDialogTitle),
                        result.getRetMessage(),
                        getString(R.string.e_ensure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, -1).show();
            }
        }
    }

    OrderTemplateAdapter.OnButtonClickListener onButtonClickListener = new OrderTemplateAdapter.OnButtonClickListener() {
        @Override
        public void onEditorClick(int position) {
            TemplateRepVO.TemplateInfo item = mAdapter.getItem(position);
            // Opens the publish screen in edit-template mode for the row's ID. The host activity
            // starts it, so the result goes to that activity's onActivityResult, not to this
            // fragment.
            Intent intent = EntrustPublishActivity.getStartIntent(mContext, EntrustPublishActivity.OPEN_FROM_EDIT_TEMPLATE, item.getID());
            getActivity().startActivityForResult(intent, 0);
        }

        @Override
        public void onDeleteClick(int position) {
            DialogTool.createConfirmDialog(mContext,
                    getString(R.string.e_confirmDialogTitle),
                    getString(R.string.template_delete_hint),
                    getString(R.string.e_ensure),
                    getString(R.string.e_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only when the user confirms. With no logged-in user, it shows a
                            // toast and closes the host activity.
                            dialog.dismiss();
                            User user = UserService.getInstance().getUser();
                            if (user == null) {
                                Toast.makeText(mContext, R.string.e_main_login_failure, Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                                return;
                            }
                            TemplateCancelReqVO templateCancelReqVO = new TemplateCancelReqVO();
                            templateCancelReqVO.setUserID(user.getUserId());
                            templateCancelReqVO.setSessionID(user.getSessionId());
                            // The row is looked up by position when confirm is pressed, not when
                            // delete was tapped.
                            templateCancelReqVO.setTemplateID(mAdapter.getItem(position).getID());
                            CommunicateTask communicateTask = new CommunicateTask(OrderTemplateFragment.this, templateCancelReqVO);
                            MemoryData.getInstance().addTask(communicateTask);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1).show();
        }
    };

    PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Both pull directions request without the progress dialog; down reloads page one and
            // up fetches the next page.
            requestData(true, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestData(false, false);
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are one ahead of adapter positions, because the pull-to-refresh
            // header takes the first slot.
            TemplateRepVO.TemplateInfo item = mAdapter.getItem(position - 1);
            if (onTemplateClickListener != null) {
                onTemplateClickListener.onTemplateClick(item);
            }
        }
    };

    /**
     * Always stages the side. If the fragment is attached and visible, it applies the side now and
     * reloads; otherwise onHiddenChanged applies it later. The immediate path uses mAdapter, so it
     * needs onViewCreated to have run.
     */
    public void setBuyOrSell(String buyOrSell) {
        this.mNewBuyOrSell = buyOrSell;
        if (!isRemoving() && !isDetached() && !isHidden()) {
            mBuyOrSell = mNewBuyOrSell;
            mAdapter.clearDataList();

            requestData(true, true);
        }
    }

    public void setOnTemplateClickListener(OnTemplateClickListener onTemplateClickListener) {
        this.onTemplateClickListener = onTemplateClickListener;
    }

    public interface OnTemplateClickListener {
        void onTemplateClick(TemplateRepVO.TemplateInfo templateInfo);
    }

    /**
     * The values go into the arguments Bundle, which is kept when the fragment is recreated and is
     * read in onViewCreated.
     */
    public static OrderTemplateFragment newInstance(int type, boolean isEditable, String buyOrSell) {
        Bundle bundle = new Bundle();
        bundle.putInt(OrderTemplateFragment.EXTRA_TYPE, type);
        bundle.putBoolean(OrderTemplateFragment.EXTRA_IS_EDITABLE, isEditable);
        bundle.putString(OrderTemplateFragment.EXTRA_BUY_OR_SELL, buyOrSell);

        OrderTemplateFragment orderTemplateFragment = new OrderTemplateFragment();
        orderTemplateFragment.setArguments(bundle);
        return orderTemplateFragment;
    }
}
