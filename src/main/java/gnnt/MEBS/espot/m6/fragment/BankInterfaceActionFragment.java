/*
 * Lets the user move money between a bank and the trading account, in either direction, and shows
 * the account's available balance for outbound transfers. The radio group picks the direction and
 * swaps mCurrentBankList between the inbound and outbound lists handed to newInstance. It then
 * auto-selects the first bank through checkBank, which shows or hides the password rows and, for
 * outbound, asks for the balance. The confirm button validates the form and queues a
 * BankInterfaceCommunicateTask on MemoryData. Replies come back through onReceiveRep, which
 * dispatches on the response type. mCurrentBankList and mSelectBankPosition must always refer to
 * the same list.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.BankInterfaceCommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.FirmMoneyQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.InOutFundsReqVO;
import gnnt.MEBS.espot.m6.vo.response.BankQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.FirmMoneyQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.InOutFundsRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankInterfaceActionFragment extends BaseFragment {

    public static final String TAG = "BankInterfaceActionFragment";

    private RadioGroup mRgType;
    private TextView mTvBank;
    private EditText mEdtMoney;
    private LinearLayout mLinerFundsPassword;
    private EditText mEdtPassword;

    private LinearLayout mLinerBankPassword;
    private EditText mEdtBankPassword;

    private LinearLayout mLinearFirmMoney;
    private TextView mTvFirmMoney;
    private TextView mTvEnsure;

    private PickerDialogFragment mBankPickerDialog;

    /**
     * Set only by newInstance and stored as given; either list may be null or empty, which the
     * direction switch and the bank click report with a message dialog.
     */
    private List<BankQueryRepVO.Bank> mInBankList;
    private List<BankQueryRepVO.Bank> mOutBankList;

    /**
     * Index into mCurrentBankList, or -1 when no bank is chosen; it is reset to -1 on every
     * direction change because an old index would point into the other list.
     */
    private int mSelectBankPosition = -1;
    /**
     * Points at mInBankList or mOutBankList itself, depending on the checked direction.
     */
    private List<BankQueryRepVO.Bank> mCurrentBankList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.e_fragment_bank_interface_action, container, false);
        mRgType = (RadioGroup) inflate.findViewById(R.id.rg_bank_interface_type);
        mTvBank = (TextView) inflate.findViewById(R.id.tv_bank_interface_bank);
        mEdtMoney = (EditText) inflate.findViewById(R.id.edt_bank_interface_money);
        mLinerFundsPassword = (LinearLayout) inflate.findViewById(R.id.linear_funds_password);
        mEdtPassword = (EditText)inflate.findViewById(R.id.edt_bank_interface_password);
        mLinerBankPassword = (LinearLayout) inflate.findViewById(R.id.linear_bank_password);
        mEdtBankPassword = (EditText) inflate.findViewById(R.id.edt_bank_interface_bank_password);
        mLinearFirmMoney = (LinearLayout) inflate.findViewById(R.id.linear_funds_firm_money);
        mTvFirmMoney = (TextView) inflate.findViewById(R.id.tv_bank_interface_firm_money);
        mTvEnsure = (TextView) inflate.findViewById(R.id.tv_bank_interface_ensure);

        // The balance text is clickable so the user can re-run the balance query by tapping it.
        mTvBank.setOnClickListener(onClickListener);
        mTvEnsure.setOnClickListener(onClickListener);
        mTvFirmMoney.setOnClickListener(onClickListener);
        mRgType.setOnCheckedChangeListener(onCheckedChangeListener);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener was attached in onCreateView, so checking the inbound button here fires
        // onCheckedChanged, which loads the inbound list and selects its first bank; moving this
        // before the listener is set would leave no bank chosen.
        RadioButton mRbIn = (RadioButton) mRgType.findViewById(R.id.rb_bank_interface_in);
        mRbIn.setChecked(true);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_bank_interface_bank) {
                //选择银行
                int checked = mRgType.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so any non-positive
                // id means no direction yet.
                if (checked <= 0) {
                    Toast.makeText(mContext, R.string.bank_interface_select_type, Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty or null list for the current direction gets a dialog instead of an
                // empty picker.
                if (mCurrentBankList == null || mCurrentBankList.isEmpty()) {
                    int msg = (mRgType.getCheckedRadioButtonId() == R.id.rb_bank_interface_in) ? R.string.bank_interface_in_bank_empty : R.string.bank_interface_out_bank_empty;
                    DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(msg),
                            getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, -1).show();
                    return;
                }
                showBankDialog();
            } else if (id == R.id.tv_bank_interface_ensure) {
                //确定
                requestBankInterface();
            } else if (id == R.id.tv_bank_interface_firm_money) {
                //查询资金
                mTvFirmMoney.setText("");
                // The old amount is blanked first so it is not shown while the new query is
                // pending; nothing is queried if no bank is selected.
                queryFirmMoney();
            }
        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_bank_interface_in) {
                //转入
                mSelectBankPosition = -1;
                // Clearing the position and bank name first means that, when the list is empty,
                // requestBankInterface stops at the bank check instead of using a stale index.
                mTvBank.setText("");
                mCurrentBankList = mInBankList;
                if (mCurrentBankList==null || mCurrentBankList.isEmpty()) {
                    DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.bank_interface_in_bank_empty),
                            getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, -1).show();
                } else {
                    // Selects the first bank so the password rows match a real bank right away.
                    checkBank(0);
                }
                // Inbound transfers do not show the account balance, so the row is hidden and its
                // text cleared.
                mLinearFirmMoney.setVisibility(View.GONE);
                mTvFirmMoney.setText("");
            } else {
                //转出
                mSelectBankPosition = -1;
                mTvBank.setText("");
                mCurrentBankList = mOutBankList;
                if (mCurrentBankList==null || mCurrentBankList.isEmpty()) {
                    DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.bank_interface_out_bank_empty),
                            getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, -1).show();
                } else {
                    // For outbound, checkBank also starts the balance query and makes the balance
                    // row visible; with an empty list the row keeps its previous visibility.
                    checkBank(0);
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Error bubbles set by validation are cleared when the fragment is hidden so they do not
        // pop up again later; the null checks cover the case where the views were never created.
        if (hidden) {
            if (mEdtMoney != null) {
                mEdtMoney.setError(null);
            }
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
        // Both request kinds share this callback, so the response class decides which branch
        // handles it.
        if (rep instanceof InOutFundsRepVO) {
            //请求转入转出
            InOutFundsRepVO repVO = (InOutFundsRepVO) rep;
            InOutFundsRepVO.InOutMoneyResult result = repVO.getResult();
            long retCode = result.getRetCode();
            // A return code of 0 means success: the amount is cleared, and after an outbound
            // transfer the balance is queried again because it has just dropped.
            if (retCode == 0) {
                mEdtMoney.setText("");
                int checked = mRgType.getCheckedRadioButtonId();
                if (checked == R.id.rb_bank_interface_out) {
                    //转出的话，再查一次交易商的钱
                    mTvFirmMoney.setText("");
                    queryFirmMoney();
                }
            }
            // Both password fields are emptied on success and failure alike, and the server
            // message is always shown in a dialog.
            mEdtPassword.setText("");
            mEdtBankPassword.setText("");
            //弹窗提示
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), result.getRetMessage(), getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, -1).show();
        } else if (rep instanceof FirmMoneyQueryRepVO) {
            //查询交易商的钱
            FirmMoneyQueryRepVO repVO = (FirmMoneyQueryRepVO) rep;
            // A missing result or any nonzero code shows the error text instead of a number.
            if (repVO.getResult() == null || repVO.getResult().getRetcode() != 0) {
                mTvFirmMoney.setText(R.string.bank_interface_firm_money_error);
            } else {
                // Formats the amount to two decimals; a negative value such as -12.5 formats with
                // a minus sign and is shown as 0.00.
                String format = StrConvertTool.fmtDouble2(repVO.getResult().getOutMoney());
                if (format.contains("-")) {
                    mTvFirmMoney.setText("0.00");
                } else {
                    mTvFirmMoney.setText(format);
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: direction, bank, empty amount, amount pattern, decimal places,
     * zero amount, then the passwords the chosen bank asks for. The first failure marks its field
     * and returns without sending anything.
     */
    private void requestBankInterface() {
        //请求转入转出交易
        int checked = mRgType.getCheckedRadioButtonId();
        if (checked <= 0) {
            Toast.makeText(mContext, R.string.bank_interface_select_type, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSelectBankPosition == -1) {
            Toast.makeText(mContext, R.string.bank_interface_select_bank_please, Toast.LENGTH_SHORT).show();
            return;
        }
        String money = mEdtMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            mEdtMoney.setError(getString(R.string.e_format_empty_error));
            mEdtMoney.requestFocus();
            return;
        }
        if (!isMatches(money)) {
            mEdtMoney.setError(getString(R.string.bank_interface_price_error));
            mEdtMoney.requestFocus();
            return;
        }
        // Counts digits after the dot: for "12.345" this is 6 - 2 - 1 = 3, which is over the limit
        // of 2.
        int decimalPlace = 0;
        if (money.contains(".")) {
            decimalPlace = money.length() - money.indexOf(".") - 1;
        }
        if (decimalPlace > 2) {
            mEdtMoney.setError(getString(R.string.e_format_max_decimal_places, String.valueOf(2)));
            return;
        }
        // The pattern accepts exactly these three spellings of zero, so they are rejected here by
        // string comparison.
        if (money.equals("0") || money.equals("0.0") || money.equals("0.00")) {
            mEdtMoney.setError(getString(R.string.bank_interface_price_zero));
            mEdtMoney.requestFocus();
            return;
        }
        // Safe to index because the earlier check returned when mSelectBankPosition was -1.
        BankQueryRepVO.Bank bank = mCurrentBankList.get(mSelectBankPosition);
        // Both passwords are read and sent even when the bank does not require them; only required
        // ones are checked for emptiness.
        String fundsPassword = mEdtPassword.getText().toString();
        if (bank.isAskFundsPassword()) {
            if (TextUtils.isEmpty(fundsPassword)) {
                mEdtPassword.setError(getString(R.string.e_format_empty_error));
                mEdtPassword.requestFocus();
                return;
            }
        }
        String bankPassword = mEdtBankPassword.getText().toString();
        if (bank.isAskBankPassword()) {
            if (TextUtils.isEmpty(bankPassword)) {
                mEdtBankPassword.setError(getString(R.string.e_format_empty_error));
                mEdtBankPassword.requestFocus();
                return;
            }
        }
        // Action "0" means transfer in and "1" means transfer out, decided by whether the inbound
        // button is checked.
        String action = "0";
        if (mRgType.getCheckedRadioButtonId()!=R.id.rb_bank_interface_in) {
            action = "1";
        }
        // Hides the keyboard before the request is queued.
        hideInputMethod();
        User user = UserService.getInstance().getUser();
        if (user != null) {
            InOutFundsReqVO reqVO = new InOutFundsReqVO();
            reqVO.setUserID(user.getUserId());
            reqVO.setSessionID(user.getSessionId());
            reqVO.setAction(action);
            reqVO.setMoney(money);
            reqVO.setFundsPassword(fundsPassword);
            reqVO.setBankPassword(bankPassword);
            reqVO.setBankCode(bank.getCode());

            BankInterfaceCommunicateTask task = new BankInterfaceCommunicateTask(this, reqVO);
            task.setDialogType(1);
            MemoryData.getInstance().addTask(task);
        } else {
            // Without a logged-in user nothing is sent and a login failure toast is shown.
            Toast.makeText(mContext, R.string.e_main_login_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private void queryFirmMoney() {
        //查询交易商账户的钱
        if (mSelectBankPosition == -1) {
            return;
        }
        User user = UserService.getInstance().getUser();
        if (user != null) {
            //请求交易商账户的钱
            FirmMoneyQueryReqVO reqVO = new FirmMoneyQueryReqVO();
            reqVO.setUserID(user.getUserId());
            reqVO.setSessionID(user.getSessionId());
            BankInterfaceCommunicateTask task = new BankInterfaceCommunicateTask(this, reqVO, true);
            task.setDialogType(2);
            MemoryData.getInstance().addTask(task);
        }
    }

    /**
     * 勾选银行
     * @param position 银行在当前列表中的位置
     */
    private void checkBank(int position) {
        // Guards against a missing list and a negative position before reading the bank.
        if (mCurrentBankList!=null && position<=mCurrentBankList.size() && position>=0) {
            BankQueryRepVO.Bank bank = mCurrentBankList.get(position);
            // Each bank decides whether the funds password and bank password rows are shown, and
            // requestBankInterface reads the same flags to decide which fields must be filled.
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
            mSelectBankPosition = position;
            // Only outbound transfers show the balance; the row is made visible and its old text
            // is cleared here.
            if (mRgType.getCheckedRadioButtonId() == R.id.rb_bank_interface_out) {
                //转出，这里要显示交易商账户资金
                queryFirmMoney();
                mLinearFirmMoney.setVisibility(View.VISIBLE);
                mTvFirmMoney.setText("");
            }
        }
    }

    private void showBankDialog() {
        if (mCurrentBankList==null) {
            return;
        }
        // The picker is built once and reused, and its listener sends every pick to checkBank,
        // which updates the selection and the password rows.
        if (mBankPickerDialog==null) {
            mBankPickerDialog = new PickerDialogFragment();
            mBankPickerDialog.setTitle(getString(R.string.bank_interface_choice_bank));
            mBankPickerDialog.setOnStringCheckedListener(new PickerDialogFragment.OnStringCheckedListener() {
                @Override
                public void onStringChecked(int position, String stringChecked) {
                    checkBank(position);
                }
            });
        }
        // The names are rebuilt on every show because mCurrentBankList changes with the direction.
        String[] banks = new String[mCurrentBankList.size()];
        for (int i = 0; i < mCurrentBankList.size(); i++) {
            banks[i] = mCurrentBankList.get(i).getName();
        }
        mBankPickerDialog.setStringArray(banks);
        // Pre-selects the current bank in the picker when the stored index fits the list.
        if (mSelectBankPosition!=-1 && mSelectBankPosition<banks.length) {
            mBankPickerDialog.setSelectPosition(mSelectBankPosition);
        }
        mBankPickerDialog.show(getChildFragmentManager(), "PickerDialogFragment");
    }

    /**
     * Accepts an integer part of 0, or 1 to 10 digits without a leading zero, with an optional dot
     * followed by one or two digits. For example "100.5" and "0.01" match, while "012", "1." and
     * an 11-digit number do not. The pattern is compiled again on every call.
     */
    public static boolean isMatches(String price) {
        String p = "^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$";//最多10位整数和2位小数
        Pattern pattern = Pattern.compile(p);
        Matcher matcher = pattern.matcher(price);
        return matcher.matches();
    }

    /**
     * Builds the fragment with the inbound and outbound bank lists stored straight into its
     * fields; no arguments Bundle is used.
     */
    public static BankInterfaceActionFragment newInstance(List<BankQueryRepVO.Bank> inBankList, List<BankQueryRepVO.Bank> outBankList) {
        BankInterfaceActionFragment fragment = new BankInterfaceActionFragment();
        fragment.mInBankList = inBankList;
        fragment.mOutBankList = outBankList;
        return fragment;
    }
}
