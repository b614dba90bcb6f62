/*
 * Shows the user's integrity deposit balances and its ledger, and lets the user move money into or
 * out of that deposit. Three radio tabs each map to a SecurityPaymentsFragment kept under a fixed
 * tag; switching tabs hides every fragment and shows the chosen one. A newly created fragment
 * pushes the lowest, current, transferable-out and transferable-in amounts back through
 * onListRefreshListener, which formats them as yuan into the header. A transfer starts in
 * ChangeSubscriptionDialogFragment and is sent as a ChangeSubscriptionReqVO through a queued
 * CommunicateTask. The reply is handled in onReceiveRep, which reports the outcome, refreshes the
 * visible ledger and stamps the shared last-transfer time.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.ChangeSubscriptionDialogFragment;
import gnnt.MEBS.espot.m6.fragment.SecurityPaymentsFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.FormatUtil;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.ChangeSubscriptionReqVO;
import gnnt.MEBS.espot.m6.vo.response.ChangeSubscriptionRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * 诚信保障金Activity
 */
public class SecurityPaymentsActivity extends BaseActivity {

    private ImageButton mImgBtnBack;
    private TextView mTvCurrent;
    private TextView mTvLowest;
    private TextView mTvCanIn;
    private TextView mTvCanOut;
    private TextView mTvShiftTo;
    private TextView mTvRollOut;
    private RadioGroup mRgFlowType;
    /**
     * Assigned in onCreate before initView runs, because checking the default tab there already
     * calls showFragment through this manager.
     */
    private FragmentManager mFragmentManager;
    /**
     * 1 转入诚信保障金
     * 2 转出诚信保障金
     */
    private int mType;
    /**
     * Public and static so other code can read it via getPreChangeSubscriptionTime. This class
     * sets it only when the user dismisses a transfer success dialog, so it stays 0 until then.
     */
    public static long sPreChangeSubscriptionTime;//上一次转入或转出的时间

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_security_payments);
        mFragmentManager = getSupportFragmentManager();
        initView();
    }

    private void initView() {
        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mImgBtnBack.setOnClickListener(onClickListener);
        mRgFlowType = (RadioGroup) findViewById(R.id.rg_flow_type);
        // The listener is registered before the first button is checked. That way setChecked fires
        // it, and the first ledger tab is created and shown on start.
        mRgFlowType.setOnCheckedChangeListener(onCheckedChangeListener);
        ((RadioButton) (mRgFlowType.getChildAt(0))).setChecked(true);//默认打开入账流水fragment
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mTvLowest = (TextView) findViewById(R.id.tv_lowest);
        mTvCanIn = (TextView) findViewById(R.id.tv_can_in);
        mTvCanOut = (TextView) findViewById(R.id.tv_can_out);
        mTvShiftTo = (TextView) findViewById(R.id.tv_shift_to);
        mTvRollOut = (TextView) findViewById(R.id.tv_roll_out);
        mTvShiftTo.setOnClickListener(onClickListener);
        mTvRollOut.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.imgBtn_back) {
                finish();
            } else if (viewId == R.id.tv_shift_to) {
                // Type 1 opens the dialog for transferring in. On confirm, the type is stored in
                // mType so onReceiveRep can pick the right success message, and then the request
                // is sent.
                ChangeSubscriptionDialogFragment changeSubscriptionDialogFragment = ChangeSubscriptionDialogFragment.getInstance(1);
                changeSubscriptionDialogFragment.setOnConfirmListener(new ChangeSubscriptionDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(int type, double inputSum) {
                        mType = type;
                        changeSubscription(type, inputSum);
                    }
                });
                // The dialog is shown through the child manager of the first fragment held by the
                // activity's manager, which relies on the default tab having been added. This
                // keeps the dialog out of the list walked by the tab switching and refresh loops.
                changeSubscriptionDialogFragment.show(mFragmentManager.getFragments().get(0).getChildFragmentManager(), "ChangeSubscriptionDialogFragment");
            } else if (viewId == R.id.tv_roll_out) {
                // Same flow with type 2, for transferring out.
                ChangeSubscriptionDialogFragment subscriptionDialogFragment = ChangeSubscriptionDialogFragment.getInstance(2);
                subscriptionDialogFragment.setOnConfirmListener(new ChangeSubscriptionDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(int type, double inputSum) {
                        mType = type;
                        changeSubscription(type, inputSum);
                    }
                });
                subscriptionDialogFragment.show(mFragmentManager.getFragments().get(0).getChildFragmentManager(), "ChangeSubscriptionDialogFragment");
            }
        }
    };

    /**
     * 显示fragment
     *
     * @param fragment
     * @param tag
     */
    private void showFragment(Fragment fragment, String tag) {
        // Every fragment is hidden first so that one tab stays visible. For example, opening the
        // all_flow tab for the first time hides found_flow and adds all_flow to fl_container.
        // Returning to found_flow later hides both and shows the existing instance instead of
        // adding a second one.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        // The null checks cover a manager that has no fragment list yet, in which case the
        // fragment is simply added.
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                transaction.hide(f);
            }
        }
        if (fragmentList != null && fragmentList.contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_container, fragment, tag);
        }
        transaction.commit();
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_fund_flow) {
                //入账流水
                Fragment fundFlowFragment = mFragmentManager.findFragmentByTag("found_flow");
                if (fundFlowFragment == null) {
                    fundFlowFragment = SecurityPaymentsFragment.getInstance("found_flow");
                }
                ((SecurityPaymentsFragment) fundFlowFragment).setOnListRefreshListener(onListRefreshListener);
                showFragment(fundFlowFragment, "found_flow");
            } else if (checkedId == R.id.rb_compensate_flow) {
                //扣款流水
                Fragment compensateFlowFragment = mFragmentManager.findFragmentByTag("compensate_flow");
                if (compensateFlowFragment == null) {
                    compensateFlowFragment = SecurityPaymentsFragment.getInstance("compensate_flow");
                }
                ((SecurityPaymentsFragment) compensateFlowFragment).setOnListRefreshListener(onListRefreshListener);
                showFragment(compensateFlowFragment, "compensate_flow");
            } else if (checkedId == R.id.rb_all_flow) {
                //全部流水
                Fragment totalFlowFragment = mFragmentManager.findFragmentByTag("all_flow");
                if (totalFlowFragment == null) {
                    totalFlowFragment = SecurityPaymentsFragment.getInstance("all_flow");
                }
                ((SecurityPaymentsFragment) totalFlowFragment).setOnListRefreshListener(onListRefreshListener);
                showFragment(totalFlowFragment, "all_flow");
            }

        }
    };

    private SecurityPaymentsFragment.OnListRefreshListener onListRefreshListener = new SecurityPaymentsFragment.OnListRefreshListener() {
        @Override
        public void onRefresh(double lowest, double current, double canOut, double canIn) {
            // All four amounts arrive together from the ledger fragment, and each is shown
            // formatted as yuan.
            mTvLowest.setText(FormatUtil.getFormatResult(lowest, Format.YUAN));
            mTvCurrent.setText(FormatUtil.getFormatResult(current, Format.YUAN));
            mTvCanOut.setText(FormatUtil.getFormatResult(canOut, Format.YUAN));
            mTvCanIn.setText(FormatUtil.getFormatResult(canIn, Format.YUAN));
        }
    };

    /**
     * 诚信保障金转入、转出
     *
     * @param type     1:转入诚信保障金 2:转出诚信保障金
     * @param inputSum 输入转入、转出金额
     */
    private void changeSubscription(int type, double inputSum) {
        // The request needs the user's ID and session. Without a user, a message dialog is shown
        // and the activity finishes once it is confirmed.
        User user = UserService.getInstance().getUser();
        if (user != null) {
            ChangeSubscriptionReqVO vo = new ChangeSubscriptionReqVO();
            vo.setUserID(user.getUserId());
            vo.setSessionID(user.getSessionId());
            vo.setType(type);//类型
            vo.setInputSum(inputSum);//申購金額
            // The task is queued on MemoryData rather than run here. Its reply is handled in
            // onReceiveRep.
            CommunicateTask task = new CommunicateTask(this, vo);
            task.setDialogType(1);
            MemoryData.getInstance().addTask(task);
        } else {
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_main_login_failure), getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }, -1).show();
        }
    }

    @Override
    protected void onReceiveRep(RepVO vo) {
        // Only ChangeSubscriptionRepVO replies that carry a result are handled; anything else is
        // ignored. A retCode of 0 or more counts as success. mType picks the message: 1 gives the
        // transfer-in text, and any other value gives the transfer-out text.
        if (vo != null) {
            if (vo instanceof ChangeSubscriptionRepVO) {
                ChangeSubscriptionRepVO realVO = (ChangeSubscriptionRepVO) vo;
                if (realVO.getResult() != null) {
                    if (realVO.getResult().getRetCode() >= 0) {
                        String msg = mType == 1 ? "转入诚信保障金成功" : "转出诚信保障金成功";
                        DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), msg, getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //刷新当前显示的流水
                                List<Fragment> fragmentList = mFragmentManager.getFragments();
                                // After the success dialog is confirmed, each visible ledger
                                // fragment reloads so the new entry and balances appear. Only then
                                // is the last-transfer time stamped.
                                if (fragmentList != null) {
                                    for (Fragment f : fragmentList) {
                                        if (f != null && f.isVisible()) {
                                            ((SecurityPaymentsFragment) f).onRefreshOrRequest(true, true);
                                        }
                                    }
                                }
                                //更新最新的转入转出时间
                                sPreChangeSubscriptionTime = System.currentTimeMillis();
                            }
                        }, -1).show();

                    } else {
                        // A negative retCode shows the server's message, and the ledger and stored
                        // time are left unchanged.
                        DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), realVO.getResult().getRetMessage(), getString(R.string.e_ensure), null, -1).show();
                    }
                }
            }
        }
    }

    /**
     * Returns 0 until this class records a successful transfer.
     */
    public static long getPreChangeSubscriptionTime() {
        return sPreChangeSubscriptionTime;
    }

    /**
     * Login is required, since transfers read the user ID and session from UserService.
     */
    @Override
    public boolean isNeedUserLogin() {
        //如果未登录到登录页面
        return true;
    }
}
