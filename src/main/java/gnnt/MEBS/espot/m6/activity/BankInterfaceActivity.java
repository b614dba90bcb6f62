/*
 * Hosts a bank relay operation chosen by the caller. The E_M6FundsFunctionKey passed in the intent
 * under PAGE_TAG decides the title. onCreate then checks the session by queueing a CheckUserReqVO
 * on MemoryData. The response returns through BaseActivity.postRepVOToUI into onReceiveRep, which
 * shows a dialog for a negative return code; a good check asks for the firm's banks
 * (firm_banks_query), and their list builds the page the function key names. The title bar's left
 * button pops the fragment back stack before closing the screen, and the right button opens the
 * funds-password change and installs a back-stack listener that switches the title between a
 * password-change title and the function title.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.BankInterfaceActionFragment;
import gnnt.MEBS.espot.m6.fragment.BankInterfaceBalanceQueryFragment;
import gnnt.MEBS.espot.m6.fragment.BankInterfaceFlowFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.BankInterfaceCommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.BankQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.CheckUserReqVO;
import gnnt.MEBS.espot.m6.vo.response.BankQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.CheckUserRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * 银行中继接口页面
 */
public class BankInterfaceActivity extends BaseActivity {

    /**
     * Extra key under which callers put a serializable E_M6FundsFunctionKey; a missing or
     * unmatched value leaves the title untouched by changeTitle.
     */
    public static final String PAGE_TAG = "pageTag" ;
    private TitleBar mTitleBar ;
    private FragmentManager mFragmentManager ;
    private E_M6FundsFunctionKey mFunctionKey ;
    private boolean mBackStackListenerAdded ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_bank_interface);
        mFragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        // Read before initView because changeTitle depends on it; if the extra is absent,
        // mFunctionKey is null and no title branch matches.
        mFunctionKey = (E_M6FundsFunctionKey) intent.getSerializableExtra(PAGE_TAG);

        initView();

        // Starts session verification right away; with no logged-in user, checkUser shows a toast
        // and finishes the screen instead.
        checkUser();
    }

    private void initView() {
        mTitleBar = ((TitleBar) findViewById(R.id.titleBar));
        mTitleBar.setOnLeftButtonClickListener(onClickListener);
        mTitleBar.setOnRightButtonClickListener(onClickListener);
        changeTitle();
    }

    private void changeTitle(){
        // Maps each supported function key to a fixed title; any other key, including null, keeps
        // the layout's title.
        if (mFunctionKey == E_M6FundsFunctionKey.InOutMoney) {
            mTitleBar.setTitle("出入金");
        }else if (mFunctionKey == E_M6FundsFunctionKey.Regest) {
            mTitleBar.setTitle("解签约");
        }else if (mFunctionKey == E_M6FundsFunctionKey.FundTransfer) {
            mTitleBar.setTitle("资金划转");
        }else if (mFunctionKey == E_M6FundsFunctionKey.FundFlow) {
            mTitleBar.setTitle("资金流水");
        }else if (mFunctionKey == E_M6FundsFunctionKey.UserToatlAsset) {
            mTitleBar.setTitle("查询用户总资金");
        }
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {

        // Null responses are ignored.
        if (repVO == null) {
            return;
        }
        //<-校验用户返回
        if(repVO instanceof CheckUserRepVO) {
            CheckUserRepVO tempCheckUserRep = (CheckUserRepVO) repVO;
            CheckUserRepVO.CheckUserResult cRet = tempCheckUserRep.getResult();
            // A negative return code is treated as failure, and the server's message is shown in a
            // dialog with only a confirm button; a non-negative code goes on to the bank query.
            if (cRet.getRetCode() < 0) {
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), cRet.getRetMessage(),
                        getString(R.string.e_ensure), null, -1).show();
                return;
            }
            queryBanks();
        } else if (repVO instanceof BankQueryRepVO) {
            //<-签约银行返回，显示功能对应的页面
            BankQueryRepVO bankQueryRep = (BankQueryRepVO) repVO;
            if (bankQueryRep.getResult().getRetCode() < 0) {
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), bankQueryRep.getResult().getRetMessage(),
                        getString(R.string.e_ensure), null, -1).show();
                return;
            }
            List<BankQueryRepVO.Bank> bankLists = bankQueryRep.getResultList() == null ? null : bankQueryRep.getResultList().getBankList();
            Fragment fragment = null;
            if (mFunctionKey == E_M6FundsFunctionKey.InOutMoney) {
                fragment = BankInterfaceActionFragment.newInstance(bankLists, bankLists);
            } else if (mFunctionKey == E_M6FundsFunctionKey.UserToatlAsset) {
                fragment = BankInterfaceBalanceQueryFragment.newInstance(bankLists);
            } else if (mFunctionKey == E_M6FundsFunctionKey.FundFlow) {
                fragment = BankInterfaceFlowFragment.newInstance(bankLists);
            }
            if (fragment != null) {
                mFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit();
            }
        }
    }

    /**
     * 查询交易商签约的银行
     */
    private void queryBanks() {
        User cu = UserService.getInstance().getUser();
        if (cu != null) {
            BankQueryReqVO rv = new BankQueryReqVO();
            rv.setUserID(cu.getUserId());
            rv.setSessionID(cu.getSessionId());
            MemoryData.getInstance().addTask(new BankInterfaceCommunicateTask(this, rv));
        }
    }

    private void checkUser(){

        // The current user decides whether verification can start; the request carries that user's
        // id, session id and module id.
        User cu = UserService.getInstance().getUser();
        if (cu != null) {
            CheckUserReqVO rv = new CheckUserReqVO();
            rv.setUserID(cu.getUserId());
            rv.setSessionID(cu.getSessionId());
            rv.setModuleID(cu.getModuleID());
            BankInterfaceCommunicateTask task = new BankInterfaceCommunicateTask(this, rv);
            // The task is handed to MemoryData's queue rather than run here; its result reaches
            // this screen through postRepVOToUI.
            MemoryData.getInstance().addTask(task);
        } else {
            // Without a user there is no session to verify, so the screen closes after a short
            // toast.
            Toast.makeText(mContext, R.string.e_main_login_failure, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Back first unwinds any fragments on the back stack, one per tap; the activity closes
            // only when the stack is empty.
            if (id == R.id.title_left_button) {
                if(mFragmentManager.getBackStackEntryCount()>0){
                    mFragmentManager.popBackStack();
                }else {
                    finish();
                }
            } else if (id == R.id.title_right_button) {
                UserService.getInstance().getUser();
                startActivity(new Intent(mContext, ChangeFundsPWDActivity.class));
                // The listener sets the password-change title whenever the back stack holds
                // entries and restores the function title once the stack empties.
                if (!mBackStackListenerAdded) {
                    mBackStackListenerAdded = true;
                    mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                        @Override
                        public void onBackStackChanged() {
                            if(mFragmentManager.getBackStackEntryCount()>0){
                                mTitleBar.setTitle("修改资金密码");
                            }else {
                                changeTitle();
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isNeedUserLogin() {
        // Requiring login lets BaseActivity.onLoginFailure close this screen when the session
        // fails.
        return true;
    }

}
