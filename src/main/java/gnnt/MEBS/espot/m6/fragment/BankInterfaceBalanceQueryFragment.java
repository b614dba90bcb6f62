/*
 * Lets the user pick one bank from a list handed in at creation, enter whichever passwords that
 * bank asks for, and send a balance query whose reply fills a detail panel. checkBank drives the
 * form: it shows or hides the funds and bank password rows from the bank's flags and records the
 * chosen index in mSelectBankPosition. balanceQuery reads that index to build the request and
 * queues it as a task on MemoryData. The reply comes back through onReceiveRep, which clears the
 * form and then shows either the figures or a dialog with the server's message.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.BankInterfaceCommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.BalanceQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.BalanceQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.BankQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

public class BankInterfaceBalanceQueryFragment extends BaseFragment {
    public static final String TAG = BankInterfaceBalanceQueryFragment.class.getSimpleName();
    /**
     * Bank list given to newInstance. It may be null or empty; then no bank is ever selected and
     * tapping the bank label shows a message dialog instead of the picker.
     */
    private List<BankQueryRepVO.Bank> mBankList;
    /**
     * Index into mBankList of the chosen bank, or -1 while none is chosen. balanceQuery refuses to
     * send while it is -1.
     */
    private int mSelectBankPosition = -1;
    /**
     * Created on the first picker open and reused afterwards.
     */
    private PickerDialogFragment mBankPickerDialog;
    private View mLinearTraceDetail;
    private TextView mTvUsableBalance;
    private TextView mTvOutBalance;
    private TextView mTvFreezeMoney;
    private TextView mTvMarketBalance;
    private TextView mTvBankBalance;
    private TextView mTvBankAccount;
    private TextView mTvQuery;
    private EditText mEdtPassword;
    private EditText mEdtBankPassword;
    private TextView mTvBank;
    private LinearLayout mLinerFundsPassword;
    private LinearLayout mLinerBankPassword;

    /**
     * Stores the list reference straight into the field rather than in an arguments Bundle, so the
     * fragment works on the caller's own list object.
     */
    public static BankInterfaceBalanceQueryFragment newInstance(List<BankQueryRepVO.Bank> bankList) {
        BankInterfaceBalanceQueryFragment balanceQueryFragment = new BankInterfaceBalanceQueryFragment();
        balanceQueryFragment.mBankList = bankList;
        return balanceQueryFragment;
    }

    /**
     * Shared by the bank label and the query button. The bank label opens the picker only when
     * there is at least one bank to pick.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_bank_interface_query) {
                balanceQuery();
            } else if (id == R.id.tv_bank_interface_bank) {
                if (mBankList != null && !mBankList.isEmpty()) {
                    showBankDialog();
                } else {
                    DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.bank_interface_bank_empty),
                            getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, -1).show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e_fragment_bank_interface_trace, container, false);
        mLinearTraceDetail = view.findViewById(R.id.linear_bank_interface_detail);
        mTvBank = (TextView) view.findViewById(R.id.tv_bank_interface_bank);
        mLinerFundsPassword = (LinearLayout) view.findViewById(R.id.linear_funds_password);
        mEdtPassword = (EditText) view.findViewById(R.id.edt_bank_interface_password);
        mLinerBankPassword = (LinearLayout) view.findViewById(R.id.linear_bank_password);
        mEdtBankPassword = (EditText) view.findViewById(R.id.edt_bank_interface_bank_password);
        mTvQuery = (TextView) view.findViewById(R.id.tv_bank_interface_query);
        mTvUsableBalance = (TextView) view.findViewById(R.id.tv_bank_interface_market_usable_balance);
        mTvOutBalance = (TextView) view.findViewById(R.id.tv_bank_interface_market_out);
        mTvFreezeMoney = (TextView) view.findViewById(R.id.tv_bank_interface_market_freeze);
        mTvMarketBalance = (TextView) view.findViewById(R.id.tv_bank_interface_market_balance);
        mTvBankBalance = (TextView) view.findViewById(R.id.tv_bank_interface_bank_balance);
        mTvBankAccount = (TextView) view.findViewById(R.id.tv_bank_interface_bank_account);
        // Only these two views react to clicks. The password fields and result labels are read or
        // written from code.
        mTvBank.setOnClickListener(onClickListener);
        mTvQuery.setOnClickListener(onClickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preselects the first bank here because checkBank writes to views bound in onCreateView.
        // With no banks, a dismiss-only dialog tells the user instead.
        if (mBankList != null && !mBankList.isEmpty()) {
            checkBank(0);
        } else {
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.bank_interface_bank_empty),
                    getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, -1).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clears the error markers set by balanceQuery's empty-password checks, so they are not
        // still shown when the fragment is shown again.
        if (hidden) {
            if (mEdtPassword != null) {
                mEdtPassword.setError(null);
            }
            if (mEdtBankPassword != null) {
                mEdtBankPassword.setError(null);
            }
        }
    }

    @Override
    protected void onReceiveRep(RepVO rep) {
        if (rep instanceof BalanceQueryRepVO) {
            // Clears the labels and both passwords before looking at the result, so typed
            // passwords are wiped on success and on error alike. If getResult() is null, the form
            // stays cleared and the panel's visibility is left as it was.
            clearData();
            BalanceQueryRepVO balanceQueryRepVO = (BalanceQueryRepVO) rep;
            if (balanceQueryRepVO.getResult() != null) {
                // A retcode of 0 is treated as success. Any other value hides the detail panel and
                // shows getRetMessage() in a dialog.
                if(balanceQueryRepVO.getResult().getRetcode() == 0) {
                    mLinearTraceDetail.setVisibility(View.VISIBLE);
                    mTvUsableBalance.setText(balanceQueryRepVO.getResult().getAbleBalance());
                    mTvOutBalance.setText(balanceQueryRepVO.getResult().getCOutBalance());
                    mTvFreezeMoney.setText(balanceQueryRepVO.getResult().getFrozenBalance());
                    mTvMarketBalance.setText(balanceQueryRepVO.getResult().getMarketBalance());
                    mTvBankBalance.setText(balanceQueryRepVO.getResult().getBankBalance());
                    mTvBankAccount.setText(balanceQueryRepVO.getResult().getBankAccount());
                }else {
                    mLinearTraceDetail.setVisibility(View.GONE);
                    DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), balanceQueryRepVO.getResult().getRetMessage(),
                            getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, -1).show();
                }
            }
        }
    }

    /**
     * Empties the six result labels and both password fields, then moves focus to the funds
     * password field so the next entry starts there.
     */
    private void clearData(){
        mTvUsableBalance.setText("");
        mTvOutBalance.setText("");
        mTvFreezeMoney.setText("");
        mTvMarketBalance.setText("");
        mTvBankBalance.setText("");
        mTvBankAccount.setText("");
        mEdtPassword.setText("");
        mEdtBankPassword.setText("");
        mEdtPassword.requestFocus();
    }

    private void balanceQuery() {
        // -1 remains only when the list was null or empty at view creation, since onViewCreated
        // otherwise selects index 0.
        if (mSelectBankPosition == -1) {
            showToast(getString(R.string.bank_interface_select_bank_please));
            return;
        }
        BankQueryRepVO.Bank selectBank = mBankList.get(mSelectBankPosition);
        String fundsPassword = mEdtPassword.getText().toString();
        // A password is required only when the selected bank asks for it. The field is still read
        // and sent either way, possibly as an empty string.
        if (selectBank.isAskFundsPassword() && TextUtils.isEmpty(fundsPassword)) {
            mEdtPassword.setError(getString(R.string.e_format_empty_error));
            mEdtPassword.requestFocus();
            return;
        }
        String bankPassword = mEdtBankPassword.getText().toString();
        if (selectBank.isAskBankPassword() && TextUtils.isEmpty(bankPassword)) {
            mEdtBankPassword.setError(getString(R.string.e_format_empty_error));
            mEdtBankPassword.requestFocus();
            return;
        }
        hideInputMethod();
        User user = UserService.getInstance().getUser();
        // With no logged-in user the method returns without sending anything or telling the user.
        if (user != null) {
            BalanceQueryReqVO balanceQueryReqVO = new BalanceQueryReqVO();
            balanceQueryReqVO.setUserID(user.getUserId());
            balanceQueryReqVO.setSessionID(user.getSessionId());
            balanceQueryReqVO.setBankID(selectBank.getCode());
            balanceQueryReqVO.setFundsPwd(fundsPassword);
            balanceQueryReqVO.setBankPwd(bankPassword);
            // The reply is not returned here; it is delivered later to onReceiveRep.
            BankInterfaceCommunicateTask balanceQueryTask = new BankInterfaceCommunicateTask(this, balanceQueryReqVO, true);
            MemoryData.getInstance().addTask(balanceQueryTask);
        }
    }

    /**
     * Updates the password rows and bank label for a position; out-of-range positions are ignored.
     * Example: the first call from onViewCreated passes 0 while mSelectBankPosition is -1, so the
     * index becomes 0, the form is cleared and the panel hidden. Picking bank 0 again later only
     * refreshes the rows and label, keeping typed passwords and shown figures.
     */
    private void checkBank(int position) {
        if (mBankList == null || mBankList.isEmpty()) {
            return;
        }
        if (position >= 0 && position < mBankList.size()) {
            BankQueryRepVO.Bank bank = mBankList.get(position);
            if (bank.isAskFundsPassword()) {
                mLinerFundsPassword.setVisibility(View.VISIBLE);
            } else {
                mLinerFundsPassword.setVisibility(View.GONE);
            }
            if (bank.isAskBankPassword()) {
                mLinerBankPassword.setVisibility(View.VISIBLE);
            } else {
                mLinerBankPassword.setVisibility(View.GONE);
            }
            mTvBank.setText(bank.getName());
            // Only a real change of bank resets entries and hides results, because the figures
            // shown belong to the previously selected bank.
            if(mSelectBankPosition != position) {
                mSelectBankPosition = position;
                clearData();
                mLinearTraceDetail.setVisibility(View.GONE);
            }
        }
    }

    private void showBankDialog() {
        if(mBankList == null) return;
        if (mBankPickerDialog == null) {
            mBankPickerDialog = new PickerDialogFragment();
            mBankPickerDialog.setTitle(getString(R.string.bank_interface_choice_bank));
            // The picked row index is passed straight to checkBank, so the picker rows must stay
            // in the same order as mBankList.
            mBankPickerDialog.setOnStringCheckedListener(new PickerDialogFragment.OnStringCheckedListener() {
                @Override
                public void onStringChecked(int position, String value) {
                    checkBank(position);
                }
            });
        }
        // Names are rebuilt on every open, so the reused dialog always lists the list's current
        // contents.
        String[] strings = new String[mBankList.size()];
        for (int i = 0; i < mBankList.size(); i++) {
            strings[i] = mBankList.get(i).getName();
        }
        mBankPickerDialog.setStringArray(strings);
        // Highlights the current bank. With none selected, the picker keeps whatever position it
        // already had.
        if (mSelectBankPosition != -1) {
            mBankPickerDialog.setSelectPosition(mSelectBankPosition);
        }
        mBankPickerDialog.show(getChildFragmentManager(), "PickerDialogFragment");
    }
}
